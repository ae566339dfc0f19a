/*
 * Supplies the tracker's flush settings from remote config, defaulting to a bulk size of 100 and
 * an interval of 15, and pushes both values into KKTrackAPI each time the config change listener
 * fires.
 */
package com.cyvetec.comic.rest.track;

import com.cyvetec.app.KKConfigManager;
import com.cyvetec.library.cloud.cloudconfig.OnConfigChangeListener;
import com.cyvetec.library.tracker.sdk.ITrackConfig;
import com.cyvetec.library.tracker.sdk.KKTrackAPI;

public class TrackConfigImpl implements OnConfigChangeListener, ITrackConfig {

    @Override
    public int getFlushBulkSize() {
        return KKConfigManager.getInstance().getInt("flushBulkSize", 100);
    }

    @Override
    public int getFlushInterval() {
        return  KKConfigManager.getInstance().getInt("flushInterval", 15);
    }

    @Override
    public void onChangeSuccessListener() {
        //设置埋点发送间隔
        KKTrackAPI.getInstance().setFlushInterval(getFlushInterval());
        //设置埋点的缓存条目
        KKTrackAPI.getInstance().setFlushBulkSize(getFlushBulkSize());
    }
}
