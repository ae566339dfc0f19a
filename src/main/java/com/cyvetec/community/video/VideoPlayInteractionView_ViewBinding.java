/*
 * Binds the like, comment, collect and share controls, description text and action area of
 * VideoPlayInteractionView to views looked up by ID in source, checking each one's type. A missing
 * or wrongly typed view fails during the constructor, with the string naming the field. unbind
 * clears all eleven fields and the target, and a second call throws IllegalStateException.
 */
package com.cyvetec.community.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.social.biz.R;

public final class VideoPlayInteractionView_ViewBinding implements Unbinder {
  private VideoPlayInteractionView target;

  /**
   * source is the root searched for every ID, and each must exist in it.
   */
  public VideoPlayInteractionView_ViewBinding(VideoPlayInteractionView target, View source) {
    this.target = target;

    // Each action has a LinearLayout container; like and collect also bind their icon and text
    // separately, while share binds only its container.
    target.likeLayout = Utils.findRequiredViewAsType(source, R.id.like_action_layout, "field 'likeLayout'", LinearLayout.class);
    target.likeImageView = Utils.findRequiredViewAsType(source, R.id.like_action_view, "field 'likeImageView'", ImageView.class);
    target.likeCountView = Utils.findRequiredViewAsType(source, R.id.like_count_view, "field 'likeCountView'", TextView.class);
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_action_layout, "field 'commentLayout'", LinearLayout.class);
    target.commentCountView = Utils.findRequiredViewAsType(source, R.id.commentCountView, "field 'commentCountView'", TextView.class);
    target.collectLayout = Utils.findRequiredViewAsType(source, R.id.collect_action_layout, "field 'collectLayout'", LinearLayout.class);
    target.collectTextView = Utils.findRequiredViewAsType(source, R.id.collect_desc_view, "field 'collectTextView'", TextView.class);
    target.collectImageView = Utils.findRequiredViewAsType(source, R.id.collect_action_view, "field 'collectImageView'", ImageView.class);
    target.shareLayout = Utils.findRequiredViewAsType(source, R.id.share_action_layout, "field 'shareLayout'", LinearLayout.class);
    target.descView = Utils.findRequiredViewAsType(source, R.id.info_desc_view, "field 'descView'", TextView.class);
    target.actionInfoLayout = Utils.findRequiredViewAsType(source, R.id.action_info_layout, "field 'actionInfoLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VideoPlayInteractionView target = this.target;
    // A null target here means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field releases the view references held through the target.
    target.likeLayout = null;
    target.likeImageView = null;
    target.likeCountView = null;
    target.commentLayout = null;
    target.commentCountView = null;
    target.collectLayout = null;
    target.collectTextView = null;
    target.collectImageView = null;
    target.shareLayout = null;
    target.descView = null;
    target.actionInfoLayout = null;
  }
}
