/*
 * Holds the fields of a community comic event: trigger page, clicked item type, module index,
 * content ID and name, distribution type, recommendation ID and module title. Strings default to
 * "无" and CommonActionType to -1. The nested TabModuleType interface lists title constants for the
 * field of the same name; Java keeps field and type apart, so
 * SocialComicModel.TabModuleType.SOCIAL_AD is the constant while model.TabModuleType is the field.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 社区漫画底座事件
 */
public class SocialComicModel extends BaseModel {

    /**
     * 触发页
     */
    public String TriggerPage = "无";
    /**
     * 点击item类型
     * 漫画页-左上角返回按钮；
     * 漫画页-右上角分享按钮；
     */
    public String ClkItemType = "无";
    /**
     * 第几个模块
     */
    public int CommonActionType = -1;
    /**
     * 漫画ID
     */
    public String ContentID = "无";
    /**
     * 漫画名称
     */
    public String ContentName = "无";
    /**
     * 分发算法
     */
    public String DistributeType = "无";
    /**
     * 算法反馈信息
     */
    public String RecId = "无";
    /**
     * 模块标题
     * 话题-猜你喜欢模块
     */
    public String TabModuleType = "无";

    /**
     * 当前上报埋点的模块标题
     */
    public interface TabModuleType {
        /*社区-漫画模块*/
        String COMIC_TOPIC = "社区-漫画大卡模块";
        /*社区-猜你在追*/
        String COMIC_RECOMMENT = "社区-猜你在追模块";
        /*社区-原创投稿排行榜*/
        String COMIC_CONTRIBUTION_RANK = "原创投稿排行榜";
        /*社区-原创投稿feed流*/
        String COMIC_CONTRIBUTION_FEED = "原创投稿feed流";
        /*社区-原创投稿二级入口*/
        String COMIC_CONTRIBUTION_SECOND = "原创投稿二级入口";
        /*社区-合集引导卡片*/
        String GRID_POST_GROUP = "帖子合集入口";
        /*社区-合集双排卡片*/
        String GRID_GROUP_POST = "合集双排卡片";
        /*社区-广告资源位模块*/
        String SOCIAL_AD = "广告资源位模块";

    }

    /**
     * Callers assign the public fields after construction, since the class has no setters.
     */
    public SocialComicModel(EventType type) {
        super(type);
    }
}
