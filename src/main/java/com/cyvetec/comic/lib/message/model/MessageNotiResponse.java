/*
 * Response model in the BaseModel family holding a list of MessageNoti items and two long values,
 * max_since and since, exposed through plain getters and setters.
 */
package com.cyvetec.comic.lib.message.model;

import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

public class MessageNotiResponse extends BaseModel {

    private long max_since;
    private long since;
    private List<MessageNoti> messages;

    public long getMax_since() {
        return max_since;
    }

    public void setMax_since(long max_since) {
        this.max_since = max_since;
    }

    public long getSince() {
        return since;
    }

    public void setSince(long since) {
        this.since = since;
    }

    public List<MessageNoti> getMessages() {
        return messages;
    }

    public void setMessages(List<MessageNoti> messages) {
        this.messages = messages;
    }
}
