/*
 * Click event on a label page, recording which control was pressed, the label id and its grade.
 * The constants supply the button names: most are fixed, while three end in "-" and are named as
 * prefixes.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class LabelPageClickModel extends BaseModel {
    public LabelPageClickModel(EventType eventType) {
        super(eventType);
    }

    public String ButtonName="无";
    public String LabelID="无";
    public String LabelGrade="无";//标签分级


    public static final String BUTTON_NAME_ADD_POST="发帖";

    public static final String BUTTON_NAME_MORE="更多按钮";

    public static final String BUTTON_NAME_HILIGHT_POST="置顶区";
    public static final String BUTTON_NAME_POST_CARD = "帖子详情";
    public static final String BUTTON_NAME_CREATOR_NAME = "发起人名字";
    public static final String BUTTON_NAME_UNFOLLOW = "取消关注";
    public static final String BUTTON_NAME_FOLLOW = "关注";

    /**
     * Prefixes for ButtonName. For example, BUTTON_NAME_TAB_PREFIX + "X" gives "Tab-X".
     */
    public static final String BUTTON_NAME_TAB_PREFIX = "Tab-";
    public static final String BUTTON_NAME_TAB_SORT_PREFIX = "TabSort-";
    public static final String BUTTON_NAME_TAB_HOT_PREFIX = "最热-";

    public static final String BUTTON_NAME_TOPIC_RECOMMEND = "专题-推荐语";
    public static final String BUTTON_NAME_DESC_MORE = "标签简介-查看更多";
    public static final String BUTTON_NAME_DOWNLOAD = "下载";
    public static final String BUTTON_NAME_LABEL_TITLE = "标签名称";
    /**
     * Two ways to open the comic are told apart: one in the middle of the page and one floating.
     */
    public static final String BUTTON_NAME_CARTOON = "中部看漫画";
    public static final String BUTTON_NAME_CARTOON_BUTTON = "悬浮看漫画";
    public static final String BUTTON_NAME_RANKING = "活跃贡献榜";
    public static final String BUTTON_NAME_ACTION = "资源位";


}
