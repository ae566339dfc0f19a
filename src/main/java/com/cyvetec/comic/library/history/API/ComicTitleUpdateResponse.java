/*
 * Holds a list of TopicHistory entries and a remind text as a plain mutable holder, storing the
 * list reference it is given.
 */
package com.cyvetec.comic.library.history.API;

import com.cyvetec.comic.library.history.db.model.TopicHistory;
import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

public class ComicTitleUpdateResponse extends BaseModel {

    private List<TopicHistory> info;
    private String remind_text;

    public List<TopicHistory> getInfo() {
        return info;
    }

    public void setInfo(List<TopicHistory> info) {
        this.info = info;
    }

    /**
     * Exposes the remind_text field under a camel-case accessor name.
     */
    public String getRemindText() {
        return remind_text;
    }

    public void setRemindText(String remind_text) {
        this.remind_text = remind_text;
    }
}
