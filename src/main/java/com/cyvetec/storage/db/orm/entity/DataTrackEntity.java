package com.cyvetec.storage.db.orm.entity;

import com.cyvetec.library.base.proguard.IKeepClass;

/**
 * One stored tracking record: the event id, its data and when it was uploaded. An id of 0 makes
 * the DAO insert a new row.
 */
public class DataTrackEntity implements IKeepClass {
    /**
     * Defaults to 0, so a freshly built entity is inserted as a new row.
     */
    private long id;
    private long uploadTime;
    private String dataContent;
    private String eventId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getDataContent() {
        return dataContent;
    }

    public void setDataContent(String dataContent) {
        this.dataContent = dataContent;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
