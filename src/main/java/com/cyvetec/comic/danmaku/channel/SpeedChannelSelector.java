package com.cyvetec.comic.danmaku.channel;

import com.cyvetec.comic.danmaku.data.DanmakuViewModel;

import java.util.List;

/**
 * Like the default selector, but leaves the given share of the top channels empty (0 uses all
 * channels).
 */
public class SpeedChannelSelector implements IChannelSelector {
    private final float skipRatio;

    public SpeedChannelSelector(float skipRatio) {
        this.skipRatio = skipRatio;
    }

    @Override
    public DanmakuChannel selectChannel(List<DanmakuChannel> channels, DanmakuViewModel model) {
        if (channels == null) {
            return null;
        }
        // Truncated count of skipped channels. For example, 10 channels at ratio 0.25 give 2.5,
        // which becomes 2, so the search starts at index 2.
        int start = (int) (channels.size() * skipRatio);
        // Math.max keeps a negative ratio from giving a negative start index.
        for (int i = Math.max(0, start); i < channels.size(); i++) {
            DanmakuChannel channel = channels.get(i);
            if (!channel.isAvailable()) {
                return channel;
            }
        }
        return null;
    }
}
