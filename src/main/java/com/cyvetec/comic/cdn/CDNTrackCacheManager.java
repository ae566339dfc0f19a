/*
 * Decides whether network requests to a CDN host may be reported, using two cloud-config JSON
 * arrays: per-host track entries and error codes to leave out. The single instance is created on
 * the first getInstance call. It parses both arrays in its constructor and again whenever the
 * config manager reports a change. canTrack limits how often each host is reported by comparing
 * the current time with that host's last report time. updateTrackLastTime records that time,
 * flushTrackLastTimes saves it to preferences as host/time pairs, and loadTrackLastTimes reads
 * those pairs back once.
 */
package com.cyvetec.comic.cdn;

import android.text.TextUtils;

import com.cyvetec.app.KKConfigManager;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.base.utils.ProcessUtils;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.cloud.cloudconfig.OnConfigChangeListener;
import com.cyvetec.storage.kv.PreferencesStorageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CDNTrackCacheManager implements OnConfigChangeListener {

    public static final String KEY_NETWORK_DOMAINS = "networkTrackDomains";
    public static final String KEY_NETWORK_ERROR_UNTRACK_CODES = "networkErrorUnTrackCodes";

    /**
     * Rebuilt in place by syncDomains and searched by exact host match in getCDNTrack. It stays
     * null in non-main processes, so every host lookup fails there.
     */
    private ArrayList<CDNTrack> mTracks;
    /**
     * Filled from the config array, with [-999] passed as the default string.
     */
    private ArrayList<Integer> mUnTrackCodes;
    /**
     * Maps a host to its last report time in epoch milliseconds. updateTrackLastTime writes it
     * outside the class lock.
     */
    private ConcurrentHashMap<String, Long> mTrackLastTimes;


    /**
     * Parses the current config once, then registers so that later config changes re-run the same
     * parse.
     */
    private CDNTrackCacheManager() {
        parseCloudConfig();

        KKConfigManager.getInstance().registerListener(this);
    }

    @Override
    public void onChangeSuccessListener() {
        parseCloudConfig();
    }

    public void parseCloudConfig() {
        syncDomains();
        syncErrorUnTrackCodes();
    }

    public static CDNTrackCacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * Returns early outside the main process. The list is cleared before parsing, so a config that
     * parses to nothing leaves it empty and returns before stored times are loaded or pruned. An
     * empty JSON string still reaches both steps.
     */
    public void syncDomains() {
        if (!ProcessUtils.isMainProcess()) {
            return;
        }
        synchronized (CDNTrackCacheManager.class) {
            String json = KKConfigManager.getInstance().getString(KEY_NETWORK_DOMAINS, "");
            if (LogUtil.isEnabled) {
                LogUtil.logObjects(BaseNetStatusTracker.Companion.getTAG(), "syncDomains(), json: ", json);
            }

            if (mTracks == null) {
                mTracks = new ArrayList<>();
            } else {
                mTracks.clear();
            }

            if (!TextUtils.isEmpty(json)) {
                List<CDNTrack> trackList = GsonUtil.fromJsonArray(json, CDNTrack[].class);
                if (CollectionUtils.isEmpty(trackList)) {
                    return;
                }
                mTracks.addAll(trackList);
            }

            // removeUnuseTimes clears the stored string when either the new list or the loaded map
            // is empty; otherwise it rewrites the string from the map.
            loadTrackLastTimes();
            removeUnuseTimes();
        }
    }


    public void syncErrorUnTrackCodes() {
        synchronized (CDNTrackCacheManager.class) {
            // Unlike syncDomains, this runs in every process. An empty parse returns with the list
            // already cleared, so no code is excluded.
            String json = KKConfigManager.getInstance().getString(KEY_NETWORK_ERROR_UNTRACK_CODES, "[-999]");
            if (LogUtil.isEnabled) {
                LogUtil.logObjects(BaseNetStatusTracker.Companion.getTAG(), "syncErrorUnTrackCodes(), json: ", json);
            }

            if (mUnTrackCodes == null) {
                mUnTrackCodes = new ArrayList<>();
            } else {
                mUnTrackCodes.clear();
            }

            if (!TextUtils.isEmpty(json)) {
                List<Integer> codeList = GsonUtil.fromJsonArray(json, Integer[].class);

                if (CollectionUtils.isEmpty(codeList)) {
                    return;
                }
                mUnTrackCodes.addAll(codeList);
            }
        }
    }

    /**
     * An empty or never-filled list makes this return false for every code.
     */
    public boolean isUnTrackErrorCode(int code) {
        synchronized (CDNTrackCacheManager.class) {

            if (mUnTrackCodes == null || mUnTrackCodes.isEmpty()) {
                return false;
            }

            if (LogUtil.isEnabled) {
                LogUtil.logObjects(BaseNetStatusTracker.Companion.getTAG(), "mUnTrackCodes: ", mUnTrackCodes);
            }

            for (Integer item : mUnTrackCodes) {
                if (item == code) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * The argument must equal a configured host string exactly, so a value carrying a scheme or
     * path never matches a bare host entry.
     */
    public CDNTrack getCDNTrack(String url) {
        synchronized (CDNTrackCacheManager.class) {

            if (TextUtils.isEmpty(url)) {
                return null;
            }

            if (mTracks == null || mTracks.isEmpty()) {
                return null;
            }

            if (LogUtil.isEnabled) {
                LogUtil.logObjects(BaseNetStatusTracker.Companion.getTAG(), "mTracks: ", mTracks);
            }

            for (CDNTrack item : mTracks) {
                String host = item.getHost();

                if (host == null) {
                    continue;
                }

                if (url.equals(host)) {
                    return item;
                }
            }

            return null;
        }
    }

    /**
     * Returns true when the host is configured and at least individualTime seconds have passed
     * since its last recorded report. Example: individualTime 60 gives a 60000 ms window, so a
     * report 45000 ms ago gives false and one 60000 ms ago gives true. A host with no recorded
     * time counts from 0, so the check passes. Calling getCDNTrack while holding the lock works
     * because Java monitors are reentrant.
     */
    public boolean canTrack(String url) {
        synchronized (CDNTrackCacheManager.class) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }

            CDNTrack item = getCDNTrack(url);
            if (item == null) {
                return false;
            }

            long trackLastTime = getTrackLastTime(url);
            long currentTime = System.currentTimeMillis();

            long takeTime = currentTime - trackLastTime;
            long individualTime = item.getIndividualTime() * 1000L;

            if (LogUtil.isEnabled) {
                LogUtil.logObjects(BaseNetStatusTracker.Companion.getTAG(), "canTrack(), host: ", url, ", takeTime: ",
                        takeTime, " ms, individualTime: ", individualTime, " ms");
            }

            return takeTime >= individualTime;
        }
    }

    public boolean canTrackError(String url) {
        synchronized (CDNTrackCacheManager.class) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }

            boolean canTrack = getCDNTrack(url) != null;
            return canTrack;
        }
    }

    /**
     * Reads preferences only while the map is still null, so this runs at most once per instance.
     * It is skipped if updateTrackLastTime created the map first. A malformed entry ends parsing
     * but keeps the entries read before it.
     */
    private void loadTrackLastTimes() {
        if (mTrackLastTimes == null) {
            mTrackLastTimes = new ConcurrentHashMap<String, Long>();

            String json = PreferencesStorageUtil.getNetworkTrackDomains();

            if (LogUtil.isEnabled) {
                LogUtil.logObjects(BaseNetStatusTracker.Companion.getTAG(), "loadTrackLastTimes(), json: ", json);
            }

            if (TextUtils.isEmpty(json)) {
                return;
            }
            try {
                JSONArray array = new JSONArray(json);

                int size = array.length();

                for (int i = 0; i < size; i++) {
                    JSONObject obj = array.getJSONObject(i);
                    String host = obj.getString("host");
                    long time = obj.getLong("time");
                    mTrackLastTimes.put(host, time);
                }

            } catch (Exception e) {
                if (LogUtil.isEnabled) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void removeUnuseTimes() {
        if (Utility.isEmpty(mTracks) || Utility.isEmpty(mTrackLastTimes)) {
            PreferencesStorageUtil.setNetworkTrackDomains("");
            return;
        }

        for (CDNTrack track : mTracks) {
            if (track == null) {
                continue;
            }

            String host = track.getHost();
            if (host == null) {
                continue;
            }
            if (!mTrackLastTimes.containsKey(host)) {
                mTrackLastTimes.remove(host);
            }
        }

        flushTrackLastTimes();
    }

    /**
     * A missing map or host yields 0, which canTrack treats as never reported.
     */
    private long getTrackLastTime(String url) {
        if (mTrackLastTimes == null) {
            return 0;
        }
        Long time = mTrackLastTimes.get(url);
        return time != null ? time : 0;
    }

    /**
     * Records the current time for the host and saves the whole map at once.
     */
    public void updateTrackLastTime(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (mTrackLastTimes == null) {
            mTrackLastTimes = new ConcurrentHashMap<String, Long>();
        }

        mTrackLastTimes.put(url, System.currentTimeMillis());

        if (LogUtil.isEnabled) {
            LogUtil.logObjects(BaseNetStatusTracker.Companion.getTAG(), "updateTrackLastTime(), host: ", url);
        }

        flushTrackLastTimes();
    }

    /**
     * Writes the array of {"host", "time"} objects that loadTrackLastTimes reads. An empty map
     * writes nothing and leaves the previously stored string in place.
     */
    private void flushTrackLastTimes() {
        if (mTrackLastTimes == null || mTrackLastTimes.size() == 0) {
            return;
        }

        try {
            JSONArray array = new JSONArray();
            Set<String> keys = mTrackLastTimes.keySet();
            for (String key : keys) {
                JSONObject obj = new JSONObject();
                obj.put("host", key);
                obj.put("time", mTrackLastTimes.get(key));
                array.put(obj);
            }

            String json = array.toString();
            if (LogUtil.isEnabled) {
                LogUtil.logObjects(BaseNetStatusTracker.Companion.getTAG(), "flushTrackLastTimes(), json: ", json);
            }

            PreferencesStorageUtil.setNetworkTrackDomains(json);
        } catch (Exception e) {
            if (LogUtil.isEnabled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The interface constant is initialised on the first access to InstanceHolder, which happens
     * in getInstance, and class initialisation creates it once.
     */
    private interface InstanceHolder {
        CDNTrackCacheManager INSTANCE = new CDNTrackCacheManager();
    }

}
