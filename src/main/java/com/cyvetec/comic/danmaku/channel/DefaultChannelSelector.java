package com.cyvetec.comic.danmaku.channel;

import com.cyvetec.comic.danmaku.data.DanmakuViewModel;

import java.util.List;

/**
 * Takes the topmost channel whose last danmaku no longer blocks it.
 */
public class DefaultChannelSelector implements IChannelSelector {

    @Override
    public DanmakuChannel selectChannel(List<DanmakuChannel> channels, DanmakuViewModel model) {
        // No channel list means no channel, so the caller gets null just as when every channel is
        // taken.
        if (channels == null) {
            return null;
        }
        for (DanmakuChannel channel : channels) {
            if (!channel.isAvailable()) {
                return channel;
            }
        }
        return null;
    }
}
