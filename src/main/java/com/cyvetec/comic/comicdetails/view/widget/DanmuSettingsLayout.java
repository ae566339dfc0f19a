/*
 * A slide-up panel of comment-overlay settings: on/off switches, two seek bars for speed and
 * background alpha, and a pair of praise and dislike buttons. Construction inflates the layout,
 * binds views, reads stored values into private fields and mirrors them onto the views; clicks and
 * seek bar moves then edit only those fields. show reloads stored values and slides the panel in;
 * hide saves the fields, reports them to the listener and slides the panel out, hiding the view
 * when the animation ends. Praise and dislike taps send a request whose reply may show a count
 * tip.
 */
package com.cyvetec.comic.comicdetails.view.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.client.library.comic.infinite.R2;
import com.cyvetec.client.library.comic.infinite.api.provider.other.IKKComicInfiniteService;
import com.cyvetec.client.library.comic.infinite.net.DordeRoInfiniteAPIRestClient;
import com.cyvetec.comic.event.ReadComicTrackEvent;
import com.cyvetec.comic.rest.model.API.DanmuSettingPraiseShitResponse;
import com.cyvetec.comic.util.SafelyViewHelper;
import com.cyvetec.danmu.model.Danmu;
import com.cyvetec.danmu.setting.DanmuSettings;
import com.cyvetec.library.businessbase.util.NetUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.common.abtest.IAbTestService;
import com.cyvetec.library.common.cloudconfig.ICloudConfigService;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.ui.manager.IViewAnimStream;
import com.cyvetec.library.ui.manager.ViewAnimStream;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;
import com.cyvetec.utils.BizPreferenceUtils;

public class DanmuSettingsLayout  extends RelativeLayout implements View.OnClickListener {
    @BindView(R2.id.danmuSettingDefault)
    TextView danmuSettingDefault;
    @BindView(R2.id.danmuSwitchImg)
    ImageView danmuSwitchImg;
    @BindView(R2.id.danmuAutoPlaySwitchImg)
    ImageView comicDanmuAutoPlaySwitchImg;
    @BindView(R2.id.danmuNoEmojiSwtichImg)
    ImageView danmuNoEmojiSwtichImg;
    @BindView(R2.id.danmuBubbleSwitchImg)
    ImageView danmuBubbleSwitchImg;
    @BindView(R2.id.antiBlocking)
    ImageView antiBlocking;
    @BindView(R2.id.danmu_anti_block_layout)
    View danmuAntiBlockLayout;
    @BindView(R2.id.danmuPraiseImg)
    ImageView danmuPraiseImg;
    @BindView(R2.id.danmuShitImg)
    ImageView danmuShitImg;
    @BindView(R2.id.danmuPraiseShitTipsLeft)
    TextView danmuPraiseShitTipsLeft;
    @BindView(R2.id.danmuPraiseShitTipsMid)
    TextView danmuPraiseShitTipsMid;
    @BindView(R2.id.danmuPraiseShitTipsRight)
    TextView danmuPraiseShitTipsRight;
    @BindView(R2.id.danmu)
    TextView danmu;
    @BindView(R2.id.danmuSettingColorAlphaProgress)
    SeekBar danmuSettingColorAlphaProgress;
    @BindView(R2.id.danmuSettingColorAlphaText)
    TextView danmuSettingColorAlphaText;
    @BindView(R2.id.danmuSettingPlayspeedProgress)
    SeekBar danmuSettingPlayspeedProgress;
    @BindView(R2.id.danmuSettingPlayspeedText)
    TextView danmuSettingPlayspeedText;
    @BindView(R2.id.danmuSettingsLay)
    View danmuSettingsLay;
    @BindView(R2.id.close)
    ImageView close;

    /**
     * Full display height in pixels, used as the off-screen start of the slide-in and the end of
     * the slide-out.
     */
    private int screenHeight;

    private ItemCliclListener clickListener;

