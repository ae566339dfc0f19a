/*
 * Bottom settings panel for the infinite comic reader, covering page-flip mode (AI, slide right,
 * slide left, vertical), a flip switch, night mode, danmu auto-play and an auto-read debug switch.
 * Opening is indirect: trackAndDismiss asks floatWindowRequest to show, and the request's onShown
 * callback runs showSettings, which slides the container up. hideSettings slides it back down and,
 * when that animation ends, dismisses the request and hides the view. Taps arrive in clickViews,
 * which writes preferences through BizPreferenceUtils or DanmuSettings, redraws the switches and
 * reports changes to the optional ItemClickListener.
 */
package com.cyvetec.comic.comicdetails.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.annotation.ad.FloatWindowGroup;
import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.comic.comicdetails.model.PageScrollMode;
import com.cyvetec.comic.event.ReadComicTrackEvent;
import com.cyvetec.comic.infinitecomic.BuildConfigServiceUtil;
import com.cyvetec.comic.libraryteenagerapi.ITeenagerService;
import com.cyvetec.comic.util.SafelyViewHelper;
import com.cyvetec.danmu.setting.DanmuSettings;
import com.cyvetec.library.businessbase.floatwindow.FloatWindowCallbackAdapter;
import com.cyvetec.library.businessbase.floatwindow.FloatWindowReason;
import com.cyvetec.library.businessbase.floatwindow.FloatWindowRequest;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.ui.KKTextView;
import com.cyvetec.library.ui.nightmode.NightModeManager;
import com.cyvetec.utils.BizPreferenceUtils;
import com.nineoldandroids.view.ViewHelper;

/**
 * <p> 无限追漫开启关闭横屏翻漫和夜间模式 </p>
 */
@FloatWindowGroup(groupName = "comicSettingLayout", groupTag="infiniteActivity", pageName = "bottom")
public class ComicSettingsLayout extends RelativeLayout {
    /**
     * Request in the infiniteActivity float-window group with distinct id comicSettingLayout and
     * priority 400, matching the class annotation; its onShown callback is the only caller of
     * showSettings, and onDismissed adds nothing to the adapter's default.
     */
    private FloatWindowRequest floatWindowRequest = FloatWindowRequest.newRequest("infiniteActivity").setDistinctId("comicSettingLayout").setPriority(400).setCallback(new FloatWindowCallbackAdapter() {
        @Override
        public void onShown() {
            showSettings();
        }

        @Override
        public void onDismissed(FloatWindowReason reason) {
            super.onDismissed(reason);
        }
    });

    /**
     * Full display height in pixels, used as the translationY that parks bottomContainer below the
     * screen in both animators.
     */
    private int screenHeight;

    @BindView(R.id.moreDanmuSettings)
    View moreDanmuSettings;

    public ComicSettingsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ComicSettingsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @BindView(R.id.bottom_container)
    View bottomContainer;

    @BindView(R.id.auto_read_debug_switch_img)
    ImageView mAutoReadDebugSwitchImg;

    @BindView(R.id.flip_switch_img)
    ImageView flipSwitchImg;

    @BindView(R.id.night_mode_switch_img)
    ImageView nightModeSwitchImg;

    @BindView(R.id.danmuSwitchImg)
    ImageView danmuAutoPlaySwitch;

    @BindView(R.id.img_vertical_flip)
    ImageView imgVerticalFlip;

    @BindView(R.id.flip_direction_tv)
    TextView flipDirectionTv;

    @BindView(R.id.img_slide_flip_right)
    ImageView imgSlideFlipRight;

    @BindView(R.id.img_slide_flip_left)
    ImageView imgSlideFlipLeft;

    @BindView(R.id.slide_flip_tv_right)
    TextView slideFlipTvRight;

    @BindView(R.id.slide_flip_tv_left)
    TextView slideFlipTvLeft;

    @BindView(R.id.vertical_flip_tv)
    TextView verticalFlipTv;

    @BindView(R.id.slide_flip_layout_right)
    View slideFlipLayoutRight;

    @BindView(R.id.slide_flip_layout_left)
    View slideFlipLayoutLeft;

    @BindView(R.id.vertical_flip_layout)
    View verticalFlipLayout;

    @BindView(R.id.danmu_auto_play_lay)
    View danmuAutoPlayLay;

    @BindView(R.id.rl_auto_read_debug)
    RelativeLayout mRlAutoReadDebug;

    @BindView(R.id.ai_mode_switch_img)
    ImageView aiModeSwitchImg;

    @BindView(R.id.ai_mode_item_container)
    RelativeLayout aiModeItemContainer;

    @BindView(R.id.ai_mode_flip_des)
    KKTextView aiModeFlipDes;

