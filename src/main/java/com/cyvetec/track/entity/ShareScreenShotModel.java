/*
 * Describes a screenshot-share event and sends it itself. An instance comes from KKTrackAgent's
 * model lookup for EventType.ShareScreenShot, and chained setters fill the comic, topic, platform
 * and trigger-page fields. track() then serializes the object and hands it to the TrackerApi
 * resolved through ARouter. Apart from TriggerComicOrderNumber, the strings start as null and the
 * IDs as 0.
 */
package com.cyvetec.track.entity;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.api.TrackerApi;
import com.cyvetec.library.tracker.entity.BaseModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

/**
 * 截屏分享事件
 * <p>
 * 相关入参：
 * 1.触发页 TriggerPage
 * 2.漫画ID ComicID
 * 3.漫画名称 ComicName
 * 4.专题ID TopicID
 * 5.专题名称 TopicName
 * 6.触发漫画集数 TriggerComicOrderNumber
 * 7.分享平台 SharePlatform
 */
public final class ShareScreenShotModel extends BaseModel {

    /**
     * 触发页
     */
    public String TriggerPage;
    /**
     * 漫画ID
     */
    public long ComicID;
    /**
     * 漫画名称
     */
    public String ComicName;
    /**
     * 专题ID
     */
    public long TopicID;
    /**
     * 专题名称
     */
    public String TopicName;
    /**
     * 触发漫画集数。多张漫画以逗号分开，
     * 如：1,2,3，默认为其它
     */
    public String TriggerComicOrderNumber = "其它";
    /**
     * 分享平台
     */
    public String SharePlatform;

    public ShareScreenShotModel(EventType type) {
        super(type);
    }

    public static ShareScreenShotModel create() {
        // Obtains the model from the KKTrackAgent singleton instead of BaseModel.create; the cast
        // requires that lookup to return this class.
        return (ShareScreenShotModel) KKTrackAgent.getInstance().getModel(EventType.ShareScreenShot);
    }

    public ShareScreenShotModel setSharePlatform(String platform) {
        SharePlatform = platform;
        return this;
    }

    public ShareScreenShotModel setTriggerPage(String page) {
        TriggerPage = page;
        return this;
    }

    public ShareScreenShotModel setTriggerComicOrderNumber(int[] comicsPos) {
        // A null or empty array leaves TriggerComicOrderNumber untouched, so it keeps "其它" or any
        // earlier value.
        if (null == comicsPos || comicsPos.length <= 0) {
            return this;
        }

        StringBuilder sb = new StringBuilder();
        for (int pos : comicsPos) {
            // Negative positions are skipped, so {1, -1, 3} builds "1,3," at this point.
            if (pos >= 0) {
                sb.append(pos);
                sb.append(",");
            }
        }
        // If every position was negative, the builder is empty and the field keeps its previous
        // value; otherwise at least one digit and one comma are present, so the length is at least
        // 2.
        if (sb.length() > 1) {
            // Removes only the trailing comma, so "1,3," becomes "1,3" and a lone {5} becomes "5".
            sb.deleteCharAt(sb.lastIndexOf(","));
            TriggerComicOrderNumber = sb.toString();
        }
        return this;
    }

    public ShareScreenShotModel setComicID(long id) {
        ComicID = id;
        return this;
    }

    public ShareScreenShotModel setComicName(String name) {
        ComicName = name;
        return this;
    }

    public ShareScreenShotModel setTopicID(long id) {
        TopicID = id;
        return this;
    }

    public ShareScreenShotModel setTopicName(String topicName) {
        TopicName = topicName;
        return this;
    }

    @Override
    public void track() {
        // Overrides the inherited track() to report straight to the sensor API under the event
        // type's name, with the model converted by GsonUtil.toJsonObject as the payload.
        TrackerApi api = ARouter.getInstance().navigation(TrackerApi.class);
        api.track2Sensor(EventType.ShareScreenShot.name(), GsonUtil.toJsonObject(this));
    }
}
