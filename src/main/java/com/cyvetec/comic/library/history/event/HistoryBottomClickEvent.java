/*
 * Carries a clicked position and a type code as public mutable fields.
 */
package com.cyvetec.comic.library.history.event;

public class HistoryBottomClickEvent {
    public int type;
    public int position;

    public HistoryBottomClickEvent(int position, int type) {
        this.position = position;
        this.type = type;
    }
}
