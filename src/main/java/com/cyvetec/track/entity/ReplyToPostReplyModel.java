package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 回复评论点击埋点类
 *
 */

public class ReplyToPostReplyModel extends BaseModel {

    //String 触发页面：发现 feed页、单条动态页、评论详情页、回复详情页
    public String TriggerPage = "无";

    //字符串-- -item点击的是 头像、名字、评论按钮、评论文字、回复文字，用户主动点击"展开"文字
    public String TriggerButton = "无";

    //PostID-String 动态ID
    public String PostID = "无";

    //PostReplyId-String 评论ID
    public String PostReplyId = "无";

    //toPostReplyerUID String 被测评论用户ID
    public String toPostReplyerUID = "无";

    //TextLength-int--回复评论字数，0为只有图片没有文字
    public int TextLength = 0;

    //IsAddSuccess boolean-- 是否发布成功
    public boolean IsAddSuccess = false;

    //AddFailError-int 0--发布失败：1--发布太快，请歇一歇
    // 2--输入字数超出限制
    // 3--编辑内容，你可能进入不良信息
    // 4--当前网络状态没有，请检查网络
    // 5--正在发布上一条回复，请稍后
    public int AddFailError = 0;

    //---------------动态相关点击所需字段 BEGIN--------------------
    //PostReReplyID:String，内容为回复成功后的回复ID
    public String PostReReplyID = "无";

    //MentionsNumber：number， [ 提及用户数量 ]，默认为 0 。
    public int MentionsNumber = 0;

    //FeedType:String,动态类型，IP热门、KK热门、IP最新、KK最新
    public String FeedType = "无";

    /**
     * AddFailError only means something when IsAddSuccess is false; the default 0 is also the
     * first failure code.
     */
    public ReplyToPostReplyModel(EventType eventType) {
        super(eventType);
    }
}
