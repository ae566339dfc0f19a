/*
 * Fills the shared tracking model for an event type from KKTrackAgent with page, comic and
 * task-center values, then sends it. Each method casts the result of getModel without a check, so
 * it relies on getting the model class that matches its event type.
 */
package com.cyvetec.modularization.tracker;

import com.cyvetec.comic.rest.model.API.signin.TaskCenter;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.track.entity.ItemPopupClickModel;
import com.cyvetec.track.entity.UserPageClickMainModel;
import com.cyvetec.track.entity.UserPageExpModel;

/**
 * 作品相关track工具类
 */
public class BizComicTracker {

    /**
     * 用户点击浮层时click_tool_name：
     * @param triggerPage 触发页面
     * @param comicId 漫画ID
     * @param comicName 漫画名
     * @param topicId 专题ID
     * @param topicName 专题名
     * @param clickToolName 点击工具-浮层
     */
    public static void trackItemPopupClick(String triggerPage, long comicId, String comicName,
                                     long topicId, String topicName,
                                     String clickToolName) {
        ItemPopupClickModel model = (ItemPopupClickModel) KKTrackAgent.getInstance().getModel(EventType.ItemPopupClick);
        model.TriggerPage = triggerPage;
        model.ComicID = comicId;
        model.ComicName = comicName;
        model.TopicID = topicId;
        model.TopicName = topicName;
        model.ToolName = clickToolName;
        model.CurPage = triggerPage;

        KKTrackAgent.getInstance().track(EventType.ItemPopupClick);
    }

    public static void trackMyPageExp(String floorType) {
        UserPageExpModel model = (UserPageExpModel) KKTrackAgent.getInstance().getModel(EventType.MyPageExp);
        model.FloorType = floorType;
        // Unlike the popup event, this one is sent through the model's own track method rather
        // than KKTrackAgent.track.
        model.track();
    }

    /**
     * 我的页面点击事件
     */
    public static void trackTaskCenterClick(TaskCenter taskCenter) {
        // A null task center sends nothing. Otherwise the floor type is a fixed task-floor label,
        // and the title and button status come from the task center.
        if (taskCenter == null) {
            return;
        }
        UserPageClickMainModel userPageClickMainModel = (UserPageClickMainModel) KKTrackAgent.getInstance().getModel(EventType.MyPageClick);
        userPageClickMainModel
                .setFloorType("任务楼层")
                .setTaskTitle(taskCenter.getTaskTitle())
                .setButtonStatus(taskCenter.getButtonTitle())
                .track();
    }


}
