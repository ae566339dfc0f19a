/*
 * Caches danmu data in memory under three keys: balls by string key, image pages by an image key
 * and then a long pre-image key, and one counter per topic id. Image lookups walk both map levels
 * and return null or false if either level is missing, so callers must putImage before finding or
 * removing danmu on that page. clear empties all three maps together.
 */
package com.cyvetec.danmu.cache;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;

import com.cyvetec.danmu.model.Danmu;
import com.cyvetec.danmu.model.DanmuBall;
import com.cyvetec.danmu.model.DanmuImage;

import java.util.Iterator;
import java.util.Map;

/**
 * 投屏缓存
 *
 */
public class DanmuCache {

    private Map<String, DanmuBall> ballMap = new ArrayMap<>();                        //需要清除
    private Map<String, LongSparseArray<DanmuImage>> imageMap = new ArrayMap<>();     //需要清除
    private LongSparseArray<Long> counters = new LongSparseArray<>();                 //需要清除

    public DanmuCache() {
    }

    public void clear() {
        ballMap.clear();
        imageMap.clear();
        counters.clear();
    }

    public boolean hasBall(String key) {
        return ballMap.containsKey(key);
    }

    public DanmuBall getBall(String key) {
        return ballMap.get(key);
    }

    public void putBall(String key, DanmuBall ball) {
        ballMap.put(key, ball);
    }

    public void putImage(DanmuImage image, long preImgKey) {
        // The outer map is keyed by the image's own imageKey, so the page is found later through
        // getImage with that same key.
        LongSparseArray<DanmuImage> arrayMap = imageMap.get(image.imageKey);
        if (arrayMap == null) {
            arrayMap = new LongSparseArray<>();
            imageMap.put(image.imageKey, arrayMap);
        }
        // A second put with the same imageKey and preImgKey replaces the earlier DanmuImage and
        // its danmu list.
        arrayMap.put(preImgKey, image);
    }

    public DanmuImage getImage(String imgKey, long preImgKey) {
        LongSparseArray<DanmuImage> arrayMap = imageMap.get(imgKey);
        if (arrayMap == null) {
            return null;
        }
        return arrayMap.get(preImgKey);
    }

    public boolean removeDanmu(String imgKey, long preImgId, Danmu danmu) {
        LongSparseArray<DanmuImage> arrayMap = imageMap.get(imgKey);
        if (arrayMap != null) {
            DanmuImage image = arrayMap.get(preImgId);
            if (image != null && image.danmuList != null) {
                // List.remove matches by equals, so true means one equal danmu was dropped from
                // that page; false also covers a missing page or a null list.
                return image.danmuList.remove(danmu);
            }
        }
        return false;
    }

    /**
     * Returns the cached instance that equals the argument, which can be a different object from
     * danmu, so callers can update the stored copy; null when the page or a match is absent.
     */
    public Danmu findDanmu(String imgKey, long preImgId, Danmu danmu) {
        LongSparseArray<DanmuImage> arrayMap = imageMap.get(imgKey);
        if (arrayMap != null) {
            DanmuImage image = arrayMap.get(preImgId);
            if (image != null && image.danmuList != null) {
                Iterator<Danmu> iterator = image.danmuList.iterator();
                while (iterator.hasNext()) {
                    Danmu existDanmu = iterator.next();
                    if (existDanmu.equals(danmu)) {
                        return existDanmu;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The first cached danmu of an image page, or null when the page holds none.
     */
    public Danmu getDanmu(String imgKey, long preImgId) {
        DanmuImage image = getImage(imgKey, preImgId);
        if (image == null || image.danmuList == null || image.danmuList.isEmpty()) {
            return null;
        }
        return image.danmuList.get(0);
    }

    public void setCounter(long topicId, long counter) {
        counters.put(topicId, counter);
    }

    public long getCounter(long topicId) {
        // A topic with no counter set reads as 1: after setCounter(5, 3), getCounter(5) is 3,
        // while getCounter(7) with nothing stored is 1.
        return counters.get(topicId, 1L);
    }
}
