/*
 * Carries the trigger page, post ID and trigger button of one video-play visit event as public
 * fields assigned by callers.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class VisitPVideoPlayPageModel extends BaseModel {
    /**
     * Fixed value named for the TriggerButton field; the class never assigns it itself.
     */
    public static final String TRIGGERBUTTON_CONTENT = "正文";
    /**
     * TriggerPage	触发页面来自哪一页面	卡片列表页面：我的蛋壳、PSDM-CDM卡/TI
     */
    public String TriggerPage = "无";

    /**
     * PostID	主题ID	主题，该视频的被评论的主题id。
     */
    public String PostID = "无";
    /**
     * TriggerButton	触发点击元件	触发点击元件 例如：视频列表页的封面无需记录，内容播放页-正文标签， MCN发布页：触发点击元件(MCN视频)，广场页：触发点击元件(KK广场)。
     */
    public String TriggerButton = "无";

    public VisitPVideoPlayPageModel(EventType top) {
        super(top);
    }
}