    @BindView(R.id.blank_area)
    View blankArea;

    @BindView(R.id.tip_flip_tv)
    TextView tipFlipTv;

    private void initView(Context context) {
        inflate(context, R.layout.view_comic_settings, this);
        ButterKnife.bind(this, this);
        // Registers this layout with the teenager service obtained through ARouter.
        ARouter.getInstance().navigation(ITeenagerService.class).setTeenagerListener(this);
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        // The eight-value radius array gives its first four entries the 12dp dimension and its
        // last four zero, rounding one edge of the white container.
        float radius = UIUtil.getDimension(R.dimen.dimens_12dp);
        bottomContainer.setBackground(UIUtil.getRoundRectDrawable(
                UIUtil.getColor(R.color.color_ffffff),
                UIUtil.getColor(R.color.color_ffffff),
                0,
                new float[]{radius, radius, radius, radius, 0, 0, 0, 0})
        );
        // The switches start from persisted state.
        refreshSettingsState();
    }

    /**
     * Re-reads every persisted switch. The danmu row is shown only when the build is not abroad
     * and danmu is available; the auto-read debug row is shown only when not abroad and
     * LogUtil.enabled is true, but its switch state is refreshed either way.
     */
    private void refreshSettingsState() {
        flipSwitchImg.setSelected(BizPreferenceUtils.isComicFlipSwitchOpen());
        refreshNightModeSwitch();
        if (!BuildConfigServiceUtil.isAbroad()) {
            if (DanmuSettings.isDanmuAvailable()) {
                this.danmuAutoPlayLay.setVisibility(VISIBLE);
                danmuAutoPlaySwitch.setSelected(DanmuSettings.isComicAutoPlay());
            } else {
                this.danmuAutoPlayLay.setVisibility(GONE);
            }
        }else{
            this.danmuAutoPlayLay.setVisibility(GONE);
        }
        if(!BuildConfigServiceUtil.isAbroad()){
            mRlAutoReadDebug.setVisibility(LogUtil.enabled ? VISIBLE : GONE);
        } else {
            mRlAutoReadDebug.setVisibility(GONE);
        }
        mAutoReadDebugSwitchImg.setSelected(BizPreferenceUtils.isAutoReadDebug());
    }

    public void refreshNightModeSwitch() {
        nightModeSwitchImg.setSelected(NightModeManager.getInstance().isNightMode());
    }

    /**
     * Type 1 (AI) hides the three flip choices and shows tipFlipTv; any other type shows them and
     * marks the choice whose type matches as selected, with the selected background. For example,
     * type 3 selects the left-slide image, text and background, while the right and vertical
     * choices get the normal shape. Order 1 picks the slide-click hint text, any other order the
     * vertical one.
     */
    public void setFlipState(PageScrollMode pageScrollMode) {
        // type：1 AI模式，2 右滑翻页，3 左滑翻页，0 上下翻页
        int type = pageScrollMode.type;
        if (type == 1) {
            aiModeSwitchImg.setSelected(true);
            aiModeFlipDes.setText(R.string.comic_ai_mode_switch_sub_title_on);
            slideFlipLayoutRight.setVisibility(GONE);
            slideFlipLayoutLeft.setVisibility(GONE);
            verticalFlipLayout.setVisibility(GONE);
            tipFlipTv.setVisibility(VISIBLE);
        } else {
            aiModeSwitchImg.setSelected(false);
            aiModeFlipDes.setText(R.string.comic_ai_mode_switch_sub_title_off);
            tipFlipTv.setVisibility(GONE);

            slideFlipLayoutRight.setVisibility(VISIBLE);
            slideFlipLayoutLeft.setVisibility(VISIBLE);
            verticalFlipLayout.setVisibility(VISIBLE);

            imgSlideFlipRight.setSelected(type == 2);
            slideFlipTvRight.setSelected(type == 2);

            imgSlideFlipLeft.setSelected(type == 3);
            slideFlipTvLeft.setSelected(type == 3);

            imgVerticalFlip.setSelected(type == 0);
            verticalFlipTv.setSelected(type == 0);

            slideFlipLayoutRight.setBackgroundResource(type == 2 ? R.drawable.shape_settings_flip_selected : R.drawable.shape_settings_flip_nomal);
            slideFlipLayoutLeft.setBackgroundResource(type == 3 ? R.drawable.shape_settings_flip_selected : R.drawable.shape_settings_flip_nomal);
            verticalFlipLayout.setBackgroundResource(type == 0 ? R.drawable.shape_settings_flip_selected : R.drawable.shape_settings_flip_nomal);
        }
        flipDirectionTv.setText(pageScrollMode.order == 1 ? R.string.tip_slide_click_flip_comic : R.string.tip_vertical_click_flip_comic);
        // Also re-syncs the other switches, so every flip-state change redraws the whole panel.
        refreshSettingsState();
    }

