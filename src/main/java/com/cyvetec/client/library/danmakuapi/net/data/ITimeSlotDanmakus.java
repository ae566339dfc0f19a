package com.cyvetec.client.library.danmakuapi.net.data;

import java.util.List;

/**
 * The danmakus of one slice of a video's timeline.
 */
public interface ITimeSlotDanmakus {
    /**
     * The danmakus that fall within this slot of the timeline.
     */
    List<IDanmaku> getTimeSlotDanmakus();
}
