/*
 * Gson-mapped model for a pull-down skin; it adds the show_area integer array to the
 * navigation-action model and reports action type 0.
 */
package com.cyvetec.comic.rest.model;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.navaction.model.ParcelableNavActionModel;

/**
 * Description : 下拉皮肤实体类
 */

public class DropDownDerma extends ParcelableNavActionModel {

    @SerializedName("show_area")
    private int[] showAreas;

    public int[] getShowAreas() {
        return showAreas;
    }

    @Override
    public int getActionType() {
        return 0;
    }
}
