package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.rest.model.VoucherModel;
import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

/**
 * A page of the user's vouchers; since is the cursor of the next page.
 */
public class VoucherResponse extends BaseModel {
    /**
     * Null when the key is missing. since stays 0 in that case.
     */
    @SerializedName("voucher_models")
    private List<VoucherModel> voucherModels;
    @SerializedName("since")
    private long since;

    public List<VoucherModel> getVoucherModels() {
        return voucherModels;
    }

    public long getSince() {
        return since;
    }
}
