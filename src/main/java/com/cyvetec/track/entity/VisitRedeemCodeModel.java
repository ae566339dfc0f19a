/*
 * Carries a single gender-type value for one visit event, left as "无" until a caller assigns it.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class VisitRedeemCodeModel extends BaseModel {
    /**
     * 编辑兑换性别	GenderType	否
     */
    public String GenderType = "无";

    public VisitRedeemCodeModel(EventType top) {
        super(top);
    }
}
