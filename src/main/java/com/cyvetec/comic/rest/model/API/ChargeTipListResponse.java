package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.rest.model.ChargeTip;
import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

/**
 * The charge reminders the member page may show.
 */
public class ChargeTipListResponse extends BaseModel {
    /**
     * Null, not empty, when the reply has no tips.
     */
    @SerializedName("charge_tips")
    private List<ChargeTip> chargeTips;

    public List<ChargeTip> getChargeTips() {
        return chargeTips;
    }
}
