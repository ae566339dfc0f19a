package com.cyvetec.library.ui;

import android.graphics.drawable.Drawable;

/**
 * 标签栏中一个标签的数据
 */
public interface CustomTabEntity {

    String getTabTitle();

    Drawable getTabSelectedIcon();

    Drawable getTabUnselectedIcon();

    /**
     * The id identifies the tab, while getTabPos is its place in the bar; the two can differ.
     */
    int getTabId();

    /**
     * 标签在标签栏中的位置
     */
    int getTabPos();

    /**
     * 图标当前展示的内容，见 [com.cyvetec.library.ui.entity.TabImageState]
     */
    int iconState();

    void iconState(int state);
}
