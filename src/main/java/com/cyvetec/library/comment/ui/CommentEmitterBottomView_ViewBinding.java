/*
 * Binds the bottom panel's views from a source view into CommentEmitterBottomView fields and
 * releases them on unbind. Each field is found by resource id and type-checked through Butter
 * Knife's Utils.findRequiredViewAsType, which throws if a view is missing or of the wrong type, so
 * every listed id must exist in the inflated layout. unbind nulls the same fields and works once;
 * a second call throws IllegalStateException.
 */
package com.cyvetec.library.comment.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.community.audio.widget.KKAudioRecorderView;
import com.cyvetec.library.comment.R;
import com.cyvetec.library.meme.view.MemeListView;
import com.cyvetec.library.meme.view.MemeRecentView;

public final class CommentEmitterBottomView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as cleared.
   */
  private CommentEmitterBottomView target;

  public CommentEmitterBottomView_ViewBinding(CommentEmitterBottomView target, View source) {
    this.target = target;

    target.ll_mediaAddViewLayout = Utils.findRequiredViewAsType(source, R.id.ll_mediaAddViewLayout, "field 'll_mediaAddViewLayout'", LinearLayout.class);
    target.iv_imageAddView = Utils.findRequiredViewAsType(source, R.id.iv_imageAddView, "field 'iv_imageAddView'", ImageView.class);
    target.iv_memeAddView = Utils.findRequiredViewAsType(source, R.id.iv_memeAddView, "field 'iv_memeAddView'", ImageView.class);
    target.iv_audioAddView = Utils.findRequiredViewAsType(source, R.id.iv_audioAddView, "field 'iv_audioAddView'", ImageView.class);
    target.iv_at = Utils.findRequiredViewAsType(source, R.id.iv_at, "field 'iv_at'", ImageView.class);
    target.switcher_sync_to_social = Utils.findRequiredViewAsType(source, R.id.switcher_sync_to_social, "field 'switcher_sync_to_social'", TextView.class);
    // From here on some field and id names differ, for example bottomContainer comes from
    // bottom_container. The quoted string names the field in the error message.
    target.bottomContainer = Utils.findRequiredViewAsType(source, R.id.bottom_container, "field 'bottomContainer'", FrameLayout.class);
    target.audio_container = Utils.findRequiredViewAsType(source, R.id.bottom_audio_container, "field 'audio_container'", FrameLayout.class);
    target.bubble_container = Utils.findRequiredViewAsType(source, R.id.bottom_bubble_container, "field 'bubble_container'", FrameLayout.class);
    // memeView is typed FrameLayout, so the view with this id must be a FrameLayout or a subclass
    // of it.
    target.memeView = Utils.findRequiredViewAsType(source, R.id.memeView, "field 'memeView'", FrameLayout.class);
    target.audioRecoderView = Utils.findRequiredViewAsType(source, R.id.audio_recoderview, "field 'audioRecoderView'", KKAudioRecorderView.class);
    target.memeRecentView = Utils.findRequiredViewAsType(source, R.id.meme_recent_view, "field 'memeRecentView'", MemeRecentView.class);
    target.memeListView = Utils.findRequiredViewAsType(source, R.id.meme_list_view, "field 'memeListView'", MemeListView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local because the field is nulled next, and that null makes any
    // later call fail the check below.
    CommentEmitterBottomView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor so the view drops its references; each new binding
    // above needs a matching line here.
    target.ll_mediaAddViewLayout = null;
    target.iv_imageAddView = null;
    target.iv_memeAddView = null;
    target.iv_audioAddView = null;
    target.iv_at = null;
    target.switcher_sync_to_social = null;
    target.bottomContainer = null;
    target.audio_container = null;
    target.bubble_container = null;
    target.memeView = null;
    target.audioRecoderView = null;
    target.memeRecentView = null;
    target.memeListView = null;
  }
}
