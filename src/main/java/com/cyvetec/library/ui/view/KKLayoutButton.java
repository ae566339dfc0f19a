/*
 * A FrameLayout-based button that inflates a layout holding an icon, a text view and an overlay
 * view, and draws per-state backgrounds, strokes, corner radii and text colors built from XML
 * attributes or from setters. One set of four state specs (pressed, selected, enabled, disabled)
 * drives three lists: a StateListDrawable of GradientDrawables for the background, a second for
 * the overlay, and a ColorStateList for the text. Setters write a field and then push it into the
 * GradientDrawable objects created in init, so those objects must exist before any setter runs.
 * Pressed, selected and enabled changes are forwarded to the children, and the overlay is shown on
 * touch down or move and while disabled. Style presets set colors, radius, mask and sometimes
 * stroke in one call, and Size presets set the height in dp.
 */
package com.cyvetec.library.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvetec.library.ui.R;

import java.util.Objects;

public class KKLayoutButton extends FrameLayout {
    /**
     * The integer read from the bgStyle attribute indexes this array directly, and the position of
     * each entry equals its nativeInt, so the value 3 selects STROKE_ELLIPSE; keep the order in
     * step with the enum.
     */
    private static final Style[] sStyleArray = new Style[]{
            Style.YELLOW_ELLIPSE,
            Style.YELLOW_ELLIPSE_BRIGHT,
            Style.YELLOW_SQUARE,
            Style.STROKE_ELLIPSE,
            Style.STROKE_SQUARE,
            Style.DARK_STROKE_ELLIPSE,
            Style.DARK_STROKE_SQUARE,
            Style.ICON_STROKE_ELLIPSE,
            Style.ICON_SOLID_ELLIPSE
    };

    /**
     * The integer read from the size attribute indexes this array, so 2 picks SIZE_M; init ignores
     * values outside 0..4.
     */
    private static final Size[] sSizeArray = new Size[]{
            Size.SIZE_XS,
            Size.SIZE_S,
            Size.SIZE_M,
            Size.SIZE_L,
            Size.SIZE_XL
    };

    /**
     * Per-state text colors, which setTextColor() combines into a ColorStateList in the order of
     * states.
     */
    private int mNormalTextColor = 0;
    private int mPressedTextColor = 0;
    private int mSelectedTextColor = 0;
    private int mDisabledTextColor = 0;
    /**
     * Four state specs shared by the background, mask and text lists, in the order pressed,
     * selected, normal (enabled only) and disabled. StateListDrawable and ColorStateList both take
     * the first matching entry, and every enabled view matches the plain enabled spec, so pressed
     * and selected must come before it.
     */
    private int[][] states;
    /**
     * button_area from the inflated layout; only its padding is changed here.
     */
    private View mButtonLayout;
    private ImageView mIcon;
    private TextView mTextView;
    /**
     * Overlay drawn over the content while touched or disabled; it starts GONE.
     */
    private View mMask;
    /**
     * Fade time in milliseconds between state backgrounds; 0 switches at once.
     */
    private int mDuration = 0;

    /**
     * One GradientDrawable per state, created once in init and changed in place by the setters, so
     * updates show without rebuilding the state list.
     */
    private GradientDrawable mNormalBackground;
    private GradientDrawable mPressedBackground;
    private GradientDrawable mSelectedBackground;
    private GradientDrawable mDisabledBackground;
    /**
     * Corner radius in pixels, applied to all eight background and mask drawables.
     */
    private float mRadius = 0;
    /**
     * Dash length and gap in pixels for the strokes; a dash width of 0 draws a solid line.
     */
    private float mStrokeDashWidth = 0;
    private float mStrokeDashGap = 0;

    /**
     * Stroke widths in pixels, one per state.
     */
    private int mNormalStrokeWidth = 0;
    private int mPressedStrokeWidth = 0;
    private int mSelectedStrokeWidth = 0;
    private int mDisabledStrokeWidth = 0;

    private int mNormalStrokeColor = 0;
    private int mPressedStrokeColor = 0;
    private int mSelectedStrokeColor = 0;
    private int mDisabledStrokeColor = 0;

    private int mNormalBackgroundColor = 0;
    private int mPressedBackgroundColor = 0;
    private int mSelectedBackgroundColor = 0;
    private int mDisabledBackgroundColor = 0;

    private int mMaskNormalBackgroundColor = 0;
    private int mMaskPressedBackgroundColor = 0;
    private int mMaskSelectedBackgroundColor = 0;
    private int mMaskDisabledBackgroundColor = 0;

    /**
     * Mask counterparts of the background drawables, held by mMaskStateBackground.
     */
    private GradientDrawable mMaskNormalBackground;
    private GradientDrawable mMaskPressedBackground;
    private GradientDrawable mMaskSelectedBackground;
    private GradientDrawable mMaskDisabledBackground;

    /**
     * Null until setSize or setStyle first runs; used to skip reapplying the same value.
     */
    private Size mSize;
    private Style mStyle;
    /**
     * When true, onMeasure resets the radius to half the measured height after every measure.
     */
    private boolean mRound;

    /**
     * Last list given to the text view by setTextColor(), or the list read from it in init.
     */
    ColorStateList mTextColorStateList;
    /**
     * Either the selector already set as this view's background or a new list; the four state
     * entries are added to it.
     */
    StateListDrawable mStateBackground;
    /**
     * Set from the backgroundDrawable attribute or setInnerBackgroundDrawable; when non-null it is
     * used instead of the state list background.
     */
    private Drawable mBackgroundDrawable;
    StateListDrawable mMaskStateBackground;

