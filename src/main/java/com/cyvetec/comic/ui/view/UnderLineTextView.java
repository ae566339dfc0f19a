/*
 * Draws a filled bar along the bottom edge of a TextView after the normal text drawing. The
 * constructor reads the bar's color, height, top gap and side margins from XML attributes. onDraw
 * shortens the bar at each side by the margin and by any left or right compound drawable.
 * applyPadding grows the bottom padding once so the bar has room below the text.
 */
package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyvetec.client.library.comic.infinite.R;

/**
 * 带下划线的 TextView，提供增加底部 padding 的方法
 */
public class UnderLineTextView extends AppCompatTextView {

    public static final String TAG = "UnderLineTextView";

    @SuppressWarnings("FieldCanBeLocal")
    private final Paint paint = new Paint();
    private float underlineHeight = 0;
    private float underlineMarginTop = 0;
    private float underlineMarginHorizontal = 0;
    private int underlineColor;
    private boolean paddingApplied = false;

    private static final int LEFT = 0;
    private static final int TOP = 1;
    private static final int RIGHT = 2;
    private static final int BOTTOM = 3;

    @SuppressWarnings("FieldCanBeLocal")
    final int drawableLeft, drawableTop, drawableRight, drawableBottom;

    public UnderLineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnderLineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        drawableLeft = LEFT;
        drawableTop = TOP;
        drawableRight = RIGHT;
        drawableBottom = BOTTOM;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UnderLineTextView);
        // Without the attribute, the bar takes the default text color.
        underlineColor = ta.getColor(R.styleable.UnderLineTextView_underline_color, getTextColors().getDefaultColor());
        // getDimension already returns pixels, and dpToPx passes non-negative values through
        // unchanged. A 2dp height at density 3 gives 6 px.
        underlineHeight = dpToPx(ta.getDimension(R.styleable.UnderLineTextView_underline_height, 0), 1);
        underlineMarginTop = dpToPx(ta.getDimension(R.styleable.UnderLineTextView_underline_margin_top, 0), 1);
        underlineMarginHorizontal = dpToPx(ta.getDimension(R.styleable.UnderLineTextView_underline_margin_horizontal, 0), 1);
        ta.recycle();
    }

    /**
     * Returns the value unchanged unless it is negative. A negative value is replaced by defaultDp
     * converted to pixels, for example 1dp becomes 3 px at density 3.
     */
    private float dpToPx(float dp, float defaultDp) {
        if (dp < 0) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultDp, getResources().getDisplayMetrics());
        }
        return dp;
    }

    /**
     * Adds room for the underline to the bottom padding, only once.
     */
    public void applyPadding() {
        if (paddingApplied) {
            return;
        }
        paddingApplied = true;
        // Adds the bar height and top gap, rounded to nearest. With padding 10, height 6 and gap 4
        // the sum is 20.5, which becomes 20. The paddingApplied flag stops repeat calls from
        // stacking this amount.
        int paddingBottom = (int) (getPaddingBottom() + underlineHeight + underlineMarginTop + 0.5);
        super.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), paddingBottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(underlineColor);
        paint.setAntiAlias(true);
        // With a 24 px left drawable, a compound padding of 8 and a margin of 4, the bar starts at
        // x = 36.
        float startX = getDrawableOffset(drawableLeft);
        float endX = getWidth() - getDrawableOffset(drawableRight);
        canvas.drawRect(startX, getHeight() - underlineHeight, endX, getHeight(), paint);
    }

    private float getDrawableOffset(int drawableIndex) {
        float offset = underlineMarginHorizontal;
        if (getDrawableWidth(drawableIndex) > 0) {
            offset += getCompoundDrawablePadding() + getDrawableWidth(drawableIndex);
        }
        return offset;
    }

    private int getDrawableWidth(int drawableIndex) {
        int width = 0;
        Drawable[] drawables = getCompoundDrawables();
        // Indexes follow getCompoundDrawables order: left, top, right, bottom. A missing slot
        // counts as width 0.
        if (drawables == null || drawables.length != 4) {
            return width;
        }
        width += drawables[drawableIndex] != null ? drawables[drawableIndex].getMinimumWidth() : 0;
        return width;
    }

}
