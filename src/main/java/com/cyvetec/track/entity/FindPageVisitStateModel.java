/*
 * Event model for a visit to the find page, carrying a trigger-page label that defaults to 无 and a
 * maximum item count that defaults to 0.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class FindPageVisitStateModel extends BaseModel {
    public String TriggerPage="无";
    public int MaxItemNumber=0;

    public FindPageVisitStateModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Only delegates to BaseModel, so the validity rules are the base class's.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }


}
