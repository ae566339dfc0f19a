package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.rest.model.RechargeInfo;
import com.cyvetec.comic.rest.model.RechargeType;
import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

/**
 * A page of recharge records, with the recharge types the list can be filtered by.
 */
public class RechargeDetailResponse extends BaseModel {
    /**
     * The filter types come from "charge_types" and the records from "recharge_info_list". Either
     * list is null when its key is missing.
     */
    @SerializedName("charge_types")
    private List<RechargeType> chargeTypes;
    @SerializedName("recharge_info_list")
    private List<RechargeInfo> rechargeInfoList;
    @SerializedName("since")
    private long since;

    public List<RechargeType> getChargeTypes() {
        return chargeTypes;
    }

    /**
     * This is the only setter. The records and the cursor stay as they were parsed.
     */
    public void setChargeTypes(List<RechargeType> chargeTypes) {
        this.chargeTypes = chargeTypes;
    }

    public List<RechargeInfo> getRechargeInfoList() {
        return rechargeInfoList;
    }

    public long getSince() {
        return since;
    }
}
