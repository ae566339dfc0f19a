/*
 * Copies the views of one history row into the fields of
 * TopicHistoryAdapter.HistoryComicViewHolder and clears them again later. ButterKnife.bind in the
 * holder's constructor creates this binding. The constructor looks up each view by id inside the
 * row view and stores it on the holder. unbind nulls the same fields so the holder no longer keeps
 * the views. A binding serves one holder and can be unbound only once.
 */
package com.cyvetec.comic.library.history.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.library.comichistory.R;
import com.cyvetec.comic.librarybusinesscomicbase.TopicCouponView;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.ui.KKTextView;
import com.cyvetec.library.ui.view.SnapeView;
import com.cyvetec.library.ui.view.standardizedbutton.KKButton;

public class TopicHistoryAdapter$HistoryComicViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled; set to null by unbind.
   */
  private TopicHistoryAdapter.HistoryComicViewHolder target;

  /**
   * Every lookup is required. Utils.findRequiredView and findRequiredViewAsType throw if an id is
   * missing from the row layout or the view has the wrong type, and the quoted field name goes
   * into the message. A layout edit that drops or retypes one of these views therefore fails when
   * the row is created, not later with a null field.
   */
  public TopicHistoryAdapter$HistoryComicViewHolder_ViewBinding(TopicHistoryAdapter.HistoryComicViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.comic_title, "field 'title'", TextView.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.comic_cover, "field 'cover'", KKSimpleDraweeView.class);
    target.mIvReadRecord = Utils.findRequiredViewAsType(source, R.id.iv_read_record, "field 'mIvReadRecord'", ImageView.class);
    target.comicCurrent = Utils.findRequiredViewAsType(source, R.id.comic_current, "field 'comicCurrent'", TextView.class);
    target.mTvActivity = Utils.findRequiredViewAsType(source, R.id.tv_activity, "field 'mTvActivity'", KKTextView.class);
    // mShelfView, rlTimeLineSelected, r2TimeLineSelected and mTopicItem are plain Views, so they
    // are looked up without a type check.
    target.mShelfView = Utils.findRequiredView(source, R.id.shelf_logo, "field 'mShelfView'");
    target.snapeView = Utils.findRequiredViewAsType(source, R.id.snape_view, "field 'snapeView'", SnapeView.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'ivSelected'", ImageView.class);
    target.hasNew = Utils.findRequiredViewAsType(source, R.id.iv_new_tag, "field 'hasNew'", ImageView.class);
    target.tvUnread = Utils.findRequiredViewAsType(source, R.id.tv_unread_comic, "field 'tvUnread'", KKTextView.class);
    target.tvUpdateTag = Utils.findRequiredViewAsType(source, R.id.tv_update_tag, "field 'tvUpdateTag'", KKTextView.class);
    target.rlTimeLineSelected = Utils.findRequiredView(source, R.id.rl_timeline_selected, "field 'rlTimeLineSelected'");
    target.r2TimeLineSelected = Utils.findRequiredView(source, R.id.r2_timeline_selected, "field 'r2TimeLineSelected'");
    target.tvTimeLine = Utils.findRequiredViewAsType(source, R.id.tv_timeline, "field 'tvTimeLine'", TextView.class);
    target.ivTitleSelected = Utils.findRequiredViewAsType(source, R.id.iv_title_selected, "field 'ivTitleSelected'", ImageView.class);
    target.iv2TitleSelected = Utils.findRequiredViewAsType(source, R.id.iv2_title_selected, "field 'iv2TitleSelected'", ImageView.class);
    target.mTvFavourTips = Utils.findRequiredViewAsType(source, R.id.mTvFavourTips, "field 'mTvFavourTips'", TextView.class);
    target.mFavTopicButton = Utils.findRequiredViewAsType(source, R.id.mFavTopicButton, "field 'mFavTopicButton'", KKButton.class);
    target.couponView = Utils.findRequiredViewAsType(source, R.id.coupon_view, "field 'couponView'", TopicCouponView.class);
    target.mTopicItem = Utils.findRequiredView(source, R.id.layout_container, "field 'mTopicItem'");
  }

  /**
   * The stored target is cleared first, so a second call finds null and throws
   * IllegalStateException. After that, every field the constructor set is nulled.
   */
  @Override
  public void unbind() {
    TopicHistoryAdapter.HistoryComicViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.cover = null;
    target.mIvReadRecord = null;
    target.comicCurrent = null;
    target.mTvActivity = null;
    target.mShelfView = null;
    target.snapeView = null;
    target.ivSelected = null;
    target.hasNew = null;
    target.tvUnread = null;
    target.tvUpdateTag = null;
    target.rlTimeLineSelected = null;
    target.r2TimeLineSelected = null;
    target.tvTimeLine = null;
    target.ivTitleSelected = null;
    target.iv2TitleSelected = null;
    target.mTvFavourTips = null;
    target.mFavTopicButton = null;
    target.couponView = null;
    target.mTopicItem = null;
  }
}
