/*
 * Click event model for world-section actions, holding a trigger page, button name and label ID,
 * all starting as DEFAULT_VALUE. The TRIGGER_PAGE_ constants are page names for TriggerPage, and
 * the BUTTON_NAME_ constants are labels for ButtonName, grouped by feature under header comments.
 * Both fields are plain public strings, so the class does not enforce that pairing, and callers
 * may store any text. Validity is left to BaseModel because there is no isValid override.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 用户操作：[世界]（点击按钮）
 */
public class ClickWorldModel extends BaseModel {
    public ClickWorldModel(EventType eventType) {
        super(eventType);
    }

    //触发页
    public String TriggerPage = DEFAULT_VALUE;
    //按钮名称
    public String ButtonName = DEFAULT_VALUE;
    //标签ID
    public String LabelID = DEFAULT_VALUE;

    /**
     * 触发页
     */
    //贴子详情页
    public final static String TRIGGER_PAGE_POST_PAGE = "PostPage";
    //回复列表详情页
    public final static String TRIGGER_PAGE_POST_REPLY_PAGE = "PostReplyListPage";
    //阅读记录页
    public final static String TRIGGER_PAGE_READ_HISTORY_PAGE = "ReadHistoryPage";
    //发布页
    public final static String TRIGGER_PAGE_EDIT_POST_PAGE = "EditPostPage";
    //短视频发布页
    public final static String TRIGGER_PAGE_EDIT_SVIDEO_PAGE = "EditSvideoPage";
    //短视频预览页
    public final static String TRIGGER_PAGE_SVIDEO_PLAY_PAGE = "SvideoPlayPage";
    //发布详情页
    public final static String TRIGGER_PAGE_POST_SVIDEO_PAGE = "PostSvideoPage";
    //我的消息页
    public final static String TRIGGER_PAGE_MY_MESSAGE_PAGE = "MyMessagePage";

    //添加刊头文案
    public final static String TRIGGER_PAGE_EDIT_POST = "EditPost";
    //刊头文案-推荐
    public final static String TRIGGER_PAGE_EDIT_POST_TJ = "EditPost-TJ";
    //刊头文案-吐槽
    public final static String TRIGGER_PAGE_EDIT_POST_CT = "EditPost-CT";
    //刊头文案-碎碎念
    public final static String TRIGGER_PAGE_EDIT_POST_SP = "EditPost-SP";

    //封面裁切
    public final static String TRIGGER_PAGE_SELECT_COVER = "AddPVideoFrontPage";

    /**
     * 封面裁切功能
     */
    public final static String BUTTON_NAME_EDIT_COVER = "编辑封面";

    /**
     * 按钮名称 通用
     */
    public final static String BUTTON_NAME_ATE = "@你想提到的人";
    /**
     * These strings are reported exactly as written, so editing one changes the button name
     * recorded at every call site that uses it.
     */
    public final static String BUTTON_NAME_LABEL = "标签";

    //推荐板块保存
    public final static String BUTTON_NAME_SAVE = "保存";

    /**
     * 短视频优化
     */
    //有去配音提示
    public final static String BUTTON_NAME_GUIDE_TO_RECORD = "有去配音提示";
    //无去配音提示
    public final static String BUTTON_NAME_GUIDE_UNTO_RECORD = "无去配音提示";

    //配音录制页打开原声按钮-有版权提示
    public final static String BUTTON_NAME_XIAMILIMITI_YES = "配音录制页打开原声按钮-有版权提示";
    //配音录制页打开原声按钮-没有版权提示
    public final static String BUTTON_NAME_XIAMILIMITI_NO = "配音录制页打开原声按钮-没有版权提示";
    //上下滑
    public final static String BUTTON_NAME_SHORT_VIDEO_SCROLL = "上下滑";
    /**
     * 动态合集
     */
    //添加合集
    public final static String BUTTON_NAME_ADD_POST_TO_GROUP = "加入合集";
    //删除合集
    public final static String BUTTON_NAME_DELETE_GROUP_POST = "删除合集";

    /**
     * 自动播放
     */
    //选集弹层
    public final static String BUTTON_NAME_SHORT_VIDEO_EPISODE= "选集弹层";
    //自动
    public final static String BUTTON_NAME_SHORT_VIDEO_AUTO= "自动";
    //关闭引导框
    public final static String BUTTON_NAME_CLOSE_GUIDE_VIEW= "帖子详情引导关闭";

    /**
     * 评论合集
     */
    //合集选中
    public final static String BUTTON_NAME_SELECT_MINE_COLLECT= "我的收藏选中";

    /**
     * Counterpart of BUTTON_NAME_SELECT_MINE_COLLECT, used when the my-collection selection is
     * cancelled.
     */
    public final static String BUTTON_NAME_UNSELECT_MINE_COLLECT= "我的收藏取消";

    /**
     * Belongs to the comment collection group above, but has no header comment of its own.
     */
    public final static String BUTTON_NAME_SHIELD= "屏蔽管理";

    /**
     * 创建合集
     */
    public final static String BUTTON_NAME_CREATE_GROUP_POST_OK = "创建合集-确定";

    /**
     * 发帖创建合集
     */
    public final static String BUTTON_NAME_EDIT_CREATE_GROUP_POST_OK = "发帖创建合集-确定";

    /**
     * Declared last but still usable by the field initializers above: as a static final String
     * constant, it is set before any instance initializer runs.
     */
    public final static String DEFAULT_VALUE = "无";
}
