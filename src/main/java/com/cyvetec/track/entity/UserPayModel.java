/*
 * Holds payment properties in public fields that callers assign directly. Strings default to "无"
 * and PayAccount to 0, while OperationSystem is preset to "Android".
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class UserPayModel extends BaseModel {

    public UserPayModel(EventType eventType) {
        super(eventType);
    }

    public int PayAccount = 0;
    public String TopicName = "无";
    public String ComicName = "无";
    public String AuthorName = "无";
    public String ChargeChannel = "无";   //ChargeChannel取值和支付方式对应
    public String OperationSystem = "Android";
}
