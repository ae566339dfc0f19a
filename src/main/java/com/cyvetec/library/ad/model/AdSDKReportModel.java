/*
 * Plain Gson model for reporting an ad SDK's platform, unit, position id, passback and debug data.
 */
package com.cyvetec.library.ad.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public final class AdSDKReportModel {

    @SerializedName("ad_platform_id")
    public int adPlatformId;

    @SerializedName("unit_id")
    public String unitId;

    @SerializedName("ad_pos_id")
    public String adPosId;

    @SerializedName("ad_passback")
    public String adPassback;

    /**
     * Has no `SerializedName`, so Gson uses the field name "reportType". It defaults to 1.
     */
    public int reportType = 1;

    @SerializedName("debug_info")
    public Map<String, Object> debugInfo;
}
