/*
 * A horizontal LinearLayout that shows a label made of an optional icon, a divider span and
 * optional text. It is bound either from a KKCardViewLabelStyle or, on the deprecated path, from a
 * TopicCoupon. The constructor inflates and caches the children, so every bind and applySize call
 * assumes they exist. Each bind first decides whether the whole view is visible, then sizes and
 * fills the icon and the text, and shows the span only when both are visible. Both bind paths and
 * applySize change the existing layout params in place, so the parent must already have given this
 * view MarginLayoutParams.
 */
package com.cyvetec.comic.librarybusinesscomicbase;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvetec.comic.rest.model.API.topic.TopicCoupon;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.businessbase.R;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.image.request.KKImageRequestBuilder;
import com.cyvetec.library.image.request.param.KKScaleType;

public class TopicCouponView extends LinearLayout {

    private KKSimpleDraweeView iconView;

    private View spanView;

    private TextView textView;

    public TopicCouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating with this as root attaches the layout's children directly to this LinearLayout.
     * bindViews must run after inflate, or its lookups find nothing.
     */
    public TopicCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.view_topic_coupon, this);
        bindViews(this);
        initAttributes();
        initListeners();
    }

    //Find view by id.
    public void bindViews(View root) {
        // The casts assume that the layout's icon is a KKSimpleDraweeView and its text is a
        // TextView.
        iconView = (KKSimpleDraweeView) root.findViewById(R.id.icon);
        spanView = root.findViewById(R.id.view_span);
        textView = (TextView) root.findViewById(R.id.text);
    }

    public void initAttributes() {
    }

    public void initListeners() {
    }

    /**
     * With a big icon, the view takes the given fixed size plus a 6dp top and left margin.
     * Otherwise it wraps its width at a 22dp height. The else branch leaves those margins
     * unchanged, so they stay on a reused view.
     */
    public void applySize(TopicCoupon coupon, int width, int height) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (!TextUtils.isEmpty(coupon.getBigIcon())) {
            params.width = width;
            params.height = height;
            params.topMargin = params.leftMargin = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_6dp);
        } else {
            params.width = LayoutParams.WRAP_CONTENT;
            params.height = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_22dp);
        }

    }

    /**
     * A null style, or one whose text and subText are both empty, hides the whole view. Any other
     * style goes to applyStyle.
     */
    public void bindStyle(KKCardViewLabelStyle style, boolean iconMatchParent, boolean textBoldType) {
        if (null == style) {
            setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(style.getText()) || !TextUtils.isEmpty(style.getSubText())) {
            applyStyle(style);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Copies padding, size, margins and background from the style. getText is then used as the
     * icon image URI and getSubText as the label text.
     */
    private void applyStyle(KKCardViewLabelStyle style) {
        setVisibility(View.VISIBLE);

        setPadding(style.getPaddingLeft(), style.getPaddingTop(), style.getPaddingRight(), style.getPaddingBottom());
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        params.width = style.getWidth();
        params.height = style.getHeight();
        params.leftMargin = style.getLeftMargin();
        params.rightMargin = style.getRightMargin();
        params.topMargin = style.getTopMargin();
        setBackground(style.getBackground());
        boolean iconVisible, textVisible;

        if (!TextUtils.isEmpty(style.getText())) {
            //icon
            iconVisible = true;
            iconView.setVisibility(View.VISIBLE);
            // The icon width comes from getSpacing and its height from getInnerSpacing. A value of
            // -1 in either means the whole label's width or height is used; for example, spacing
            // -1 with a style width of 120 gives a 120px-wide icon.
            int width = style.getSpacing();
            if (width == -1) {
                width = style.getWidth();
            }
            int height = style.getInnerSpacing();
            if (height == -1) {
                height = style.getHeight();
            }
            LinearLayout.LayoutParams layoutParams = (LayoutParams) iconView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;

            KKImageRequestBuilder.create().setWidth(width).setScaleType(KKScaleType.CENTER_INSIDE).setFadeEnabled(true).
                    setUriFromString(style.getText()).display(iconView);
        } else {
            //icon
            iconVisible = false;
            iconView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(style.getSubText())) {
            //text
            textVisible = true;
            textView.setVisibility(View.VISIBLE);
            textView.setText(style.getSubText());
            textView.setTextColor(style.getTextColor());
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // The size is applied in raw pixels, so getTextSize must already be a pixel value.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTextSize());
            // The bold flag comes from getVisible(), not from textBoldType. Bold is never cleared
            // on a later bind, so a reused view stays bold.
            if (style.getVisible()) {
                textView.setTypeface(Typeface.DEFAULT);
                textView.getPaint().setFakeBoldText(true);
            }
        } else {
            textVisible = false;

            textView.setVisibility(View.GONE);
        }

        //span
        if (textVisible && iconVisible) {
            spanView.setVisibility(View.VISIBLE);
        } else {
            spanView.setVisibility(View.GONE);
        }
    }

    /**
     * A coupon with no icon, big icon or text hides the view. A big icon fills the view on its
     * own; otherwise a small icon and text sit on a rounded, coloured background.
     */
    @Deprecated
    public void bindCoupon(TopicCoupon coupon, int radius, boolean isCalcTag, boolean textBoldType) {
        if (null == coupon) {
            setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(coupon.getIcon()) || !TextUtils.isEmpty(coupon.getBigIcon()) || !TextUtils.isEmpty(coupon.getText())) {
            LayoutParams params = (LayoutParams) iconView.getLayoutParams();
            // Big-icon case: no padding, a fully transparent rounded background, and the icon
            // stretched to MATCH_PARENT with the text and span hidden.
            if (!TextUtils.isEmpty(coupon.getBigIcon())) {
                //全图标
                setVisibility(View.VISIBLE);
                setPadding(0, 0, 0, 0);

                int color = ColorUtils.parseColorDefault("#00000000");
                // The radius fills the first and third pairs of the eight-value array and zero
                // fills the rest, so radius 8 gives {8,8,0,0,8,8,0,0}.
                setBackground(UIUtil.createRoundedDrawableWithRadius(
                        color,
                        ColorUtils.parseColorDefault("#00000000"),
                        0, new float[]{radius, radius, 0, 0, radius, radius, 0, 0}));

                iconView.setVisibility(View.VISIBLE);
                params.width = LayoutParams.MATCH_PARENT;
                params.height = LayoutParams.MATCH_PARENT;
                KKImageRequestBuilder.create().setWidth(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_21_5dp)).setScaleType(KKScaleType.CENTER_INSIDE).setFadeEnabled(true).
                        setUriFromString(coupon.getBigIcon()).display(iconView);

                textView.setVisibility(View.GONE);
                spanView.setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
                // Icon-and-text case: 5dp horizontal padding and a background coloured from the
                // coupon. An empty or unparsable colour falls back to the ColorUtils default.
                int padding = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_5dp);
                setPadding(padding, 0, padding, 0);

                int color = ColorUtils.parseColorDefault(coupon.getBackgroundColor());
                setBackground(
                        UIUtil.createRoundedDrawableWithRadius(
                                color,
                                ColorUtils.parseColorDefault(coupon.getBackgroundColor()),
                                0, new float[]{radius, radius, 0, 0, radius, radius, 0, 0}));

                String iconUrl = coupon.getIcon();
                if (TextUtils.isEmpty(iconUrl)) {
                    iconView.setVisibility(View.GONE);
                } else {
                    iconView.setVisibility(View.VISIBLE);
                    params.width = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_12dp);
                    params.height = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_12dp);
                    KKImageRequestBuilder.create().setWidth(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_12dp)).setScaleType(KKScaleType.CENTER_INSIDE).setFadeEnabled(true).
                            setUriFromString(iconUrl).display(iconView);
                }

                String text = coupon.getText();
                // When isCalcTag is false, the text is hidden even if the coupon has some.
                if (TextUtils.isEmpty(text) || !isCalcTag) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(text);
                    textView.setTextColor(ColorUtils.parseColorDefault(coupon.getTextColor()));
                }

                // The span follows the raw icon URL and text, not the text view's visibility, so
                // isCalcTag does not affect it.
                if (TextUtils.isEmpty(iconUrl) || TextUtils.isEmpty(text)) {
                    spanView.setVisibility(View.GONE);
                } else {
                    spanView.setVisibility(View.VISIBLE);
                }
            }

        } else {
            setVisibility(View.GONE);
        }
    }
}
