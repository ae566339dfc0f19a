/*
 * Builds the CommonItemImpEnd exposure-end event, adding a stay duration that defaults to 0 to the
 * base fields, with chained setters that fill them.
 */
package com.cyvetec.comic.business.tracker.bean;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.tracker.annotation.CollectKey;

/**
 * 公共的曝光结束事件
 *
 */
public class KKCommonItemImpEndEvent extends KKCommonItemImpBase {
    public static final String EVENT_NAME = "CommonItemImpEnd";

    // 无取值为0
    @CollectKey(key = "ItemStayDuration")

    @SerializedName("ItemStayDuration")
    private long ItemStayDuration = 0;

    public KKCommonItemImpEndEvent() {
        super(EVENT_NAME);
    }

    public KKCommonItemImpEndEvent itemStayDuration(long itemStayDuration) {
        ItemStayDuration = itemStayDuration;
        return this;
    }

    /**
     * FromCache is package-private in the base class, and this class shares its package, so the
     * setter can assign it directly.
     */
    public KKCommonItemImpEndEvent fromCache(boolean val) {
        FromCache = val;
        return this;
    }

    public KKCommonItemImpEndEvent itemId(long val) {
        // Converts the numeric id to its decimal string because ItemId is a String, e.g. 123L
        // becomes "123".
        ItemId = Long.toString(val);
        return this;
    }

    public KKCommonItemImpEndEvent currentImpTimes(String currentImpTimes) {
        this.CurrentImpTimes = currentImpTimes;
        return this;
    }

}
