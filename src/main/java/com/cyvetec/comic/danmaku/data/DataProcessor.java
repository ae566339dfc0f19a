/*
 * Holds a synchronized cache of at most 80 fetched danmakus in reverse arrival order, so getLast
 * returns the first kept item in batch order. addDanmakus drops null and out-of-window items, then
 * either replaces the whole cache or merges the batch in. removeDanmaku and discardDanmaku drop
 * single entries. When the play-time source is a PlayerInfo, cache size, additions and evictions
 * are also reported to its monitor.
 */
package com.cyvetec.comic.danmaku.data;

import android.text.TextUtils;

import com.cyvetec.client.library.danmakuapi.danmu.status.IPlayTime;
import com.cyvetec.client.library.danmakuapi.net.data.IDanmaku;
import com.cyvetec.comic.danmaku.DanmakuLog;
import com.cyvetec.comic.danmaku.DanmakuUtils;
import com.cyvetec.comic.danmaku.PlayerInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class DataProcessor {
    private final IPlayTime playTimeSource;
    private final List<IDanmaku> danmakus;
    private final boolean debugEnabled;
    private PlayerInfo playerInfo;
    
    DataProcessor(IPlayTime playTimeSource) {
        this.playTimeSource = playTimeSource;
        danmakus = new ArrayList<>();
        this.debugEnabled = DanmakuLog.isEnabled();
    }

    /**
     * removeInvalid edits the passed list in place, so callers must pass a mutable list whose
     * contents may change.
     */
    synchronized void addDanmakus(List<IDanmaku> list) {
        removeInvalid(list);
        final int size = list.size();
        if (size <= 0) {
            return;
        }
        
        final int maxLimit = 80;
        //单次的量超过弹幕最大显示条数，直接添加最新的maxLimit条数据
        if (size >= maxLimit) {
            danmakus.clear();
            List<IDanmaku> sub = list.subList(size - maxLimit, size);
            for (int i = maxLimit - 1; i >= 0; i--) {
                danmakus.add(sub.get(i));
            }
            reportSize();
            reportAddedCount(maxLimit);

        } else {
            // Cached items at or before the batch's first play time are dropped first. Example:
            // with cached times 1000 and 5000 and a batch starting at 4000, only 5000 stays.
            removeBefore(DanmakuUtils.getOrNull(list, 0));
            int added = 0;
            for (IDanmaku item : list) {
                // An existing entry is replaced in place, matched by IDanmaku equality. New items
                // go to the head, so a batch a, b, c ends as c, b, a and getLast returns a. Once
                // 80 are held, further new items are dropped.
                int indexOf = danmakus.indexOf(item);
                if (indexOf >= 0) {
                    danmakus.set(indexOf, item);
                } else if (danmakus.size() < maxLimit) {
                    danmakus.add(0, item);
                    added++;
                    if (debugEnabled) {
                        reportSize();
                    }
                } else {
                    if (debugEnabled) {
                        reportRemoved();
                    }
                }
            }
            if (debugEnabled) {
                reportAddedCount(added);
            }
        }
    }

    private void removeInvalid(List<IDanmaku> list) {
        for (Iterator<IDanmaku> it = list.iterator(); it.hasNext(); ) {
            IDanmaku danmaku = it.next();
            if (danmaku == null || !DanmakuUtils.isWithinWindow(playTimeSource, danmaku)) {
                it.remove();
                if (debugEnabled) {
                    reportRemoved();
                }
            }
        }
    }

    private void removeBefore(IDanmaku body) {
        if (body == null) {
            return;
        }
        for (Iterator<IDanmaku> it = danmakus.iterator(); it.hasNext(); ) {
            IDanmaku danmaku = it.next();
            if (danmaku.getPlayTime() <= body.getPlayTime()) {
                it.remove();
            }
        }
    }

    synchronized IDanmaku getLast() {
        final int lastIndex = danmakus.size() - 1;
        if (lastIndex < 0) {
            return null;
        }
        return danmakus.get(lastIndex);
    }

    synchronized boolean isEmpty() {
        return danmakus.isEmpty();
    }

    synchronized void clear() {
        danmakus.clear();
        if (DanmakuLog.isEnabled()) reportSize();
    }

    public synchronized void removeDanmaku(IDanmaku danmaku) {
        if (danmaku == null) {
            return;
        }
        // The tail, which getLast returns, is matched by id and removed by index; any other entry
        // falls back to List.remove and its equals.
        int lastIndex = danmakus.size() - 1;
        if (lastIndex < 0) {
            return; 
        }
        IDanmaku lastItem = danmakus.get(lastIndex);
        if (lastItem != null && TextUtils.equals(lastItem.getId(), danmaku.getId())) {
            danmakus.remove(lastIndex);
        } else {
            danmakus.remove(danmaku);
        }
        if (DanmakuLog.isEnabled()) reportSize();
    }

    public synchronized void discardDanmaku(IDanmaku danmaku) {
        if (danmaku == null) {
            return;
        }
        danmakus.remove(danmaku);
        if (DanmakuLog.isEnabled()) reportSize();
    }
    
    /**
     * The three reporters cast the play-time source to PlayerInfo on first use and cache it; when
     * the source is another type nothing is reported.
     */
    private void reportRemoved() {
        if (playerInfo == null) {
            if (playTimeSource instanceof PlayerInfo) {
                playerInfo = (PlayerInfo) playTimeSource;
                playerInfo.getMonitorInfo().countCacheEliminated();
            }
        } else {
            playerInfo.getMonitorInfo().countCacheEliminated();
        }
    }
    
    private void reportSize() {
        if (playerInfo == null) {
            if (playTimeSource instanceof PlayerInfo) {
                playerInfo = (PlayerInfo) playTimeSource;
                playerInfo.getMonitorInfo().setCacheSize(danmakus.size());
            }
        } else {
            playerInfo.getMonitorInfo().setCacheSize(danmakus.size());
        }
    }

    private void reportAddedCount(int count) {
        if (playerInfo == null) {
            if (playTimeSource instanceof PlayerInfo) {
                playerInfo = (PlayerInfo) playTimeSource;
                playerInfo.getMonitorInfo().addCacheTotal(count);
            }
        } else {
            playerInfo.getMonitorInfo().addCacheTotal(count);
        }
    }

}
