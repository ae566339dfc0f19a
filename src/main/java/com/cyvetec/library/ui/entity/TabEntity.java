package com.cyvetec.library.ui.entity;

import android.graphics.drawable.Drawable;

import com.cyvetec.library.ui.CustomTabEntity;

/**
 * All fields are fixed at construction except iconState, which starts at TabImageState.NONE and
 * changes only through iconState(int).
 */
public class TabEntity implements CustomTabEntity {

    private final int tabId;
    private final int tabPos;
    private final String title;
    private final Drawable selectedIcon;
    private final Drawable unselectedIcon;
    private int iconState = TabImageState.NONE;

    public TabEntity(int tabId, int tabPos, String title, Drawable selectedIcon, Drawable unselectedIcon) {
        this.tabId = tabId;
        this.tabPos = tabPos;
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public Drawable getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public Drawable getTabUnselectedIcon() {
        return unselectedIcon;
    }

    @Override
    public int getTabId() {
        return tabId;
    }

    @Override
    public int getTabPos() {
        return tabPos;
    }

    @Override
    public int iconState() {
        return iconState;
    }

    /**
     * Expects one of the TabImageState constants; the value is stored without any range check.
     */
    @Override
    public void iconState(int state) {
        iconState = state;
    }
}
