/*
 * Looks up the six views of a SearchComposeCardView layout, the icon and cover images, the user
 * view and three text views, and stores them in the card's fields; unbind nulls those fields so
 * the card stops holding them.
 */
package com.cyvetec.search.view.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.community.ui.view.UserView;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.search.R;
import com.cyvetec.library.ui.KKTextView;

public final class SearchComposeCardView_ViewBinding implements Unbinder {
  private SearchComposeCardView target;

  public SearchComposeCardView_ViewBinding(SearchComposeCardView target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException when the id is missing from source or the view
    // has another type, so layout and field types must stay in step.
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", KKSimpleDraweeView.class);
    target.mTvCardName = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'mTvCardName'", KKTextView.class);
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", KKSimpleDraweeView.class);
    target.mUserView = Utils.findRequiredViewAsType(source, R.id.user_view, "field 'mUserView'", UserView.class);
    target.mTvCardTitle = Utils.findRequiredViewAsType(source, R.id.tv_card_title, "field 'mTvCardTitle'", TextView.class);
    target.mTvCardInfo = Utils.findRequiredViewAsType(source, R.id.tv_card_info, "field 'mTvCardInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchComposeCardView target = this.target;
    // Called a second time, unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIcon = null;
    target.mTvCardName = null;
    target.mIvCover = null;
    target.mUserView = null;
    target.mTvCardTitle = null;
    target.mTvCardInfo = null;
  }
}
