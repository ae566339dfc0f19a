/*
 * Gson model for one page of topics: since holds the cursor, title the page title and topics the
 * items.
 */
package com.cyvetec.modularization.find;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

public class TopicListResponse extends BaseModel {

    /**
     * Kept as an int here and in MoreTopicActivity, and widened to long when passed to
     * CommonListAdapter.
     */
    @SerializedName("since")
    private int since;

    @SerializedName("title")
    private String title;

    @SerializedName("topics")
    private List<Topic> items;

    public void setSince(int since) {
        this.since = since;
    }

    public int getSince() {
        return since;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setItems(List<Topic> items) {
        this.items = items;
    }

    public List<Topic> getItems() {
        return items;
    }
}
