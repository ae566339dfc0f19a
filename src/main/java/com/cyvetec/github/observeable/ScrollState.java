package com.cyvetec.github.observeable;

/**
 * 一次拖动结束时内容的滚动方向：UP 为内容上移（向下浏览），DOWN 为内容下移。
 */
public enum ScrollState {
    /**
     * No scroll since the last down.
     */
    STOP,
    UP,
    DOWN
}
