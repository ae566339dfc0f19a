/*
 * Holds one row's ordered GIF players, kept through weak references, along with the tag,
 * horizontal play region and recorded screen Y that GifScrollPlayScheduler reads to decide whether
 * the row plays. A reference whose player has been collected counts as absent, so the view, URL
 * and height getters return null or 0 instead of failing.
 */
package com.cyvetec.fresco.scroll;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.cyvetec.image.impl.KKGifPlayer;
import com.cyvetec.library.base.utils.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Gif 滚动自动播放的模型
 * 用来承载处理播放一张图的多张Gif，自己内部不托管
 */
public class GifScrollPlayModel {
    // 判断当前View 是否可以播放与RV的一个Tag相对应
    public String scrollAutoPlayTag;

    /**
     * Only its horizontal centre is used by the scheduler; when it is null the scheduler falls
     * back to the full screen width.
     */
    public Rect autoPlayRegion;

    // 按顺序播放的多个player
    public List<WeakReference<KKGifPlayer>> gifPlayers;

    // 第一个Player 距离屏幕的Y轴距离
    public int yInScreen;

    /**
     * Leaves autoPlayRegion null and yInScreen at 0 until the caller or the scheduler's scroll
     * listener sets them.
     */
    public static GifScrollPlayModel create(String scrollAutoPlayTag, List<WeakReference<KKGifPlayer>> gifPlayers) {
        GifScrollPlayModel model = new GifScrollPlayModel();
        model.scrollAutoPlayTag = scrollAutoPlayTag;
        model.gifPlayers = gifPlayers;
        return model;
    }

    public void setAutoPlayRegion(Rect autoPlayRegion) {
        this.autoPlayRegion = autoPlayRegion;
    }

    public View getFirstView() {
        WeakReference<KKGifPlayer> playerRef = CollectionUtils.getFirstOrNull(gifPlayers);
        if (playerRef != null) {
            KKGifPlayer player = playerRef.get();
            if (player != null) {
                return player.getPlayerView();
            }
        }
        return null;
    }

    // 第一张Gif的Uri
    public String getFirstGifUrl() {
        WeakReference<KKGifPlayer> playerRef = CollectionUtils.getFirstOrNull(gifPlayers);
        if (playerRef != null) {
            KKGifPlayer player = playerRef.get();
            if (player != null && player.getUri() != null) {
                return player.getUri().toString();
            }
        }
        return null;
    }

    // 获取高度
    public int getViewHeight() {
        // Estimates the block height from the first view only; e.g. four players with a first view
        // 300 px tall give 600, while three players give 300.
        if (gifPlayers != null && gifPlayers.size() > 0) {
            View firstGifView = getFirstView();
            if (firstGifView == null) {
                Log.d(GifScrollPlayScheduler.TAG, " firstViewHeight 0");
                return 0;
            }
            // 超过3张Gif时按两倍高度估算
            int firstViewHeight = firstGifView.getHeight();
            Log.d(GifScrollPlayScheduler.TAG, " firstViewHeight " + firstViewHeight);
            if (gifPlayers.size() > 3) {
                return firstViewHeight * 2;
            }
            return firstViewHeight;
        }
        return 0;
    }


}
