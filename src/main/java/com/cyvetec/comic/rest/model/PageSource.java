package com.cyvetec.comic.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * The page a reading record was made on.
 */
public class PageSource {
    /**
     * Written into the page_sources list of a ComicRecord.
     */
    @SerializedName("trigger_page")
    private String triggerPage;

    public String getTriggerPage() {
        return triggerPage;
    }

    public void setTriggerPage(String triggerPage) {
        this.triggerPage = triggerPage;
    }
}