    /**
     * Values restored by the default button through resetDefaults; comic auto-play takes
     * abTestEnabled instead, and anti-blocking is always reset to false.
     */
    private boolean defaultDanmuEnabled = true;//默认打开弹幕开关
    private boolean defaultBubbleEnabled = true;
    /**
     * Set only by loadAbTest and read only by resetDefaults, so it affects the comic auto-play
     * switch only after the default button is tapped.
     */
    private boolean abTestEnabled = false;//A/B实验自动播放弹幕的开关，true:默认开， false：默认关
    private boolean defaultPostAutoPlay = true;
    private boolean defaultNoEmoji = false;//默认关闭只屏蔽表情
    private int defaultPlaySpeed = 5;
    private int defaultColorAlpha = 50;

    /**
     * Request codes for requestPraiseShit; its reply handler compares against praiseType to decide
     * whether to show the count tip.
     */
    private int noneType = 0;
    private int praiseType = 1;
    private int shitType = 2;

    /**
     * Working copy of the settings: edited in place by clicks and seek bars, overwritten by
     * loadSettings, and written out only in hide.
     */
    private boolean danmuEnabled = true;//当前弹幕开关
    private boolean bubbleEnabled = true;
    private boolean comicAutoPlayEnabled = false;
    private boolean postAutoPlayEnabled = true;
    private boolean noEmojiEnabled = false;
    private boolean antiBlockEnabled = false;
    private int playSpeed = 5;
    private int colorAlpha = 50;

    @BindView(R2.id.postDanmuAutoPlaySwitchImg)
    ImageView postDanmuAutoPlaySwitchImg;

    /**
     * Built lazily on the first show or hide and reused afterwards; both are cancelled before a
     * new slide starts.
     */
    IViewAnimStream slideInAnim;
    IViewAnimStream slideOutAnim;

    /**
     * Both constructors end in init, so the views are bound before any other method runs.
     */
    public DanmuSettingsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DanmuSettingsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Restores the built-in values into the working fields and views without saving; they reach
     * storage only when hide runs. Danmu's alpha is set first so the preview background in
     * refreshViews uses the new value.
     */
    private void resetDefaults() {
        danmuEnabled = defaultDanmuEnabled;
        bubbleEnabled = defaultBubbleEnabled;
        comicAutoPlayEnabled = abTestEnabled;
        postAutoPlayEnabled = defaultPostAutoPlay;
        noEmojiEnabled = defaultNoEmoji;
        antiBlockEnabled = false;
        playSpeed = defaultPlaySpeed;
        colorAlpha = defaultColorAlpha;
        Danmu.setColorAlpha(colorAlpha);
        refreshViews();
    }

    /**
     * Rereads every setting from stored preferences and DanmuSettings, discarding unsaved edits,
     * and pushes the alpha into Danmu before refreshViews reads Danmu.colorAlpha back for the
     * preview.
     */
    public void loadSettings() {
        comicAutoPlayEnabled = BizPreferenceUtils.isDanmuAutoPlay();
        postAutoPlayEnabled = BizPreferenceUtils.isPostDetailDanmuAutoPlay();
        noEmojiEnabled = BizPreferenceUtils.isDanmuNoEmoji();
        colorAlpha = BizPreferenceUtils.getDanmuColorAlpha();
        playSpeed = BizPreferenceUtils.getDanmuPlaySpeed();
        bubbleEnabled = DanmuSettings.isMoreSettingOn();
        danmuEnabled = DanmuSettings.isDanmuAvailable();
        antiBlockEnabled = BizPreferenceUtils.isDanmuAntiBlocking();
        Danmu.setColorAlpha(colorAlpha);
        refreshViews();
    }

