/*
 * Serves as the base for the shared exposure events. It holds the exposure count and the item id
 * as strings that default to "无", plus a FromCache flag and a creation time set in the
 * constructor.
 */
package com.cyvetec.comic.business.tracker.bean;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.tracker.api.BaseTrackModel;

/**
 * 公共的曝光事件
 *
 */
public class KKCommonItemImpBase extends BaseTrackModel {

    // item的曝光次数
    @SerializedName("CurrentImpTimes")
    protected String CurrentImpTimes = "无";
    // 曝光的内容id
    @SerializedName("ItemId")
    protected String ItemId = "无";

    @SerializedName("FromCache")
    boolean FromCache;
    @SerializedName("createTime")
    private long createTime;

    public KKCommonItemImpBase(String eventName) {
        super(eventName);
        createTime = System.currentTimeMillis();
    }

    @Override
    public int trackTarget() {
        // Fixed at 2, and this also applies to KKCommonItemImpEndEvent, which does not override
        // it.
        return 2;
    }
}
