package com.cyvetec.guideview;

/**
 * 多个高亮区域的展示方式：Add 一次全部展示，OneByOne 点击后依次展示下一个。
 */
public enum DisplayMode {
    /**
     * All highlights at once; the per-light delay is not applied.
     */
    Add,
    OneByOne
}