    /**
     * Copies each field onto its view: switches use the selected state, seek bars take the raw
     * value while their labels use the DanmuSettings formatters. Once the seek bar listeners
     * exist, setProgress here also fires them, and they store the same value back. The three tip
     * texts are always hidden.
     */
    public void refreshViews() {
        danmuSwitchImg.setSelected(danmuEnabled);
        antiBlocking.setSelected(antiBlockEnabled);
        comicDanmuAutoPlaySwitchImg.setSelected(comicAutoPlayEnabled);
        postDanmuAutoPlaySwitchImg.setSelected(postAutoPlayEnabled);
        danmuBubbleSwitchImg.setSelected(bubbleEnabled);
        danmuNoEmojiSwtichImg.setSelected(noEmojiEnabled);
        danmuSettingColorAlphaText.setText(String.valueOf(DanmuSettings.toNextLevel(colorAlpha)) + "%");
        danmuSettingColorAlphaProgress.setProgress(colorAlpha);
        danmuSettingPlayspeedText.setText(DanmuSettings.formatSpeed(playSpeed));
        danmuSettingPlayspeedProgress.setProgress(playSpeed);
        danmu.getBackground().setAlpha(Danmu.colorAlpha);

        danmuPraiseShitTipsLeft.setVisibility(GONE);
        danmuPraiseShitTipsMid.setVisibility(GONE);
        danmuPraiseShitTipsRight.setVisibility(GONE);
    }

