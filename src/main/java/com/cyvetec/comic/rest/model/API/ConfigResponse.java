package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.net.model.BaseModel;

/**
 * App settings from the server: the timeline polling interval in seconds and the network
 * accelerator switch.
 */
public class ConfigResponse extends BaseModel {
    /**
     * Gson leaves this at 0 when the key is missing, so anything that schedules or divides by it
     * has to handle 0.
     */
    @SerializedName("timeline_polling_interval")
    private int timeline_polling_interval;
    @SerializedName("net_accelerate_enable")
    private boolean netAccelerateEnable;

    public int getTimeline_polling_interval() {
        return timeline_polling_interval;
    }

    public boolean isNetAccelerateEnable() {
        return netAccelerateEnable;
    }
}
