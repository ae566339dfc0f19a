/*
 * Maintains a disk cache, under files/web-res-cache, of web resources listed in a remotely fetched
 * config. checkUpdate runs on a pool thread and also fires whenever the app returns to the
 * foreground. It lazily creates the directories and loads the saved config and update record, then
 * either reuses the cached config within the refresh interval or requests a new one. After a
 * request, applyConfig rebuilds the resource list and downloads entries one at a time, each
 * callback chaining to the next index. finishUpdate records success only if nothing failed, then
 * prunes unlisted files. getCachedResource answers lookups, re-hashing the file on each hit and
 * evicting damaged entries.
 */
package com.cyvetec.library.webview.biz.processor.localsource;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.manager.ActivityRecordMgr;
import com.cyvetec.library.base.utils.FileUtils;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.base.utils.InitGuard;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.base.utils.UriUtils;
import com.cyvetec.library.common.cloudconfig.ICloudConfigService;
import com.cyvetec.library.businessbase.util.Coder;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.tracker.KKTracker;
import com.cyvetec.library.webview.biz.processor.localsource.net.HybridResourceInterface;
import com.cyvetec.library.webview.biz.processor.localsource.net.WebRestClient;
import com.cyvetec.library.webview.model.WebResCacheConfigResponse;
import com.cyvetec.library.webview.tracker.model.WebPreloadRequestDownloadFailedModel;
import com.cyvetec.library.webview.tracker.model.WebResCacheHitModel;
import com.cyvetec.library.webview.util.HybridResourceDownloadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebResCacheManager {
    private static final boolean DEBUG_ENABLED = LogUtil.DEBUG;
    private static final String TAG = "WebResCacheManager";
    private static final WebResCacheManager instance = new WebResCacheManager();

    private File cacheDir;
    private File resDir;
    /**
     * configFile holds the last accepted config as JSON. updateRecordFile holds the time and
     * config md5 of the last update that finished without failures.
     */
    private File configFile;
    private File updateRecordFile;

    /**
     * These are written from pool threads and read from callers on other threads, hence volatile.
     */
    private volatile UpdateRecord updateRecord;
    private volatile WebResCacheConfigResponse cacheConfig;
    /**
     * Stays null until a checkUpdate has a config to parse, and lookups return null meanwhile.
     * Each applyConfig replaces it with a new list.
     */
    private volatile CopyOnWriteArrayList<CachedResource> cachedResources;
    /**
     * isUpdating is set just before a config request and cleared only in finishUpdate.
     * hasFailedItem collects any failure during one update run and is reset in finishUpdate.
     */
    private volatile boolean isUpdating;
    private volatile boolean hasFailedItem;

    /**
     * Defers directory creation, config loading and listener registration until checkUpdate calls
     * ensureInit.
     */
    private InitGuard initGuard = new InitGuard() {
        @Override
        protected void init() {
            initCache();
        }
    };

    public static WebResCacheManager getInstance() {
        return instance;
    }

    /**
     * Only builds File objects here; no disk access happens before initCache.
     */
    public WebResCacheManager() {
        cacheDir = new File(Global.getContext().getFilesDir(), "web-res-cache");
        resDir = new File(cacheDir, "res");
        configFile = new File(cacheDir, "config.json");
        updateRecordFile = new File(cacheDir, "update_record");
    }

    private void initCache() {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        if (!resDir.exists()) {
            resDir.mkdirs();
        }
        cacheConfig = loadConfig();
        updateRecord = loadUpdateRecord();

        // After this registration every foreground transition calls checkUpdate.
        ActivityRecordMgr.getInstance().registerAppVisibleChangeListener(visibleListener);
    }

    private UpdateRecord loadUpdateRecord() {
        UpdateRecord record = null;
        if (updateRecordFile.exists()) {
            String json = FileUtils.readFileContent(updateRecordFile.getAbsolutePath());
            record = GsonUtil.fromJsonLegacy(json, UpdateRecord.class);
        }
        // A missing or unparsable record becomes time 0 with an empty md5. The first interval
        // check therefore sees a huge elapsed time and requests a config.
        return record == null ? new UpdateRecord(0, "") : record;
    }

    private ActivityRecordMgr.AppVisibleChangeListener visibleListener = new ActivityRecordMgr.AppVisibleChangeListener() {
        @Override
        public void onInForeground() {
            if (DEBUG_ENABLED) {
                LogUtil.d(TAG, "app become visible, try update config!");
            }
            checkUpdate();
        }

        @Override
        public void onInBackground() {
        }
    };

    public void checkUpdate() {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Skips the run while an earlier update is still in flight. The flag is set only
                // in the expired branch below.
                if (isUpdating) {
                    return;
                }

                initGuard.ensureInit();

                // The interval is in minutes. Long.valueOf throws NumberFormatException for null
                // or non-numeric text, so either case falls back to 300.
                String refreshIntervalStr = ARouter.getInstance().navigation(ICloudConfigService.class).getString("kPreLoadWebResourceTimeInterval");
                long refreshInterval;
                try {
                    refreshInterval = Long.valueOf(refreshIntervalStr);
                } catch (NumberFormatException exception) {
                    exception.printStackTrace();
                    refreshInterval = 300L;
                }
                // Example: "60" gives 60 × 60 × 1000 = 3,600,000 ms.
                long refreshIntervalMs = refreshInterval * 60 * 1000;
                long timeElapsed = System.currentTimeMillis() - updateRecord.lastUpdateTime;
                // A negative elapsed time, from a clock set backwards, counts as expired and
                // forces a request.
                if (timeElapsed < refreshIntervalMs && timeElapsed >= 0) {
                    if (cacheConfig != null) {
                        if (DEBUG_ENABLED) {
                            LogUtil.d(TAG, "cached time not expired, use cached config");
                        }
                        // Within the interval the list is built only once; an existing list is
                        // kept as is.
                        if (cachedResources == null) {
                            cachedResources = parseResources(cacheConfig);
                        }
                    }
                } else {
                    if (DEBUG_ENABLED) {
                        LogUtil.d(TAG, "cached time expired, request update");
                    }
                    isUpdating = true;
                    requestConfig();
                }
            }
        });
    }

    private void requestConfig() {
        // Sends the md5 of the saved config, or an empty string when none is loaded.
        String cachedMd5 = cacheConfig != null ? cacheConfig.md5 : "";
        new WebRestClient()
                .createWebApi(HybridResourceInterface.class)
                .getWebResCacheConfig(cachedMd5)
                .setCallbackOnUiThread(true)
                .enqueueWith(new UiCallBack() {
                    @Override
                    public void onSuccessful(Object o) {
                        handleConfig((WebResCacheConfigResponse) o);
                    }

                    public void handleConfig(WebResCacheConfigResponse result) {
                        finishRequest(result);
                    }

                    @Override
                    public void onFailure(NetException e) {
                        finishRequest(null);
                    }

                    private void finishRequest(final WebResCacheConfigResponse result) {
                        ThreadPoolUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                // A failed request marks the run as failed, so finishUpdate leaves
                                // the record unchanged and the next checkUpdate requests again.
                                // applyConfig still runs with the previously saved config.
                                if (result == null) {
                                    LogUtil.w(TAG, "failed to get web res config");
                                    hasFailedItem = true;

                                    KKTracker.with(null).event(new WebPreloadRequestDownloadFailedModel())
                                            .toSensor(false)
                                            .toHoradric(true)
                                            .track();
                                } else {
                                    applyNewConfig(result);
                                }
                                applyConfig();
                            }
                        });
                    }

                    // The new config is written to disk before it replaces the in-memory one. If
                    // the write fails, the old config stays in use and the run counts as failed.
                    // An unchanged md5 writes nothing.
                    private void applyNewConfig(WebResCacheConfigResponse result) {
                        String oldMd5 = cacheConfig != null ? cacheConfig.md5 : null;
                        // use new config
                        if (!TextUtils.equals(result.md5, oldMd5)) {
                            if (FileUtils.writeFileContent(configFile.getAbsolutePath(), GsonUtil.toPrettyJsonLegacy(result))) {
                                cacheConfig = result;
                                if (DEBUG_ENABLED) {
                                    LogUtil.d(TAG, "config updated");
                                }
                            } else {
                                LogUtil.e(TAG, "save new config file failed");
                                hasFailedItem = true;
                            }
                        }
                    }
                }, null);
    }

    /**
     * Returns null when the file is missing or empty; the parse itself may also yield null.
     */
    private WebResCacheConfigResponse loadConfig() {
        if ((configFile.exists())) {
            String configContent = FileUtils.readFileContent(configFile.getAbsolutePath());
            if (!TextUtils.isEmpty(configContent)) {
                return GsonUtil.fromJsonLegacy(configContent, WebResCacheConfigResponse.class);
            }
        }
        return null;
    }

    private CachedResource findCachedResource(String url) {
        // A URL containing "_appcache=0" always bypasses the cache.
        if (url.contains("_appcache=0")) {
            return null;
        }

        if (cachedResources == null) {
            return null;
        }
        for (CachedResource res : cachedResources) {
            if (urlMatches(url, res.url)) {
                return res;
            }
        }
        return null;
    }

    private boolean urlMatches(String requestUrl, String cachedUrl) {
        if (requestUrl.contains("_exact_match=1")) {
            return TextUtils.equals(cachedUrl, UriUtils.removeQueryParam(requestUrl, "_exact_match"));
        } else {
            return UriUtils.isSameUrlIgnoringQuery(requestUrl, cachedUrl);
        }
    }

    /**
     * A hit must be valid (meta md5 equals config md5 and the file exists) and must still hash to
     * the config md5. A damaged entry loses its files and list entry. Because applyConfig skips
     * downloads while the recorded md5 equals the config md5, it is fetched again only after the
     * config md5 changes.
     */
    public CachedResource getCachedResource(String url) {
        CachedResource cachedResource = findCachedResource(url);
        if (cachedResource != null && cachedResource.isValid()) {
            if (cachedResource.isDamaged()) {
                LogUtil.w(TAG, "cached file was damaged, deleted!");
                cachedResource.deleteFiles();
                // Uses the same lock that downloadResourceAt takes when reading an entry by index.
                synchronized (cachedResources) {
                    cachedResources.remove(cachedResource);
                }
            } else {
                if (DEBUG_ENABLED) {
                    LogUtil.d(TAG, "use cached res for url: " + url);
                }
                return cachedResource;
            }
        }
        return null;
    }


    /**
     * A null config parses to an empty list, and finishUpdate then writes no record. When the list
     * is non-empty and its md5 equals the recorded one, finishUpdate still runs and rewrites the
     * record time, restarting the interval.
     */
    private void applyConfig() {
        cachedResources = parseResources(cacheConfig);
        if (cachedResources.isEmpty()) {
            finishUpdate();
            return;
        }
        if (TextUtils.equals(updateRecord.lastUpdateMd5, cacheConfig.md5)) {
            // config unchanged since the last update, don't update
            finishUpdate();
            return;
        }
        downloadResourceAt(0);
    }

    /**
     * Entries missing a url or md5 are dropped. Each CachedResource reads its meta file in the
     * constructor, so parsing touches disk.
     */
    private CopyOnWriteArrayList<CachedResource> parseResources(WebResCacheConfigResponse cacheConfig) {
        if (cacheConfig != null && cacheConfig.pathConfigList != null) {
            List<CachedResource> resources = new ArrayList<>();
            for (WebResCacheConfigResponse.PathConfig c : cacheConfig.pathConfigList) {
                if (!TextUtils.isEmpty(c.md5) && !TextUtils.isEmpty(c.url)) {
                    resources.add(new CachedResource(c.url, c.md5));
                }
            }
            return new CopyOnWriteArrayList<>(resources);
        }
        return new CopyOnWriteArrayList<>();
    }

    /**
     * Drives the sequential download. Each download callback calls this with index + 1, and an
     * index past the end finishes the update. Already-valid entries are skipped by an immediate
     * recursive call.
     */
    private void downloadResourceAt(final int index) {
        final CachedResource cachedResource;
        synchronized (cachedResources) {
            if (index < cachedResources.size()) {
                cachedResource = cachedResources.get(index);
            } else {
                cachedResource = null;
            }
        }

        if (cachedResource == null) {
            finishUpdate();
            return;
        }
        if (cachedResource.isValid()) {
            downloadResourceAt(index + 1);
            return;
        }

        final CachedResource target = cachedResource;
        // Downloads to "<url hash>_tmp" in resDir and renames the file to its final name only
        // after the md5 check passes.
        HybridResourceDownloadUtils.downloadToFile(cachedResource.getUrlHash() + "_tmp",
                cachedResource.url,
                resDir.getAbsolutePath(),
                new HybridResourceDownloadUtils.FileCallback() {
                    @Override
                    public void onProgress(int percentage) {
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        LogUtil.w(TAG, "load web res failed: " + target.url + " index: " + index + ", " + exception.getMessage());

                        KKTracker.with(null).event(new WebPreloadRequestDownloadFailedModel(target.url))
                                .toSensor(false)
                                .toHoradric(true)
                                .track();

                        hasFailedItem = true;
                        downloadResourceAt(index + 1);
                    }

                    @Override
                    public void onSuccess(File file, Map<String, String> headers) {
                        // The downloaded content must hash to the config md5. Response headers are
                        // kept so they are written into the meta file with the entry.
                        if (TextUtils.equals(Coder.md5(file), target.md5)) {
                            if (headers != null) {
                                target.headers = headers;
                            }
                            if (DEBUG_ENABLED) {
                                LogUtil.d(TAG, "load web res success: " + target.url);
                            }
                            // saveMeta stores the md5 in the meta file, which is what later makes
                            // isValid true for this entry.
                            file.renameTo(new File(target.getFilePath()));
                            target.saveMeta();
                        } else {
                            hasFailedItem = true;
                            LogUtil.w(TAG, "load web res failed: md5 not matched : " + target.url);
                            file.delete();
                        }
                        // Runs after both outcomes, so a bad entry does not stop the remaining
                        // downloads.
                        downloadResourceAt(index + 1);
                    }
                });

    }

    /**
     * The record is written only when every step succeeded and a config exists. The failure flag
     * is reset for the next run, and isUpdating is cleared last to allow new checks.
     */
    private void finishUpdate() {
        LogUtil.d(TAG, "all res updated, has failed item: " + hasFailedItem);
        if (!hasFailedItem && cacheConfig != null) {
            updateRecord = new UpdateRecord(System.currentTimeMillis(), cacheConfig.md5);
            FileUtils.writeFileContent(updateRecordFile.getAbsolutePath(), GsonUtil.toPrettyJsonLegacy(updateRecord));
        }
        deleteExpiredFiles();
        hasFailedItem = false;
        isUpdating = false;
    }

    /**
     * Keeps a file only if its name equals the url hash or the meta file name of a listed
     * resource. Leftover "_tmp" files and files of resources gone from the config are deleted. A
     * null list keeps nothing.
     */
    private void deleteExpiredFiles() {
        File[] children = resDir.listFiles();
        if (children == null) {
            return;
        }
        childLoop:
        for (File child : children) {
            if (cachedResources != null) {
                for (CachedResource configRes : cachedResources) {
                    if (TextUtils.equals(configRes.getUrlHash(), child.getName())
                            || TextUtils.equals(configRes.getMetaFileName(), child.getName())) {
                        continue childLoop;
                    }
                }
            }
            if (DEBUG_ENABLED) {
                LogUtil.d(TAG, "clear expired res: " + child.getName());
            }
            child.delete();
        }
    }

    /**
     * Sends a cache-hit event for the URL to the tracker; it does not touch the cache.
     */
    public void reportCacheHit(String url) {
        KKTracker.with(null).event(new WebResCacheHitModel(url))
                .toSensor(false)
                .toHoradric(true)
                .track();
    }

    /**
     * Inner class that uses the outer resDir for its files. Its meta file is this object
     * serialised by Gson. loadMeta reads the md5 stored there into cachedMd5, which marks the
     * config version the file on disk belongs to.
     */
    public class CachedResource {

        @SerializedName("url")
        String url;

        @SerializedName("md5")
        String md5;

        @SerializedName("headers")
        Map<String, String> headers;

        /**
         * Remains null until a meta file has been loaded or saved successfully.
         */
        String cachedMd5;

        private CachedResource(String url, String md5) {
            this.url = url;
            this.md5 = md5;
            loadMeta();
        }

        /**
         * The md5 of the full URL, query included, so URLs that urlMatches treats alike still map
         * to different files.
         */
        private String getUrlHash() {
            return Coder.md5(url);
        }

        private String getMetaFileName() {
            return getUrlHash() + "_meta";
        }

        /**
         * Returns a new empty map when no headers were saved, so callers never get null.
         */
        public Map<String, String> getHeaders() {
            return headers == null ? new HashMap<String, String>() : headers;
        }

        public String getFilePath() {
            return new File(resDir, getUrlHash()).getAbsolutePath();
        }

        private synchronized void loadMeta() {
            File file = new File(resDir, getMetaFileName());
            if (!file.exists()) {
                return;
            }
            String metaContent = FileUtils.readFileContent(file.getAbsolutePath());
            CachedResource meta = GsonUtil.fromJsonLegacy(metaContent, CachedResource.class);
            if (meta != null) {
                this.headers = meta.headers;
                this.cachedMd5 = meta.md5;
            }
        }

        /**
         * isValid compares only the md5 strings and checks that the file exists, without hashing.
         * isDamaged hashes the actual file content against the config md5.
         */
        boolean isValid() {
            return TextUtils.equals(cachedMd5, md5) && new File(getFilePath()).exists();
        }

        boolean isDamaged() {
            return !TextUtils.equals(Coder.md5(new File(getFilePath())), md5);
        }

        void deleteFiles() {
            new File(resDir, getUrlHash()).delete();
            new File(resDir, getMetaFileName()).delete();
        }

        /**
         * cachedMd5 is updated only after a successful write. A failed write leaves the entry
         * invalid, so the next update downloads it again.
         */
        public void saveMeta() {
            File file = new File(resDir, getMetaFileName());
            String metaJson = GsonUtil.toPrettyJsonLegacy(this);
            if (FileUtils.writeFileContent(file.getAbsolutePath(), metaJson)) {
                /* success */
                cachedMd5 = md5;
            }
        }
    }

    /**
     * Serialised to the update record file under the keys last_update_time and last_update_md5.
     */
    static class UpdateRecord {

        @SerializedName("last_update_time")
        long lastUpdateTime;

        @SerializedName("last_update_md5")
        String lastUpdateMd5;

        public UpdateRecord(long lastUpdateTime, String lastUpdateMd5) {
            this.lastUpdateTime = lastUpdateTime;
            this.lastUpdateMd5 = lastUpdateMd5;
        }
    }
}
