/*
 * Event model for removing a like on a feed item. It holds the trigger position, the like and
 * comment counts, the author and the content size as public fields that callers set directly.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class RemoveLikeFeedModel extends BaseModel {

    //String 应该是系统记录的.
    public String TriggerPage = "无";

    //int 触发当前动态的序号位置。
    public int TriggerOrderNumber = 0;

    //removeLike状态的话，就传关注的点赞数，取消点赞的话，传取消点赞的点赞数。
    public long FeedLikeNumber = 0;

    //vcommunity这个事件会传，value应该是取消关注的时候 对应的评论数目
    public long FeedCommentNumber = 0;

    //vcommunity这个事件会传，value应该是连续刷新的时候，前后事件保持一致。如果是第一次打开漫画界面，应该从0开始计数。
    public long PageNumber = 0;

    /**
     * Like the other strings, VCommunityTabName reports "无" when it is left unset.
     */
    public String VCommunityTabName = "无";

    //字符串 作者UID
    public long AuthorID = 0;

    //字符串 作者名
    public String NickName = "无";

    //字符串 动态唯一ID，就是当前的动态的ID
    public String FeedID = "无";

    //数量 动态里的图片数量，没有默认为0
    public int PicNumber = 0;

    //字符串 字符串长度
    public int FeedLength = 0;

    public RemoveLikeFeedModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Validity comes from BaseModel alone.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
