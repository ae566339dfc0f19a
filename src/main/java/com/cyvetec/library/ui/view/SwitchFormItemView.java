/*
 * Renders a form row with a title, a subtitle and an image that stands for an on/off switch, all
 * styled from XML attributes or the public setters. setAttrs writes to the views that findViews
 * looks up, so findViews must run before it. Every click on the row goes through one internal
 * listener, which reports the stored switch state and then forwards to the caller's click
 * listener. The state changes only through setSwitchOpened's attribute or setSwitchStatus, and
 * refreshSwitchView redraws the image whenever the state or a drawable changes.
 */
package com.cyvetec.library.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvetec.library.ui.R;
import com.cyvetec.library.ui.util.ViewUtils;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

public class SwitchFormItemView extends BaseFrameLayout {
    private TextView mTitleView;
    private TextView mSubtitleView;
    private ImageView mSwitchView;
    /**
     * Kept in a field rather than on the view, because the view's own listener slot holds the
     * wrapper installed in findViews.
     */
    private OnClickListener mOnClickListener;
    private OnSwitchListener mOnSwitchListener;

    /**
     * Clicks never flip this value, so the owner must call setSwitchStatus, typically from
     * OnSwitchListener, to change it.
     */
    private boolean mSwitchOpened;
    /**
     * Either drawable may be null when its attribute is unset or when no attributes were given.
     */
    private Drawable mSwitchCloseDrawable;
    private Drawable mSwitchOpenDrawable;

    public SwitchFormItemView(Context context) {
        super(context);
    }