    public KKLayoutButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All other constructors end here, so init runs once per instance, after the superclass has
     * applied android:background, which init may reuse.
     */
    public KKLayoutButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public KKLayoutButton(Context context) {
        this(context, null);
    }

    /**
     * Delegates to the three-argument constructor with only attrs and defStyleAttr.
     */
    public KKLayoutButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    /**
     * Builds the state specs and drawables, inflates the children, and then reads attributes. The
     * order matters: the GradientDrawables and the mask must exist before the attribute block
     * calls setters, and a Style preset is applied after the per-attribute colors, so the preset
     * wins. With attrs null (the one-argument constructor) only the first part runs, so no state
     * or mask background is installed and the text keeps the layout's colors and size.
     */
    private void init(AttributeSet attrs) {
        Context context = getContext();

        states = new int[4][];
        // backgrounds of state
        Drawable drawable=getBackground();
        // A selector set through android:background is reused. The entries added later come after
        // its own, and since the first match wins, the XML selector's entries take precedence.
        if (drawable != null && drawable instanceof StateListDrawable){
            mStateBackground = (StateListDrawable) getBackground();
        }else {
            mStateBackground = new StateListDrawable();
        }

        mNormalBackground = new GradientDrawable();
        mPressedBackground = new GradientDrawable();
        mSelectedBackground = new GradientDrawable();
        mDisabledBackground = new GradientDrawable();
        states[0] = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
        states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_selected};
        states[2] = new int[]{android.R.attr.state_enabled};
        // The minus sign means the state must be absent, so states[3] matches only a disabled
        // view.
        states[3] = new int[]{-android.R.attr.state_enabled};

        // Inflates into this FrameLayout; the lookups below expect these ids in that layout.
        inflate(context, R.layout.kk_button_layout, this);
        mButtonLayout = findViewById(R.id.button_area);
        mIcon = (ImageView) findViewById(R.id.button_icon);
        mTextView = (TextView) findViewById(R.id.button_text);
        mMask = findViewById(R.id.button_mask);
        // Hidden until a touch or setEnabled(false) shows it.
        mMask.setVisibility(GONE);

        Drawable maskDrawable=mMask.getBackground();
        // Same reuse rule as for the main background: a selector already on the mask keeps its own
        // entries ahead of the ones added below.
        if(maskDrawable != null && maskDrawable instanceof StateListDrawable){
            mMaskStateBackground=(StateListDrawable)maskDrawable;
        }else {
            mMaskStateBackground=new StateListDrawable();
        }