    /**
     * Order matters: views must be inflated and bound before loadSettings and the listener setup
     * touch them, and screenHeight is read here for the animations built later.
     */
    private void init(Context context) {
        inflate(context, R.layout.dialog_danmu_setting, this);
        ButterKnife.bind(this, this);

        loadAbTest();

        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;

        loadSettings();

        //判断开关是否打开
        if (ARouter.getInstance().navigation(ICloudConfigService.class).getInt("ComicDanmuIntelligentAntiOverEnable", 1) != 1) {
            // Reached when the cloud value, read with a fallback of 1, is anything but 1: the
            // anti-blocking row is hidden and its stored preference cleared.
            danmuAntiBlockLayout.setVisibility(GONE);
            BizPreferenceUtils.clearDanmuAntiBlocking();
        }

        // Every clickable control funnels into onClick, which dispatches on the view id.
        close.setOnClickListener(this);
        danmu.setOnClickListener(this);
        danmuSettingDefault.setOnClickListener(this);

        danmuSwitchImg.setOnClickListener(this);
        antiBlocking.setOnClickListener(this);
        comicDanmuAutoPlaySwitchImg.setOnClickListener(this);
        postDanmuAutoPlaySwitchImg.setOnClickListener(this);
        danmuBubbleSwitchImg.setOnClickListener(this);
        danmuNoEmojiSwtichImg.setOnClickListener(this);

        danmuPraiseImg.setOnClickListener(this);
        danmuShitImg.setOnClickListener(this);

        danmuPraiseShitTipsMid.setOnClickListener(this);

        // Returning true consumes every touch on the panel body, so taps on its empty areas are
        // not passed on as unhandled.
        danmuSettingsLay.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        // Fires for user drags and for setProgress in refreshViews alike, so the field and label
        // always follow the bar's position.
        danmuSettingPlayspeedProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                playSpeed = i;
                danmuSettingPlayspeedText.setText(DanmuSettings.formatSpeed(playSpeed));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Besides the field and label, the alpha is pushed into Danmu and the preview background
        // updated live, so the change is visible before it is saved.
        danmuSettingColorAlphaProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                colorAlpha = i;
                Danmu.setColorAlpha(colorAlpha);
                danmu.getBackground().setAlpha(Danmu.colorAlpha);
                danmuSettingColorAlphaText.setText(String.valueOf(DanmuSettings.toNextLevel(colorAlpha)) + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Reads experiment key s_C_B_set; only the value "b" turns abTestEnabled on, any other value
     * sets it false, and a missing service leaves the field at its initial false.
     */
    private void loadAbTest() {
        //自动播放弹幕的开关的AB实验
        IAbTestService abTestService = ARouter.getInstance().navigation(IAbTestService.class);
        if (abTestService == null) {
            return;
        }

        String abType = abTestService.getValue("s_C_B_set");

        switch (abType) {
            case "b":
                abTestEnabled = true;
                break;
            default:
                abTestEnabled = false;
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // When TeenageAspect.isClickAllowed returns true the click is dropped before any tracking
        // or handling; otherwise the two tracking calls bracket the dispatch below.
        if (TeenageAspect.isClickAllowed(view)) {
            return;
        }

        TrackAspect.onViewClickBefore(view);

        int i = view.getId();
        if (i == R.id.close) {
            // Closing goes through hide, which saves and reports the settings.
            hide();
        } else if (i == R.id.danmuSettingDefault) {
            resetDefaults();
        } else if (i == R.id.danmuSwitchImg) {
            // Each switch only flips its field and selected state; nothing is saved until hide.
            danmuEnabled = !danmuEnabled;
            danmuSwitchImg.setSelected(danmuEnabled);
        } else if (i == R.id.antiBlocking) {
            antiBlockEnabled = !antiBlockEnabled;
            antiBlocking.setSelected(antiBlockEnabled);
        } else if (i == R.id.danmuAutoPlaySwitchImg) {
            comicAutoPlayEnabled = !comicAutoPlayEnabled;
            comicDanmuAutoPlaySwitchImg.setSelected(comicAutoPlayEnabled);
        } else if (i == R.id.postDanmuAutoPlaySwitchImg) {
            postAutoPlayEnabled = !postAutoPlayEnabled;
            postDanmuAutoPlaySwitchImg.setSelected(postAutoPlayEnabled);
        } else if (i == R.id.danmuNoEmojiSwtichImg) {
            noEmojiEnabled = !noEmojiEnabled;
            danmuNoEmojiSwtichImg.setSelected(noEmojiEnabled);
        } else if (i == R.id.danmuBubbleSwitchImg) {
            bubbleEnabled = !bubbleEnabled;
            danmuBubbleSwitchImg.setSelected(bubbleEnabled);
        } else if (i == R.id.danmuPraiseImg) {
            // Praise hides the dislike tip at once; the reply handler may later show the like
            // count in the left tip.
            requestPraiseShit(praiseType);
            danmuPraiseShitTipsLeft.setVisibility(GONE);
            danmuPraiseShitTipsMid.setVisibility(GONE);
            danmuPraiseShitTipsRight.setVisibility(GONE);
        } else if (i == R.id.danmuShitImg) {
            // Dislike shows a three-part tip whose underlined middle part is clickable and opens
            // the home page through the service below; no reply changes it.
            requestPraiseShit(shitType);
            danmuPraiseShitTipsLeft.setText(UIUtil.getStringById(R.string.tip_danmu_shit_left));
            danmuPraiseShitTipsLeft.setVisibility(VISIBLE);
            danmuPraiseShitTipsMid.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            danmuPraiseShitTipsMid.setVisibility(VISIBLE);
            danmuPraiseShitTipsRight.setVisibility(VISIBLE);
        } else if (i == R.id.danmuPraiseShitTipsMid) {
            IKKComicInfiniteService infiniteService = ARouter.getInstance().navigation(IKKComicInfiniteService.class);
            if (infiniteService != null) {
                infiniteService.openHomePage(getContext());
            }
        } else if (i == R.id.danmu) {
            // Testing the dislike button's visibility means only one 5000 ms hide timer is queued
            // per reveal: the buttons appear with the preview selected and are hidden and
            // deselected when the timer runs.
            if (danmuShitImg.getVisibility() == GONE) {
                danmuPraiseImg.setVisibility(VISIBLE);
                danmuShitImg.setVisibility(VISIBLE);
                danmu.setSelected(true);
                danmu.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        danmuPraiseImg.setVisibility(GONE);
                        danmuShitImg.setVisibility(GONE);
                        danmu.setSelected(false);
                    }
                }, 5000);
            }
        }

        TrackAspect.onViewClickAfter(view);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    public void setClickListener(ItemCliclListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ItemCliclListener {
        /**
         * Called from hide with the saved values; the bubble setting is saved but not passed here,
         * and danmuSwitch receives danmuEnabled.
         */
        void onSettingsChanged(boolean comicAutoPlayEnabled, boolean postAutoPlayEnabled, boolean noEmojiEnabled, int playSpeed, int colorAlpha, boolean danmuSwitch, boolean antiBlockEnabled);
    }

    /**
     * Makes the view visible, stops any slide in progress, discards unsaved edits by reloading,
     * then slides the panel from screenHeight to 0 with one reused animation.
     */
    public void show() {
        setVisibility(View.VISIBLE);

        if (slideInAnim != null) {
            slideInAnim.cancelAnimations();
        }

        if (slideOutAnim != null) {
            slideOutAnim.cancelAnimations();
        }

        loadSettings();

        if (slideInAnim == null) {
            slideInAnim = ViewAnimStream.Companion.create(danmuSettingsLay)
                    .translationY(screenHeight, 0)
                    .duration(UIUtil.getIntegerById(R.integer.content_slide_anim_duration))
                    .onAnimationEnd((animator, view) -> {
                        SafelyViewHelper.setTranslationXSafely(danmuSettingsLay, 0);
                        return null;
                    })
                    .bindTo(danmuSettingsLay)
                    .build();
        }

        Log.d("tracer------enter: ", "" + danmuSettingsLay.getTranslationY());
        slideInAnim.startAnimations();
    }

    /**
     * Saving and notifying come before the animation, so the listener gets the final values even
     * if show cuts the slide short. The view is set visible so the slide-out can be seen, and only
     * the animation end sets it GONE; loadSettings then rereads the stored values.
     */
    public void hide() {
        new ReadComicTrackEvent(101).post();

        DanmuSettings.saveSettings(comicAutoPlayEnabled, postAutoPlayEnabled, noEmojiEnabled, playSpeed, colorAlpha, bubbleEnabled, danmuEnabled, antiBlockEnabled);
        if (clickListener != null) {
            clickListener.onSettingsChanged(comicAutoPlayEnabled, postAutoPlayEnabled, noEmojiEnabled, playSpeed, colorAlpha, danmuEnabled, antiBlockEnabled);
        }

        setVisibility(View.VISIBLE);

        if (slideInAnim != null) {
            slideInAnim.cancelAnimations();
        }

        if (slideOutAnim != null) {
            slideOutAnim.cancelAnimations();
        }

        loadSettings();

        if (slideOutAnim == null) {
            slideOutAnim = ViewAnimStream.Companion.create(danmuSettingsLay)
                    .translationY(0, screenHeight)
                    .duration(UIUtil.getIntegerById(R.integer.content_slide_anim_duration))
                    .onAnimationEnd((animator, view) -> {
                        setVisibility(GONE);
                        return null;
                    })
                    .bindTo(danmuSettingsLay)
                    .build();
        }

        Log.d("tracer------enter: ", "" + danmuSettingsLay.getTranslationY());
        slideOutAnim.startAnimations();
    }

    /**
     * Sends the praise or dislike code and handles the reply on the UI context from NetUtil; only
     * a praise reply changes the view, by posting to the left tip's queue to show its like count.
     * Failures leave the panel unchanged.
     */
    public void requestPraiseShit(final int type) {
        //点击弹幕的赞或者屎压
        DordeRoInfiniteAPIRestClient.INSTANCE.fetchDanmuSettingPraiseShit(type)
                .enqueueWith(new UiCallBack() {
                    @Override
                    public void onSuccessful(Object result) {
                        handleResponse((DanmuSettingPraiseShitResponse)result);
                    }

                    public void handleResponse(DanmuSettingPraiseShitResponse response) {
                        if (type == praiseType) {
                            danmuPraiseShitTipsLeft.post(new Runnable() {
                                @Override
                                public void run() {
                                    danmuPraiseShitTipsLeft.setText(UIUtil.getFormattedString(R.string.tip_danmu_praise, response.likeCount));
                                    danmuPraiseShitTipsLeft.setVisibility(VISIBLE);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {

                    }
                }, NetUtil.getUiContext(getContext()));
    }
}
