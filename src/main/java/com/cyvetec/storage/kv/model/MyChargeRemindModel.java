/*
 * Keeps a map of remind entries, keyed by string, and turns it to and from JSON through GsonUtil's
 * legacy helpers. Each Remind holds its text and text type, an update time, a trigger type, and
 * counters and times for clicks and shows. Field keys come from the @SerializedName values where a
 * field has one.
 */
package com.cyvetec.storage.kv.model;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.base.utils.GsonUtil;

import java.util.Map;

public class MyChargeRemindModel {
    @SerializedName("reminds")
    public Map<String, Remind> reminds;

    public static class Remind {
        @SerializedName("text_type")
        public int textType;


        @SerializedName("text")
        public String text;

        @SerializedName("last_update_time")
        public long lastUpdateTime;

        @SerializedName("click_times")
        public int clickTimes = 0;

        @SerializedName("trigger_type")
        public int triggerType = 0;//文案触发类型


        public long lastShowTime = 0;

        public int showCount = 0;

        public long lastClickTime = 0;

        @Override
        public String toString() {
            return "Remind{" +
                    "text_type=" + textType +
                    ", text='" + text + '\'' +
                    ", lastUpdateTime=" + lastUpdateTime +
                    ", clickTimes=" + clickTimes +
                    ", triggerType=" + triggerType +
                    '}';
        }
    }


    @Override
    public String toString() {
        return "MyChargeRemindModel{" +
                "reminds=" + reminds +
                '}';
    }

    public String toJson() {
        return GsonUtil.toJsonLegacy(this);
    }

    /**
     * The map keys are the keys of the JSON object under "reminds", and the entries are parsed
     * into Remind objects.
     */
    public static MyChargeRemindModel fromJson(String json) {
        return GsonUtil.fromJsonLegacy(json, MyChargeRemindModel.class);
    }
}
