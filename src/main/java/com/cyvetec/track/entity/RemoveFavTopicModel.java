/*
 * Builds the RemoveFavTopic tracking event on top of SrcPageLevelModel. Fields are private and
 * start at "无", 0L or false. Callers get an instance from create() and chain setters, each of
 * which stores its value unchanged and returns this. Nothing is checked or trimmed on the way in,
 * so null or empty strings are stored as given.
 */
package com.cyvetec.track.entity;

import com.cyvetec.comic.librarybusinesscomicbase.tracker.SrcPageLevelModel;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class RemoveFavTopicModel extends SrcPageLevelModel {
    /**
     * EventName repeats, as a string, the name of the EventType constant that create() passes to
     * the factory.
     */
    public static final String EventName = "RemoveFavTopic";
    private String TriggerPage = "无";
    private long TopicID = 0L;
    private String TopicName = "无";
    private String Category = "无";
    private long AuthorID = 0L;
    private String NickName = "无";
    private long FavNumber = 0L;
    private boolean IsPaidComic = false;
    private boolean IsLight = false;
    private String SourceModule = "无";


    /**
     * Calls BaseModel.create explicitly and casts the result, so the instance type depends on what
     * that factory builds for EventType.RemoveFavTopic. Any other type would throw
     * ClassCastException here.
     */
    public static RemoveFavTopicModel create() {
        return (RemoveFavTopicModel) BaseModel.create(EventType.RemoveFavTopic);
    }

    public RemoveFavTopicModel(EventType eventType) {
        super(eventType);
    }

    public RemoveFavTopicModel triggerPage(String triggerPage) {
        TriggerPage = triggerPage;
        return this;
    }

    public RemoveFavTopicModel topicId(long topicId) {
        TopicID = topicId;
        return this;
    }

    public RemoveFavTopicModel topicName(String topicName) {
        TopicName = topicName;
        return this;
    }


    public RemoveFavTopicModel category(String category) {
        Category = category;
        return this;
    }

    public RemoveFavTopicModel authorId(long authorId) {
        AuthorID = authorId;
        return this;
    }

    public RemoveFavTopicModel nickName(String nickName) {
        NickName = nickName;
        return this;
    }

    public RemoveFavTopicModel favNumber(long favNumber) {
        FavNumber = favNumber;
        return this;
    }

    /**
     * paidComic and light set IsPaidComic and IsLight; the setter names drop the Is prefix of
     * their fields.
     */
    public RemoveFavTopicModel paidComic(boolean paidComic) {
        IsPaidComic = paidComic;
        return this;
    }

    public RemoveFavTopicModel light(boolean light) {
        IsLight = light;
        return this;
    }

    public RemoveFavTopicModel sourceModule(String sourceModule) {
        SourceModule = sourceModule;
        return this;
    }

    /**
     * Uses the parent's validity check unchanged.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
