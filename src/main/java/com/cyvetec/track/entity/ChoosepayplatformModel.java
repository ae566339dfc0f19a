/*
 * Payment platform choice event holding the real price as a long (0 by default) and the current
 * page, validated only by BaseModel.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class ChoosepayplatformModel extends BaseModel {
    public long RealPrice = 0;
    public String CurPage = "无";

    public ChoosepayplatformModel(EventType eventType) {
        super(eventType);
    }
    @Override
    public boolean isValid() {
        return super.isValid();
    }


}
