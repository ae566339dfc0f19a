/*
 * Binds VideoPlayInfoView's play count, duration and voice indicator fields to views looked up by
 * ID in source, and unbind clears them; a missing view fails at lookup.
 */
package com.cyvetec.community.video;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.social.biz.R;
import com.cyvetec.library.ui.view.BorderView;

public final class VideoPlayInfoView_ViewBinding implements Unbinder {
  private VideoPlayInfoView target;

  public VideoPlayInfoView_ViewBinding(VideoPlayInfoView target, View source) {
    this.target = target;

    target.playCountView = Utils.findRequiredViewAsType(source, R.id.tv_view_count, "field 'playCountView'", TextView.class);
    target.videoDurView = Utils.findRequiredViewAsType(source, R.id.tv_cover_duration, "field 'videoDurView'", BorderView.class);
    // indicatorVoice is bound as a plain View without a type check.
    target.indicatorVoice = Utils.findRequiredView(source, R.id.indicatorVoice, "field 'indicatorVoice'");
  }

  @Override
  public void unbind() {
    VideoPlayInfoView target = this.target;
    // target is cleared on the first unbind, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playCountView = null;
    target.videoDurView = null;
    target.indicatorVoice = null;
  }
}
