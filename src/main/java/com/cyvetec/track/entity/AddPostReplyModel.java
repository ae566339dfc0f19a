/*
 * Carries the fields of a post-reply event on top of `BaseModel`, which receives the event type.
 * The constructor puts the placeholder "无" in each string it sets and 0 in each number. Callers
 * then fill the public fields directly.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class AddPostReplyModel extends BaseModel {
    /**
     * Never set in the constructor, so it stays at Java's default `false` until assigned.
     */
    public boolean IsAddSuccess;
    public String TriggerPage;
    public String TriggerButton;
    public String PostID;
    public long PosterUID;
    public long PostReplyerUID;
    public String PostReplyerUName;
    public int TextLength;

    public int AddFailError;
    public String Media;
    public int PicNumber;
    public int VideoNumber;
    public long VideoSec;
    public int AudioNumber;
    public long AudioSec;
    public int MentionsNumber;
    public String PostReplyId;

    public String FeedType;

    public AddPostReplyModel(EventType eventType) {
        super(eventType);
        TriggerPage = "无";
        TriggerButton = "无";
        PostID = "无";
        PostReplyerUID = 0L;
        PosterUID = 0L;
        PostReplyerUName = "无";
        TextLength = 0;

        Media = "无";
        PicNumber = 0;
        VideoNumber = 0;
        VideoSec = 0;
        AudioNumber = 0;
        AudioSec = 0;
        AddFailError = 0;
        MentionsNumber = 0;
        PostReplyId = "无";

        FeedType = "无";
        // These two are assigned here even though they are declared below the constructor; they
        // have no initializers, so declaration order does not undo these values.
        CollectionID = "无";
        AggregationType = "无";
    }

    public String CollectionID;
    public String AggregationType;
}
