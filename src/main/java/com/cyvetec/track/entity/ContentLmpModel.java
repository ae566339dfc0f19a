/*
 * Event model for a content card impression. Callers fill the public fields directly. The
 * constants are preset card-type labels. isValid accepts the event only while the inherited A/B
 * test group stays below a cap.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;
import com.cyvetec.library.tracker.util.Constant;

import java.util.List;

public class ContentLmpModel extends BaseModel {
    /**
     * 帖子组合模块
     */
    public static final String POST_GROUP_TYPE = "帖子组合模块";
    /**
     * 激励卡片模块
     */
    public static final String POST_SHARE_RECOMMEND_POST_TYPE = "激励卡片模块";
    public static final String POST_DOUBLE_TYPE = "双排feed";

    /**
     *  圈子模块
     */
    public static final String POST_LABEL_TYPE = "圈子模块";

    /**
     * Default cap on A/B test groups; it is a mutable static, so changing it affects instances
     * created afterwards.
     */
    public static int MAX_AB_TEST_GROUP = 5;

    /**
     * Marked transient, so Java serialization skips it and so does Gson by default, keeping it out
     * of the event payload. The initializer runs after the super call, so the field starts at
     * MAX_AB_TEST_GROUP whatever the constructor was given.
     */
    public transient int maxAbTestGroup = MAX_AB_TEST_GROUP;

    /**
     * The cap argument goes only to BaseModel; it does not assign maxAbTestGroup here.
     */
    public ContentLmpModel(EventType eventType, int maxAbTestGroup) {
        super(eventType, maxAbTestGroup);
    }

    /**
     * 卡片内容归因
     */
    public String LmpContent = "无";
    /**
     * 触发页面
     */
    public String TriggerPage = "无";
    /**
     * 卡片位置
     */
    public int TriggerOrderNumber = 0;
    /**
     * 帖子文案字数，非必填
     */
    public int TitleLength = 0;
    /**
     * 创作者昵称，非必填
     */
    public String EditorUName = "无";
    /**
     * 触发组件
     */
    public String TriggerItemName = "无";
    /**
     * 作者id,非必填
     */
    public long EditorUID = 0L;
    public String PostID = "无";
    public List<String> LabelIDs = Constant.DEFAULT_STRING_LIST_VALUE;
    public int ContentSource = 0;
    public String CardType = "无";
    public Long TopicID = 0L;
    public Long ComicID = 0L;
    public String LabelID = "无";
    public String RecId = "无";
    public String SearchKeyword = "无";
    public boolean IfForcedContentCard = false;
    public boolean IsAddCollection = false;
    public String RecMap = "无";

    @Override
    public boolean isValid() {
        // Strict comparison: with the default cap of 5, groups 0 to 4 pass and group 5 fails.
        return abtest_group < maxAbTestGroup;
    }
}
