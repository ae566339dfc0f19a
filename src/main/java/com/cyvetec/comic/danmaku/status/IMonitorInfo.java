package com.cyvetec.comic.danmaku.status;

import com.cyvetec.comic.danmaku.monitor.MonitorInfo;

/**
 * Source of the player's MonitorInfo, one of the parts of IPlayerInfo.
 */
public interface IMonitorInfo {

    MonitorInfo getMonitorInfo();
}
