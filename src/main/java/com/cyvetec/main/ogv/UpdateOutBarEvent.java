/*
 * Event carrying a float offset and a bar position, built through its two-argument constructor.
 */
package com.cyvetec.main.ogv;

import com.cyvetec.library.businessbase.event.BaseEvent;

public class UpdateOutBarEvent extends BaseEvent{
    public static int EVENT_ID = 1001;
    public float offset;
    public int barPosition;

    public UpdateOutBarEvent(float offset,int barPosition) {
        this.offset = offset;
        this.barPosition = barPosition;
    }

}