    public void setAiModeItemVisible(boolean visible) {
        if (visible) {
            aiModeItemContainer.setVisibility(View.VISIBLE);
        } else {
            aiModeItemContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Hides all flip choices and reuses tipFlipTv to show the only-vertical message instead.
     */
    public void showOnlyVerticalFlipTip() {
        slideFlipLayoutRight.setVisibility(GONE);
        slideFlipLayoutLeft.setVisibility(GONE);
        verticalFlipLayout.setVisibility(GONE);
        tipFlipTv.setVisibility(VISIBLE);

        tipFlipTv.setText(R.string.comic_only_vertical_flip);

        refreshSettingsState();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @OnClick({R.id.ai_mode_switch_img, R.id.slide_flip_layout_right, R.id.slide_flip_layout_left, R.id.vertical_flip_layout, R.id.flip_switch_img, R.id.blank_area, R.id.night_mode_switch_img, R.id.danmuSwitchImg, R.id.moreDanmuSettings, R.id.auto_read_debug_switch_img})
    public void clickViews(View view) {
        final int id = view.getId();
        if (id == R.id.ai_mode_switch_img) {
            // The new type is the opposite of the switch's current selection; setFlipState then
            // flips the switch, so onAiModeChanged below receives the new state. Unlike the other
            // flip choices, nothing is written to BizPreferenceUtils here.
            PageScrollMode pageScrollMode = PageScrollMode.of(0);
            if (aiModeSwitchImg.isSelected()) {
                pageScrollMode.type = 0;
            } else {
                pageScrollMode.type = 1;
            }
            setFlipState(pageScrollMode);

            hideSettings();

            if (itemClickListener != null) {
                itemClickListener.onAiModeChanged(aiModeSwitchImg.isSelected());
            }
        } else if (id == R.id.slide_flip_layout_right) {
            PageScrollMode pageScrollMode = PageScrollMode.SlideRight;
            // Both the page mode and the page mode type preferences are written before the UI is
            // updated and the listener is told.
            BizPreferenceUtils.setComicPageMode(pageScrollMode);
            // 横屏翻漫
            BizPreferenceUtils.setComicPageModeType(pageScrollMode);
            setFlipState(pageScrollMode);

            hideSettings();

            if (itemClickListener != null) {
                itemClickListener.onFlipModeChanged(pageScrollMode);
            }
        } else if (id == R.id.slide_flip_layout_left) {
            PageScrollMode pageScrollMode = PageScrollMode.SlideLeft;
            BizPreferenceUtils.setComicPageMode(pageScrollMode);
            // 横屏翻漫
            BizPreferenceUtils.setComicPageModeType(pageScrollMode);
            setFlipState(pageScrollMode);

            hideSettings();

            if (itemClickListener != null) {
                itemClickListener.onFlipModeChanged(pageScrollMode);
            }
        } else if (id == R.id.vertical_flip_layout) {
            BizPreferenceUtils.setComicPageMode(PageScrollMode.Vertical);
            // 翻转模式
            BizPreferenceUtils.setComicPageModeType(PageScrollMode.Vertical);
            setFlipState(PageScrollMode.Vertical);

            hideSettings();

            if (itemClickListener != null) {
                itemClickListener.onFlipModeChanged(PageScrollMode.Vertical);
            }
        } else if (id == R.id.flip_switch_img) {
            // Toggles the stored flag, then reads it back to set the switch, so the switch mirrors
            // the preference.
            BizPreferenceUtils.setComicFlipSwitchOpen(!BizPreferenceUtils.isComicFlipSwitchOpen());
            flipSwitchImg.setSelected(BizPreferenceUtils.isComicFlipSwitchOpen());
        } else if (id == R.id.blank_area) {
            hideSettings();
        } else if (id == R.id.night_mode_switch_img) {
            toggleNightMode();
        } else if (id == R.id.danmuSwitchImg) {
            // The listener receives the inverse of the current auto-play flag; this branch does
            // not write that flag itself, and the switch and position setting below use a fresh
            // read taken after the listener returns.
            if (itemClickListener != null) {
                itemClickListener.onDanmuAutoPlayChanged(!DanmuSettings.isComicAutoPlay());
            }
            danmuAutoPlaySwitch.setSelected(!DanmuSettings.isComicAutoPlay());
            DanmuSettings.setPosSettingEnabled(!DanmuSettings.isComicAutoPlay());
        } else if (id == R.id.moreDanmuSettings) {
            if (itemClickListener != null) {
                itemClickListener.onMoreDanmuSettingsClick();
            }
        } else if(id == R.id.auto_read_debug_switch_img) {
            // 开关
            if(!LogUtil.enabled) {
                return;
            }
            // Reached only when logging is enabled; the stored flag, the switch and the listener
            // all receive the inverse of autoOpen, read once here.
            final boolean autoOpen = BizPreferenceUtils.isAutoReadDebug();
            mAutoReadDebugSwitchImg.setSelected(autoOpen == false);
            BizPreferenceUtils.setAutoReadDebug(autoOpen == false);
            if(itemClickListener != null) {
                itemClickListener.onAutoReadDebugChanged(autoOpen == false);
            }
        }
    }

    /**
     * Callbacks for panel choices; each call is skipped when no listener has been set.
     */
    public interface ItemClickListener {

        void onFlipModeChanged(PageScrollMode pageScrollMode);

        void onDanmuAutoPlayChanged(boolean danmuAutoPlay);

        void onAiModeChanged(boolean isAi);

        void onAutoReadDebugChanged(boolean on);

        void onMoreDanmuSettingsClick();
    }

    private ItemClickListener itemClickListener;

    private void toggleNightMode() {
        // Returns without toggling if the context's activity is invalid; otherwise toggles night
        // mode under the tag ComicPage and redraws the switch from the manager's new state.
        if (Utility.isActivityInvalid(getContext())) {
            return;
        }
        final Activity activity = (Activity) getContext();
        NightModeManager.getInstance().toggleNightMode("ComicPage");
        refreshNightModeSwitch();
    }

    /**
     * Built lazily on the first show or hide and reused afterwards; the duration comes from
     * content_slide_anim_duration.
     */
    AnimatorSet showAnimator;

    AnimatorSet hideAnimator;

    private void showSettings() {
        // AnimatorSet.cancel still fires onAnimationEnd, so cancelling a running hide runs its
        // GONE and dismiss here; setVisibility(VISIBLE) comes after the cancels so that it takes
        // effect last.
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        refreshSettingsState();
        this.setVisibility(VISIBLE);
        if (showAnimator == null) {
            // The container slides from screenHeight to 0 while the blank area fades to 0.7 alpha;
            // the end listener re-applies the final values.
            final ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(bottomContainer,
                    "translationY", screenHeight, 0);
            final ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(blankArea,
                    "alpha", 0f, 0.7f);

            showAnimator = new AnimatorSet();
            showAnimator.playTogether(objectAnimator1, objectAnimator2);
            showAnimator.setDuration(UIUtil.getInteger(R.integer.content_slide_anim_duration));
            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    SafelyViewHelper.setTranslationXSafely(bottomContainer, 0);
                    ViewHelper.setAlpha(blankArea, 0.7f);
                }
            });
        }
        showAnimator.start();
    }

