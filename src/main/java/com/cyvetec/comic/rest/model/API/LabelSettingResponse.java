package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.rest.model.LabelSetting;
import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

/**
 * The labels offered on the new-content page, with the page title.
 */
public class LabelSettingResponse extends BaseModel {
    @SerializedName("title")
    private String title;
    /**
     * Null when the key is missing, and empty when the server sends no labels.
     */
    @SerializedName("labels")
    private List<LabelSetting> labels;

    public String getTitle() {
        return title;
    }

    public List<LabelSetting> getLabels() {
        return labels;
    }
}
