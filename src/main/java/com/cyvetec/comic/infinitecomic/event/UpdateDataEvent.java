/*
 * Carries a DataChangedEvent.Type constant, an optional untyped payload and the originating
 * Context. It shares DataChangedEvent's Type constants but is a separate class.
 */
package com.cyvetec.comic.infinitecomic.event;

import android.content.Context;

import com.cyvetec.library.businessbase.event.BaseEvent;

public class UpdateDataEvent extends BaseEvent {

    /**
     * Package-private fields, so classes in this package can read them without the getters.
     */
    DataChangedEvent.Type type;
    Object data;

    /**
     * For updates where the type alone is the message; getData() then returns null.
     */
    public UpdateDataEvent(DataChangedEvent.Type type, Context context) {
        this(type, context, null);
    }

    public UpdateDataEvent(DataChangedEvent.Type type, Context context, Object data) {
        this.type = type;
        this.data = data;
        setContext(context);
    }


    public DataChangedEvent.Type getType() {
        return type;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }
}
