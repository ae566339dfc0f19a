/*
 * Describes one horizontal lane for danmaku: its index, size, top offset, spacing and the danmaku
 * held in rightDanmaku, which isAvailable inspects to decide whether the lane can take another.
 * DanmakuChannelProcessor builds and positions these lanes.
 */
package com.cyvetec.comic.danmaku.channel;

import com.cyvetec.comic.danmaku.data.DanmakuViewModel;

/**
 * 弹幕通道
 */

public class DanmakuChannel {
    public int index;
    public int width;
    public int height;
    /**
     * Y offset of the lane's top edge, set by the processor to paddingTop + index * (height +
     * verticalSpace).
     */
    public int topY;
    /**
     * Private, so it is set only through setHorizontalSpace; isAvailable and toString read it.
     */
    private int horizontalSpace;
    public int verticalSpace;

    public void setHorizontalSpace(int horizontalSpace) {
        this.horizontalSpace = horizontalSpace;
    }

    public DanmakuViewModel rightDanmaku;

    public boolean isAvailable() {
        if (rightDanmaku == null || !rightDanmaku.isAlive()) {
            return false;
        }
        
        if (rightDanmaku.measured) {
            if (rightDanmaku.right >= width) {
                return true;
            }
            return (width - rightDanmaku.right) < horizontalSpace;    
        }
        return true;
    }

    @Override
    public String toString() {
        return new StringBuffer("{")
                .append("index=").append(index)
                .append(", width=").append(width)
                .append(", height=").append(height)
                .append(", topY=").append(topY)
                .append(", horizontalSpace=").append(horizontalSpace)
                .append(", verticalSpace=").append(verticalSpace)
                .append(", rightDanmaku=").append(rightDanmaku)
                .append('}').toString();
    }
}
