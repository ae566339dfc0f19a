/*
 * Adds a trigger page field to the fields inherited from VisitClickPageModel.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;

public class VisitMyMessagePageModel extends VisitClickPageModel {
    public String TriggerPage = "无";

    public VisitMyMessagePageModel( EventType top ) {
        super( top );
    }
}
