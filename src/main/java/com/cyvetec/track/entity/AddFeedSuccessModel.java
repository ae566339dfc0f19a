/*
 * A tracking model for a successfully added feed post: trigger page, author id and name, picture
 * count, text length, feed id and live entry. isValid defers to BaseModel.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class AddFeedSuccessModel extends BaseModel {

    public AddFeedSuccessModel(EventType eventType) {
        super(eventType);
    }

    public String TriggerPage = "无";

    public long AuthorID = 0;//作者ID

    public String NickName = "无";//作者名

    public int PicNumber = 0;//图片数

    public int FeedLength = 0;//文字数

    public String FeedID = "无";//帖子ID

    public String InsertLiveLink = "无";//哪个入口进直播间

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
