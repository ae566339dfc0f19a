/*
 * Carries one enabled flag that is set in the constructor and cannot be changed afterwards.
 */
package com.cyvetec.library.businessbase.event;

public class GestureEnableEvent {
    private boolean enabled;

    public GestureEnableEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
