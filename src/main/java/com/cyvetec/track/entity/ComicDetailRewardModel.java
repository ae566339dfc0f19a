/*
 * Reward event on the comic detail page. It extends SrcPageLevelModel instead of BaseModel
 * directly and adds comic, topic, author, engagement and membership fields. Numbers default to 0,
 * flags to false and text to 无.
 */
package com.cyvetec.track.entity;

import com.cyvetec.comic.librarybusinesscomicbase.tracker.SrcPageLevelModel;
import com.cyvetec.library.tracker.EventType;

/**
 * There is no isValid override, so validity is whatever SrcPageLevelModel provides.
 */
public class ComicDetailRewardModel extends SrcPageLevelModel {
    public ComicDetailRewardModel(EventType eventType) {
        super(eventType);
    }

    //触发页
    public String TriggerPage = "无";

    //漫画ID
    public long ComicID = 0;
    //漫画名称
    public String ComicName = "无";
    //专题id：
    public long TopicID = 0;
    //专题名称：
    public String TopicName = "无";
    //所属栏目：
    public String Category = "无";
    //作者id：
    public long AuthorID = 0;
    //漫画作者：
    public String NickName = "无";
    //点赞数
    public long LikeNumber = 0;
    //评论数
    public long CommentNumber = 0;
    //是否付费漫画
    public boolean IsPaidComic = false;

    //是否付费专题
    public boolean IsPaidTopic = false;
    //会员分类
    public String MembershipClassify = "无";

    //会员权益
    public String VIPRight = "无";
}
