package com.cyvetec.library.tracker.manager;

import com.cyvetec.library.tracker.api.BaseTrackModel;

import org.json.JSONObject;

/**
 * 埋点监听，在采样判断之前收到每个事件
 */
public interface OnTrackListener {
    /**
     * Called even for events that sampling later drops, so this is not a count of uploads.
     */
    void onTrack(String eventName, BaseTrackModel model, JSONObject customModel);
}
