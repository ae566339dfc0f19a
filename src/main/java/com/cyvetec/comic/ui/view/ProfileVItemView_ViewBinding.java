/*
 * Fills ProfileVItemView's icon, title and red dot fields from its inflated children and clears
 * them on unbind. A missing or mistyped child makes the constructor throw, and a second unbind
 * throws an IllegalStateException.
 */
package com.cyvetec.comic.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.ui.view.KKRedDotView;

public class ProfileVItemView_ViewBinding implements Unbinder {
  private ProfileVItemView target;

  public ProfileVItemView_ViewBinding(ProfileVItemView target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", KKSimpleDraweeView.class);
    target.itemTitle = Utils.findRequiredViewAsType(source, com.dordero.asia.fareast.R.id.item_title, "field 'itemTitle'", TextView.class);
    target.redDot = Utils.findRequiredViewAsType(source, com.dordero.asia.fareast.R.id.red_dot, "field 'redDot'", KKRedDotView.class);
  }

  @Override
  public void unbind() {
    ProfileVItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind call fails the check above.
    this.target = null;

    target.icon = null;
    target.itemTitle = null;
    target.redDot = null;
  }
}
