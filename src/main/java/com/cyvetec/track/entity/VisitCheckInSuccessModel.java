/*
 * Extends the check-in page model with check-in result, trigger page, membership and check-in day
 * fields. All are public, with defaults of "无" or false.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * <p>
 * 漫画签到成功弹窗
 */
public class VisitCheckInSuccessModel extends VisitClickPageModel {
    public VisitCheckInSuccessModel(EventType eventType) {
        super(eventType);
    }

    public String IsCheckInSuccess = "无";
    public String TriggerPage = "无";
    public boolean IsMember = false;
    public String CheckInDays = "无";
    public String CheckInDaysSection = "无";
}
