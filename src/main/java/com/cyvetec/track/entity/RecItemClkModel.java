/*
 * Event model for a click on an item, with six public fields that callers set directly before the
 * model is reported.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.annotation.CollectKey;
import com.cyvetec.library.tracker.entity.BaseModel;

public class RecItemClkModel extends BaseModel {
    @CollectKey(key = "Curpage")
    public String Curpage = "无";//来源页面，answer_detail问答回答详情、question问答问题详情、morning_read每日早读

    @CollectKey(key = "ItemName")
    public String ItemName = "无";//item名字

    @CollectKey(key = "ItemPos")
    public int ItemPos = 0;//item位置

    @CollectKey(key = "ClkType")
    public String ClkType = "无";//点击类型：fold 元素进行折叠、comment 点击评论、webpage 跳转链接、shop 跳转商城、goods 跳转具体商品，以link连接跳转，话题topic、作者、漫画等等
                                // vote 点击投票

    @CollectKey(key = "TopicName")
    public String TopicName = "无";//主题名字

    /**
     * TopicReadRate and ItemPos default to 0, so an unset value looks the same as a real zero.
     */
    @CollectKey(key = "TopicReadRate")
    public int TopicReadRate = 0;//主题阅读进度


    public RecItemClkModel(EventType eventType) {
        super(eventType);
    }
}
