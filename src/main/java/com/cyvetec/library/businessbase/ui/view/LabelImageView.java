package com.cyvetec.library.businessbase.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.businessbase.util.DateUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.image.request.KKImageRequestBuilder;
import com.cyvetec.library.image.request.param.KKRoundingParam;

/**
 * 封面图：底图之上可叠加蒙层图、左上角角标图、底部过期时间和右下角张数/格数标签
 */
public class LabelImageView extends FrameLayout {

    /**
     * 左上角角标的默认样式
     */
    public static final int DEFAULT_LABEL_STYLE = 0;

    /**
     * 角标为网络图片的默认类型
     */
    public static final int DEFAULT_LABEL_TYPE = 0;

    private final KKSimpleDraweeView contentImgView;
    private final KKSimpleDraweeView maskImgView;
    private final KKSimpleDraweeView labelImage;
    private final TextView expireTimeView;
    private final TextView storyboardLabel;

    public LabelImageView(Context context) {
        this(context, null);
    }

    public LabelImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Children are added in the order below, so later ones draw on top: base image, mask,
        // corner label, expiry bar, then count label.
        contentImgView = new KKSimpleDraweeView(context);
        addView(contentImgView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskImgView = new KKSimpleDraweeView(context);
        // Every overlay starts hidden. Only a bind call with a usable URL or value makes it
        // visible.
        maskImgView.setVisibility(GONE);
        addView(maskImgView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        labelImage = new KKSimpleDraweeView(context);
        labelImage.setVisibility(GONE);
        // Fixed 36×16 dp box pinned to the top-start corner, whatever the label image's own size.
        addView(labelImage, new LayoutParams(UIUtil.dpToPx(36f), UIUtil.dpToPx(16f), Gravity.TOP | Gravity.START));
        expireTimeView = createTextView(context);
        addView(expireTimeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        storyboardLabel = createTextView(context);
        // Added after the expiry bar, so where both sit at the bottom the count label at
        // bottom-end draws over it.
        addView(storyboardLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    private static TextView createTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // Alpha 0x66 is 40% black behind white text, which keeps the text readable over any cover.
        textView.setBackgroundColor(0x66000000);
        textView.setGravity(Gravity.CENTER);
        int padding = UIUtil.dpToPx(3f);
        // Horizontal padding only. The height comes from the text line.
        textView.setPadding(padding, 0, padding, 0);
        textView.setVisibility(GONE);
        return textView;
    }

    public KKSimpleDraweeView getContentImgView() {
        return contentImgView;
    }

    public KKSimpleDraweeView getLabelImage() {
        return labelImage;
    }

    /**
     * 复用前清掉上一次绑定的叠加内容
     */
    public void reset() {
        // Clears the selected state set by highlightCurrent. The base image is not cleared here;
        // the next load replaces it.
        setSelected(false);
        maskImgView.setVisibility(GONE);
        labelImage.setVisibility(GONE);
        expireTimeView.setVisibility(GONE);
        storyboardLabel.setVisibility(GONE);
    }

    public void loadImage(String url, KKRoundingParam roundingParam, int labelType, String labelUrl) {
        loadImage(url, roundingParam, labelType, labelUrl, null);
    }

    public void loadImage(String url, KKRoundingParam roundingParam, int labelType, String labelUrl, String maskUrl) {
        new KKImageRequestBuilder()
                .setUriFromString(url)
                .setRoundingParam(roundingParam)
                .display(contentImgView);
        // The mask reuses the base image's rounding so their corners line up.
        bindMask(maskUrl, roundingParam);
        bindLabel(labelType, labelUrl);
    }

    public void loadImage(String url, int placeholderResId, String labelUrl) {
        new KKImageRequestBuilder()
                .setUriFromString(url)
                .setPlaceholderResId(placeholderResId)
                .display(contentImgView);
        // These overloads take no mask, so a mask left over from an earlier bind is hidden here.
        maskImgView.setVisibility(GONE);
        bindLabel(DEFAULT_LABEL_TYPE, labelUrl);
    }

    public void bindImage(String url, int labelType, String labelUrl) {
        new KKImageRequestBuilder()
                .setUriFromString(url)
                .display(contentImgView);
        maskImgView.setVisibility(GONE);
        bindLabel(labelType, labelUrl);
    }

    private void bindMask(String maskUrl, KKRoundingParam roundingParam) {
        if (TextUtils.isEmpty(maskUrl)) {
            maskImgView.setVisibility(GONE);
            return;
        }
        maskImgView.setVisibility(VISIBLE);
        new KKImageRequestBuilder()
                .setUriFromString(maskUrl)
                .setRoundingParam(roundingParam)
                .display(maskImgView);
    }

    private void bindLabel(int labelType, String labelUrl) {
        // Only the network-image label type is drawn. Any other type, or a null or empty URL,
        // hides the label.
        if (labelType != DEFAULT_LABEL_TYPE || TextUtils.isEmpty(labelUrl)) {
            labelImage.setVisibility(GONE);
            return;
        }
        labelImage.setVisibility(VISIBLE);
        new KKImageRequestBuilder()
                .setUriFromString(labelUrl)
                .display(labelImage);
    }

    /**
     * 底部显示距 [expireTime]（毫秒时间戳）还剩多久过期，已过期则不显示
     */
    public void showExpireTime(long expireTime) {
        // The remaining time is computed once per call and the text does not count down by itself.
        // Example: 90,061,000 ms left shows 1天1小时1分后过期.
        long remain = expireTime - System.currentTimeMillis();
        if (remain <= 0) {
            expireTimeView.setVisibility(GONE);
            return;
        }
        expireTimeView.setText(DateUtil.millsToDDHHHMMText(remain) + "后过期");
        expireTimeView.setVisibility(VISIBLE);
    }

    /**
     * 标出当前所在的章节封面
     */
    public void highlightCurrent() {
        setSelected(true);
        contentImgView.setAlpha(1f);
    }

    /**
     * 右下角数量标签：comicType 为 1 时按页数（imageCount）显示，否则按格数（storyboardCount）显示
     */
    public void bindStoryboardLabel(boolean show, String storyboardCount, int imageCount, int comicType) {
        if (!show) {
            storyboardLabel.setVisibility(GONE);
            return;
        }
        // comicType 1 counts pages from imageCount. Any other value uses storyboardCount as given,
        // so a null string shows as null格.
        storyboardLabel.setText(comicType == 1 ? imageCount + "页" : storyboardCount + "格");
        storyboardLabel.setVisibility(VISIBLE);
    }
}
