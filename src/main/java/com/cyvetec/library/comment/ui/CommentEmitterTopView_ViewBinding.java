/*
 * Binds the reply preview views of a CommentEmitterTopView by resource id through Butter Knife's
 * Utils.findRequiredViewAsType, which throws if an id is missing or has the wrong type. unbind
 * clears those fields and throws IllegalStateException if called twice.
 */
package com.cyvetec.library.comment.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.community.audio.widget.HorizontalAudioView;
import com.cyvetec.community.ui.view.HorizontalReplyImageView;
import com.cyvetec.library.comment.R;

public final class CommentEmitterTopView_ViewBinding implements Unbinder {
  private CommentEmitterTopView target;

  public CommentEmitterTopView_ViewBinding(CommentEmitterTopView target, View source) {
    this.target = target;

    target.mAudioContainer = Utils.findRequiredViewAsType(source, R.id.audio_container, "field 'mAudioContainer'", RelativeLayout.class);
    target.mReplyAudioLayout = Utils.findRequiredViewAsType(source, R.id.audio_view, "field 'mReplyAudioLayout'", HorizontalAudioView.class);
    target.mRemoveAudioView = Utils.findRequiredViewAsType(source, R.id.image_close, "field 'mRemoveAudioView'", ImageView.class);
    target.reply_image_container = Utils.findRequiredViewAsType(source, R.id.reply_image_container, "field 'reply_image_container'", HorizontalReplyImageView.class);
    // The image and video previews are both HorizontalReplyImageView, and the video one is looked
    // up by the id reply_video_container_l.
    target.reply_video_container = Utils.findRequiredViewAsType(source, R.id.reply_video_container_l, "field 'reply_video_container'", HorizontalReplyImageView.class);
  }

  @Override
  public void unbind() {
    CommentEmitterTopView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is nulled here, so the two lists must stay in step.
    target.mAudioContainer = null;
    target.mReplyAudioLayout = null;
    target.mRemoveAudioView = null;
    target.reply_image_container = null;
    target.reply_video_container = null;
  }
}