        mMaskNormalBackground = new GradientDrawable();
        mMaskPressedBackground = new GradientDrawable();
        mMaskSelectedBackground = new GradientDrawable();
        mMaskDisabledBackground = new GradientDrawable();

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.KKLayoutButton, 0, 0);
            // 文字颜色 || 每个状态的文字颜色
            ColorStateList colorStateList = array.getColorStateList(R.styleable.KKLayoutButton_allTextColor);
            // A color state list given for allTextColor wins. Without it, a single allTextColor
            // color applies to all states, and failing that, per-state colors are used whose
            // defaults come from the text view.
            if (colorStateList != null) {
                setTextColor(colorStateList);
            } else {
                // Integer.MIN_VALUE is the default returned when the attribute is absent, and
                // serves as the marker here and for the background color, stroke width and stroke
                // color below.
                int textStateColor = array.getColor(R.styleable.KKLayoutButton_allTextColor, Integer.MIN_VALUE);
                if (textStateColor == Integer.MIN_VALUE) {
                    mTextColorStateList = mTextView.getTextColors();
                    // Defaults come from resolving the text view's existing list for the enabled,
                    // pressed and disabled specs, falling back to its current color. The pressed
                    // result is the default for both pressed and selected.
                    int normalColor = mTextColorStateList.getColorForState(states[2], mTextView.getCurrentTextColor());
                    int selectedColor = mTextColorStateList.getColorForState(states[0], mTextView.getCurrentTextColor());
                    int disabledColor = mTextColorStateList.getColorForState(states[3], mTextView.getCurrentTextColor());
                    mNormalTextColor = array.getColor(R.styleable.KKLayoutButton_normalTextColor, normalColor);
                    mPressedTextColor = array.getColor(R.styleable.KKLayoutButton_pressedTextColor, selectedColor);
                    mSelectedTextColor = array.getColor(R.styleable.KKLayoutButton_selectedTextColor, selectedColor);
                    mDisabledTextColor = array.getColor(R.styleable.KKLayoutButton_disabledTextColor, disabledColor);
                    setTextColor();

                } else {

                    setTextColor(textStateColor);
                }
            }
            // Read as an integer in milliseconds, defaulting to the field's 0; the mask list gets
            // only the enter fade.
            mDuration = array.getInteger(R.styleable.KKLayoutButton_animationDuration, mDuration);
            mStateBackground.setEnterFadeDuration(mDuration);
            mStateBackground.setExitFadeDuration(mDuration);
            mMaskStateBackground.setEnterFadeDuration(mDuration);
            //设置透明通道遮罩、统一背景的透明、渐变背景、分状态的渐变背景
            mBackgroundDrawable = array.getDrawable(R.styleable.KKLayoutButton_backgroundDrawable);
            int allBackgroundColor = array.getColor(R.styleable.KKLayoutButton_allBackgroundColor, Integer.MIN_VALUE);
            // Without allBackgroundColor, each state falls back to 0 on its own; with it, one
            // color fills all four states.
            if (allBackgroundColor == Integer.MIN_VALUE) {
                mNormalBackgroundColor = array.getColor(R.styleable.KKLayoutButton_normalBackgroundColor, 0);
                mPressedBackgroundColor = array.getColor(R.styleable.KKLayoutButton_pressedBackgroundColor, 0);
                mSelectedBackgroundColor = array.getColor(R.styleable.KKLayoutButton_selectedBackgroundColor, 0);
                mDisabledBackgroundColor = array.getColor(R.styleable.KKLayoutButton_disabledBackgroundColor, 0);
            } else {
                mNormalBackgroundColor = allBackgroundColor;
                mPressedBackgroundColor = allBackgroundColor;
                mSelectedBackgroundColor = allBackgroundColor;
                mDisabledBackgroundColor = allBackgroundColor;
            }

            mNormalBackground.setColor(mNormalBackgroundColor);
            mPressedBackground.setColor(mPressedBackgroundColor);
            mSelectedBackground.setColor(mSelectedBackgroundColor);
            mDisabledBackground.setColor(mDisabledBackgroundColor);

            // Mask colors default to 0 in every state and only affect what the overlay shows while
            // it is visible.
            mMaskNormalBackgroundColor = array.getColor(R.styleable.KKLayoutButton_maskNormalBackgroundColor, 0);
            mMaskPressedBackgroundColor = array.getColor(R.styleable.KKLayoutButton_maskPressedBackgroundColor, 0);
            mMaskSelectedBackgroundColor = array.getColor(R.styleable.KKLayoutButton_maskSelectedBackgroundColor, 0);
            mMaskDisabledBackgroundColor = array.getColor(R.styleable.KKLayoutButton_maskDisabledBackgroundColor, 0);

            mMaskNormalBackground.setColor(mMaskNormalBackgroundColor);
            mMaskPressedBackground.setColor(mMaskPressedBackgroundColor);
            mMaskSelectedBackground.setColor(mMaskSelectedBackgroundColor);
            mMaskDisabledBackground.setColor(mMaskDisabledBackgroundColor);

            //圆角半径
            mRadius = array.getDimensionPixelSize(R.styleable.KKLayoutButton_bgRadius, 0);
            // Only stored here; the radius it implies is set in onMeasure once a height is known.
            mRound = array.getBoolean(R.styleable.KKLayoutButton_layoutRound, false);
            mNormalBackground.setCornerRadius(mRadius);
            mPressedBackground.setCornerRadius(mRadius);
            mSelectedBackground.setCornerRadius(mRadius);
            mDisabledBackground.setCornerRadius(mRadius);

            mMaskNormalBackground.setCornerRadius(mRadius);
            mMaskPressedBackground.setCornerRadius(mRadius);
            mMaskSelectedBackground.setCornerRadius(mRadius);
            mMaskDisabledBackground.setCornerRadius(mRadius);

            //虚线宽度、间距
            mStrokeDashWidth = array.getDimensionPixelSize(R.styleable.KKLayoutButton_strokeDashWidth, 0);
            mStrokeDashGap = array.getDimensionPixelSize(R.styleable.KKLayoutButton_strokeDashGap, 0);

            // 描边宽度、描边颜色 统一或分状态

            int allStrokeWidth = array.getDimensionPixelSize(R.styleable.KKLayoutButton_allStrokeWidth, Integer.MIN_VALUE);
            // Without allStrokeWidth, each state's width defaults to 0 on its own.
            if (allStrokeWidth == Integer.MIN_VALUE) {
                mNormalStrokeWidth = array.getDimensionPixelSize(R.styleable.KKLayoutButton_normalStrokeWidth, 0);
                mPressedStrokeWidth = array.getDimensionPixelSize(R.styleable.KKLayoutButton_pressedStrokeWidth, 0);
                mSelectedStrokeWidth = array.getDimensionPixelSize(R.styleable.KKLayoutButton_selectedStrokeWidth, 0);
                mDisabledStrokeWidth = array.getDimensionPixelSize(R.styleable.KKLayoutButton_disabledStrokeWidth, 0);
            } else {
                mNormalStrokeWidth = allStrokeWidth;
                mPressedStrokeWidth = allStrokeWidth;
                mSelectedStrokeWidth = allStrokeWidth;
                mDisabledStrokeWidth = allStrokeWidth;
            }
            int allStrokeColor = array.getColor(R.styleable.KKLayoutButton_allStrokeColor, Integer.MIN_VALUE);
            if (allStrokeColor == Integer.MIN_VALUE) {
                mNormalStrokeColor = array.getColor(R.styleable.KKLayoutButton_normalStrokeColor, 0);
                mPressedStrokeColor = array.getColor(R.styleable.KKLayoutButton_pressedStrokeColor, 0);
                mSelectedStrokeColor = array.getColor(R.styleable.KKLayoutButton_selectedStrokeColor, 0);
                mDisabledStrokeColor = array.getColor(R.styleable.KKLayoutButton_disabledStrokeColor, 0);
            } else {
                mNormalStrokeColor = allStrokeColor;
                mPressedStrokeColor = allStrokeColor;
                mSelectedStrokeColor = allStrokeColor;
                mDisabledStrokeColor = allStrokeColor;
            }

            // Strokes are applied only after all widths, colors and dash values above are known;
            // then the state background is installed.
            setStroke();
            setInnerBackground();
            // Added in the same pressed, selected, disabled, normal order as the main background,
            // so the first-match rule picks pressed over selected over plain enabled.
            mMaskStateBackground.addState(states[0],mMaskPressedBackground);
            mMaskStateBackground.addState(states[1],mMaskSelectedBackground);
            mMaskStateBackground.addState(states[3],mMaskDisabledBackground);
            mMaskStateBackground.addState(states[2],mMaskNormalBackground);
            mMask.setBackgroundDrawable(mMaskStateBackground);
            //自定义大小、样式种类
            int index = array.getInt(R.styleable.KKLayoutButton_size, -1);
            // The size is applied on the first global layout rather than now, because setSize
            // changes the height only when layout params exist, and the view has none while its
            // constructor runs.
            if (index >= 0 && index < sSizeArray.length) {
                final Size size = sSizeArray[index];
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        setSize(size);
                        // Removed after the first call, so later layouts do not force the preset
                        // height again.
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            }
            index = array.getInt(R.styleable.KKLayoutButton_bgStyle, -1);
            // A valid bgStyle applies its preset after every color attribute read above,
            // overriding them. setStyle also updates icon visibility, so the else branch only has
            // to hide the icon.
            if (index >= 0 && index < sStyleArray.length) {
                setStyle(sStyleArray[index]);
            } else {
                showOrHideIcon();
            }

            //左侧icon
            Drawable drawable1 = array.getDrawable(R.styleable.KKLayoutButton_leftIcon);
            // Comes after the style, so an explicit leftIcon stays visible even when the style's
            // isShowIcon is false.
            if(drawable1!=null){
                setLeftIcon(drawable1);
            }


            String text = array.getString(R.styleable.KKLayoutButton_android_text);
            if (text != null) {
                setText(text);
            }
            int textSize = array.getDimensionPixelSize(R.styleable.KKLayoutButton_android_textSize, 0);
            // An absent or zero textSize falls back to 16 dp in pixels; at density 3, 16*3+0.5 =
            // 48.5, which truncates to 48 px.
            if (textSize > 0) {
                setTextSize(textSize);
            } else {
                setTextSize(dp2Px(context, 16));
            }
            int drawablePadding = array.getDimensionPixelSize(R.styleable.KKLayoutButton_android_drawablePadding, -1);
            // -1 marks the attribute as absent, so an explicit 0 still resets the text view's left
            // padding.
            if (drawablePadding > -1) {
                setDrawablePadding(drawablePadding);

            }

            // Each side defaults to button_area's padding from the layout, so only the sides given
            // in XML change.
            int paddingLeft=array.getDimensionPixelSize(R.styleable.KKLayoutButton_innerPaddingLeft,mButtonLayout.getPaddingLeft());
            int paddingTop=array.getDimensionPixelSize(R.styleable.KKLayoutButton_innerPaddingTop,mButtonLayout.getPaddingTop());
            int paddingRight=array.getDimensionPixelSize(R.styleable.KKLayoutButton_innerPaddingRight,mButtonLayout.getPaddingRight());
            int paddingBottom=array.getDimensionPixelSize(R.styleable.KKLayoutButton_innerPaddingBottom,mButtonLayout.getPaddingBottom());
            mButtonLayout.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
            // Recycled inside the same branch that obtained the TypedArray.
            array.recycle();

        }
    }

    /**
     * Uses mBackgroundDrawable when it is set, otherwise the state list. Each pass through the
     * else branch appends the four entries to mStateBackground again; lookup stops at the first
     * match, so the earliest entries keep deciding.
     */
    private void setInnerBackground() {
        if (mBackgroundDrawable != null) {
            setBackgroundDrawable(mBackgroundDrawable);
        } else {
            mStateBackground.addState(states[0], mPressedBackground);
            mStateBackground.addState(states[1], mSelectedBackground);
            mStateBackground.addState(states[3], mDisabledBackground);
            mStateBackground.addState(states[2], mNormalBackground);
            setBackgroundDrawable(mStateBackground);
        }
    }

    /**
     * Hands out the icon view itself; setStyle and the leftIcon setters later overwrite its
     * visibility.
     */
    public ImageView icon() {
        return mIcon;
    }

    private void showMask() {
        // Sizes the overlay to this view's current width and height before showing it, so it
        // covers the whole button. The visibility check keeps repeated ACTION_MOVE events from
        // redoing this, and bringToFront puts the mask above the icon and text.
        if (mMask.getVisibility() != VISIBLE) {
            mMask.getLayoutParams().width = getWidth();
            mMask.getLayoutParams().height = getHeight();
            mMask.setVisibility(VISIBLE);
            mMask.bringToFront();
        }
    }

    private void hideMask() {
        // Once the mask is gone, bringing the text view to front puts it back above the other
        // children.
        if (mMask.getVisibility() != GONE) {
            mMask.setVisibility(GONE);
            mTextView.bringToFront();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs after super so that getMeasuredHeight is valid. With mRound set, the radius becomes
        // half the height on every measure, replacing any radius from a style or setRadius.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setRound(mRound);
    }

    @Override
    public void setSelected(boolean selected) {
        // Children take the same state so their own lists follow it: the text view's
        // ColorStateList, the icon's drawable and the mask's StateListDrawable.
        super.setSelected(selected);
        mTextView.setSelected(selected);
        mIcon.setSelected(selected);
        mMask.setSelected(selected);
    }

    @Override
    public void setPressed(boolean pressed) {
        // Forwarded for the same reason as in setSelected, so the mask's pressed entry applies
        // while the mask is shown.
        super.setPressed(pressed);
        mTextView.setPressed(pressed);
        mIcon.setPressed(pressed);
        mMask.setPressed(pressed);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A disabled button keeps the mask shown. onTouchEvent skips mask handling while disabled,
        // so the mask stays until setEnabled(true).
        super.setEnabled(enabled);
        mTextView.setEnabled(enabled);
        mIcon.setEnabled(enabled);
        mMask.setEnabled(enabled);
        if (enabled) {
            hideMask();
        } else {
            showMask();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The mask follows the finger only while enabled: shown on down and move, hidden on up and
        // cancel. Every event still reaches FrameLayout, which handles the pressed state and
        // clicks.
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    showMask();
                    break;
                case MotionEvent.ACTION_UP:
                    hideMask();
                    break;
                case MotionEvent.ACTION_MOVE:
                    showMask();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    hideMask();
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setText(int resId) {
        mTextView.setText(resId);

    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public String getText() {
        // Returns an empty string rather than null when the text view holds no text.
        if (mTextView.getText() != null) {
            return mTextView.getText().toString();
        }
        return "";
    }

    /**
     * 文字颜色
     */
    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    public void setTextColor(ColorStateList colorStateList) {
        mTextView.setTextColor(colorStateList);
    }

    public void setTextSize(int size) {
        // The size is taken in pixels; callers holding dp must convert first, as init does with
        // dp2Px.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setLeftIcon(Drawable drawable) {
        // Shows the icon whatever the current style is.
        showLeftIcon(true);
        mIcon.setImageDrawable(drawable);
    }

    public void showLeftIcon(boolean show) {
        mIcon.setVisibility(show?VISIBLE:GONE);
    }

    public void setLeftIcon(int resId) {
        showLeftIcon(true);
        mIcon.setImageResource(resId);
    }

    public void setDrawablePadding(int padding) {
        // Changes only the text view's left padding; top, right and bottom are kept.
        mTextView.setPadding(padding, mTextView.getPaddingTop(), mTextView.getPaddingRight(), mTextView.getPaddingBottom());
    }

    /**
     * Preset heights in dp; px converts them for a given context.
     */
    public enum Size {
        SIZE_XS(24),//超小
        SIZE_S(30),//小
        SIZE_M(40),//中
        SIZE_L(44),//大
        SIZE_XL(55);//超大

        final int nativeInt;

        Size(int i) {
            nativeInt = i;
        }

        public int px(Context context) {
            // For example, SIZE_M at density 2.0 gives 40*2+0.5 = 80.5, which truncates to 80 px.
            return dp2Px(context, nativeInt);
        }
    }

    /**
     * Changes only the height in the existing layout params, then asks for a new layout. mSize is
     * stored even when there are no layout params, so a later call with the same size returns
     * without applying it.
     */
    public void setSize(Size size) {
        Objects.requireNonNull(size);
        if (mSize == null || mSize != size) {
            mSize = size;
            if (getLayoutParams() != null) {
                getLayoutParams().height = mSize.px(getContext());
                requestLayout();
                invalidate();
            }
        }
    }

    /**
     * Preset looks. nativeInt equals the enum's position and its index in sStyleArray, and
     * initConfig switches on it.
     */
    public enum Style {
        //0
        YELLOW_ELLIPSE(0),
        //1
        YELLOW_ELLIPSE_BRIGHT(1),
        //2
        YELLOW_SQUARE(2),
        //3
        STROKE_ELLIPSE(3),
        //4
        STROKE_SQUARE(4),
        //5
        DARK_STROKE_ELLIPSE(5),
        //6
        DARK_STROKE_SQUARE(6),
        //7
        ICON_STROKE_ELLIPSE(7),
        //8
        ICON_SOLID_ELLIPSE(8);

        final int nativeInt;

        Style(int i) {
            nativeInt = i;
        }

        private int getColor(Context context, int cid) {
            return context.getResources().getColor(cid);
        }

        private int getDimensionPixelSize(Context context, int did) {
            return context.getResources().getDimensionPixelSize(did);
        }

        /**
         * Sets text, background, radius and mask colors through the button's public setters. Cases
         * 0 to 2 and case 8 leave stroke width and color untouched, so strokes set earlier by
         * attributes or by another style remain.
         */
        public void initConfig(KKLayoutButton layout) {
            switch (nativeInt) {
                // The three yellow presets share one config. nativeInt 1 picks its own disabled
                // text color, its own disabled background and a transparent mask, and only
                // nativeInt 2 gets the small radius.
                case 0:
                case 1:
                case 2:
                    int color = getColor(layout.getContext(),
                            R.color.color_442509);
                    // Normal, pressed and selected text share one color; only the disabled color
                    // differs.
                    layout.setStateTextColor(color, color, color,
                            getColor(layout.getContext(),
                                    nativeInt == 1 ? R.color.color_33442509
                                            : R.color.color_FFFFFF));
                    int bgColor = getColor(layout.getContext(),
                            nativeInt == 1 ? R.color.color_FCE13D
                                    : R.color.color_FDE23D);
                    layout.setStateBackgroundColor(bgColor, bgColor, bgColor,
                            getColor(layout.getContext(),
                                    nativeInt == 1 ? R.color.color_FCE13D
                                            : R.color.color_EAEEF0));
                    layout.setRadius(getDimensionPixelSize(layout.getContext(), nativeInt == 2 ? R.dimen.dimens_3dp : R.dimen.dimens_55dp));
                    int maskColor = getColor(layout.getContext(),
                            nativeInt == 1 ? android.R.color.transparent : R.color.color_kkbtn_pressed_mask);
                    layout.setMaskStateBackgroundColor(maskColor, maskColor, maskColor, maskColor);
                    break;
                // Stroke presets: the same colors for both, a small radius for 4 and a large one
                // for 3, a 1 px stroke in every state, and a separate disabled stroke color.
                case 3:
                case 4:
                    int textColor = getColor(layout.getContext(),
                            R.color.color_808080);
                    layout.setStateTextColor(textColor, textColor, textColor,
                            getColor(layout.getContext(),
                                    R.color.color_CCCCCC));

                    layout.setStateBackgroundColor(-1, -1, -1, -1);

                    layout.setRadius(getDimensionPixelSize(layout.getContext(), nativeInt == 4 ? R.dimen.dimens_3dp : R.dimen.dimens_55dp));

                    int maskColor1 = getColor(layout.getContext(), R.color.color_14808080);
                    layout.setMaskStateBackgroundColor(maskColor1, maskColor1, maskColor1, maskColor1);

                    int strokeColor1 = getColor(layout.getContext(), R.color.color_E5E5E5);
                    int disableStrokeColor1 = getColor(layout.getContext(),
                            R.color.color_EAEEF0);
                    layout.setStateStrokeWidth(1, 1, 1, 1);
                    layout.setStateStrokeColor(strokeColor1, strokeColor1,
                            strokeColor1, disableStrokeColor1);
                    break;
                // Dark stroke presets: only the pressed background gets a color, and the other
                // states get 0; strokes are 1 px, as in cases 3 and 4.
                case 5:
                case 6:
                    layout.setStateTextColor(-1, -1, -1, getColor(layout.getContext(), R.color.color_CCCCCC));
                    layout.setStateBackgroundColor(0, getColor(layout.getContext(), R.color.color_14FFFFFF), 0, 0);

                    layout.setRadius(getDimensionPixelSize(layout.getContext(), nativeInt == 6 ? R.dimen.dimens_3dp : R.dimen.dimens_55dp));

                    int maskColor2 = getColor(layout.getContext(), R.color.color_kkbtn_disabled_mask);
                    layout.setMaskStateBackgroundColor(maskColor2, maskColor2, maskColor2, maskColor2);

                    int strokeColor = getColor(layout.getContext(), R.color.color_E5E5E5);
                    int disableStrokeColor = getColor(layout.getContext(),
                            R.color.color_EAEEF0);
                    layout.setStateStrokeWidth(1, 1, 1, 1);
                    layout.setStateStrokeColor(strokeColor, strokeColor,
                            strokeColor, disableStrokeColor);
                    break;
                // The braces scope this case's local variables.
                case 7: {
                    int textColor7 = getColor(layout.getContext(),
                            R.color.color_CCCCCC);
                    layout.setStateTextColor(textColor7, textColor7, textColor7,
                            getColor(layout.getContext(),
                                    R.color.color_FFAE00));

                    layout.setStateBackgroundColor(-1, -1, -1,
                            getColor(layout.getContext(), R.color.color_EAEEF0));

                    layout.setRadius(getDimensionPixelSize(layout.getContext(), R.dimen.dimens_55dp));

                    int maskColor7 = getColor(layout.getContext(), R.color.color_14FFAE00);
                    layout.setMaskStateBackgroundColor(maskColor7, maskColor7, maskColor7, maskColor7);
                    int strokeColor72 = getColor(layout.getContext(), R.color.color_FFAE00);
                    int disableStrokeColor72 = getColor(layout.getContext(),
                            R.color.color_EAEEF0);
                    layout.setStateStrokeWidth(1, 1, 1, 1);
                    layout.setStateStrokeColor(strokeColor72, strokeColor72,
                            strokeColor72, disableStrokeColor72);
                    break;
                }
                case 8:
                    layout.setStateTextColor(-1, -1, -1, -1);
                    int bgColor8 = getColor(layout.getContext(),
                            R.color.color_FFAE00);
                    layout.setStateBackgroundColor(bgColor8, bgColor8, bgColor8,
                            getColor(layout.getContext(), R.color.color_EAEEF0));
                    //设置圆角
                    layout.setRadius(getDimensionPixelSize(layout.getContext(), R.dimen.dimens_55dp));
                    //pressed mask 显示
                    int maskColor8 = getColor(layout.getContext(), R.color.color_kkbtn_pressed_mask);
                    layout.setMaskStateBackgroundColor(maskColor8, maskColor8, maskColor8, maskColor8);
                    break;
            }
        }

        /**
         * True only for the two icon presets, nativeInt 7 and 8.
         */
        public boolean isShowIcon(){
            return this.nativeInt==7||this.nativeInt==8;
        }
    }

    /**
     * The preset is applied only when the style changes, so calling this again with the same style
     * does not undo setter changes made since. Icon visibility is updated on every call.
     */
    public void setStyle(Style style) {
        Objects.requireNonNull(style);
        if (mStyle == null || mStyle != style) {
            mStyle = style;
            mStyle.initConfig(this);
            invalidate();
        }
        showOrHideIcon();
    }

    private void showOrHideIcon(){
        // With no style the icon is hidden; setLeftIcon or showLeftIcon can still show it
        // afterwards.
        if(mStyle==null){
            mIcon.setVisibility(GONE);
        }else {
            mIcon.setVisibility(mStyle.isShowIcon()?VISIBLE:GONE);
        }
    }

    private static int dp2Px(Context context, int dp) {
        // Adding 0.5 before truncating rounds positive results to the nearest pixel; for example,
        // 55 dp at density 1.5 is 82.5, plus 0.5 gives 83.
        return (int) (dp * context.getResources().getDisplayMetrics().density + .5f);
    }

    // -----------------------单独分状态设置边框颜色---------------------------

    /**
     * 描边颜色
     */
    public void setNormalStrokeColor(int color) {
        // Each single-state setter stores its value and then restrokes only its own drawable,
        // reusing that state's current width or color and the shared dash values.
        mNormalStrokeColor = color;
        setStroke(mNormalBackground, mNormalStrokeColor, mNormalStrokeWidth);
    }

    public void setPressedStrokeColor(int color) {
        mPressedStrokeColor = color;
        setStroke(mPressedBackground, mPressedStrokeColor, mPressedStrokeWidth);
    }

    public void setSelectedStrokeColor(int color) {
        mSelectedStrokeColor = color;
        setStroke(mSelectedBackground, mSelectedStrokeColor, mSelectedStrokeWidth);
    }

    public void setDisabledStrokeColor(int color) {
        mDisabledStrokeColor = color;
        setStroke(mDisabledBackground, mDisabledStrokeColor, mDisabledStrokeWidth);
    }

    /**
     * Updates all four colors, then restrokes every background drawable in one pass.
     */
    public void setStateStrokeColor(int normal, int pressed, int selected, int disable) {
        mNormalStrokeColor = normal;
        mPressedStrokeColor = pressed;
        mSelectedStrokeColor = selected;
        mDisabledStrokeColor = disable;
        setStroke();
    }

    public void setNormalStrokeWidth(int pixel) {
        mNormalStrokeWidth = pixel;
        setStroke(mNormalBackground, mNormalStrokeColor, mNormalStrokeWidth);
    }

    public void setPressedStrokeWidth(int pixel) {
        mPressedStrokeWidth = pixel;
        setStroke(mPressedBackground, mPressedStrokeColor, mPressedStrokeWidth);
    }

    public void setSelectedStrokeWidth(int pixel) {
        mSelectedStrokeWidth = pixel;
        setStroke(mSelectedBackground, mSelectedStrokeColor, mSelectedStrokeWidth);
    }

    public void setDisabledStrokeWidth(int pixel) {
        mDisabledStrokeWidth = pixel;
        setStroke(mDisabledBackground, mDisabledStrokeColor, mDisabledStrokeWidth);
    }

    /**
     * Widths are in pixels; all four are stored before the single restroke pass.
     */
    public void setStateStrokeWidth(int normal, int pressed, int selected, int disable) {
        mNormalStrokeWidth = normal;
        mPressedStrokeWidth = pressed;
        mSelectedStrokeWidth = selected;
        mDisabledStrokeWidth = disable;
        setStroke();
    }

    /**
     * Both values are in pixels and apply to every state's stroke; a width of 0 gives a solid
     * line.
     */
    public void setStrokeDash(float width, float gap) {
        mStrokeDashWidth= width;
        mStrokeDashGap = gap;
        setStroke();
    }

    /**
     * Restrokes the four background drawables; the mask drawables never get a stroke.
     */
    private void setStroke() {
        setStroke(mNormalBackground, mNormalStrokeColor, mNormalStrokeWidth);
        setStroke(mPressedBackground, mPressedStrokeColor, mPressedStrokeWidth);
        setStroke(mSelectedBackground, mSelectedStrokeColor, mSelectedStrokeWidth);
        setStroke(mDisabledBackground, mDisabledStrokeColor, mDisabledStrokeWidth);
    }

    private void setStroke(GradientDrawable background, int strokeColor, int strokeWidth) {
        // Passes the shared dash fields along, so every stroke uses the same dash pattern.
        background.setStroke(strokeWidth, strokeColor, mStrokeDashWidth, mStrokeDashGap);
    }

    // 设置背景边框圆角弧度，0为直角，高度的一半为完全圆形
    public void setRadius(float dp) {
        // The value goes straight to setCornerRadius, which works in pixels; style presets pass
        // getDimensionPixelSize results. The mask drawables get the same radius, so the overlay
        // matches the button's outline.
        mRadius = dp;
        mNormalBackground.setCornerRadius(mRadius);
        mPressedBackground.setCornerRadius(mRadius);
        mSelectedBackground.setCornerRadius(mRadius);
        mDisabledBackground.setCornerRadius(mRadius);

        mMaskNormalBackground.setCornerRadius(mRadius);
        mMaskPressedBackground.setCornerRadius(mRadius);
        mMaskSelectedBackground.setCornerRadius(mRadius);
        mMaskDisabledBackground.setCornerRadius(mRadius);
    }

    public void setRound(boolean round) {
        // Uses the last measured height, which is 0 before the first measure, and onMeasure calls
        // this again afterwards; for example, a height of 88 px gives a radius of 44. Passing
        // false stores the flag but keeps the current radius.
        mRound = round;
        int height = getMeasuredHeight();
        if (mRound) {
            setRadius(height / (float) 2);
        }
    }

    public void setRadius(float[] array) {
        // Per-corner radii for the background and mask drawables; GradientDrawable expects eight
        // values, two per corner. A later setRadius(float) or a rounded measure replaces them with
        // a single radius.
        mNormalBackground.setCornerRadii(array);
        mPressedBackground.setCornerRadii(array);
        mSelectedBackground.setCornerRadii(array);
        mDisabledBackground.setCornerRadii(array);

        mMaskNormalBackground.setCornerRadii(array);
        mMaskPressedBackground.setCornerRadii(array);
        mMaskSelectedBackground.setCornerRadii(array);
        mMaskDisabledBackground.setCornerRadii(array);
    }

    public void setInnerBackgroundDrawable(Drawable drawable) {
        // Passing null goes back to the state list background, appending its entries again.
        mBackgroundDrawable = drawable;
        setInnerBackground();
    }

    public void setStateBackgroundColor(int normal, int pressed, int selected, int disable) {
        // The colors are applied to the existing drawables in place; the state list itself is not
        // rebuilt.
        mNormalBackgroundColor = normal;
        mPressedBackgroundColor = pressed;
        mSelectedBackgroundColor = selected;
        mDisabledBackgroundColor = disable;
        mNormalBackground.setColor(mNormalBackgroundColor);
        mPressedBackground.setColor(mPressedBackgroundColor);
        mSelectedBackground.setColor(mSelectedBackgroundColor);
        mDisabledBackground.setColor(mDisabledBackgroundColor);
    }

    public void setNormalBackgroundColor(int color) {
        mNormalBackgroundColor = color;
        mNormalBackground.setColor(mNormalBackgroundColor);
    }

    public void setPressedBackgroundColor(int color) {
        mPressedBackgroundColor = color;
        mPressedBackground.setColor(mPressedBackgroundColor);
    }

    public void setSelectedBackgroundColor(int color) {
        mSelectedBackgroundColor = color;
        mSelectedBackground.setColor(mSelectedBackgroundColor);
    }

    public void setDisableBackgroundColor(int color) {
        mDisabledBackgroundColor = color;
        mDisabledBackground.setColor(mDisabledBackgroundColor);
    }

    //mask
    public void setMaskStateBackgroundColor(int normal, int pressed, int selected, int disable) {
        // Mask colors matter only while the mask is visible, that is, during a touch or while
        // disabled.
        mMaskNormalBackgroundColor = normal;
        mMaskPressedBackgroundColor = pressed;
        mMaskSelectedBackgroundColor = selected;
        mMaskDisabledBackgroundColor = disable;
        mMaskNormalBackground.setColor(mMaskNormalBackgroundColor);
        mMaskPressedBackground.setColor(mMaskPressedBackgroundColor);
        mMaskSelectedBackground.setColor(mMaskSelectedBackgroundColor);
        mMaskDisabledBackground.setColor(mMaskDisabledBackgroundColor);
    }

    public void setMaskNormalBackgroundColor(int color) {
        mMaskNormalBackgroundColor = color;
        mMaskNormalBackground.setColor(mMaskNormalBackgroundColor);
    }

    public void setMaskPressedBackgroundColor(int color) {
        mMaskPressedBackgroundColor = color;
        mMaskPressedBackground.setColor(mMaskPressedBackgroundColor);
    }

    public void setMaskSelectedBackgroundColor(int color) {
        mMaskSelectedBackgroundColor = color;
        mMaskSelectedBackground.setColor(mMaskSelectedBackgroundColor);
    }

    public void setMaskDisableBackgroundColor(int color) {
        mMaskDisabledBackgroundColor = color;
        mMaskDisabledBackground.setColor(mMaskDisabledBackgroundColor);
    }

    /**
     * 设置过渡动画的时间
     */
    public void setAnimationDuration(int milliseconds) {
        // Only the main state background's enter fade changes here; its exit fade keeps the value
        // read in init.
        mDuration = milliseconds;
        mStateBackground.setEnterFadeDuration(mDuration);
    }

    //---------------文字-----------------
    private void setTextColor() {
        // The color order must match states: pressed, selected, normal, disabled. A new list is
        // built from all four stored colors on every call.
        int[] colors = new int[]{
                mPressedTextColor,
                mSelectedTextColor,
                mNormalTextColor,
                mDisabledTextColor
        };
        mTextColorStateList = new ColorStateList(states, colors);
        setTextColor(mTextColorStateList);
    }

    public void setStateTextColor(int normal, int pressed, int selected, int disable) {
        // Stores all four colors and rebuilds the list once rather than four times.
        mNormalTextColor = normal;
        mPressedTextColor = pressed;
        mSelectedTextColor = selected;
        mDisabledTextColor = disable;

        setTextColor();
    }

    public void setNormalTextColor(int color) {
        // Each single-state setter rebuilds the whole list from all four stored colors.
        mNormalTextColor = color;
        setTextColor();
    }

    public void setPressedTextColor(int color) {
        mPressedTextColor = color;
        setTextColor();
    }

    public void setSelectedTextColor(int color) {
        mSelectedTextColor = color;
        setTextColor();
    }

    public void setDisableTextColor(int color) {
        mDisabledTextColor = color;
        setTextColor();
    }
}
