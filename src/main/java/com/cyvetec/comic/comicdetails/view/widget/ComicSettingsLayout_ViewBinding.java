/*
 * Connects a ComicSettingsLayout to its inflated view tree. The constructor looks up each required
 * child by resource ID and stores it in the layout's fields. For ten of those views it also
 * installs a click listener that forwards to the layout's clickViews method. Those clickable views
 * are kept in this object's own fields as well, so unbind can detach their listeners later. unbind
 * undoes the constructor, clearing every target field and listener, and works once per binding: a
 * second call throws.
 */
package com.cyvetec.comic.comicdetails.view.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.library.ui.KKTextView;

public class ComicSettingsLayout_ViewBinding implements Unbinder {
  /**
   * Layout being bound. It becomes null once unbind has run, which is how a repeated unbind is
   * detected.
   */
  private ComicSettingsLayout target;

  /**
   * Clickable views are held apart from the target's fields so their listeners can still be
   * removed in unbind after the target fields have been nulled.
   */
  private View viewSlideFlipLayoutRight;
  private View viewSlideFlipLayoutLeft;
  private View viewVerticalFlipLayout;
  private View viewFlipSwitchImg;
  private View viewBlankArea;
  private View viewNightModeSwitchImg;
  private View viewDanmuAutoPlaySwitch;
  private View viewMoreDanmuSettings;
  private View viewAiModeSwitchImg;
  private View viewAutoReadDebugSwitchImg;

