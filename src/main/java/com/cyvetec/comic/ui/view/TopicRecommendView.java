/*
 * Shows a recommendation label that has either a remote background image or a styled fallback,
 * plus a timed shimmer animation. showRecommend either applies the current Style at once or posts
 * setBgIcon. setBgIcon sizes the image view to the measured text width and loads the image; on
 * failure it falls back to applyStyle. The Style object is shared state: setViewStyle replaces it,
 * and applyStyle reads it each time it runs. startAnimationDelayed builds its AnimatorSet on first
 * use, and stopAnimation cancels it and hides the whole view.
 */
package com.cyvetec.comic.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.client.biz.ui.R;
import com.cyvetec.library.image.callback.KKImageLoadCallbackAdapter;
import com.cyvetec.library.image.request.KKImageRequestBuilder;
import com.cyvetec.library.image.request.param.ImageWidth;
import com.cyvetec.library.image.request.param.KKAnimationInformation;
import com.cyvetec.library.image.request.param.KKImageInfo;
import com.cyvetec.library.image.request.param.KKScaleType;
import com.cyvetec.library.ui.view.BaseRelativeLayout;

public class TopicRecommendView extends BaseRelativeLayout {

    private TextView recommendText;
    private View starBigView;
    private View starSmallView;
    private View lightView;
    private KKSimpleDraweeView bgView;

    /**
     * Built lazily on the first run of startAnimationDelayed and reused, so every later start
     * replays the same animators.
     */
    private AnimatorSet animatorSet;
    /**
     * Default style until setViewStyle replaces it; it is read only when applyStyle runs.
     */
    private Style style = Style.create();

    public TopicRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicRecommendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int layoutId() {
        return R.layout.view_topic_recommend;
    }

    @Override
    protected void findViews() {
        recommendText = findViewById(R.id.tv_recommend);
        starBigView = findViewById(R.id.iv_star_big);
        starSmallView = findViewById(R.id.iv_star_small);
        lightView = findViewById(R.id.iv_light);
        bgView = findViewById(R.id.bg_view);
    }

    @Override
    protected void setAttrs(AttributeSet attrs) {
    }

    /**
     * Setting text here always resets to the style: the background image is hidden and the style's
     * text color replaces any color given earlier to setTextColor.
     */
    public void setText(CharSequence recommendText) {
        this.recommendText.setText(recommendText);
        applyStyle();
    }

    public void setTextColor(int color) {
        this.recommendText.setTextColor(color);
    }

    /**
     * With a null iconUrl the style is applied and textColor is ignored. Otherwise textColor is
     * kept unless the image load fails, in which case applyStyle overwrites it.
     */
    public void showRecommend(final String iconUrl, String reason, int textColor) {
        recommendText.setText(reason);
        if (iconUrl == null) {
            applyStyle();
            return;
        }
        recommendText.setTextColor(textColor);
        // Posted so that setBgIcon runs on a later pass of the message queue and measures the text
        // just set, not the previous one.
        recommendText.post(new Runnable() {
            @Override
            public void run() {
                setBgIcon(iconUrl);
            }
        });
    }