    /**
     * 隐藏设置面板
     */
    public void hideSettings() {
        // Set visible first so the slide-out is drawn; the end listener sets the view GONE again.
        this.setVisibility(VISIBLE);
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        if (hideAnimator == null) {
            final ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(bottomContainer, "translationY", 0, screenHeight);
            final ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(blankArea, "alpha", 0.7f, 0);

            hideAnimator = new AnimatorSet();
            hideAnimator.playTogether(objectAnimator1, objectAnimator2);
            hideAnimator.setDuration(UIUtil.getInteger(R.integer.content_slide_anim_duration));
            // The float-window request is dismissed and the view hidden only when the slide-out
            // finishes.
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ViewHelper.setAlpha(blankArea, 0);
                    floatWindowRequest.dismiss();
                    setVisibility(GONE);
                }
            });
        }
        hideAnimator.start();
        // A ReadComicTrackEvent with code 104 is created and unregister() is called on each hide
        // request, before the animation finishes.
        new ReadComicTrackEvent(104).unregister();
    }

    /**
     * Creates event 103 and calls unregister(), then asks floatWindowRequest to show; the panel
     * appears only once the request's onShown callback runs showSettings.
     */
    public void trackAndDismiss() {
        new ReadComicTrackEvent(103).unregister();
        floatWindowRequest.show();
    }

    /**
     * When not abroad and the view is bound, visible true sets the entry GONE and false sets it
     * VISIBLE; abroad builds set it GONE whatever the argument.
     */
    public void setMoreDanmuSettingsVisible(boolean visible) {
        if (!BuildConfigServiceUtil.isAbroad()) {
            if (moreDanmuSettings != null) {
                moreDanmuSettings.setVisibility(visible ? View.GONE : View.VISIBLE);
            }
        } else {
            moreDanmuSettings.setVisibility(View.GONE);
        }
    }
}
