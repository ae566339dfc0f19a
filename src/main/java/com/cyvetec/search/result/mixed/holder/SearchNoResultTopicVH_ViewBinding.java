/*
 * Binds the eight views of a SearchNoResultTopicVH item view to the holder's fields: content
 * layout, cover overlay, cover image, name, read button, update description with its background
 * image, and category layout. unbind nulls every one of them.
 */
package com.cyvetec.search.result.mixed.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.search.R;
import com.cyvetec.library.ui.view.BorderView;

public final class SearchNoResultTopicVH_ViewBinding implements Unbinder {
  private SearchNoResultTopicVH target;

  public SearchNoResultTopicVH_ViewBinding(SearchNoResultTopicVH target, View source) {
    this.target = target;

    // Every id must exist in source, or construction throws and names the field in the message;
    // typed lookups also throw on a wrong view class.
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'mContentLayout'", ConstraintLayout.class);
    // view_topic_cover is kept as a plain View, so it needs no particular class.
    target.mViewTopicCover = Utils.findRequiredView(source, R.id.view_topic_cover, "field 'mViewTopicCover'");
    target.mTopicCover = Utils.findRequiredViewAsType(source, R.id.topicCover, "field 'mTopicCover'", KKSimpleDraweeView.class);
    target.mTopicName = Utils.findRequiredViewAsType(source, R.id.topicName, "field 'mTopicName'", TextView.class);
    // The id borderview_read feeds the field mLayoutRead, so the id and field names differ here.
    target.mLayoutRead = Utils.findRequiredViewAsType(source, R.id.borderview_read, "field 'mLayoutRead'", BorderView.class);
    target.mTopicUpdateDescBg = Utils.findRequiredViewAsType(source, R.id.topicUpdateDescBg, "field 'mTopicUpdateDescBg'", KKSimpleDraweeView.class);
    target.mTopicUpdateDesc = Utils.findRequiredViewAsType(source, R.id.topicUpdateDesc, "field 'mTopicUpdateDesc'", TextView.class);
    target.mCategoryLayout = Utils.findRequiredViewAsType(source, R.id.categoryLayout, "field 'mCategoryLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchNoResultTopicVH target = this.target;
    // Throws when called again after the bindings were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentLayout = null;
    target.mViewTopicCover = null;
    target.mTopicCover = null;
    target.mTopicName = null;
    target.mLayoutRead = null;
    target.mTopicUpdateDescBg = null;
    target.mTopicUpdateDesc = null;
    target.mCategoryLayout = null;
  }
}