    public SwitchFormItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchFormItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SwitchFormItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only stores the listener; calling super here would replace the wrapper from findViews and
     * stop switch callbacks and tracking.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        mOnClickListener = l;
    }

    public void setOnSwitchListener(OnSwitchListener l) {
        mOnSwitchListener = l;
    }

    @Override
    protected int layoutId() {
        return R.layout.switch_form_item_view;
    }

    @Override
    protected void findViews() {
        mTitleView = findViewById(R.id.title);
        mSubtitleView = findViewById(R.id.subtitle);
        mSwitchView = findViewById(R.id.switch_btn);
        // The single real click listener: it wraps the two caller listeners between the tracking
        // calls, switch listener first, then click listener.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // the click is swallowed when the teenager aspect intercepts it
                if (TeenageAspect.isClickAllowed(v)) return;
                TrackAspect.onViewClickBefore(v);
                // The switch listener receives the state as it was when clicked, e.g. false for a
                // closed switch, since nothing here toggles it.
                if (mOnSwitchListener != null) {
                    mOnSwitchListener.onSwitch(SwitchFormItemView.this, mSwitchOpened);
                }
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(SwitchFormItemView.this);
                }
                TrackAspect.onViewClickAfter(v);
            }
        });
    }

    @Override
    protected void setAttrs(AttributeSet attrs) {
        // Without attributes, as when built from code, no styling runs, both drawables stay null
        // and the switch state stays false.
        if (attrs == null) return;

        Context context = getContext();
        // 16dp in pixels, reused as the default title text size and as several default margins.
        int textSize = ViewUtils.dp2px(context, 16.0F);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SwitchFormItemView, 0 , 0);
        // Title
        String title = a.getString(R.styleable.SwitchFormItemView_title_text);
        setTitle(title == null ? "" : title);
        int defaultTitleMarginTop = ViewUtils.dp2px(context, 20.0F);
        // Title defaults: 16dp left, 20dp top, 70dp right.
        int titleMarginLeft = a.getDimensionPixelSize(R.styleable.SwitchFormItemView_title_marginLeft, textSize);
        ViewUtils.setMarginLeft(mTitleView, titleMarginLeft, false);
        int titleMarginTop = a.getDimensionPixelSize(R.styleable.SwitchFormItemView_title_marginTop, defaultTitleMarginTop);
        ViewUtils.setMarginTop(mTitleView, titleMarginTop, false);
        int titleMarginRight = a.getDimensionPixelSize(R.styleable.SwitchFormItemView_title_marginRight, ViewUtils.dp2px(context, 70.0F));
        ViewUtils.setMarginRight(mTitleView, titleMarginRight, false);
        // getColorStateList returns null when the attribute is unset, so getColor then supplies
        // the default grey; a plain color value is already covered by the ColorStateList branch.
        ColorStateList titleColor = a.getColorStateList(R.styleable.SwitchFormItemView_title_textColor);
        if (titleColor == null) {
            setTitleTextColor(a.getColor(R.styleable.SwitchFormItemView_title_textColor, Color.parseColor("#303030")));
        } else {
            setTitleTextColor(titleColor);
        }
        int titleTextSize = a.getDimensionPixelSize(R.styleable.SwitchFormItemView_title_textSize, textSize);
        setTitleTextSize(titleTextSize);
        // Subtitle
        String subtitle = a.getString(R.styleable.SwitchFormItemView_subtitle_text);
        setSubtitle(subtitle == null ? "" : subtitle);
        int subtitleMarginLeft = a.getDimensionPixelSize(R.styleable.SwitchFormItemView_subtitle_marginLeft, textSize);
        ViewUtils.setMarginLeft(mSubtitleView, subtitleMarginLeft, false);
        int subtitleMarginBottom = a.getDimensionPixelSize(R.styleable.SwitchFormItemView_subtitle_marginBottom, textSize);
        ViewUtils.setMarginBottom(mSubtitleView, subtitleMarginBottom, false);
        // The 70dp right margin matches the title's, keeping both texts clear of the switch image.
        int subtitleMarginRight = a.getDimensionPixelSize(R.styleable.SwitchFormItemView_subtitle_marginRight, ViewUtils.dp2px(context, 70.0F));
        ViewUtils.setMarginRight(mSubtitleView, subtitleMarginRight, false);
        ColorStateList subtitleColor = a.getColorStateList(R.styleable.SwitchFormItemView_subtitle_textColor);
        if (subtitleColor == null) {
            setSubtitleTextColor(a.getColor(R.styleable.SwitchFormItemView_subtitle_textColor, Color.parseColor("#999999")));
        } else {
            setSubtitleTextColor(subtitleColor);
        }
        // The subtitle's default size is 13dp, smaller than the title's 16dp default.
        int subtitleTextSize = a.getDimensionPixelSize(R.styleable.SwitchFormItemView_subtitle_textSize, ViewUtils.dp2px(context, 13.0F));
        setSubtitleTextSize(subtitleTextSize);
        int switchMarginRight = a.getDimensionPixelSize(R.styleable.SwitchFormItemView_switch_marginRight, textSize);
        ViewUtils.setMarginRight(mSwitchView, switchMarginRight, false);
        // The attribute sets the starting state only; later changes come from setSwitchStatus.
        mSwitchOpened = a.getBoolean(R.styleable.SwitchFormItemView_switch_open, false);
        mSwitchCloseDrawable = a.getDrawable(R.styleable.SwitchFormItemView_switch_close_drawable);
        mSwitchOpenDrawable = a.getDrawable(R.styleable.SwitchFormItemView_switch_open_drawable);
        // Must come after reading switch_open and both drawables, so the first image shown matches
        // the attribute state.
        refreshSwitchView();
        a.recycle();
    }

    public void setTitle(int resId) {
        mTitleView.setText(resId);
    }

    public void setSubtitle(int resId) {
        mSubtitleView.setText(resId);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setSubtitle(String subtitle) {
        mSubtitleView.setText(subtitle);
    }

    public void setTitleTextColor(int color) {
        mTitleView.setTextColor(color);
    }

    public void setTitleTextColor(ColorStateList colorState) {
        mTitleView.setTextColor(colorState);
    }

    public void setSubtitleTextColor(int color) {
        mSubtitleView.setTextColor(color);
    }

    public void setSubtitleTextColor(ColorStateList colorState) {
        mSubtitleView.setTextColor(colorState);
    }

    /**
     * The size is taken as pixels, matching the pixel values from getDimensionPixelSize; the plain
     * setTextSize would read them as sp and scale them again.
     */
    public void setTitleTextSize(int titleTextSize) {
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
    }

    public void setSubtitleTextSize(int subtitleTextSize) {
        mSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleTextSize);
    }

    /**
     * These setters pass true to ViewUtils where setAttrs passes false for the same margin change.
     */
    public void setTitleMarginLeft(int titleMarginLeft) {
        ViewUtils.setMarginLeft(mTitleView, titleMarginLeft, true);
    }

    public void setTitleMarginTop(int titleMarginTop) {
        ViewUtils.setMarginTop(mTitleView, titleMarginTop, true);
    }

    public void setTitleMarginRight(int titleMarginRight) {
        ViewUtils.setMarginRight(mTitleView, titleMarginRight, true);
    }

    public void setSubtitleMarginLeft(int subtitleMarginLeft) {
        ViewUtils.setMarginLeft(mSubtitleView, subtitleMarginLeft, true);
    }

    public void setSubtitleMarginRight(int subtitleMarginRight) {
        ViewUtils.setMarginRight(mSubtitleView, subtitleMarginRight, true);
    }

    public void setSubtitleMarginBottom(int subtitleMarginBottom) {
        ViewUtils.setMarginBottom(mSubtitleView, subtitleMarginBottom, true);
    }

    public void setSwitchMarginRight(int switchMarginRight) {
        ViewUtils.setMarginRight(mSwitchView, switchMarginRight, true);
    }

    /**
     * Redraws at once but does not call OnSwitchListener.
     */
    public void setSwitchStatus(boolean opened) {
        mSwitchOpened = opened;
        refreshSwitchView();
    }

    public void setSwitchOpenDrawable(Drawable drawable) {
        mSwitchOpenDrawable = drawable;
        refreshSwitchView();
    }

    /**
     * Replaces the title's layout params with fresh ones that have zero margins, so margins set
     * earlier are dropped and must be set again afterwards if needed.
     */
    public void setTitleCenterVertical() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        mTitleView.setLayoutParams(lp);
    }

    public boolean isSwitchOpen() {
        return mSwitchOpened;
    }

    private void refreshSwitchView() {
        // With mSwitchOpened true the open drawable is shown, otherwise the close drawable; the
        // chosen one may be null.
        Drawable drawable = mSwitchOpened ? mSwitchOpenDrawable : mSwitchCloseDrawable;
        ViewUtils.setImageDrawable(mSwitchView, drawable);
    }

    /**
     * Called on each row click with the row view and its current, not yet toggled, state.
     */
    public interface OnSwitchListener {
        void onSwitch(View v, boolean isOn);
    }

}
