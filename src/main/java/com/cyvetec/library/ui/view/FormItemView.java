/*
 * Builds a form row from the form_item_view layout: a title, a subtitle block, a right icon and a
 * bottom divider line, each styled from XML attributes or through setters. findViews caches the
 * child views and setAttrs reads the FormItemView styleable, so findViews must have run before
 * setAttrs or any setter uses those fields. addRightView puts extra views into the row, sized and
 * placed by a ViewConfig builder, and hides the subtitle to make room. clearRightViews removes
 * every child except the title, subtitle block and line.
 */
package com.cyvetec.library.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvetec.library.ui.R;
import com.cyvetec.library.ui.util.ViewUtils;

import java.util.ArrayList;

public class FormItemView extends BaseRelativeLayout {

    private TextView mTitleView;
    private TextView mSubtitleView;
    private ImageView mIconView;
    private View mLine;
    private View mSubtitleLayout;
    /**
     * Sizes from right_icon_width and right_icon_height in pixels; they stay 0 when the attributes
     * are absent or setAttrs returns early.
     */
    private int mRightIconWidth;
    private int mRightIconHeight;

    public FormItemView(Context context) {
        super(context);
    }

    public FormItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FormItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int layoutId() {
        return R.layout.form_item_view;
    }

    @Override
    protected void findViews() {
        mTitleView = (TextView) findViewById(R.id.title);
        mSubtitleLayout = findViewById(R.id.subtitle_layout);
        mSubtitleView = (TextView) findViewById(R.id.subtitle);
        mIconView = (ImageView) findViewById(R.id.icon);
        mLine = findViewById(R.id.line);
    }

    @Override
    protected void setAttrs(AttributeSet attrs) {
        // A view created from code with no attributes returns here before any default below is
        // applied, so margins, colors, text sizes and line padding keep what the layout file set.
        if (attrs == null) {
            return;
        }

        final Context context = getContext();
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FormItemView, 0, 0);

        //右边icon尺寸
        mRightIconWidth = a.getDimensionPixelSize(R.styleable.FormItemView_right_icon_width, 0);
        mRightIconHeight = a.getDimensionPixelSize(R.styleable.FormItemView_right_icon_height, 0);
        // The icon is resized only when both sizes are positive, so with either left at its
        // default 0 the layout params are untouched; requestLayout runs only when a value actually
        // differs.
        if (mRightIconWidth > 0 && mRightIconHeight > 0) {
            ViewGroup.LayoutParams iconLp = mIconView.getLayoutParams();
            if (iconLp != null && (mRightIconWidth != iconLp.width || mRightIconHeight !=
                    iconLp.height)) {
                iconLp.width = mRightIconWidth;
                iconLp.height = mRightIconHeight;
                mIconView.requestLayout();
            }
        }


        //title text
        setTitle(a.getString(R.styleable.FormItemView_title_text));
        //title marginLeft
        int titleMarginLeft = a.getDimensionPixelSize(R.styleable.FormItemView_title_marginLeft, ViewUtils.dp2px(context, 16f));
        ViewUtils.setMarginLeft(mTitleView, titleMarginLeft, false);
        //title textColor
        ColorStateList titleColor = a.getColorStateList(R.styleable.FormItemView_title_textColor);
        // getColorStateList returns null when the attribute is absent, so this branch falls back
        // to getColor with the default color; a color or selector given in XML goes through the
        // state-list setter.
        if (titleColor == null) {
            setTitleTextColor(a.getColor(R.styleable.FormItemView_title_textColor, Color.parseColor("#303030")));
        } else {
            setTitleTextColor(titleColor);
        }

        //title text size
        setTitleTextSize(a.getDimensionPixelSize(R.styleable.FormItemView_title_textSize, ViewUtils.dp2px(context, 16f)));
        //subtitle
        setSubtitle(a.getString(R.styleable.FormItemView_subtitle_text));
        //subtitle text size
        setSubtitleTextSize(a.getDimensionPixelSize(R.styleable.FormItemView_subtitle_textSize, ViewUtils.dp2px(context, 14f)));

