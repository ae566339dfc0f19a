/*
 * Contract for the lane manager. Callers push layout values through the setters and call
 * refreshChannels to recompute the lane cap. They then ask findChannel for a lane per danmaku, or
 * getChannel for one by index, and call clearChannels to drop every lane.
 */
package com.cyvetec.comic.danmaku.channel;

import com.cyvetec.comic.danmaku.data.DanmakuViewModel;

/**
 * 管理弹幕 Channel 的处理器
 */

public interface IDanmakuChannelProcessor {
    void refreshChannels();

    void setPaddingTop(int nav2DanmakuGap);

    void setDanmakuViewHeight(int viewHeight);

    void setChannelWidth(int channelWidth);

    void setChannelAreaHeight(int channelAreaHeight);

    void setChannelSelector(IChannelSelector channelSelector);

    void setHorizontalSpace(int horizontalSpace);

    void setVerticalSpace(int verticalSpace);

    DanmakuChannel findChannel(DanmakuViewModel danmakuViewModel);

    DanmakuChannel getChannel(int channelIndex);

    void clearChannels();
}
