/*
 * A TextView that can paint a corner badge once it has a measured size: an optional bitmap pinned
 * to the top-right corner, with the tip string drawn at 45 degrees over it. The setters only store
 * values and nothing here requests a redraw, so new values appear on the next draw pass. The badge
 * is painted only while the tip text is non-empty.
 */
package com.cyvetec.pay.comic.layer.consume.view.payitem.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class ComicBatchPayItemView extends TextView {
    private float tipSize;
    private String tipText;
    private float tipTextSize;
    private int tipTextColor;
    private Bitmap tipBitmap;

    public ComicBatchPayItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComicBatchPayItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyDefaults();
    }

    private void applyDefaults() {
        // The tip size and tip text size are converted to pixels because the canvas and Paint work
        // in pixels, while setTextSize(14) uses the TextView's default scaled-pixel unit.
        setTipSize(dpToPx(27));
        setTextSize(14);
        setTipTextSize(dpToPx(10));
        setTipTextColor(Color.WHITE);
    }

    public void setTipSize(float tipSize) {
        this.tipSize = tipSize;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public void setTipTextSize(float tipTextSize) {
        this.tipTextSize = tipTextSize;
    }

    public void setTipTextColor(int tipTextColor) {
        this.tipTextColor = tipTextColor;
    }

    public void setTipDrawable(int tipResId) {
        // decodeResource returns null if the resource can't be decoded, and onDraw then skips the
        // bitmap but still draws the text.
        tipBitmap = BitmapFactory.decodeResource(getResources(), tipResId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (width > 0 && height > 0) {
            super.onDraw(canvas);

            if (!TextUtils.isEmpty(tipText)) {
                if (tipBitmap != null) {
                    // The bitmap's left edge sits at width minus tipSize, so with a width of 300
                    // and a tipSize of 81 px it starts at x = 219. It is drawn at its own pixel
                    // size, not scaled to tipSize.
                    canvas.drawBitmap(tipBitmap, width - tipSize, 0, null);
                }
                // Tip text is drawn diagonally across the top-right corner badge
                canvas.rotate(45, width - 3 * tipSize / 5, tipSize / 4);
                Paint textPaint = new Paint();
                textPaint.setAntiAlias(true);
                textPaint.setColor(tipTextColor);
                textPaint.setTextSize(tipTextSize);
                // The baseline starts at the rotation pivot, so the text runs down and to the
                // right at 45 degrees from that point.
                canvas.drawText(tipText, width - 3 * tipSize / 5, tipSize / 4, textPaint);
            }
        } else {
            super.onDraw(canvas);
        }
    }

    public int dpToPx(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 27 dp at
        // density 3 gives 81.5, which becomes 81, and 10 dp at density 2.75 gives 28.
        return (int) (dp * scale + 0.5f);
    }
}