    private void setBgIcon(String iconUrl) {
        // Unspecified specs give the text's natural width with no parent limit. For example, text
        // measuring 240 px makes the background view exactly 240 px wide.
        recommendText.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec
                .UNSPECIFIED));
        int width = recommendText.getMeasuredWidth();

        ViewGroup.LayoutParams lp = bgView.getLayoutParams();
        lp.width = width;
        bgView.setLayoutParams(lp);

        KKImageRequestBuilder
                .createForType(false)
                .setUriFromString(iconUrl)
                .setScaleType(KKScaleType.FIT_XY)
                .setWidthOption(ImageWidth.HALF_SCREEN)
                .setFadeEnabled(true)
                .setCallback(new KKImageLoadCallbackAdapter() {
                    @Override
                    public void onImageSet(boolean isFromMemory, KKImageInfo imageInfo, KKAnimationInformation information) {
                        super.onImageSet(isFromMemory, imageInfo, information);
                        showBgView();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        // Falls back to the styled background and hides the image view, so a
                        // failed load never leaves an empty image box over the text.
                        applyStyle();
                    }
                })
                .display(bgView, true);
    }

    /**
     * Hides the image view with INVISIBLE rather than GONE, so it keeps its place in the layout.
     * It also sets boldness, text color and background from the current style.
     */
    private void applyStyle() {
        UIUtil.setViewVisibility(bgView, View.INVISIBLE);
        recommendText.getPaint().setFakeBoldText(style.fakeBold);
        recommendText.setTextColor(getResources().getColor(style.textColorRes));
        setBackgroundResource(style.backgroundRes);
    }

    private void showBgView() {
        UIUtil.setViewVisibility(bgView, View.VISIBLE);
    }


    public void startAnimation() {
        // Default delay of 600 ms before the shimmer begins.
        startAnimationDelayed(600);
    }

    public void startAnimationDelayed(long delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Timeline: the light slides from 0 to the view width while fading in and out over
                // 1000 ms. The small star pulses from 500 ms and the big star from 900 ms, so one
                // run lasts about 1900 ms.
                if (animatorSet == null) {
                    animatorSet = new AnimatorSet();
                    // getWidth() is read only when the set is first built, so a later change in
                    // width keeps the old travel distance.
                    ObjectAnimator objectAnimatorTransX = ObjectAnimator.ofFloat(lightView, "translationX", 0, getWidth()).setDuration(1000);
                    ObjectAnimator objectAnimatorAlphaLight = ObjectAnimator.ofFloat(lightView, "alpha", 0, 1, 0).setDuration(1000);
                    objectAnimatorAlphaLight.setInterpolator(new AccelerateDecelerateInterpolator());
                    ObjectAnimator objectAnimatorAlphaSmall = ObjectAnimator.ofFloat(starSmallView, "alpha", 0, 1, 0).setDuration(1000);
                    objectAnimatorAlphaSmall.setInterpolator(new AccelerateDecelerateInterpolator());
                    ObjectAnimator objectAnimatorAlphaBig = ObjectAnimator.ofFloat(starBigView, "alpha", 0, 1, 0).setDuration(1000);
                    objectAnimatorAlphaBig.setInterpolator(new AccelerateDecelerateInterpolator());
                    animatorSet.play(objectAnimatorTransX).with(objectAnimatorAlphaLight);
                    animatorSet.play(objectAnimatorAlphaSmall).after(500);
                    animatorSet.play(objectAnimatorAlphaBig).after(900);
                }
                animatorSet.start();
            }
        }, delay);
    }

    /**
     * Cancels only a running set, then always hides the whole view with GONE.
     */
    public void stopAnimation() {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        UIUtil.setViewVisibility(this, View.GONE);
    }


    /**
     * Margins are written only into existing margin params. The new colors and background show up
     * only at the next applyStyle call.
     */
    public void setViewStyle(Style style) {
        this.style = style;
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (mlp != null) {
            mlp.rightMargin = style.rightMargin;
            mlp.bottomMargin = style.bottomMargin;
        }
    }

    /**
     * Chainable holder for the fallback look; each setter returns the same instance.
     */
    public static class Style {
        private int backgroundRes;
        private int textColorRes;
        private boolean fakeBold;
        private int rightMargin;
        private int bottomMargin;

        {
            backgroundRes = R.drawable.bg_category_recommend;
            textColorRes = R.color.color_282028;
            fakeBold = false;
            rightMargin = 0;
            bottomMargin = 0;
        }

        public static Style create() {
            return new Style();
        }

        public Style setBackgroundRes(int backgroundRes) {
            this.backgroundRes = backgroundRes;
            return this;
        }

        public Style setFakeBold(boolean fakeBold) {
            this.fakeBold = fakeBold;
            return this;
        }

        public Style setTextColorRes(int textColorRes) {
            this.textColorRes = textColorRes;
            return this;
        }

        public Style setRightMargin(int rightMargin) {
            this.rightMargin = rightMargin;
            return this;
        }

        public Style setBottomMargin(int bottomMargin) {
            this.bottomMargin = bottomMargin;
            return this;
        }
    }

}
