/*
 * Event carrying an activity name and an action, built fluently through create, setActivityName
 * and markFinished.
 */
package com.cyvetec.comic.event;

import com.cyvetec.library.businessbase.event.BaseEvent;

public class ActivityLifeCycleEvent extends BaseEvent {

    private String activityName;
    private String action;

    public static ActivityLifeCycleEvent create(){
        return new ActivityLifeCycleEvent();
    }

    /**
     * Finish is the only action that can be set, and action stays null until this is called.
     */
    public ActivityLifeCycleEvent markFinished(){
        this.action = "finish";
        return this;
    }

    public ActivityLifeCycleEvent setActivityName(String activityName) {
        this.activityName = activityName;
        return this;
    }

    public String getActivityName() {
        return activityName;
    }
}
