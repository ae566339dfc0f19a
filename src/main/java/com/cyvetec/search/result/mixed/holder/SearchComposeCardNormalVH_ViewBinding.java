/*
 * Binds the single SearchComposeCardView of a SearchComposeCardNormalVH item view to
 * mCardViewNormal and clears it again on unbind.
 */
package com.cyvetec.search.result.mixed.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.library.search.R;
import com.cyvetec.search.view.widget.SearchComposeCardView;

public final class SearchComposeCardNormalVH_ViewBinding implements Unbinder {
  private SearchComposeCardNormalVH target;

  public SearchComposeCardNormalVH_ViewBinding(SearchComposeCardNormalVH target, View source) {
    this.target = target;

    // Throws if card_view_normal is missing from source or is not a SearchComposeCardView.
    target.mCardViewNormal = Utils.findRequiredViewAsType(source, R.id.card_view_normal, "field 'mCardViewNormal'", SearchComposeCardView.class);
  }

  @Override
  public void unbind() {
    SearchComposeCardNormalVH target = this.target;
    // Clearing twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardViewNormal = null;
  }
}
