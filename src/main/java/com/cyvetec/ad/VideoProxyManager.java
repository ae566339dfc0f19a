/*
 * Preloads ad videos into a disk cache by pointing a muted MediaPlayer at the cache server's proxy
 * URL, so playback streaming drives the download. A single instance holds a lazily built proxy
 * server, one reusable player and the latest caller's listener. Progress flows from the server to
 * the internal listener, which logs it, forwards it to the caller's listener and releases the
 * player once the file reaches 100 percent. An already cached URL skips the player and reports 100
 * at once.
 */
package com.cyvetec.ad;

import android.content.Context;
import android.media.MediaPlayer;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.track.entity.StartupVideoLoadFailModel;

import java.io.File;

public class VideoProxyManager {
    private HttpProxyCacheServer proxyServer;
    private CacheListener cacheListener;
    /**
     * Forwards progress to whichever listener the most recent preloadVideo call stored, so an
     * earlier caller stops receiving updates once another preload starts.
     */
    private CacheListener proxyCacheListener = new CacheListener() {
        @Override
        public void onCacheAvailable(File cacheFile, String url,
                int percentsAvailable) {
            if (LogUtil.enabled) {
                LogUtil.e("KK-AD", String
                        .format("onCacheAvailable. percents: %d, file: %s,"
                                + "url: %s", percentsAvailable, cacheFile, url));
            }
            if (cacheListener != null) {
                cacheListener.onCacheAvailable(cacheFile, url, percentsAvailable);
            }
            // At 100 percent the player is no longer needed; releasing it nulls the field so the
            // next preload creates a fresh one.
            if (percentsAvailable >= 100) {
                releasePlayer();
            }
        }
    };
    private MediaPlayer mediaPlayer;

    public static VideoProxyManager getInstance() {
        return Singleton.instance;
    }

    private VideoProxyManager() {

    }

    public void preloadVideo(Context context, final String videoUrl,
            CacheListener listener) {
        HttpProxyCacheServer proxyCacheServer = getProxyServer(context);
        // The listener is stored before the cache check, replacing any previous one even when the
        // URL is already cached.
        cacheListener = listener;
        boolean isCached = proxyCacheServer.isCached(videoUrl);
        if (isCached) {
            if (listener != null) {
                if (LogUtil.enabled) {
                    LogUtil.d("KK-AD", "isCached for url=" + videoUrl);
                }
                // For a cached URL the file argument is null and the percentage is 100, so
                // listeners must not depend on the file.
                listener.onCacheAvailable(null, videoUrl, 100);
            }
            return;
        }
        try {
            MediaPlayer player = getMediaPlayer();
            // reset returns a reused player to its idle state so a new data source can be set.
            player.reset();
            proxyCacheServer.registerCacheListener(proxyCacheListener, videoUrl);
            final String proxyUrl = proxyCacheServer.getProxyUrl(videoUrl);
            if (LogUtil.enabled) {
                LogUtil.d("KK-AD", "Use proxy url " + proxyUrl + " instead "
                        + "of original url " + videoUrl);
            }
            player.setDataSource(proxyUrl);
            player.setOnPreparedListener(preparedListener);
            player.setOnErrorListener(errorListener);
            // Volume is zero because playback only exists to pull data through the proxy;
            // prepareAsync returns at once, and any setup exception is printed and swallowed.
            player.setVolume(0, 0);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private MediaPlayer.OnPreparedListener preparedListener = mediaPlayer -> {
        if (LogUtil.enabled) {
            LogUtil.e("KK-AD", "---onPrepared----");
        }
    };

    private MediaPlayer.OnErrorListener errorListener = (mediaPlayer, what, extra) -> {
        if (LogUtil.enabled) {
            LogUtil.d("KK-AD", String.format("media onError what=%d,extra=%d", what, extra));
        }
        // Each playback error is tracked with its what and extra codes as text and a fixed
        // load-state label; returning false reports the error as not handled.
        StartupVideoLoadFailModel.create().loadState("\u524d50%").errorCode(what + "")
                .failReason(extra + "").track();
        return false;
    };

    private MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

/*--SDK cache video--*/

    public synchronized HttpProxyCacheServer getProxyServer(Context context) {
        // synchronized makes concurrent first calls share one server; the application context is
        // kept instead of the caller's, and later calls ignore their context.
        if (proxyServer == null) {
            proxyServer = newProxyServer(context.getApplicationContext());
        }
        return proxyServer;
    }

    private HttpProxyCacheServer newProxyServer(Context context) {
        // Cached videos go in a "video-cache" folder under the external cache directory, capped at
        // 20 files.
        return new HttpProxyCacheServer.Builder(context)
                .cacheDirectory(getCacheDir(context))
                .maxCacheFilesCount(20)
                .build();
    }

    public static File getCacheDir(Context context) {
        return new File(context.getExternalCacheDir(), "video-cache");
    }

    private static final class Singleton {
        /**
         * The instance is built on first access of this holder class, which JVM class
         * initialization runs once.
         */
        private static final VideoProxyManager instance = new VideoProxyManager();
    }

}
