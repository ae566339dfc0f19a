package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * Tracking model for reverting comics; LikeNumber and CommentNumber must be 0 unless likes and
 * comments are hidden.
 */
public class RevertComicsModel extends BaseModel {


    //String 	漫画列表、专辑主题页，漫画详情页
    public String TriggerPage = "无";

    //Number 	主题id
    public long TopicID = 0;

    //String 	主题名称
    public String TopicName = "无";

    //String 	通过主题id拿到的类型（现在的话就像排行榜和其他首页模块是可以拿得到的，通过排行榜的模块拿主题，那么拿到的模块就是排行榜，详情页拿是没有的，这个字段一定要有这逻辑
    public String Category = "无";

    //Number 	作者ID#
    public long AuthorID = 0;

    //String 	作者的昵称#
    public String NickName = "无";

    //点赞数	Number 	隐藏点赞数和评论数时，此处上报对应值。 不隐藏时，此处应该上报0
    public long LikeNumber = 0;

    //CommentNumber	评论数	Number 	隐藏点赞数和评论数时，此处上报对应值。 不隐藏时，此处应该上报0
    public long CommentNumber = 0;

    //SortOrder	排序方式	String 	漫画列表、专辑主题页有排序方式，漫画详情页没有
    public String SortOrder = "无";

    //IsPaidComic	是否付费漫画	Boolean 	balance-余额 / 含券付费漫画 / 免费
    public boolean IsPaidComic = false;

    /**
     * The constructor only passes the event type to BaseModel.
     */
    public RevertComicsModel(EventType eventType) {
        super(eventType);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
