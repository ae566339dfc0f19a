/*
 * Builds a title bar from a fixed inflated layout with a navigation icon, a center title, a
 * background view and an optional right-hand area inflated from a ViewStub on demand. Construction
 * inflates the layout and wires one shared click handler to the icon and title. It then reads XML
 * attributes and routes each one that is present through the same public setters callers use
 * later. The right area exists only after setShowMode inflates it, and until then every right-side
 * setter does nothing. Title clicks report position 1 and right-area clicks report position 2,
 * first to the single deprecated listener and then to each registered listener in the order it was
 * added.
 */
package com.cyvetec.library.businessbase.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.image.request.param.KKScaleType;
import com.cyvetec.library.ui.R;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

import java.util.ArrayList;

/**
 * actionbar 的wrap
 *
 */

public class ActionBar extends FrameLayout {
    private ImageView navIcon;
    private TextView titleView;
    /**
     * Holds the text view only while the right area is in TEXT mode; switching to IMAGE or CUSTOM
     * sets this reference to null.
     */
    private TextView rightTextView;
    /**
     * Holds the icon view only while the right area is in IMAGE mode; switching to TEXT or CUSTOM
     * sets this reference to null.
     */
    private KKSimpleDraweeView rightIconView;
    /**
     * Null until setShowMode inflates the stub, so right-side setters check it and skip their work
     * before that.
     */
    private FrameLayout rightContainer;
    private View background;

    /**
     * When null, tapping the nav icon falls back to onBackPressed on an Activity context.
     */
    private View.OnClickListener navClickListener;
    private OnStubClickListener stubClickListener;
    /**
     * Created lazily on the first add, so it stays null when no listener is ever registered.
     */
    private ArrayList<OnStubClickListener> stubClickListeners;

