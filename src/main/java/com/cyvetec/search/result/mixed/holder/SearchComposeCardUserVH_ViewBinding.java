/*
 * Binds the card view of a SearchComposeCardUserVH item to the holder's mCardViewNormal field,
 * looking it up by the same card_view_normal id as the normal card holder.
 */
package com.cyvetec.search.result.mixed.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.library.search.R;
import com.cyvetec.search.view.widget.SearchComposeCardView;

public final class SearchComposeCardUserVH_ViewBinding implements Unbinder {
  private SearchComposeCardUserVH target;

  public SearchComposeCardUserVH_ViewBinding(SearchComposeCardUserVH target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is of another class.
    target.mCardViewNormal = Utils.findRequiredViewAsType(source, R.id.card_view_normal, "field 'mCardViewNormal'", SearchComposeCardView.class);
  }

  @Override
  public void unbind() {
    SearchComposeCardUserVH target = this.target;
    // A repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardViewNormal = null;
  }
}
