package com.cyvetec.pay.member.ui.view.banner.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * One continuous rounded track split into a segment per page; the segment of the selected page is
 * drawn in the highlight colour.
 */
public class RoundLinesIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float lineWidth;
    private final float lineHeight;
    /**
     * Semi-transparent white track.
     */
    private int normalColor = 0x88FFFFFF;
    private int selectedColor = Color.WHITE;
    private int indicatorCount;
    private int currentPosition;

    public RoundLinesIndicator(Context context) {
        this(context, null);
    }

    public RoundLinesIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Each page's segment is 10 dp wide and 3 dp tall.
        lineWidth = 10 * density;
        lineHeight = 3 * density;
        paint.setStyle(Paint.Style.FILL);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        invalidate();
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        invalidate();
    }

    /**
     * A single page shows no indicator.
     */
    public void onPageChanged(int count, int currentPosition) {
        this.indicatorCount = count;
        this.currentPosition = currentPosition;
        setVisibility(count > 1 ? VISIBLE : GONE);
        requestLayout();
        invalidate();
    }

    public void onPageSelected(int position) {
        currentPosition = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = Math.max(indicatorCount, 0);
        // Ignores the measure specs. For example, 4 pages at density 3 give a 120×9 px view.
        setMeasuredDimension((int) (count * lineWidth), (int) lineHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indicatorCount <= 1) {
            return;
        }
        // A radius of half the height gives round ends.
        float radius = lineHeight / 2;
        paint.setColor(normalColor);
        rect.set(0, 0, indicatorCount * lineWidth, lineHeight);
        // The whole track is drawn first, then the selected segment on top of it.
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(selectedColor);
        // The segment for page i spans i×lineWidth to (i+1)×lineWidth.
        float left = currentPosition * lineWidth;
        rect.set(left, 0, left + lineWidth, lineHeight);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
