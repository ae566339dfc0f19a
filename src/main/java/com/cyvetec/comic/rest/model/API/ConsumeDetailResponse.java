package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.rest.model.ConsumeInfo;
import com.cyvetec.comic.rest.model.RechargeType;
import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

/**
 * A page of consume records, with the record types the list can be filtered by.
 */
public class ConsumeDetailResponse extends BaseModel {
    /**
     * Gson reads the filter types from "consume_type" and the records from "consume_info_list".
     * Either list is null when its key is missing.
     */
    @SerializedName("consume_type")
    private List<RechargeType> consumeType;
    @SerializedName("consume_info_list")
    private List<ConsumeInfo> consumeInfoList;
    @SerializedName("since")
    private long since;

    public List<RechargeType> getConsumeType() {
        return consumeType;
    }

    /**
     * This is the only setter. The records and the cursor stay as they were parsed.
     */
    public void setConsumeType(List<RechargeType> consumeType) {
        this.consumeType = consumeType;
    }

    public List<ConsumeInfo> getConsumeInfoList() {
        return consumeInfoList;
    }

    public long getSince() {
        return since;
    }
}
