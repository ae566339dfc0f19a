/*
 * Paints one danmaku per draw call onto a Canvas with a single shared TextPaint. Each draw first
 * advances or retires the model, then paints an optional background drawable over the model's
 * bounds, an outline pass in stroke style and a filled bold text pass; when logging is enabled it
 * also paints the play time in red. Text is laid out with a StaticLayout exactly as wide as the
 * text wants, so measureText and drawing agree on size. Setters only store style values for the
 * next draw, except text size, which goes to the paint at once, and each pass leaves paint state
 * that the next pass resets.
 */
package com.cyvetec.comic.danmaku.painter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.cyvetec.comic.danmaku.DanmakuLog;
import com.cyvetec.comic.danmaku.data.DanmakuViewModel;

public class DanmakuPainter implements IDanmakuPainter {
    /**
     * Set on the canvas before backgrounds are drawn so that scaled drawables come out
     * anti-aliased and bitmap-filtered.
     */
    private final PaintFlagsDrawFilter mDF = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final TextPaint mPaint;
    private final boolean enabledDebug;
    // 文字颜色
    private int textColor;
    // 文字大小
    private float textSize;
    // 文字描边宽度
    private float strokeWidth;
    // 文字描边颜色
    private int strokeColor;
    // 文字选中颜色
    private int highlightColor;
    // 图片资源绘制裁剪区初始值
    private Rect mBackgroundRect;

    public DanmakuPainter() {
        mPaint = new TextPaint();
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setDither(true);
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // Read once at construction; later changes to the logging switch are not seen by this
        // painter.
        enabledDebug = DanmakuLog.isEnabled();
    }

    @Override
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        // Pushed into the paint at once because measureText and getLineHeight lay out text with
        // it; the field lets draw restore this size after the debug pass sets 18.
        mPaint.setTextSize(textSize);
    }

    @Override
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    @Override
    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    private StaticLayout buildLayout(CharSequence content) {
        // Width is the ceiling of the desired width, so one line never wraps, e.g. 57.3 px becomes
        // 58; includePad true adds font padding to the height.
        return new StaticLayout(content, mPaint
                , (int) Math.ceil(StaticLayout.getDesiredWidth(content, mPaint)),
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
    }

    @Override
    public int getLineHeight() {
        // A two-character sample gives the height of one line at the current text size.
        StaticLayout layout = buildLayout("弹幕");
        return layout.getHeight();
    }

    /***
     * measure text that will be drawn
     * @return array[width,height]
     */
    @Override
    public int[] measureText(CharSequence content) {
        StaticLayout layout = buildLayout(content);
        return new int[]{layout.getWidth(), layout.getHeight()};
    }

    /***
     * called before draw a danmaku,you can override this to change danmaku`s style etc.
     */
    protected void prepareModel(DanmakuViewModel model) {
        // A right edge at or left of x = 0, truncated to int so 0.7 counts as 0, retires the model
        // instead of moving it; draw still paints it this frame.
        if ((int) model.right <= 0) {
            model.setAlive(false);
        } else {
            model.move();
        }
    }

    @Override
    public void draw(Canvas canvas, DanmakuViewModel model) {
        // The model moves before painting, so every pass uses the updated position.
        prepareModel(model);

        drawBackground(canvas, model);

        drawStroke(canvas, model);

        drawText(canvas, model);

        if (enabledDebug) {
            drawPlayTime(canvas, model);

            // Undoes the size 18 set by drawPlayTime so the next measure and draw use the
            // configured size.
            mPaint.setTextSize(textSize);
        }
    }

    private void drawBackground(Canvas canvas, DanmakuViewModel model) {
        // Self or marked danmaku use rightDrawable, others leftDrawable; without one, no
        // background is drawn.
        Drawable bg = model.isSelfOrMarked() ? model.rightDrawable : model.leftDrawable;
        if (bg == null) {
            return;
        }
        canvas.setDrawFilter(mDF);
        // One Rect is reused across draws instead of allocating one per frame.
        if (mBackgroundRect == null)
            mBackgroundRect = new Rect((int) model.left, model.top, (int) model.right, model.bottom);
        else {
            mBackgroundRect.left = (int) model.left;
            mBackgroundRect.top = model.top;
            mBackgroundRect.right = (int) model.right;
            mBackgroundRect.bottom = model.bottom;
        }
        bg.setBounds(mBackgroundRect);
        bg.draw(canvas);
    }

    private void drawStroke(Canvas canvas, DanmakuViewModel model) {
        // Widths under 0.1 count as no outline, e.g. 0.05 × 10 = 0.5 truncates to 0 and is
        // skipped, while 0.15 gives 1 and is drawn.
        boolean isStroke = (int) (strokeWidth * 10) > 0;
        if (isStroke) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(strokeWidth);
            mPaint.setColor(strokeColor);
            // Laid out the same way as the fill pass so outline and fill line up; drawn first so
            // the fill sits on top.
            StaticLayout stroke = buildLayout(model.danmaku.getContent());
            canvas.save();
            // Moves the origin to the content corner inside the padding; restore undoes the
            // translate for later draws.
            canvas.translate(model.left + model.paddingLeft, model.top + model.paddingTop);
            stroke.draw(canvas);
            canvas.restore();
        }
    }

    private void drawText(Canvas canvas, DanmakuViewModel model) {
        mPaint.setStyle(Paint.Style.FILL);
        // Clears the stroke width left by the outline pass.
        mPaint.setStrokeWidth(0);
        mPaint.setColor(model.isSelfOrMarked() ? highlightColor : textColor);
        mPaint.setFakeBoldText(true);
        StaticLayout text = buildLayout(model.danmaku.getContent());
        canvas.save();
        canvas.translate(model.left + model.paddingLeft, model.top + model.paddingTop);
        text.draw(canvas);
        canvas.restore();
    }

    private void drawPlayTime(Canvas canvas, DanmakuViewModel model) {
        mPaint.setStrokeWidth(0);
        mPaint.setColor(Color.RED);
        mPaint.setTextSize(18);
        String time = String.valueOf(model.danmaku.getPlayTime());
        canvas.save();
        // drawText treats y as the baseline, so the time sits just above the top of the content
        // area; the FILL style left by drawText is still in effect.
        canvas.drawText(time, model.left + model.paddingLeft, model.top + model.paddingTop, mPaint);
        canvas.restore();
    }
}