  /**
   * Every lookup happens eagerly here. If an ID is missing from source, findRequiredView throws
   * with the quoted description, so the layout must contain all these IDs before the binding is
   * created.
   */
  public ComicSettingsLayout_ViewBinding(ComicSettingsLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType also casts the view, so a view of a different type at this ID fails
    // at construction rather than at first use.
    target.tipFlipTv = Utils.findRequiredViewAsType(source, R.id.tip_flip_tv, "field 'tipFlipTv'", TextView.class);
    View view;
    // The description names both the field and the method, so a lookup failure reports which
    // binding needed this view.
    view = Utils.findRequiredView(source, R.id.slide_flip_layout_right, "field 'slideFlipLayoutRight' and method 'clickViews'");
    target.slideFlipLayoutRight = view;
    viewSlideFlipLayoutRight = view;
    // The debouncing listener filters rapid repeat clicks before forwarding them. Every clickable
    // view calls the same clickViews method, so the target has to tell the clicks apart from the
    // view argument alone.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickViews(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.slide_flip_layout_left, "field 'slideFlipLayoutLeft' and method 'clickViews'");
    target.slideFlipLayoutLeft = view;
    viewSlideFlipLayoutLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickViews(v);
      }
    });
    target.imgSlideFlipRight = Utils.findRequiredViewAsType(source, R.id.img_slide_flip_right, "field 'imgSlideFlipRight'", ImageView.class);
    target.slideFlipTvRight = Utils.findRequiredViewAsType(source, R.id.slide_flip_right, "field 'slideFlipTvRight'", TextView.class);
    target.imgSlideFlipLeft = Utils.findRequiredViewAsType(source, R.id.img_slide_flip_left, "field 'imgSlideFlipLeft'", ImageView.class);
    target.slideFlipTvLeft = Utils.findRequiredViewAsType(source, R.id.slide_flip_left, "field 'slideFlipTvLeft'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vertical_flip_layout, "field 'verticalFlipLayout' and method 'clickViews'");
    target.verticalFlipLayout = view;
    viewVerticalFlipLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickViews(v);
      }
    });
    target.imgVerticalFlip = Utils.findRequiredViewAsType(source, R.id.img_vertical_flip, "field 'imgVerticalFlip'", ImageView.class);
    target.verticalFlipTv = Utils.findRequiredViewAsType(source, R.id.vertical_flip_tv, "field 'verticalFlipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.flip_switch_img, "field 'flipSwitchImg' and method 'clickViews'");
    // The view is cast to ImageView for the target's field, while the uncast reference is kept for
    // listener removal. A non-ImageView at this ID makes castView throw.
    target.flipSwitchImg = Utils.castView(view, R.id.flip_switch_img, "field 'flipSwitchImg'", ImageView.class);
    viewFlipSwitchImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickViews(v);
      }
    });
    target.flipDirectionTv = Utils.findRequiredViewAsType(source, R.id.tip_flip_direction_tv, "field 'flipDirectionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.blank_area, "field 'blankArea' and method 'clickViews'");
    target.blankArea = view;
    viewBlankArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickViews(v);
      }
    });
    // Bound as a plain View with no type check and no listener, so any view type is accepted here.
    target.bottomContainer = Utils.findRequiredView(source, R.id.bottom_container, "field 'bottomContainer'");
    view = Utils.findRequiredView(source, R.id.night_mode_switch_img, "field 'nightModeSwitchImg' and method 'clickViews'");
    target.nightModeSwitchImg = Utils.castView(view, R.id.night_mode_switch_img, "field 'nightModeSwitchImg'", ImageView.class);
    viewNightModeSwitchImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickViews(v);
      }
    });
    // Only the row is bound here; the clickable part of it is the switch image looked up next.
    target.danmuAutoPlayLay = Utils.findRequiredView(source, R.id.rlDanmuAutoPlay, "field 'danmuAutoPlayLay'");
    view = Utils.findRequiredView(source, R.id.danmuSwitchImg, "field 'danmuAutoPlaySwitch' and method 'clickViews'");
    target.danmuAutoPlaySwitch = Utils.castView(view, R.id.danmuSwitchImg, "field 'danmuAutoPlaySwitch'", ImageView.class);
    viewDanmuAutoPlaySwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickViews(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.moreDanmuSettings, "field 'moreDanmuSettings' and method 'clickViews'");
    target.moreDanmuSettings = view;
    viewMoreDanmuSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickViews(v);
      }
    });
    target.aiModeItemContainer = Utils.findRequiredViewAsType(source, R.id.ai_mode_item, "field 'aiModeItemContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ai_mode_switch_img, "field 'aiModeSwitchImg' and method 'clickViews'");
    target.aiModeSwitchImg = Utils.castView(view, R.id.ai_mode_switch_img, "field 'aiModeSwitchImg'", ImageView.class);
    viewAiModeSwitchImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickViews(v);
      }
    });
    // Typed as KKTextView, so a plain TextView at this ID fails the cast.
    target.aiModeFlipDes = Utils.findRequiredViewAsType(source, R.id.ai_mode_flip_direction_tv, "field 'aiModeFlipDes'", KKTextView.class);
    target.mRlAutoReadDebug = Utils.findRequiredViewAsType(source, R.id.rl_auto_read_debug, "field 'mRlAutoReadDebug'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.auto_read_debug_switch_img, "field 'mAutoReadDebugSwitchImg' and method 'clickViews'");
    target.mAutoReadDebugSwitchImg = Utils.castView(view, R.id.auto_read_debug_switch_img, "field 'mAutoReadDebugSwitchImg'", ImageView.class);
    viewAutoReadDebugSwitchImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickViews(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying into a local and nulling the field first means a second unbind finds null and
    // throws, instead of clearing twice.
    ComicSettingsLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the target's view fields drops its references into the view tree.
    target.tipFlipTv = null;
    target.slideFlipLayoutRight = null;
    target.slideFlipLayoutLeft = null;
    target.imgSlideFlipRight = null;
    target.slideFlipTvRight = null;
    target.imgSlideFlipLeft = null;
    target.slideFlipTvLeft = null;
    target.verticalFlipLayout = null;
    target.imgVerticalFlip = null;
    target.verticalFlipTv = null;
    target.flipSwitchImg = null;
    target.flipDirectionTv = null;
    target.blankArea = null;
    target.bottomContainer = null;
    target.nightModeSwitchImg = null;
    target.danmuAutoPlayLay = null;
    target.danmuAutoPlaySwitch = null;
    target.moreDanmuSettings = null;
    target.aiModeItemContainer = null;
    target.aiModeSwitchImg = null;
    target.aiModeFlipDes = null;
    target.mRlAutoReadDebug = null;
    target.mAutoReadDebugSwitchImg = null;

    // Removing the listeners releases the anonymous listener objects. Each of them holds the
    // target through the captured constructor parameter.
    viewSlideFlipLayoutRight.setOnClickListener(null);
    viewSlideFlipLayoutRight = null;
    viewSlideFlipLayoutLeft.setOnClickListener(null);
    viewSlideFlipLayoutLeft = null;
    viewVerticalFlipLayout.setOnClickListener(null);
    viewVerticalFlipLayout = null;
    viewFlipSwitchImg.setOnClickListener(null);
    viewFlipSwitchImg = null;
    viewBlankArea.setOnClickListener(null);
    viewBlankArea = null;
    viewNightModeSwitchImg.setOnClickListener(null);
    viewNightModeSwitchImg = null;
    viewDanmuAutoPlaySwitch.setOnClickListener(null);
    viewDanmuAutoPlaySwitch = null;
    viewMoreDanmuSettings.setOnClickListener(null);
    viewMoreDanmuSettings = null;
    viewAiModeSwitchImg.setOnClickListener(null);
    viewAiModeSwitchImg = null;
    viewAutoReadDebugSwitchImg.setOnClickListener(null);
    viewAutoReadDebugSwitchImg = null;
  }
}
