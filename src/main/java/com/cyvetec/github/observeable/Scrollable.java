package com.cyvetec.github.observeable;

import android.view.ViewGroup;

/**
 * 能报告滚动状态的控件
 */
public interface Scrollable {

    /**
     * Passing null stops all reporting; both widgets check for null before each callback.
     */
    void setScrollViewCallbacks(ObservableScrollViewCallbacks listener);

    /**
     * 设置外层负责拦截触摸的容器，传 null 取消
     */
    void setTouchInterceptionViewGroup(ViewGroup viewGroup);
}
