/*
 * A tracking record for share actions, built on BaseModel. Callers set its public fields directly,
 * and they are read as they stand. The three string constants are fixed labels that are defined
 * here but not assigned to any field in this class.
 */
package com.cyvetec.community.ui.present.share;

import com.cyvetec.library.tracker.entity.BaseModel;

public class CommunityShareModel extends BaseModel {

    public static final String TRIGGER_ITEM_NAME_POST_DETAIL = "帖子详情页-作者引导";
    public static final String TRIGGER_ITEM_NAME_SHARE_NAME = "发帖后顶部悬浮分享模块";
    public static final String TRIGGER_ITEM_NAME_SHORT_VIDEO = "短视频播放页-作者引导";
    //分享平台
    public String SharePlatform;
    // 主题 ID
    public String SubjectID;
    // 主题名称
    public String SubjectName;
    // 帖子 ID
    public String PostID;
    // 直播间类型
    public String LiveType;
    //是否是发布者
    public boolean IsProducer;
    //按钮样式
    public int ButtonLocation;
    //来源区域
    public String FromArea;
    //触发页面
    public String TriggerPage;
    //触发控件名称
    public String TriggerItemName;
    //动态类型
    public String FeedType;

    /**
     * The constructor is protected, so only subclasses and code in the same package can create an
     * instance, and it passes null to the BaseModel constructor.
     */
    protected CommunityShareModel() {
        super(null);
    }
}
