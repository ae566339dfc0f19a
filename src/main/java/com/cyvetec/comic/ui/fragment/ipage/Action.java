package com.cyvetec.comic.ui.fragment.ipage;

/**
 * 页面可见时执行的动作
 */
public interface Action {
    /**
     * Runs when the page becomes visible; any data it needs must be held by the action itself.
     */
    void perform();
}