    public ActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {

        final Context context = getContext();

        // Inflating first is required, because every findViewById below and every setter called
        // from the attribute block needs these children to exist.
        inflate(context, R.layout.action_bar_layout, this);
        navIcon = findViewById(R.id.toolbar_nav_icon);
        titleView = findViewById(R.id.toolbar_center_title);
        background = findViewById(R.id.backGround);

        // One handler serves both the nav icon and the title and tells them apart by view id.
        OnClickListener onNavigationClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When TeenageAspect.isClickAllowed returns true, the click is dropped before any
                // tracking call or callback runs.
                if (TeenageAspect.isClickAllowed(v)) {
                    return;
                }
                // The two tracking calls bracket the callbacks, so onViewClickBefore and
                // onViewClickAfter wrap whatever the listener does.
                TrackAspect.onViewClickBefore(v);
                int id = v.getId();
                if (id == R.id.toolbar_nav_icon) {
                    if (navClickListener != null) {
                        navClickListener.onClick(v);
                    } else {
                        // The default back action only runs when the view was created with an
                        // Activity context; with any other context the tap does nothing.
                        if (context instanceof Activity) {
                            ((Activity) context).onBackPressed();
                        }
                    }
                } else if (id == R.id.toolbar_center_title) {
                    // 标题点击的回调
                    if (stubClickListener != null) {
                        stubClickListener.onClick(1);
                    }
                    // After the deprecated single listener, every listener added through
                    // addStubClickListener receives the same position 1.
                    notifyStubClickListeners(1);
                }
                TrackAspect.onViewClickAfter(v);
            }
        };
        navIcon.setOnClickListener(onNavigationClick);
        titleView.setOnClickListener(onNavigationClick);

        // Each attribute below is applied only when present, so the layout's own defaults survive
        // when it is missing.
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(
                    attrs, R.styleable.ActionBar, 0, 0);

            int value;
            Drawable d = a.getDrawable(R.styleable.ActionBar_navIcon);
            if (d != null) {
                setNavIcon(d);
            }

            // A pixel size of zero or less counts as unset and keeps the icon's current padding;
            // for example, navPaddingLeft of 0dp leaves the layout's left padding in place, so
            // zero cannot be forced from XML.
            int left = a.getDimensionPixelSize(R.styleable.ActionBar_navPaddingLeft, 0);
            if(left <= 0){
                left = navIcon.getPaddingLeft();
            }

            value = a.getDimensionPixelSize(R.styleable.ActionBar_navPaddingTop, 0);
            int top = value > 0 ? value : navIcon.getPaddingTop();

            value = a.getDimensionPixelSize(R.styleable.ActionBar_navPaddingRight, 0);
            int right = value > 0 ? value : navIcon.getPaddingRight();

            value = a.getDimensionPixelSize(R.styleable.ActionBar_navPaddingBottom, 0);
            int bottom = value > 0 ? value : navIcon.getPaddingBottom();

            setNavPadding(left, top, right, bottom);

            // title
            String title = a.getString(R.styleable.ActionBar_title);
            if (title != null) {
                setTitle(title);
            }

            value = a.getDimensionPixelSize(R.styleable.ActionBar_titleSize, 0);
            if (value > 0) {
                setTitleSize(value);
            }

            // Integer.MIN_VALUE marks an absent value here, and the same marker is used for the
            // margin and padding sizes further down.
            int color = a.getColor(R.styleable.ActionBar_titleColor, Integer.MIN_VALUE);
            if (color != Integer.MIN_VALUE) {
                setTitleColor(color);
            }

            // Only true is forwarded, so this attribute can switch single-line on but never off.
            boolean value2 = a.getBoolean(R.styleable.ActionBar_titleSingleLine, false);
            if(value2){
                setTitleSingleLine(value2);
            }

            // A max length above zero installs a LengthFilter that replaces any filters already on
            // the title.
            value = a.getInt(R.styleable.ActionBar_titleMaxLength, 0);
            if(value > 0){
                setTitleTextMaxLength(value);
            }



            // The enum index goes through toTruncateAt; 0 or any unmapped value gives null and
            // leaves ellipsizing unchanged.
            int ellipsize = a.getInt(R.styleable.ActionBar_titleEllipsize, 0);
            TextUtils.TruncateAt line = toTruncateAt(ellipsize);
            if(line != null){
                setTitleEllipsize(line);
            }

            value = a.getDimensionPixelSize(R.styleable.ActionBar_titleMarginRight, Integer.MIN_VALUE);
            if(value != Integer.MIN_VALUE){
                setTitleMarginRight(value);
            }

            // rightStub
            value = a.getInt(R.styleable.ActionBar_showMode, 0);

            // Only TEXT (1) and IMAGE (2) are accepted from XML. NONE (0), CUSTOM (3) or any other
            // value recycles the array and returns here, so showRight, rightMarginRight and
            // rightPadding are then never read.
            if (value <= ShowMode.NONE.ordinal() || value > ShowMode.IMAGE.ordinal()) {
                a.recycle();
                return;
            }

            // setShowMode must run before the right-text setters, because it inflates the
            // container and creates rightTextView; without it those setters find null and do
            // nothing.
            if (value == ShowMode.TEXT.ordinal()) {
                setShowMode(ShowMode.TEXT);

                // rightText
                // rightText不为空就直接show出这个text
                String rightText = a.getString(R.styleable.ActionBar_rightText);
                if (rightText != null) {
                    setRightText(rightText);
                }

                value = a.getDimensionPixelSize(R.styleable.ActionBar_rightTextSize, 0);
                if (value > 0) {
                    setRightTextSize(value);
                }
                // A ColorStateList is tried first so that per-state colors work; a plain color is
                // the fallback when no state list resolves.
                ColorStateList colorStateList = a.getColorStateList(R.styleable.ActionBar_rightTextColor);
                if(colorStateList == null) {
                    color = a.getColor(R.styleable.ActionBar_rightTextColor, Integer.MIN_VALUE);
                    if (color != Integer.MIN_VALUE) {
                        setRightTextColor(color);
                    }
                }else{
                    setRightTextColor(colorStateList);
                }
                d = a.getDrawable(R.styleable.ActionBar_rightTextBackground);
                if(d != null){
                    setRightTextBackground(d);
                }

                // This is applied unconditionally, so a missing attribute explicitly sets fake
                // bold to false.
                boolean fakeBold = a.getBoolean(R.styleable.ActionBar_rightFakeBoldText, false);
                setRightFakeBoldText(fakeBold);

            } else if (value == ShowMode.IMAGE.ordinal()) {

                setShowMode(ShowMode.IMAGE);
                // rightIcon
                // rightIcon不为空,就show这个icon
                d = a.getDrawable(R.styleable.ActionBar_rightIcon);
                if (d != null) {
                    setRightImageDrawable(d);
                }

            }

            // The right area defaults to visible when showRight is missing.
            boolean isShowRightContainer = a.getBoolean(R.styleable.ActionBar_showRight, true);
            setRightContainerVisible(isShowRightContainer);

            value = a.getDimensionPixelSize(R.styleable.ActionBar_rightMarginRight, Integer.MIN_VALUE);
            if(value != Integer.MIN_VALUE){
                setRightContainerMarginRight(value);
            }

            // rightPadding goes to whichever right child exists for the chosen mode, following the
            // rule in setRightPadding.
            value = a.getDimensionPixelSize(R.styleable.ActionBar_rightPadding, Integer.MIN_VALUE);
            if(value != Integer.MIN_VALUE){
                setRightPadding(value);
            }

            // Recycling here covers the normal path; the early return above recycles the array
            // itself.
            a.recycle();
        }
    }

    /**
     * Maps the titleEllipsize enum index to TruncateAt: 1 is START, 2 MIDDLE, 3 MARQUEE, 4 END,
     * and anything else null.
     */
    private TextUtils.TruncateAt toTruncateAt(int index){
        switch (index){
            case 1: return TextUtils.TruncateAt.START;
            case 2: return TextUtils.TruncateAt.MIDDLE;
            case 3: return TextUtils.TruncateAt.MARQUEE;
            case 4: return TextUtils.TruncateAt.END;
        }
        return null;
    }

    /**
     * NavIcon的点击,如果设置了使用此设置的，否则使用默认的(back)
     */
    public void setOnNavButtonClickListener(View.OnClickListener onNavigationClick) {
        // Replaces the default back action; passing null restores it.
        navClickListener = onNavigationClick;
    }

    @Deprecated
    public void setOnStubViewClickListener(OnStubClickListener listener) {
        stubClickListener = listener;
    }

    /**
     * Null listeners are ignored, and a listener already in the list (by equals) is not added
     * again, so each one is notified once per click.
     */
    public void addStubClickListener(OnStubClickListener listener){
        if(listener == null) {
            return;
        }
        if(stubClickListeners == null){
            stubClickListeners = new ArrayList<>();
        }
        if(!stubClickListeners.contains(listener)){
            stubClickListeners.add(listener);
        }
    }

    public void clearStubClickListeners(){
        if(stubClickListeners != null){
            stubClickListeners.clear();
        }
    }

    /**
     * Calls each registered listener in the order it was added, passing the click position;
     * nothing happens when none were ever added.
     */
    private void notifyStubClickListeners(int click){
        if(stubClickListeners != null){
            for(OnStubClickListener listener : stubClickListeners){
                listener.onClick(click);
            }
        }
    }

    /**
     * set NavigationIcon
     */
    public void setNavIcon(int resId) {
        navIcon.setImageResource(resId);
    }

    /**
     * Fades only the background child and leaves the icon and title opaque.
     */
    public void setBackGroundAlpha(float alpha){
        background.setAlpha(alpha);
    }

    public void setNavIcon(Drawable drawable) {
        navIcon.setImageDrawable(drawable);
    }

    /**
     * The arguments go to setPadding in left, top, right, bottom order.
     */
    public void setNavPadding(int start, int top, int right, int end) {
        navIcon.setPadding(start, top, right, end);
    }

    /**
     * Each single-side setter reads the other three current paddings back, so only one side
     * changes.
     */
    public void setNavPaddingLeft(int left) {
        navIcon.setPadding(left, navIcon.getPaddingTop(), navIcon.getPaddingRight(), navIcon.getPaddingBottom());
    }

    public void setNavPaddingTop(int top) {
        navIcon.setPadding(navIcon.getPaddingLeft(), top, navIcon.getPaddingRight(), navIcon.getPaddingBottom());
    }

    public void setNavPaddingRight(int right) {
        navIcon.setPadding(navIcon.getPaddingLeft(), navIcon.getPaddingTop(), right, navIcon.getPaddingBottom());
    }

    public void setNavPaddingBottom(int bottom) {
        navIcon.setPadding(navIcon.getPaddingLeft(), navIcon.getPaddingTop(), navIcon.getPaddingRight(), bottom);
    }

    /**
     * set title
     */
    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Returns an empty string rather than null when the title view or its text is missing.
     */
    public String getTitle(){
        if(titleView != null && titleView.getText() != null){
            return titleView.getText().toString();
        }
        return "";
    }

    /**
     * set  title line
     */
    public void setTitleSingleLine(boolean line) {
        titleView.setSingleLine(line);
    }

    public void setTitleEllipsize(TextUtils.TruncateAt at){
        titleView.setEllipsize(at);
    }

    /**
     * set  title color
     */
    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * set title textSize
     */
    public void setTitleSize(int sp) {
        // The value is applied in pixels (COMPLEX_UNIT_PX), which matches the pixel size read from
        // the titleSize attribute.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp);
    }

    public void setTitleMarginRight(int right){
        setViewRightMargin(titleView, right);
    }


    /**
     * Right-side text setters do nothing unless setShowMode(TEXT) has created rightTextView.
     */
    public void setRightText(int resId) {
        if (rightTextView != null) {
            rightTextView.setText(resId);
        }
    }

    /**
     * 设置right文字背景
     */
    public void setRightTextBackground(Drawable background) {
        if (rightTextView != null) {
            rightTextView.setBackgroundDrawable(background);
        }
    }

    /**
     * 设置right container文字
     */
    public void setRightText(CharSequence rightText) {
        if (rightTextView != null) {
            rightTextView.setText(rightText);
        }
    }

    public void setRightTextColor(@ColorInt int rightTextColor){
        if (rightTextView != null) {
            rightTextView.setTextColor(rightTextColor);
        }
    }

    public void setRightTextColor(ColorStateList colorStateList){
        if (rightTextView != null) {
            rightTextView.setTextColor(colorStateList);
        }
    }

    public void setRightTextSize(int dimension){
        if (rightTextView != null) {
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension);
        }
    }

    /**
     * false hides the area with GONE, so it takes no space in the bar.
     */
    public void setRightContainerVisible(boolean rightText) {
        if (rightContainer != null) {
            rightContainer.setVisibility(rightText ? VISIBLE : GONE);
        }
    }

    /**
     * 设置right区域内的padding
     */
    public void setRightPadding(int padding) {
        // The text view takes priority; setShowMode keeps at most one of the two references
        // non-null, so only the current mode's child gets the padding.
        if (rightTextView != null) {
            rightTextView.setPadding(padding, padding, padding, padding);
        } else if (rightIconView != null) {
            rightIconView.setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * set right container icon
     */
    public void setRightIcon(int icon) {
        if (rightIconView != null) {
            rightIconView.setImageResource(icon);
        }
    }

    /**
     * set right container icon url
     */
    public void setRightIconURI(String icon) {
        if (rightIconView != null) {
            // Loads the URI through Fresco into the right icon and asks for no placeholder image.
            FrescoImageHelper.create().load(icon).forceNoPlaceHolder().into(rightIconView);
        }
    }

    public void setRightIconScaleType(KKScaleType scaleType){
        if (rightIconView != null) {
            // Sets the scale type on the drawee hierarchy, which controls how the loaded image is
            // fitted.
            rightIconView.getHierarchy().setActualImageScaleType(scaleType);
        }
    }

    /**
     * 设置中间标题加粗
     */
    public void setTitleBoldText(boolean bold) {
        if (titleView != null) {
            titleView.getPaint().setFakeBoldText(bold);
        }
    }

    /**
     * 设置stub加粗
     */
    public void setRightFakeBoldText(boolean bold) {
        if (rightTextView != null) {
            rightTextView.getPaint().setFakeBoldText(bold);
        }
    }

    /**
     * 设置title最大长度
     */
    public void setTitleTextMaxLength(int maxLength) {
        if(titleView != null) {
            titleView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    /**
     * 设置最右边容器的右边距
     */
    public void setRightContainerMarginRight(int right){
        if(rightContainer != null){
            setViewRightMargin(rightContainer, right);
        }
    }

    public void setTitleClickable(boolean clickable){
        titleView.setClickable(clickable);
    }

    /**
     * 设置 ActionBar 最右边区域的点击效果
     */
    public void setRightContainerClickable(boolean clickable) {
        // Clickability is set on the container and on each existing right child together.
        if (rightContainer != null) {
            rightContainer.setClickable(clickable);
        }
        if (rightTextView != null) {
            rightTextView.setClickable(clickable);
        }
        if (rightIconView != null) {
            rightIconView.setClickable(clickable);
        }
    }

    /**
     * 设置image请注意scaleType
     */
    public void setRightImageDrawable(Drawable drawable) {
        if (rightIconView != null) {
            rightIconView.setImageDrawable(drawable);
        }
    }

    public void setTitleEnable(boolean enable){
        titleView.setEnabled(enable);
    }

    public void setRightEnable(boolean enable){
        if (rightContainer != null) {
            // Returns early when the container already has the requested state, which also skips
            // updating the text and icon children.
            if(rightContainer.isEnabled() == enable){
                return;
            }
            rightContainer.setEnabled(enable);
        }

        if (rightTextView != null) {
            rightTextView.setEnabled(enable);
        }

        if (rightIconView != null) {
            rightIconView.setEnabled(enable);
        }
    }

    /**
     * Existing params are cast to FrameLayout.LayoutParams and changed in place, and requestLayout
     * makes the new margin take effect. When none exist, wrap-content params are created and set,
     * which also triggers layout.
     */
    private void setViewRightMargin(View view, int margin){
        ViewGroup.LayoutParams name = view.getLayoutParams();
        boolean b = name == null;
        LayoutParams layoutParams = (LayoutParams) (b ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) : name);
        layoutParams.rightMargin = margin;
        if (b) {
            view.setLayoutParams(layoutParams);
        } else {
            view.requestLayout();
        }
    }

    /**
     * 设置右侧显示模式
     */
    public void setShowMode(ShowMode mode) {
        // null and NONE are ignored, so this method cannot clear the current right content.
        if (mode == null || ShowMode.NONE.equals(mode)) {
            return;
        }

        // The stub is inflated at most once: after inflating it leaves the hierarchy, so the
        // cached container is what later mode changes reuse.
        if (rightContainer == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.toolbar_right_stub);
            if (viewStub != null) {
                rightContainer = (FrameLayout) viewStub.inflate();
                if (rightContainer != null) {
                    // The whole right area is the click target and reports position 2.
                    rightContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TeenageAspect.isClickAllowed(v)) {
                                return;
                            }
                            TrackAspect.onViewClickBefore(v);
                            if (stubClickListener != null) {
                                stubClickListener.onClick(2);
                            }
                            notifyStubClickListeners(2);
                            TrackAspect.onViewClickAfter(v);
                        }
                    });
                }
            }
        }

        if (rightContainer == null) {
            return;
        }

        switch (mode) {
            case TEXT:
                // Emptying the container and dropping the icon reference first keeps only one kind
                // of right content alive.
                rightContainer.removeAllViews();
                clearRightIcon();
                // Calling TEXT again while already in TEXT reuses the same view, keeping its text,
                // color and padding.
                if (rightTextView == null) {
                    rightTextView = new TextView(getContext());
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    rightTextView.setLayoutParams(params);
                    // The text view is not clickable, so taps fall through to the container's
                    // handler.
                    rightTextView.setClickable(false);
                    rightTextView.setGravity(Gravity.CENTER);
                }
                rightContainer.addView(rightTextView);
                break;

            case IMAGE:
                rightContainer.removeAllViews();
                clearRightText();
                if (rightIconView == null) {
                    rightIconView = new KKSimpleDraweeView(getContext());
                }
                // The icon fills the container's height with a wrap-content width; new params are
                // built on every IMAGE call.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                rightContainer.addView(rightIconView, layoutParams);
                break;

            // CUSTOM leaves an empty container with both references cleared, ready for
            // addRightView.
            case CUSTOM:
                rightContainer.removeAllViews();
                clearRightIcon();
                clearRightText();
                break;
        }

    }

    public void addRightView(View view){
        // Views can only be added after setShowMode has created the container; before that the
        // call is ignored.
        if(view == null || rightContainer == null){
            return;
        }
        rightContainer.addView(view);
    }

    public void removeRightView(int id){
        if(rightContainer == null){
            return;
        }
        // Searches the container by id; nothing happens when the container or a matching view is
        // missing.
        View view = rightContainer.findViewById(id);
        if(view != null){
            rightContainer.removeView(view);
        }
    }

    /**
     * Only drops the reference; in setShowMode the view itself was already removed by the
     * preceding removeAllViews.
     */
    private void clearRightText() {
        if (rightTextView != null) {
            rightTextView = null;
        }
    }

    private void clearRightIcon() {
        if (rightIconView != null) {
            rightIconView = null;
        }
    }


    /**
     * The ordinals matter, because the showMode XML attribute is compared against them.
     */
    public enum ShowMode {
        NONE, TEXT, IMAGE, CUSTOM
    }


    /**
     * Implemented by callers of both setOnStubViewClickListener and addStubClickListener; both
     * kinds receive the same position for each click.
     */
    public interface OnStubClickListener {
        /**
         * ActionBar 点击区域
         *
         * @param clickPos 1 -> 中间title点击
         *                 2 -> 右边区域点击
         */
        void onClick(int clickPos);
    }

}
