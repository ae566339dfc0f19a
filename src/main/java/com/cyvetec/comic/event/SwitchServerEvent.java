/*
 * Event carrying a server id that is final, so it cannot change after construction.
 */
package com.cyvetec.comic.event;

import com.cyvetec.library.businessbase.event.BaseEvent;

public class SwitchServerEvent extends BaseEvent {
    private final int serverId;

    public SwitchServerEvent(int serverId) {
        this.serverId = serverId;
    }
    
    public int getServerId() {
        return serverId;
    }
}
