/*
 * Event carrying a single click position, fixed at construction and read through getPosition.
 */
package com.cyvetec.comic.event;

import com.cyvetec.library.businessbase.event.BaseEvent;

public class SignInDanmuBubbleClkEvent extends BaseEvent {
    private int position;

    public SignInDanmuBubbleClkEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
