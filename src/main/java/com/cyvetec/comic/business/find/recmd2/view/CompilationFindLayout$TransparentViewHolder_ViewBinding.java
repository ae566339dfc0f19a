/*
 * Looks up the subscribe text and left content group of a TransparentViewHolder in its header view
 * and assigns them. unbind nulls both fields and drops the target, so a repeated unbind throws
 * IllegalStateException instead of clearing twice.
 */
package com.cyvetec.comic.business.find.recmd2.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.library.client.homefind.R;

public class CompilationFindLayout$TransparentViewHolder_ViewBinding implements Unbinder {
  private CompilationFindLayout.TransparentViewHolder target;

  public CompilationFindLayout$TransparentViewHolder_ViewBinding(CompilationFindLayout.TransparentViewHolder target,
      View source) {
    this.target = target;

    // A required lookup fails when the id is absent from the inflated header layout.
    target.tvSubscribe = Utils.findRequiredViewAsType(source, R.id.tv_subscribe, "field 'tvSubscribe'", TextView.class);
    target.leftContent = Utils.findRequiredViewAsType(source, R.id.ll_left_content, "field 'leftContent'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    CompilationFindLayout.TransparentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSubscribe = null;
    target.leftContent = null;
  }
}
