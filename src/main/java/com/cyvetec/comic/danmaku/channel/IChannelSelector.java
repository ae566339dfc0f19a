package com.cyvetec.comic.danmaku.channel;

import com.cyvetec.comic.danmaku.data.DanmakuViewModel;

import java.util.List;

/**
 * Picks the channel a new danmaku enters, or null when none has room.
 */
public interface IChannelSelector {

    /**
     * The channels are given topmost first, and model is the danmaku about to enter.
     */
    DanmakuChannel selectChannel(List<DanmakuChannel> channels, DanmakuViewModel model);
}
