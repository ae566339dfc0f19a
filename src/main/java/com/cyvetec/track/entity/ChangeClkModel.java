/*
 * Click event model whose trigger page defaults to FindPage rather than 无, while the item name
 * defaults to 无 and validity is left to BaseModel.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class ChangeClkModel extends BaseModel {
    public String TriggerPage = "FindPage";
    public String TriggerItemName = "无";

    public ChangeClkModel(EventType eventType) {
        super(eventType);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
