package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * Durations are in seconds as ints, and counts of likes and replies are longs.
 */
public class VisitPostReplyPageModel extends BaseModel {
    /**
     * 触发页面	TriggerPage	无：帖子详情页。
     */
    public String TriggerPage = "无";
    /**
     * 触发点击元件	TriggerButton	无
     */
    public String TriggerButton = "无";
    /**
     * 主题ID	PostID	无
     */
    public String PostID = "无";
    /**
     * 回复ID	PostReplyId	无
     */
    public String PostReplyId = "无";
    /**
     * 回复字数	TextLength	无
     */
    public int TextLength = 0;
    /**
     * 媒资	Media	无
     */
    public String Media = "无";
    /**
     * 图片数	PicNumber	无
     */
    public int PicNumber = 0;
    /**
     * 视频	VideoNumber	无
     */
    public int VideoNumber = 0;
    /**
     * 视频时长(秒)	VideoSec	无
     */
    public int VideoSec = 0;
    /**
     * 音频	AudioNumber	无
     */
    public int AudioNumber = 0;
    /**
     * 音频时长(秒)	AudioSec	无
     */
    public int AudioSec = 0;

    /**
     * 点赞数	PostReplyLike	无
     */
    public long PostReplyLike = 0;
    /**
     * 回复数	ReReplyNumber	无
     */
    public long ReReplyNumber = 0;
    /**
     * 是否最佳回复	IsBestPostReply	无
     */
    public boolean IsBestPostReply = false;

    /**
     * Event type passed through to the base model.
     */
    public VisitPostReplyPageModel( EventType top ) {
        super( top );
    }
}
