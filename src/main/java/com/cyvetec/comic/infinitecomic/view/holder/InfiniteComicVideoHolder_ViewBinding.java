/*
 * Looks up the seven views that InfiniteComicVideoHolder uses, each by id in the source view: a
 * background image, a cover image, the comic title, the part title, the play time, and a
 * continue-play container with its label. Every lookup is required, so a layout missing any of
 * these ids fails while binding rather than later when a field is used. unbind drops all seven
 * references and can succeed only once.
 */
package com.cyvetec.comic.infinitecomic.view.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.image.impl.KKSimpleDraweeView;

public final class InfiniteComicVideoHolder_ViewBinding implements Unbinder {
  private InfiniteComicVideoHolder target;

  public InfiniteComicVideoHolder_ViewBinding(InfiniteComicVideoHolder target, View source) {
    this.target = target;

    target.comicVideoBg = Utils.findRequiredViewAsType(source, R.id.iv_comic_video_bg, "field 'comicVideoBg'", KKSimpleDraweeView.class);
    target.tvComicTitle = Utils.findRequiredViewAsType(source, R.id.tv_comic_title, "field 'tvComicTitle'", TextView.class);
    target.comicVideoCover = Utils.findRequiredViewAsType(source, R.id.iv_comic_video_cover, "field 'comicVideoCover'", KKSimpleDraweeView.class);
    target.tvPartTitle = Utils.findRequiredViewAsType(source, R.id.tv_part_title, "field 'tvPartTitle'", TextView.class);
    target.tvPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'tvPlayTime'", TextView.class);
    target.llContinuePlay = Utils.findRequiredViewAsType(source, R.id.ll_continue_play, "field 'llContinuePlay'", LinearLayout.class);
    target.tvContinuePlay = Utils.findRequiredViewAsType(source, R.id.tv_continue_play, "field 'tvContinuePlay'", TextView.class);
  }

  @Override
  public void unbind() {
    InfiniteComicVideoHolder target = this.target;
    // The target is cleared before the fields, so a repeated unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.comicVideoBg = null;
    target.tvComicTitle = null;
    target.comicVideoCover = null;
    target.tvPartTitle = null;
    target.tvPlayTime = null;
    target.llContinuePlay = null;
    target.tvContinuePlay = null;
  }
}
