/*
 * Full-screen overlay that shows reading guide tips (slide flip, vertical flip, comic settings)
 * over the comic page. initView inflates and binds the layout, then collects the three tips into
 * guideViews, the array that hasVisibleGuide and dismissGuide scan. Tapping a tip goes through
 * clickViews, which hides that tip and then the whole overlay; tapping the overlay itself calls
 * dismissGuide. The vertical-flip tip can also be shown on demand and hides itself one second
 * later unless the view has been detached by then.
 */
package com.cyvetec.comic.comicdetails.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvetec.client.library.comic.infinite.R;

/**
 * 类ComicGuideView.java的实现描述：漫画引导全部View
 */

public class ComicGuideView extends RelativeLayout {

    @BindView(R.id.need_slide_flip_tip)
    public View needSlideFlipTip;
    @BindView(R.id.need_slide_tv)
    TextView needSlideTv;
    @BindView(R.id.need_decline_flip_tip)
    public View needVerticalFlipTip;
    @BindView(R.id.need_vertical_flip_tv)
    public TextView needVerticalFlipTv;
    @BindView(R.id.layout_guide_comic_setting)
    public View layoutGuideComicSetting;
    @BindView(R.id.iv_guide_setting)
    public View ivGuideComicSetting;
    @BindView(R.id.iv_guide_setting_night_mode_btn)
    public View ivGuideSettingNightModeBtn;

    private boolean attached;


    public ComicGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ComicGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_comic_all_guide, this);
        ButterKnife.bind(this, this);
        // Must run after ButterKnife.bind, otherwise the array would capture null fields; the
        // settings guide layout is included, so its visibility also counts in hasVisibleGuide.
        guideViews = new View[]{needSlideFlipTip, needVerticalFlipTip, layoutGuideComicSetting};
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissGuide();
            }
        });
    }


    /**
     * Only the settings guide returns early, so tapping it leaves both it and the overlay showing.
     */
    @OnClick({R.id.need_slide_flip_tip, R.id.need_decline_flip_tip, R.id.layout_guide_comic_setting})
    public void clickViews(View v) {
        final int id = v.getId();

        if (id == R.id.need_slide_flip_tip) {
            needSlideFlipTip.setVisibility(GONE);
        } else if (id == R.id.need_decline_flip_tip) {
            needVerticalFlipTip.setVisibility(GONE);
        } else if (id == R.id.layout_guide_comic_setting) {
            return;
        }
        // 防中间跳出的引导View
        setVisibility(GONE);
    }


    /**
     * Assigned in initView; stays null if binding never ran, which is why both scans check it.
     */
    private View[] guideViews; // 待隐藏的view

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Read by the delayed runnable in showVerticalFlipTip so that a callback arriving after
        // detach does nothing.
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    /**
     * 显示翻转模式翻漫画提示
     */
    public void showVerticalFlipTip(String text) {
        // Refuses to stack on top of any tip that is already visible.
        if (hasVisibleGuide()) {
            return;
        }
        setVisibility(View.VISIBLE);
        needVerticalFlipTip.setVisibility(View.VISIBLE);
        needVerticalFlipTv.setText(text);
        // After 1000 ms both the overlay and the tip are set to GONE, but only while the view is
        // still attached.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!attached) {
                    return;
                }
                setVisibility(GONE);
                needVerticalFlipTip.setVisibility(GONE);
            }
        }, 1000);
    }

    public boolean hasVisibleGuide() {
        if (guideViews != null) {
            for (View view : guideViews) {
                if (view != null && view.getVisibility() == View.VISIBLE) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 隐藏引导，返回是否处理了此次操作
     */
    public boolean dismissGuide() {
        // A GONE overlay reports not handled; while the settings guide is visible the call reports
        // handled but hides nothing.
        if (getVisibility() == GONE) {
            return false;
        }
        // 漫画设置引导显示时不在这里消失
        if (layoutGuideComicSetting.getVisibility() == View.VISIBLE) {
            return true;
        }
        // The overlay is hidden first, then the first visible tip is passed to clickViews to hide
        // it and true is returned; if no tip was visible the overlay stays hidden but false is
        // returned.
        setVisibility(GONE);
        if (guideViews != null) {
            for (View view : guideViews) {
                if (view != null && view.getVisibility() == View.VISIBLE) {
                    clickViews(view);
                    return true;
                }
            }
        }
        return false;
    }

}
