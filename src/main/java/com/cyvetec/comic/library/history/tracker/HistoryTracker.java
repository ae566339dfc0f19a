/*
 * Static helpers that report read-history page events to the tracking agent. Each click or
 * discount helper fetches the agent's model for one event type, writes its fields, and then calls
 * track for that same type, so the fields are set before track reads them. trackReadHistory
 * instead fills a ReadTopicModel from one history entry.
 */
package com.cyvetec.comic.library.history.tracker;

import android.content.Context;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.library.history.db.table.TopicHistoryInfoModel;
import com.cyvetec.comic.library.history.impl.IHistoryActionService;
import com.cyvetec.comic.librarybusinesscomicbase.tracker.ClickButtonModel;
import com.cyvetec.comic.librarybusinesscomicbase.tracker.ReadTopicModel;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

public class HistoryTracker {

    /**
     * index becomes the trigger order number. The gender type is the tab title of the
     * IHistoryActionService instance that ARouter returns.
     */
    public static void trackReadHistory(TopicHistoryInfoModel historyInfoModel, int index) {
        ReadTopicModel readTopicModel = ReadTopicModel.create();
        readTopicModel.triggerPage("ReadHistoryPage")
                .triggerOrderNumber(index)
                .comicId(historyInfoModel.getComicId())
                .comicName(historyInfoModel.getComicTitle())
                .topicId(historyInfoModel.getTopicId())
                .topicName(historyInfoModel.getTopicTitle())
                .genderType(ARouter.getInstance().navigation(IHistoryActionService.class).getTabTitle());
    }

    public static void trackClickButton(Context context, String buttonNmae) {
        // A null context drops the event entirely.
        if (context == null) {
            return;
        }

        // The cast needs the agent's ClickButton model to be a ClickButtonModel; any other type
        // throws ClassCastException.
        ClickButtonModel clickButtonModel = (ClickButtonModel) KKTrackAgent.getInstance().getModel(EventType.ClickButton);
        clickButtonModel.TriggerPage = "ReadHistoryPage";
        clickButtonModel.ButtonName = buttonNmae;
        KKTrackAgent.getInstance().track(EventType.ClickButton);
    }

    public static void trackDiscountActivity(String discountName) {
        TriggerDiscountActivityModel triggerDiscountActivityModel =
                (TriggerDiscountActivityModel) KKTrackAgent.getInstance().getModel(EventType.TriggerDiscountActivity);
        triggerDiscountActivityModel.DiscountActivityName = discountName;
        KKTrackAgent.getInstance().track(EventType.TriggerDiscountActivity);
    }

    public static void trackClickReadHistoryAd(String discountName, String buttonName) {
        ClickReadHistoryAdModel clickReadHistoryAdModel =
                (ClickReadHistoryAdModel) KKTrackAgent.getInstance().getModel(EventType.ClickReadHistoryAd);
        // Both arguments overwrite the "无" defaults of ClickReadHistoryAdModel before the event is
        // sent.
        clickReadHistoryAdModel.DiscountActivityName = discountName;
        clickReadHistoryAdModel.ButtonName = buttonName;
        KKTrackAgent.getInstance().track(EventType.ClickReadHistoryAd);
    }
}
