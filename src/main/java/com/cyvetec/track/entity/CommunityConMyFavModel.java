/*
 * My-favourites event in the community feature, holding a post ID and a feed type, both defaulting
 * to 无.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/*
社区功能
我的收藏
 */
public class CommunityConMyFavModel extends BaseModel {
    public CommunityConMyFavModel(EventType eventType) {
        super(eventType);
    }

    /*帖子ID*/
    public String PostID = "无";

    /*状态类型*/
    public String FeedType = "无";

}
