/*
 * Lets the renderer measure text and draw each danmaku model without knowing how styling is
 * applied; measureText returns width, then height.
 */
package com.cyvetec.comic.danmaku.painter;

import android.graphics.Canvas;

import com.cyvetec.comic.danmaku.data.DanmakuViewModel;

public interface IDanmakuPainter {
    void setTextColor(int textColor);

    void setTextSize(float textSize);

    void setHighlightColor(int highlightColor);

    void setStrokeWidth(float strokeWidth);

    void setStrokeColor(int strokeColor);

    void draw(Canvas canvas, DanmakuViewModel model);

    int getLineHeight();

    int[] measureText(CharSequence content);
}
