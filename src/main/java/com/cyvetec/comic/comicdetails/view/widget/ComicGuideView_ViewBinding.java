/*
 * Binds ComicGuideView's fields to views found under a source view and routes taps on the
 * slide-flip tip, vertical-flip tip and settings guide layout to the target's clickViews through
 * DebouncingOnClickListener. The constructor fills every field; unbind nulls them, detaches the
 * three listeners and may be called only once.
 */
package com.cyvetec.comic.comicdetails.view.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvetec.client.library.comic.infinite.R;

public class ComicGuideView_ViewBinding implements Unbinder {
  private ComicGuideView target;

  /**
   * Kept apart from the target's fields so unbind can still clear the listeners after those fields
   * are nulled.
   */
  private View needSlideFlipTipView;
  private View needVerticalFlipTipView;
  private View layoutGuideComicSettingView;

  public ComicGuideView_ViewBinding(ComicGuideView target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted field and method names in its message if the id is
    // absent from the inflated layout.
    view = Utils.findRequiredView(source, R.id.need_slide_flip_tip, "field 'needSlideFlipTip' and method 'clickViews'");
    target.needSlideFlipTip = view;
    needSlideFlipTipView = view;
    // The debouncing listener filters rapid repeat taps before calling clickViews.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickViews(p0);
      }
    });
    target.needSlideTv = Utils.findRequiredViewAsType(source, R.id.need_slide_tv, "field 'needSlideTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.need_decline_flip_tip, "field 'needVerticalFlipTip' and method 'clickViews'");
    target.needVerticalFlipTip = view;
    needVerticalFlipTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickViews(p0);
      }
    });
    target.needVerticalFlipTv = Utils.findRequiredViewAsType(source, R.id.need_vertical_flip_tv, "field 'needVerticalFlipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_guide_comic_setting, "field 'layoutGuideComicSetting' and method 'clickViews'");
    target.layoutGuideComicSetting = view;
    layoutGuideComicSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickViews(p0);
      }
    });
    target.ivGuideComicSetting = Utils.findRequiredView(source, R.id.iv_guide_setting, "field 'ivGuideComicSetting'");
    target.ivGuideSettingNightModeBtn = Utils.findRequiredView(source, R.id.iv_guide_setting_night_mode_btn, "field 'ivGuideSettingNightModeBtn'");
  }

  @Override
  public void unbind() {
    ComicGuideView target = this.target;
    // Nulling target first makes a second unbind hit this check and throw instead of touching
    // already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.needSlideFlipTip = null;
    target.needSlideTv = null;
    target.needVerticalFlipTip = null;
    target.needVerticalFlipTv = null;
    target.layoutGuideComicSetting = null;
    target.ivGuideComicSetting = null;
    target.ivGuideSettingNightModeBtn = null;

    needSlideFlipTipView.setOnClickListener(null);
    needSlideFlipTipView = null;
    needVerticalFlipTipView.setOnClickListener(null);
    needVerticalFlipTipView = null;
    layoutGuideComicSettingView.setOnClickListener(null);
    layoutGuideComicSettingView = null;
  }
}
