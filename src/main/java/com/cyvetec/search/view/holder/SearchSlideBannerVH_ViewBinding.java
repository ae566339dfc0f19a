/*
 * ButterKnife binding for SearchSlideBannerVH. It fills the banner field from search_slide_banner
 * and clears it on unbind.
 */
package com.cyvetec.search.view.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.library.search.R;
import com.cyvetec.library.ui.imageset.KKImageSetView;

public final class SearchSlideBannerVH_ViewBinding implements Unbinder {
  private SearchSlideBannerVH target;

  public SearchSlideBannerVH_ViewBinding(SearchSlideBannerVH target, View source) {
    this.target = target;

    // Throws if the view is absent or is not a KKImageSetView.
    target.banner = Utils.findRequiredViewAsType(source, R.id.search_slide_banner, "field 'banner'", KKImageSetView.class);
  }

  @Override
  public void unbind() {
    SearchSlideBannerVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
  }
}
