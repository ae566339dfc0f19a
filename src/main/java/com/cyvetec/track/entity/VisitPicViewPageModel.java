/*
 * Carries the trigger page, picture count and user level of one picture-view visit event as public
 * fields.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class VisitPicViewPageModel extends BaseModel {
    /**
     * Fixed value named for the TriggerPage field; no code here assigns it.
     */
    public static final String TRIGGER_PAGE_POST_PAGE = "PostPage";
    /**
     * TriggerPage	触发页面来自哪一页面	无作者入口触发页面：视频列表页 、 卡片列表页 、 电子导读列表页 其他：无
     */
    public String TriggerPage = "无";
    /**
     * PicNumber	阅读图集时的总图片数量
     */
    public long PicNumber = 0;
    /**
     * Userlevel	用户等级	我的蛋壳入口:（用户等级）
     */
    public String Userlevel = "无";

    public VisitPicViewPageModel(EventType top ) {
        super(top );
    }
}
