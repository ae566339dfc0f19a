package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.net.model.BaseModel;

/**
 * Texts of the member charge button: label, description and the page it opens.
 */
public class ChargeTipsResponse extends BaseModel {
    @SerializedName("charge_button_text")
    private String chargeButtonText;
    @SerializedName("charge_button_desc")
    private String chargeButtonDesc;
    /**
     * The page the button opens. Any of these texts is null when the reply leaves it out.
     */
    @SerializedName("charge_button_url")
    private String chargeButtonUrl;
    @SerializedName("vip_card_icon")
    private String vipCardIcon;

    public String getChargeButtonText() {
        return chargeButtonText;
    }

    public String getChargeButtonDesc() {
        return chargeButtonDesc;
    }

    public String getChargeButtonUrl() {
        return chargeButtonUrl;
    }

    public String getVipCardIcon() {
        return vipCardIcon;
    }
}
