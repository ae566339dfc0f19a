/*
 * Event model for creating a live stream. The constants give preset labels for success or failure
 * and for the share target, including "不分享" for no share. Callers set the public fields directly,
 * and validation defers to BaseModel.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;
import com.cyvetec.library.tracker.util.Constant;

import java.util.List;

/**
 * 直播特色统计model
 *
 */

public class CreateLiveModel extends BaseModel {
    /**
     * 创建状态
     */
    public static final String STATUS_SUCCESS = "成功";

    /**
     * Counterpart to STATUS_SUCCESS for a failed creation.
     */
    public static final String STATUS_FAILED = "失败";
    /**
     * 分享平台
     */
    public static final String SHARE_WECHAT = "微信好友";

    /**
     * Further share-target labels, alongside SHARE_WECHAT.
     */
    public static final String SHARE_MOMENTS = "朋友圈";
    public static final String SHARE_QZONE = "Q-zone";
    public static final String SHARE_QQ = "QQ";
    public static final String SHARE_WEIBO = "微博";
    /** 不分享*/
    public static final String SHARE_NONE = "不分享";

    public CreateLiveModel(EventType eventType) {
        super(eventType);
    }
    /** 直播创建状态 */
    public String CreateStatus = "无";
    /** 是否分享 */
    public String ShareLive = "无";
    /** 文案字数*/
    public int TitleLength = 0;
    /** 作者id */
    public long AuthorID = 0L;
    /** 直播类型 */
    public String LiveType = "无";
    /** 标签数量 */
    public int LabelNumber = 0;
    /**
     * 标签id
     */
    public List<String> LabelIDs = Constant.DEFAULT_STRING_LIST_VALUE;

    /**
     * Adds no rule and returns BaseModel's result unchanged.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
