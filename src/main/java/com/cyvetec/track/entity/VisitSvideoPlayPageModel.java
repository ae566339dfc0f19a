package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Covers short video and dubbing posts; FeedType takes one of the two constants.
 */
public class VisitSvideoPlayPageModel extends BaseModel {
    public static final String FEED_TYPE_POST_VIDEO = "60s下视频";
    public static final String FEED_TYPE_SHORT_VIDEO_POST = "配音";
    /**
     * TriggerPage	触发页面来自哪一页面	卡片列表页面：我的蛋壳、PSDM-CDM卡/TI
     */
    public String TriggerPage = "无";

    /**
     * PostID	主题ID	主题，该视频的被评论的主题id。
     */
    public String PostID = "无";


    /**
     * PlayCount	播放次数	点击视频至进入视频页面，即为1次，其他不记，中途已加入收藏夹，再次观看，则不加加次数，中途切换播放页面，也不加次数
     */
    public long PlayCount = 0;

    /**
     * VideoSec	时长	视频时长
     */
    public long VideoSec = 0;
    /**
     * PostReplyNumber	评论数	该视频评论数
     */
    public long PostReplyNumber = 0;

    /**
     * PostLikeNumber 点赞数	该视频点赞数
     */
    public long PostLikeNumber = 0;

    /**
     * PostShareNumber 分享数	该视频分享数
     */
    public long PostShareNumber;
    /**
     * WhyLeave 离开原因	点击下一视频，页面销毁，播放完毕,标签的视频直播离开无该字段值，无
     */
    public String WhyLeave = "无";
    /**
     * UserType 发帖人角色，包括editor唤起、author唤起
     */
    public String UserType = "无";
    /**
     * EditorUName 编辑名称
     */
    public String EditorUName = "无";

    /**
     * TextLength 正文字数
     */
    public int TextLength = 0;
    /**
     * 离开页面时素材名称
     */
    public String MaterialID = "无";

    /**
     * 标签ID
     */
    public List<String> LabelIDs = new ArrayList<>();
    /**
     * 标签数
     */
    public long LabelNumber = 0;

    /**
     * Feed流类型：配音（音频ugc）或 60s下视频（视频ugc）
     */
    public String FeedType = "无";

    /**
     * 是否结束播放
     * IsFinished 无
     */
    public boolean IsFinished;

    /**
     * PostShareNumber and IsFinished have no initializer, so they start at 0 and false.
     */
    public VisitSvideoPlayPageModel(EventType top) {
        super(top);
    }
}
