/*
 * Text view that paints a rounded-rectangle background behind its text, choosing one of two fill
 * colors by its selected state. Radii and both colors come from XML attributes or setters, each
 * setter redrawing the view. It also keeps an original string apart from the text it displays.
 */
package com.cyvetec.library.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.cyvetec.library.ui.R;

public class CornerTextView extends BaseTextView {
    private float mRx, mRy;
    private int mSelectedBackgroundColor, mNormalBackgroundColor;
    private RectF mRectF;
    private Paint mPaint;
    private String orgText;

    public CornerTextView(Context context) {
        super(context);
    }

    public CornerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CornerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CornerTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void setAttrs(AttributeSet attrs) {
        // When attrs is null, radii and colors stay 0, so the background is a fully transparent
        // square-cornered rectangle.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CornerTextView, 0, 0);
            // Radii are stored in pixels; a radius of 0 gives square corners on that axis.
            mRx = a.getDimensionPixelSize(R.styleable.CornerTextView_rx, 0);
            mRy = a.getDimensionPixelSize(R.styleable.CornerTextView_ry, 0);
            mSelectedBackgroundColor = a.getColor(R.styleable.CornerTextView_selectedBackgroundColor, 0);
            mNormalBackgroundColor = a.getColor(R.styleable.CornerTextView_normalBackgroundColor, 0);
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int contentWidth = getWidth();
        int contentHeight = getHeight();
        // For example, after setSelected(true) the selected color is used on the next draw.
        int backgroundColor = isSelected() ? mSelectedBackgroundColor : mNormalBackgroundColor;
        checkPaint(backgroundColor);
        checkRectF(contentWidth, contentHeight);
        // The background is drawn before super.onDraw so the text lands on top of it.
        canvas.drawRoundRect(mRectF, mRx, mRy, mPaint);
        super.onDraw(canvas);
    }

    public void setRadius(float rx, float ry) {
        mRx = rx;
        mRy = ry;
        invalidate();
    }

    public void setNormalBackgroundColor(int color) {
        mNormalBackgroundColor = color;
        invalidate();
    }

    public void setSelectedBackgroundColor(int color) {
        mSelectedBackgroundColor = color;
        invalidate();
    }

    /**
     * Reuses one RectF across draws; only right and bottom follow the current size, left and top
     * stay 0.
     */
    private void checkRectF(int contentWidth, int contentHeight) {
        if (mRectF == null) {
            mRectF = new RectF(0, 0, contentWidth, contentHeight);
        } else {
            mRectF.right = contentWidth;
            mRectF.bottom = contentHeight;
        }
    }

    /**
     * The Paint is created once and only its color is changed per draw, which avoids allocating
     * during onDraw.
     */
    private void checkPaint(int backgroundColor) {
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
        }
        mPaint.setColor(backgroundColor);
    }

    /**
     * 替换显示的文字
     *
     * @param orgText  原始文字
     * @param showText 替换显示的文字
     */
    public void showFormatText(String orgText, String showText) {
        // An empty orgText leaves both the stored original and the displayed text unchanged, even
        // if showText is set.
        if (TextUtils.isEmpty(orgText)) {
            return;
        }
        this.orgText = orgText;
        setText(showText);
    }

    /**
     * 获取原始文字
     *
     * @return 原始文字
     */
    public String getOrgText() {
        // Returns null until showFormatText has been called with a non-empty original.
        return orgText;
    }
}
