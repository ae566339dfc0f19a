/*
 * Event carrying a byte type for the outcome of a label selection: the unset, confirmed or
 * cancelled constant. Instances are built only through create.
 */
package com.cyvetec.comic.business.home.personalize;

import com.cyvetec.library.businessbase.event.BaseEvent;

public class LabelSelectCompleteEvent extends BaseEvent {
    public static byte TYPE_UNSET = 0;
    public static byte TYPE_CONFIRMED = 1;
    public static byte TYPE_CANCELLED = 2;

    private byte type;

    public static LabelSelectCompleteEvent create(byte type) {
        return new LabelSelectCompleteEvent(type);
    }

    private LabelSelectCompleteEvent(byte type) {
        this.type = type;
    }

    public byte getType() {
        return type;
    }
}
