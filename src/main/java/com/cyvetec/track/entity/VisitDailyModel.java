/*
 * Chooses among seven daily-visit event types by a day index, and stores a gender type through a
 * chained setter.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class VisitDailyModel extends BaseModel {


    private String GenderType = "无";


    public VisitDailyModel(EventType eventType) {
        super(eventType);
    }

    public VisitDailyModel genderType(String genderType) {
        this.GenderType = genderType;
        return this;
    }

    /**
     * Maps day 0 to VisitHotToday, 1 to VisitHotYesterday, and 2 through 6 to VisitHotToday_2
     * through VisitHotToday_6, so create(3) yields the VisitHotToday_3 model. Any other value,
     * such as -1 or 7, returns null, and chaining genderType on that result throws
     * NullPointerException.
     */
    public static VisitDailyModel create(int day) {
        switch (day) {
            case 0:
                return (VisitDailyModel) VisitDailyModel.create(EventType.VisitHotToday);
            case 1:
                return (VisitDailyModel) VisitDailyModel.create(EventType.VisitHotYesterday);
            case 2:
                return (VisitDailyModel) VisitDailyModel.create(EventType.VisitHotToday_2);
            case 3:
                return (VisitDailyModel) VisitDailyModel.create(EventType.VisitHotToday_3);
            case 4:
                return (VisitDailyModel) VisitDailyModel.create(EventType.VisitHotToday_4);
            case 5:
                return (VisitDailyModel) VisitDailyModel.create(EventType.VisitHotToday_5);
            case 6:
                return (VisitDailyModel) VisitDailyModel.create(EventType.VisitHotToday_6);
            default:
                return null;
        }
    }
}
