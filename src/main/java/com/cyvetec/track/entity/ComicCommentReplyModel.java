/*
 * Comic comment reply event describing the comic, its topic and author, and the comment being
 * replied to, including its length and any picture or audio content. Counts and IDs default to 0,
 * text fields to 无, and IsPaidComic to false.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class ComicCommentReplyModel extends BaseModel {
    public ComicCommentReplyModel(EventType eventType) {
        super(eventType);
    }

    //触发页
    public String TriggerPage = "无";
    public long ComicID = 0;
    public String ComicName = "无";
    public int ComicOrderNumber = 0;
    public long TopicID = 0;
    public String TopicName = "无";
    //所属栏目
    public String Category = "无";
    //作者ID
    public long AuthorID = 0;
    //作者昵称
    public String NickName = "无";

    //点赞数量
    public long LikeNumber = 0;
    /**
     * 评论总数
     */
    public long CommentNumber = 0;
    /**
     * 评论页码
     */
    public int CommentPageNumber = 0;
    //评论ID
    public String CommentId = "无";
    //评论长度
    public long CommentLength = 0;
    //评论者ID
    public long CommentUserID = 0;
    //评论者昵称
    public String CommentUserNickName= "无";
    //评论漫画是否付费
    public boolean IsPaidComic = false;
    //媒体类型
    public String Media = "无";
    //评论内容里面图片的数量
    public int PicNumber = 0;
    //评论内容里面语音的数量
    public int AudioNumber = 0;
    //语音时长
    public long AudioSec = 0;
    //评论tab名
    public String CommentTabName = "无";

    /**
     * Delegates unchanged to BaseModel, so no reply-specific field is checked here.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
