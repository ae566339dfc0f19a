/*
 * Binds the banner cover, title and trailing view of a ComicCollectionViewHolder from the source
 * view when constructed, and nulls them again in unbind. The constructor must run first. unbind
 * may run only once, because a second call finds the target already null and throws
 * IllegalStateException.
 */
package com.cyvetec.comic.business.find.recmd2.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.client.homefind.R;

public class CompilationFindLayout$ComicCollectionViewHolder_ViewBinding implements Unbinder {
  private CompilationFindLayout.ComicCollectionViewHolder target;

  public CompilationFindLayout$ComicCollectionViewHolder_ViewBinding(CompilationFindLayout.ComicCollectionViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at construction if its id is missing from the inflated item layout, so the
    // holder never runs with a missing view.
    target.ivBannerCover = Utils.findRequiredViewAsType(source, R.id.iv_banner_cover, "field 'ivBannerCover'", KKSimpleDraweeView.class);
    target.tvBannerTitle = Utils.findRequiredViewAsType(source, R.id.tv_banner_title, "field 'tvBannerTitle'", TextView.class);
    target.lastView = Utils.findRequiredView(source, R.id.last_view, "field 'lastView'");
  }

  @Override
  public void unbind() {
    CompilationFindLayout.ComicCollectionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so it is the single marker of a live
    // binding.
    this.target = null;

    target.ivBannerCover = null;
    target.tvBannerTitle = null;
    target.lastView = null;
  }
}
