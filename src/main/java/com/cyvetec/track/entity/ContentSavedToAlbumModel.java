/*
 * Event model for content saved to the album, holding a post id, a feed type, label ids and a
 * button name that callers assign directly.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class ContentSavedToAlbumModel extends BaseModel {
    public ContentSavedToAlbumModel(EventType eventType) {
        super(eventType);
    }

    public String PostID = "无";
    public String FeedType = "无";
    /**
     * Each instance gets its own new list, so adding items in place does not reach other models.
     */
    public List<String> LabelIDs = new ArrayList<>();
    public String ButtonName = "1970-01-01 00:00:00";
}
