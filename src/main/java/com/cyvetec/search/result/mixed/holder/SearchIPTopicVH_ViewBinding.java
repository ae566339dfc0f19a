/*
 * Binds the seven views of a SearchIPTopicVH card, namely background, image, tag, description,
 * topic name, reason flow layout and read border view, to the holder's fields, and clears all of
 * them on unbind.
 */
package com.cyvetec.search.result.mixed.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.ui.view.FlowLayout;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.search.R;
import com.cyvetec.library.ui.view.BorderView;

public final class SearchIPTopicVH_ViewBinding implements Unbinder {
  private SearchIPTopicVH target;

  public SearchIPTopicVH_ViewBinding(SearchIPTopicVH target, View source) {
    this.target = target;

    // The background is stored as a plain View; each typed lookup below also throws if the view
    // found is not the stated class.
    target.mCardBackGround = Utils.findRequiredView(source, R.id.view_card_background, "field 'mCardBackGround'");
    target.mCardImage = Utils.findRequiredViewAsType(source, R.id.ip_card_image, "field 'mCardImage'", KKSimpleDraweeView.class);
    target.mCardTag = Utils.findRequiredViewAsType(source, R.id.ip_card_tag, "field 'mCardTag'", TextView.class);
    target.mCardDesc = Utils.findRequiredViewAsType(source, R.id.ip_card_desc, "field 'mCardDesc'", TextView.class);
    target.mTopicName = Utils.findRequiredViewAsType(source, R.id.ip_topic_name, "field 'mTopicName'", TextView.class);
    // The ids of the last two views are spelled exactly like their field names, unlike the
    // snake_case ids above.
    target.mLayoutReason = Utils.findRequiredViewAsType(source, R.id.mLayoutReason, "field 'mLayoutReason'", FlowLayout.class);
    target.mLayoutRead = Utils.findRequiredViewAsType(source, R.id.mLayoutRead, "field 'mLayoutRead'", BorderView.class);
  }

  @Override
  public void unbind() {
    SearchIPTopicVH target = this.target;
    // Throws on a second unbind because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardBackGround = null;
    target.mCardImage = null;
    target.mCardTag = null;
    target.mCardDesc = null;
    target.mTopicName = null;
    target.mLayoutReason = null;
    target.mLayoutRead = null;
  }
}
