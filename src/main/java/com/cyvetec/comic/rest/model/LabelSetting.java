package com.cyvetec.comic.rest.model;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.business.find.label.LabelSettingModel;

/**
 * A label the user can pick for the new-content page, and whether it is picked.
 */
public class LabelSetting implements LabelSettingModel {
    /**
     * The label text is also what name() returns.
     */
    @SerializedName("name")
    private String name;
    @SerializedName("selected")
    private boolean selected;

    @Override
    public String name() {
        return name;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * Changes only the copy in memory. The name stays as the server sent it.
     */
    @Override
    public void setSelected(boolean newSelected) {
        selected = newSelected;
    }
}
