/*
 * Lays out danmaku lanes down a fixed-height area and hands them out on demand. The setters push
 * geometry in, and refreshChannels turns it into a lane cap. findChannel either reuses a lane
 * picked by the IChannelSelector or appends a new one below the last, up to that cap. Lanes live
 * in a copy-on-write list, so getChannel and the selector can read it while a lane is being added.
 */
package com.cyvetec.comic.danmaku.channel;

import com.cyvetec.comic.danmaku.DanmakuLog;
import com.cyvetec.comic.danmaku.data.DanmakuViewModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 弹幕通道处理器
 */

public class DanmakuChannelProcessor implements IDanmakuChannelProcessor {
    private int paddingTop;
    private int channelWidth;
    private int channelAreaHeight;
    private int horizontalSpace;
    private int verticalSpace;
    private int danmakuViewHeight;
    private int maxChannelCount;
    private IChannelSelector channelSelector;

    /**
     * Each lane's position in this list equals its index, because createChannel is always called
     * with the current size, or 0 when the list is empty.
     */
    private final List<DanmakuChannel> channels = new CopyOnWriteArrayList<>();

    @Override
    public void refreshChannels() {
        // This only recomputes the cap; existing lanes keep their old geometry until clearChannels
        // drops them. A leftover strip counts as one more lane if it fits a full danmaku height.
        // Example: area 120, height 20 and gap 5 give space 25, and 120 / 25 = 4 with remainder 20
        // >= 20, so 5 lanes; area 100 leaves remainder 0, so 4.
        final int space = verticalSpace + danmakuViewHeight;
        maxChannelCount = channelAreaHeight % space >= danmakuViewHeight
                ? channelAreaHeight / space + 1
                : channelAreaHeight / space;
        
        if (DanmakuLog.isEnabled()) {
            DanmakuLog.log("DanmakuChannelProcessor",
                    "refreshChannels, mDanmakuContainerPaddingTop: ", paddingTop,
                    ", \nmChannelWidth: ", channelWidth,
                    ", \nmChannelAreaHeight: ", channelAreaHeight,
                    ", \nmChannelHorizontalSpace: ", horizontalSpace,
            ", \nmChannelVerticalSpace: ", verticalSpace,
            ", \nmDanmakuViewHeight: ", danmakuViewHeight,
            ", \nmMaxChannelCount: ", maxChannelCount);    
        }
        
    }

    @Override
    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    @Override
    public void setDanmakuViewHeight(int danmakuViewHeight) {
        this.danmakuViewHeight = danmakuViewHeight;
    }

    @Override
    public void setChannelWidth(int channelWidth) {
        this.channelWidth = channelWidth;
    }

    @Override
    public void setChannelAreaHeight(int channelAreaHeight) {
        this.channelAreaHeight = channelAreaHeight;
    }

    @Override
    public void setChannelSelector(IChannelSelector channelSelector) {
        this.channelSelector = channelSelector;
    }

    @Override
    public void setHorizontalSpace(int horizontalSpace) {
        this.horizontalSpace = horizontalSpace;
    }

    @Override
    public void setVerticalSpace(int verticalSpace) {
        this.verticalSpace = verticalSpace;
    }

    public int getChannelCount() {
        return channels.size();
    }

    @Override
    public DanmakuChannel findChannel(DanmakuViewModel danmakuViewModel) {
        // With no area height there are no lanes. The first lane is created without the selector
        // or the cap, so the selector must be set before any later lookup.
        if (channelAreaHeight <= 0) {
            return null;
        }
        final int count = getChannelCount();
        if (count == 0) {
            return createChannel(0);
        }

        DanmakuChannel channel = channelSelector.selectChannel(channels, danmakuViewModel);
        // A lane is appended only when the selector finds none and the cap has not been reached;
        // otherwise the result stays null.
        if (channel == null && count < maxChannelCount) {
            channel = createChannel(count);
        }
        return channel;
    }

    @Override
    public DanmakuChannel getChannel(int channelIndex) {
        if (channelIndex < 0 || channelIndex >= channels.size()) {
            return null;
        }
        return channels.get(channelIndex);
    }

    @Override
    public void clearChannels() {
        channels.clear();
    }

    private DanmakuChannel createChannel(int channelIndex) {
        // Without a width no lane is created, so findChannel returns null.
        if (channelWidth <= 0) {
            return null;
        }
        final DanmakuChannel channel = new DanmakuChannel();
        channel.index = channelIndex;
        channel.width = channelWidth;
        channel.height = danmakuViewHeight;
        channel.setHorizontalSpace(horizontalSpace);
        channel.verticalSpace = verticalSpace;
        // Both branches give paddingTop + index * (height + gap). Example: lane 2 with padding 10,
        // height 20 and gap 5 starts at 10 + 2 * 25 = 60.
        if (channelIndex == 0) {
            channel.topY = paddingTop;
        } else {
            channel.topY = paddingTop + channelIndex * (danmakuViewHeight + verticalSpace);
        }
        channels.add(channel);
        return channel;
    }

}