        //subtitle marginRight
        int subtitleMarginRight = a.getDimensionPixelSize(R.styleable.FormItemView_subtitle_marginRight, ViewUtils.dp2px(context, 16f));
        ViewUtils.setMarginRight(mSubtitleView, subtitleMarginRight, false);
        //subtitle textColor
        ColorStateList subTitleColor = a.getColorStateList(R.styleable.FormItemView_subtitle_textColor);
        if (subTitleColor == null) {
            setSubtitleTextColor(a.getColor(R.styleable.FormItemView_subtitle_textColor, Color.parseColor("#999999")));
        } else {
            setSubtitleTextColor(subTitleColor);
        }
        setSubTitleMarginRight(a.getDimensionPixelSize(R.styleable.FormItemView_subtitle_marginRight, ViewUtils.dp2px(context, 16f)));
        //icon marginRight
        int iconMarginRight = a.getDimensionPixelSize(R.styleable.FormItemView_icon_marginRight, ViewUtils.dp2px(context, 16f));
        ViewUtils.setMarginRight(mIconView, iconMarginRight, false);
        //bottom line
        showBottomLine(a.getBoolean(R.styleable.FormItemView_show_bottom_line, true));
        // The divider is inset by padding on the line view itself, with a default of dp2px of 16f
        // on each side; each padding setter rewrites only its own side and keeps the other three.
        setBottomLinePaddingLeft(a.getDimensionPixelSize(R.styleable.FormItemView_bottom_line_paddingLeft, ViewUtils.dp2px(context, 16f)));
        setBottomLinePaddingRight(a.getDimensionPixelSize(R.styleable.FormItemView_bottom_line_paddingRight, ViewUtils.dp2px(context, 16f)));

        setBottomLineColor(a.getColor(R.styleable.FormItemView_bottom_line_color, Color.parseColor("#EEEEEE")));

        //设置右边icon
        Drawable drawable = a.getDrawable(R.styleable.FormItemView_right_icon_image);
        // Without an icon attribute, whatever image the layout file gave the icon stays in place.
        if (drawable != null) {
            setRightIcon(drawable);
        }

