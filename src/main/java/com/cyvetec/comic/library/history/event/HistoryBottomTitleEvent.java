/*
 * Carries a title id, a selected index and a visibility flag, and the constructor sets all three.
 */
package com.cyvetec.comic.library.history.event;

public class HistoryBottomTitleEvent {
    public int titleId;
    public boolean visable = false;
    public int selectedIndex = 0;
    public HistoryBottomTitleEvent(int title, int index, boolean visable) {
        this.visable = visable;
        this.selectedIndex = index;
        this.titleId = title;
    }
}
