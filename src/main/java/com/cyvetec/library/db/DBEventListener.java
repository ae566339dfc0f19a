package com.cyvetec.library.db;

import com.cyvetec.library.db.event.DBEvent;

public interface DBEventListener {
    /**
     * Runs on whichever thread calls DBGlobal.notifyDBEvent.
     */
    void onDBEvent(DBEvent dbEvent);
}
