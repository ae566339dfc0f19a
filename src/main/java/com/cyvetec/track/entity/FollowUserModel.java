/*
 * Event model for following a user. It records where the follow happened and a snapshot of the
 * followed user's name, type, level and profile counts.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 关注用户时触发
 */
public class FollowUserModel extends BaseModel {

    public String TriggerPage="无";

    /**
     * Unlike the 无 defaults around it, this starts as null until assigned.
     */
    public String TriggerButton;

    public long ReadedUID;

    public String ReadedUName="无";

    public String UserType="无";

    public String Userlevel="无";

    /**
     * The count fields are primitive ints and read as 0 when unset, which cannot be told apart
     * from a real zero.
     */
    public int UserFansNumber;

    public int UserFllowsNumber;

    public int UserAddPostNumber;

    public int UserComicNumber;

    public int UserJoinGroupNumber;

    public String FollowItem;


    /**
     * Values for FollowItem, which names the follow control that was used. FollowItem itself
     * starts as null.
     */
    public static final String ITEM_TWO_LINE_ATTENTION="两行关注";
    public static final String ITEM_ONE_LINE_ATTENTION="一行关注";
    public static final String ITEM_ONE_LINE_ATTENTION_IN_MIDDLE="中间一行关注";
    public static final String ITEM_CONTENT_ATTENTION="内容关注";
    public static final String ITEM_HEAD_ATTENTION="帖主上滑关注";
    public static final String ITEM_POST_DETAIL_ATTENTION_GUIDE="帖子详情关注引导";

    public static final String ITEM_POST_OWNER_ATTENTION="帖主关注";
    public static final String ITEM_RECOMMEND_PAGE_ATTENTION="推荐关注页面关注";


    public FollowUserModel(EventType eventType) {
        super(eventType);
    }
}
