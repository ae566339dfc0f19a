/*
 * Event with an integer code fixed at construction, an optional task card, and a handled flag that
 * a receiver can set to mark the event as consumed.
 */
package com.cyvetec.library.biz.zz.award.event;

import com.cyvetec.library.biz.zz.award.model.TaskCard;

public class AwardEvent {
    private TaskCard taskCard;
    private boolean handled;
    private int eventCode;

    /**
     * The code has no setter, so it cannot change after construction.
     */
    public AwardEvent(int code) {
        this.eventCode = code;
    }

    public int getEventCode() {
        return eventCode;
    }

    public void setTaskCard(TaskCard taskCard) {
        this.taskCard = taskCard;
    }

    public TaskCard getTaskCard() {
        return taskCard;
    }

    public boolean isHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }
}
