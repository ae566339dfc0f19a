package com.cyvetec.library.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带圆角填充色与描边的标签容器。文字相关的方法作用于其中第一个 TextView，没有时自动添加一个。
 */
public class BorderView extends LinearLayout {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mBackgroundColor = Color.TRANSPARENT;
    private int mStrokeColor = 0xFFE6E6E6;
    private float mStrokeWidth;
    private float mCornerRadius;

    public BorderView(Context context) {
        this(context, null);
    }

    public BorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default; without this the fill and stroke never appear.
        setWillNotDraw(false);
        setGravity(Gravity.CENTER);
        // The corner radius defaults to 4dp.
        mCornerRadius = 4 * getResources().getDisplayMetrics().density;
    }

    public int getMBackgroundColor() {
        return mBackgroundColor;
    }

    public void setMBackgroundColor(int color) {
        mBackgroundColor = color;
        invalidate();
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
        invalidate();
    }

    public void setStrokeWidth(float width) {
        mStrokeWidth = width;
        invalidate();
    }

    public void setCornerRadius(float radius) {
        mCornerRadius = radius;
        invalidate();
    }

    public CharSequence getText() {
        TextView textView = findTextView();
        // Reading never adds a TextView; an empty string is returned when none exists.
        return textView == null ? "" : textView.getText();
    }

    public void setText(CharSequence text) {
        ensureTextView().setText(text);
    }

    public void setTextColor(int color) {
        ensureTextView().setTextColor(color);
    }

    public void setTextColor(ColorStateList colors) {
        ensureTextView().setTextColor(colors);
    }

    private TextView findTextView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                return (TextView) child;
            }
        }
        return null;
    }

    private TextView ensureTextView() {
        TextView textView = findTextView();
        if (textView == null) {
            textView = new TextView(getContext());
            // Added as wrap-content and centred by the gravity set in the constructor.
            addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        return textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by half the stroke so the stroke stays inside the view: width 2 on 100x40 gives
        // 1..99 by 1..39.
        float half = mStrokeWidth / 2f;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        // Clamped to half the shorter side: a view 40 high with radius 30 gets 20, a full pill.
        float radius = Math.min(mCornerRadius, Math.min(getWidth(), getHeight()) / 2f);
        // A fully transparent fill or stroke is not drawn. The shared paint's style and colour are
        // reset before each use.
        if (Color.alpha(mBackgroundColor) != 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mBackgroundColor);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }
        if (mStrokeWidth > 0 && Color.alpha(mStrokeColor) != 0) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mStrokeWidth);
            mPaint.setColor(mStrokeColor);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }
        super.onDraw(canvas);
    }
}
