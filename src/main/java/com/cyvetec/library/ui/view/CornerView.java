/*
 * View that fills its whole bounds with a single-color rounded rectangle. Corner radii and the
 * fill color come from XML attributes or from setters that redraw the view. The Paint and RectF
 * are created on first draw and reused after that.
 */
package com.cyvetec.library.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.cyvetec.library.ui.R;

public class CornerView extends BaseView {
    private float mRx, mRy;
    private int mFillColor;
    private RectF mRectF;
    private Paint mPaint;

    public CornerView(Context context) {
        super(context);
    }

    public CornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CornerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void setAttrs(AttributeSet attrs) {
        // Without attrs the radii and fill color stay 0, so nothing visible is drawn until setters
        // are called.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CornerView, 0, 0);
            mRx = a.getDimensionPixelSize(R.styleable.CornerView_rx, 0);
            mRy = a.getDimensionPixelSize(R.styleable.CornerView_ry, 0);
            mFillColor = a.getColor(R.styleable.CornerView_fillColor, 0);
            a.recycle();
        }
    }

    public void setRadius(float rx, float ry) {
        mRx = rx;
        mRy = ry;
        invalidate();
    }

    public void setFillColor(int fillColor) {
        mFillColor = fillColor;
        invalidate();
    }

    /**
     * Left and top stay 0; only the right and bottom edges track the current width and height.
     */
    private void checkRectF(int contentWidth, int contentHeight) {
        if (mRectF == null) {
            mRectF = new RectF(0, 0, contentWidth, contentHeight);
        } else {
            mRectF.right = contentWidth;
            mRectF.bottom = contentHeight;
        }
    }

    private void checkPaint(int backgroundColor) {
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
        }
        mPaint.setColor(backgroundColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw runs first, so the rounded fill is painted over anything the base class
        // drew.
        super.onDraw(canvas);
        int contentWidth = getWidth();
        int contentHeight = getHeight();
        checkPaint(mFillColor);
        checkRectF(contentWidth, contentHeight);
        canvas.drawRoundRect(mRectF, mRx, mRy, mPaint);
    }
}
