/*
 * Carries properties for viewing and clicking a bubble. Build() fetches the instance from the
 * tracking agent, the chained setters store public fields without filtering, and trackModel asks
 * the agent to track the ViewAndClickBubble event type.
 */
package com.cyvetec.track.entity;

import android.content.Context;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

/**
 * <p>
 * 气泡浏览/点击
 */
public class ViewAndClickBubbleModel extends BaseModel {
    public String GenderType = "无";
    public String BubbleType = "无";
    public String IsCheckInSuccess = "无";
    public String TriggerPage = "无";

    public ViewAndClickBubbleModel(EventType eventType) {
        super(eventType);
    }

    public static ViewAndClickBubbleModel Build() {
        // The cast throws ClassCastException if the agent holds a model of another class for
        // ViewAndClickBubble.
        return (ViewAndClickBubbleModel) KKTrackAgent.getInstance().getModel(EventType.ViewAndClickBubble);
    }

    public ViewAndClickBubbleModel setGenderType(String genderType) {
        GenderType = genderType;
        return this;
    }

    public ViewAndClickBubbleModel setBubbleType(String bubbleType) {
        BubbleType = bubbleType;
        return this;
    }

    public ViewAndClickBubbleModel setIsCheckInSuccess(String isCheckInSuccess) {
        IsCheckInSuccess = isCheckInSuccess;
        return this;
    }

    public ViewAndClickBubbleModel setTriggerPage(String triggerPage) {
        TriggerPage = triggerPage;
        return this;
    }

    public void trackModel(Context context) {
        // Only the event type is passed to the agent, not this instance.
        KKTrackAgent.getInstance().track(EventType.ViewAndClickBubble);
    }
}
