package com.cyvetec.video.player.plugin.net.data;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.client.library.danmakuapi.net.data.IDanmaku;
import com.cyvetec.client.library.danmakuapi.net.data.ITimeSlotDanmakus;
import com.cyvetec.library.net.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The danmakus of a video between a start and an end time.
 */
public class TimeSlotDanmakusResponse extends BaseModel implements ITimeSlotDanmakus {

    /**
     * Gson fills this from danmu_list. It stays null when the response lacks that field.
     */
    @SerializedName("danmu_list")
    private List<Danmaku> danmakus;

    @Override
    public List<IDanmaku> getTimeSlotDanmakus() {
        // Each call returns a new list, empty rather than null, so callers may change it without
        // touching this model.
        return danmakus == null ? new ArrayList<IDanmaku>() : new ArrayList<IDanmaku>(danmakus);
    }
}
