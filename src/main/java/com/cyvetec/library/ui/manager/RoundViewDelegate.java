/*
 * Builds a rounded background for a host view from RoundTextView XML attributes, with optional
 * pressed colours. The constructor only reads attributes into fields; nothing reaches the view
 * until updateBackground runs, either called directly or through one of the setters.
 * updateBackground rebuilds a StateListDrawable from two GradientDrawables kept for reuse. For a
 * TextView host it also installs a pressed text colour.
 */
package com.cyvetec.library.ui.manager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cyvetec.library.ui.R;

public class RoundViewDelegate {

    private int backgroundColor;
    private int backgroundPressColor;
    private int cornerRadius;
    private int strokeWidth;
    private int strokeColor;
    private int strokePressColor;
    private int textPressColor;

    private boolean isRadiusHalfHeight;
    private boolean isWidthHeightEqual;

    private int cornerRadiusTL;
    private int cornerRadiusTR;
    private int cornerRadiusBL;
    private int cornerRadiusBR;

    private GradientDrawable normalDrawable = new GradientDrawable();
    private GradientDrawable pressedDrawable = new GradientDrawable();

    private Context context;
    private View view;
    private float[] radiuses = new float[8];

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        this.context = context;
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView);

        backgroundColor = a.getColor(R.styleable.RoundTextView_rv_backgroundColor, 0X00000000);
        // Integer.MAX_VALUE marks backgroundPressColor, strokePressColor and textPressColor as
        // unset, and updateBackground tests against it.
        backgroundPressColor = a.getColor(R.styleable.RoundTextView_rv_backgroundPressColor
                , Integer.MAX_VALUE);
        // XML dimensions arrive already in pixels, while setCornerRadius and setStrokeWidth take
        // dp and convert it.
        cornerRadius = a.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius, 0);
        strokeWidth = a.getDimensionPixelSize(R.styleable.RoundTextView_rv_strokeWidth, 0);
        strokeColor = a.getColor(R.styleable.RoundTextView_rv_strokeColor, 0);
        strokePressColor = a.getColor(R.styleable.RoundTextView_rv_strokePressColor, Integer.MAX_VALUE);
        textPressColor = a.getColor(R.styleable.RoundTextView_rv_textPressColor, Integer.MAX_VALUE);

        isRadiusHalfHeight = a.getBoolean(R.styleable.RoundTextView_rv_isRadiusHalfHeight, false);
        isWidthHeightEqual = a.getBoolean(R.styleable.RoundTextView_rv_isWidthHeightEqual, false);

        // If any of these per-corner values is above 0, applyDrawable uses all four of them and
        // ignores cornerRadius.
        cornerRadiusTL = a.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius_TL, 0);
        cornerRadiusTR = a.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius_TR, 0);
        cornerRadiusBL = a.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius_BL, 0);
        cornerRadiusBR = a.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius_BR, 0);

        // Returns the TypedArray to the framework, so it must not be read after this line.
        a.recycle();
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        updateBackground();
    }

    public void setCornerRadius(int cornerRadius) {
        // Takes dp, unlike the pixel value read from XML, and redraws at once.
        this.cornerRadius = dp2px(cornerRadius);
        updateBackground();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = dp2px(strokeWidth);
        updateBackground();
    }

    public boolean isRadiusHalfHeight() {
        return isRadiusHalfHeight;
    }

    public boolean isWidthHeightEqual() {
        return isWidthHeightEqual;
    }

    protected int dp2px(float values) {
        float v = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result rounds to the nearest pixel: at density 2.625,
        // 10 dp gives 26.25 + 0.5 = 26.75, stored as 26.
        return (int) (v * values + 0.5f);
    }

    private void applyDrawable(GradientDrawable drawable, int backgroundColor, int storkeColor) {
        drawable.setColor(backgroundColor);
        // GradientDrawable expects eight values, an x and a y radius per corner in the order
        // top-left, top-right, bottom-right, bottom-left, so each corner fills two slots. For
        // example, TL 8 with the others 0 gives {8,8,0,0,0,0,0,0} and rounds only the top-left
        // corner.
        if (cornerRadiusTL > 0 || cornerRadiusTR > 0 || cornerRadiusBR > 0 || cornerRadiusBL > 0) {
            radiuses[0] = cornerRadiusTL;
            radiuses[1] = cornerRadiusTL;
            radiuses[2] = cornerRadiusTR;
            radiuses[3] = cornerRadiusTR;
            radiuses[4] = cornerRadiusBR;
            radiuses[5] = cornerRadiusBR;
            radiuses[6] = cornerRadiusBL;
            radiuses[7] = cornerRadiusBL;
            drawable.setCornerRadii(radiuses);
        } else {
            drawable.setCornerRadius(cornerRadius);
        }
        drawable.setStroke(strokeWidth, storkeColor);
    }

    public void updateBackground() {
        StateListDrawable drawable = new StateListDrawable();

        applyDrawable(normalDrawable, backgroundColor, strokeColor);
        // A view that is not pressed matches this entry, and a pressed one falls through to the
        // pressed entry when that entry exists.
        drawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);

        // The pressed variant is added only if at least one press colour was set, and a colour
        // left unset falls back to its normal value. For example, setting only
        // backgroundPressColor keeps strokeColor on press.
        if (backgroundPressColor != Integer.MAX_VALUE || strokePressColor != Integer.MAX_VALUE) {
            applyDrawable(pressedDrawable, backgroundPressColor != Integer.MAX_VALUE ? backgroundPressColor : backgroundColor,
                    strokePressColor != Integer.MAX_VALUE ? strokePressColor : strokeColor);
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        }

        // setBackground exists from API 16; older releases use setBackgroundDrawable instead.
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }

        // set text pressed color
        if (view instanceof TextView && textPressColor != Integer.MAX_VALUE) {
            // The default colour of the current list becomes the colour when not pressed, and
            // textPressColor becomes the pressed colour.
            ColorStateList colorStateList = ((TextView) view).getTextColors();
            ColorStateList pressed = new ColorStateList(new int[][]{
                    new int[]{-android.R.attr.state_pressed},
                    new int[]{android.R.attr.state_pressed},
            }, new int[]{
                    colorStateList.getDefaultColor(),
                    textPressColor
            });
            ((TextView) view).setTextColor(pressed);
        }
    }
}
