package com.cyvetec.library.ui;

/**
 * 标签栏选中回调
 */
public interface OnTabSelectListener {

    /**
     * 切换到另一个标签
     */
    void onTabSelect(int position);

    /**
     * 再次点击当前标签
     */
    void onTabReselect(int position);
}
