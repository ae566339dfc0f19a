/*
 * Draws a flat horizontal progress bar: a rectangle filling the whole view in the background
 * color, then a rectangle from the left edge whose width is the view width times progress divided
 * by max. The constructors read max, starting progress and both colors from layout attributes,
 * with defaults of 100, 0, white and a fixed ARGB value, and build the two paints from those
 * colors. setProgress caps the value at max, notifies the optional listener and requests a redraw.
 */
package com.cyvetec.library.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cyvetec.library.ui.R;

public class RectHorizontalProgressBar extends View {

    /**
     * Upper bound for progress; when it is zero, getPercentage returns 0 instead of dividing by
     * zero.
     */
    private int mMax;

    private int mCurProgress;
    private int mBackgroundColor;
    private int mProgressColor;
    private Paint mBackgroundPaint;
    private Paint mProgressPaint;

    /**
     * Optional; while it is null, setProgress notifies no one.
     */
    private OnProgressChangeListener mOnChangeListener;

    public interface OnProgressChangeListener {
        void onChange(int max, int progress, float percentage);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        mOnChangeListener = listener;
    }

    public RectHorizontalProgressBar(Context context) {
        super(context);
        init(context, null);
    }

    public RectHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RectHorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * initAttrs must run before initPaints, because the paints copy the colors that initAttrs
     * reads.
     */
    private void init(Context context, AttributeSet attrs) {
        initAttrs(context, attrs);
        initPaints();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.RectHorizontalProgressBar);
        mMax = typedArray.getInteger(R.styleable.RectHorizontalProgressBar_rv_max, 100);
        mCurProgress = typedArray.getInteger(R.styleable.RectHorizontalProgressBar_rv_initValue, 0);
        mBackgroundColor = typedArray.getColor(R.styleable.RectHorizontalProgressBar_rv_backgroundColor, Color.WHITE);
        mProgressColor = typedArray.getColor(R.styleable.RectHorizontalProgressBar_rv_progressColor, 0xFFFCE13D);
        // Recycling hands the TypedArray back to the framework, so every value must be read before
        // this call.
        typedArray.recycle();
    }

    private void initPaints() {
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setColor(mBackgroundColor);
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setAntiAlias(true);

        mProgressPaint = new Paint();
        mProgressPaint.setColor(mProgressColor);
        mProgressPaint.setStyle(Paint.Style.FILL);
        mProgressPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is drawn first so that the progress rectangle is painted over it.
        drawBackground(canvas);
        drawProgress(canvas);
    }

    private void drawBackground(Canvas canvas) {
        float height = getHeight();
        float endAngle = getWidth();
        RectF rectBackgroundRect = new RectF(0, 0, endAngle, height);
        canvas.drawRect(rectBackgroundRect, mBackgroundPaint);
    }

    private void drawProgress(Canvas canvas) {
        float height = getHeight();
        // Example: a width of 200 px with progress 30 of max 100 gives 200 * 0.3 = 60 px filled
        // from the left.
        float endAngle = getWidth() * getPercentage();
        RectF rectProgressRect = new RectF(0, 0, endAngle, height);
        canvas.drawRect(rectProgressRect, mProgressPaint);
    }

    public float getPercentage() {
        if (mMax == 0) {
            return 0;
        }
        // The cast forces float division; integer division would give 0 for any progress below
        // max.
        return mCurProgress / (float) mMax;
    }

    public void setMax(int max) {
        // Negative values are stored as 0, so getPercentage returns 0 until a positive max is set.
        this.mMax = max < 0 ? 0 : max;
    }

    public void setProgress(int progress) {

        // Values above max are capped, e.g. setProgress(150) with max 100 stores 100.
        if (progress > mMax) {
            progress = mMax;
        }
        mCurProgress = progress;
        if (mOnChangeListener != null) {
            // The percentage is scaled by 100, so a ratio of 0.25 is reported as 25.
            mOnChangeListener.onChange(mMax, progress, getPercentage() * 100);
        }

        // Schedules onDraw so that the new fill width is drawn.
        invalidate();
    }

    public int getProgress() {
        return mCurProgress;
    }

    public int getMax() {
        return mMax;
    }

    public void setProgressColor(int color) {
        this.mProgressColor = color;

        // The paint is changed in place, and the new color shows on the next draw.
        if (mProgressPaint != null) {
            mProgressPaint.setColor(mProgressColor);
        }
    }

    public void setBackGroundColor(int color) {
        this.mBackgroundColor = color;

        if (mBackgroundPaint != null) {
            mBackgroundPaint.setColor(mBackgroundColor);
        }
    }
}