        // Recycled only after every attribute is read; the TypedArray must not be used past this
        // point.
        a.recycle();
    }

    public void setTitle(int stringRes){
        mTitleView.setText(stringRes);
    }

    public void setSubtitle(int stringRes){
        mSubtitleView.setText(stringRes);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setSubtitle(String subTitle) {
        mSubtitleView.setText(subTitle);
    }

    /**
     * INVISIBLE, unlike the GONE used for the line and icon, keeps the subtitle block's space in
     * the row while hiding it.
     */
    public void showSubtitle(boolean show){
        mSubtitleLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void showBottomLine(boolean show) {
        mLine.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showIcon(boolean show) {
        // Same effect as showRightIcon.
        mIconView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setTitleMarginLeft(int marginLeft) {
        ViewUtils.setMarginLeft(mTitleView, marginLeft, true);
    }

    public void setSubTitleMarginRight(int marginRight) {
        ViewUtils.setMarginRight(mSubtitleView, marginRight, true);
    }

    /**
     * Sets the margin of this row itself within its parent, not of a child.
     */
    public void setLayoutMarginRight(int marginRight) {
        ViewUtils.setMarginRight(this, marginRight, true);
    }

    public void setTitleTextColor(int color) {
        mTitleView.setTextColor(color);
    }

    public void setTitleTextColor(ColorStateList colorStateList) {
        mTitleView.setTextColor(colorStateList);
    }

    public void setSubtitleTextColor(int color) {
        mSubtitleView.setTextColor(color);
    }

    public void setSubtitleTextColor(ColorStateList colorStateList) {
        mSubtitleView.setTextColor(colorStateList);
    }

    public void setTitleTextSize(int size) {
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setSubtitleTextSize(int size) {
        mSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @SuppressWarnings("unused")
    public void setIconMarginRight(int marginRight) {
        ViewUtils.setMarginRight(mIconView, marginRight, true);
    }

    public void setBottomLinePaddingLeft(int paddingLeft) {
        mLine.setPadding(paddingLeft, mLine.getPaddingTop(), mLine.getPaddingRight(), mLine.getPaddingBottom());
    }

    public void setBottomLinePaddingRight(int paddingRight) {
        mLine.setPadding(mLine.getPaddingLeft(), mLine.getPaddingTop(), paddingRight, mLine.getPaddingBottom());
    }

    public void setBottomLineColor(int color) {
        mLine.setBackgroundColor(color);
    }

    public void setRightIcon(Drawable drawable){
        mIconView.setImageDrawable(drawable);
    }

    @SuppressWarnings("unused")
    public void setRightIcon(int res){
        mIconView.setImageResource(res);
    }

    public void showRightIcon(boolean show) {
        if (show) {
            mIconView.setVisibility(VISIBLE);
        } else {
            mIconView.setVisibility(GONE);
        }
    }

    //==================扩展=================

    public void clearRightViews() {
        // Children are collected first and removed afterwards, because removing inside the index
        // loop would shift later children down and skip the child after each removal.
        ArrayList<View> list = new ArrayList<>();
        for (int i = 0, size = getChildCount(); i < size; i++) {
            View view = getChildAt(i);
            // Only the title, subtitle block and line are kept; the right icon is not in this
            // check, so it is removed along with any views added through addRightView.
            if (view != null
                    && !view.equals(mTitleView)
                    && !view.equals(mSubtitleLayout)
                    && !view.equals(mLine)) {
                list.add(view);
            }
        }
        for (View view : list) {
            removeView(view);
        }
        list.clear();
    }

    /**
     * @param view   被添加的view
     * @param config view布局参数
     */
    public void addRightView(View view, ViewConfig config) {
        if (view == null || config == null) {
            return;
        }

        // Adding a right view hides the subtitle while keeping its space; showSubtitle(true)
        // brings it back.
        showSubtitle(false);
        // A width or height of 0 or less means WRAP_CONTENT, so an untouched config wraps both;
        // e.g. width(120) with no height gives 120 pixels wide by WRAP_CONTENT high.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(config.width > 0 ? config.width : RelativeLayout.LayoutParams.WRAP_CONTENT, config
                .height > 0 ? config.height : RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Because NO_VALUE is Integer.MIN_VALUE, a margin of 0 or a negative margin set by the
        // caller is still applied; unset margins keep the LayoutParams default.
        if(config.marginLeft != ViewConfig.NO_VALUE){
            lp.leftMargin = config.marginLeft;
        }
        if(config.marginBottom != ViewConfig.NO_VALUE){
            lp.bottomMargin = config.marginBottom;
        }
        if(config.marginRight != ViewConfig.NO_VALUE){
            lp.rightMargin = config.marginRight;
        }
        if (config.marginTop != ViewConfig.NO_VALUE){
            lp.topMargin = config.marginTop;
        }

        // The one-argument RelativeLayout addRule adds each verb with the value TRUE, so only
        // rules that need no anchor view, such as ALIGN_PARENT_RIGHT or CENTER_VERTICAL, can be
        // passed this way; null entries are skipped.
        if (config.rules != null && !config.rules.isEmpty()) {
            for (Integer rule : config.rules) {
                if (rule != null) {
                    lp.addRule(rule);
                }
            }
            // The rules are consumed: reusing this config for another view keeps its size and
            // margins but adds no rules unless they are added again.
            config.rules = null;
        }
        addView(view, lp);

    }


    /**
     * Chained builder for addRightView; sizes and margins are in pixels, and the rules list is
     * created on the first addRule call.
     */
    public static class ViewConfig {
        private int width = 0;
        private int height = 0;
        /**
         * Sentinel for a margin the caller never set.
         */
        private final static int NO_VALUE = Integer.MIN_VALUE;
        private int marginLeft = NO_VALUE;
        private int marginBottom = NO_VALUE;
        private int marginRight = NO_VALUE;
        private int marginTop = NO_VALUE;
        private ArrayList<Integer> rules;

        public ViewConfig width(int width) {
            this.width = width;
            return this;
        }

        public ViewConfig height(int height) {
            this.height = height;
            return this;
        }

        public ViewConfig marginLeft(int marginLeft) {
            this.marginLeft = marginLeft;
            return this;
        }

        public ViewConfig marginBottom(int marginBottom) {
            this.marginBottom = marginBottom;
            return this;
        }

        public ViewConfig marginRight(int marginRight) {
            this.marginRight = marginRight;
            return this;
        }

        public ViewConfig marginTop(int marginTop) {
            this.marginTop = marginTop;
            return this;
        }

        public ViewConfig addRule(int rule) {
            if (rules == null) {
                rules = new ArrayList<>();
            }
            rules.add(rule);
            return this;
        }
    }
}
