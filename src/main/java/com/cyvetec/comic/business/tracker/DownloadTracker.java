/*
 * Reports game download and install outcomes, using the game's own extra JSON from the download
 * response's track JSON as the event properties. isGameTrack gates each outcome event: only a
 * "game_extraJson" string that parses to an object with trackType 1 gets through. trackGameEvent
 * then strips that marker, adds the error message and calls KKTrackAgent. The MD5 mismatch report
 * instead builds its own model from the response's title, id and the two hashes.
 */
package com.cyvetec.comic.business.tracker;

import android.text.TextUtils;

import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.downloader.facade.KKDownloadResponse;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.track.entity.GameDownloadDiffMD5Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏下载埋点
 */
public final class DownloadTracker {

    /**
     * Returns false for a missing or empty extra string, for malformed JSON, and for a trackType
     * that is absent or not an integer. For example, {"trackType":"1"} passes and
     * {"trackType":"2"} does not; a missing key gives "" from optString, so parseInt throws and
     * the catch returns false.
     */
    private static boolean isGameTrack(KKDownloadResponse responses) {
        String gameExtraJson = responses.getTrackJson().optString("game_extraJson");
        if (TextUtils.isEmpty(gameExtraJson)) {
            return false;
        }
        try {
            JSONObject extraJson = new JSONObject(gameExtraJson);
            String trackType = extraJson.optString("trackType");
            return Integer.parseInt(trackType) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 监测事件上报
     *
     * @param eventType 事件
     * @param response  返回结果
     */
    private static void trackGameEvent(EventType eventType, KKDownloadResponse response) {
        // A null response or a response that is not a game sends nothing.
        if (response != null && isGameTrack(response)) {
            JSONObject trackJson = response.getTrackJson();
            try {
                // The game's own extra fields are the event's properties: ErrorReason is added and
                // the internal trackType marker removed before they are sent.
                JSONObject extraJossn = new JSONObject(trackJson.optString("game_extraJson"));
                // ErrorReason is left out when the response carries no message.
                if (response.getMessage() != null) {
                    extraJossn.put("ErrorReason", response.getMessage());
                }
                extraJossn.remove("trackType");
                LogUtils.trace("GAME_DownloadTracker1", "GAME_DownloadTracker1: " + GsonUtil.toPrettyJson(extraJossn));
                KKTrackAgent.getInstance().track(eventType, extraJossn);
            } catch (JSONException e) {
                if (LogUtil.enabled) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The three outcome methods differ only in the event type they pass on.
     */
    public static void trackDownloadSuccess(KKDownloadResponse response) {
        trackGameEvent(EventType.GameDownloadSuccess, response);
    }

    public static void trackDownloadFailed(KKDownloadResponse response) {
        trackGameEvent(EventType.GameDownloadFailed, response);
    }

    public static void trackInstallSuccess(KKDownloadResponse response) {
        trackGameEvent(EventType.GameInstallSuccess, response);
    }

    /**
     * 游戏下载MD5差异上报
     */
    public static void trackDiffMd5(KKDownloadResponse response) {
        ((GameDownloadDiffMD5Model) BaseModel.create(EventType.GameDownloadDiffMD5))
                .gameName(response.getTitle())
                .gameID(response.getDownloadId())
                .clientMD5(response.getClientMd5())
                .serverMD5(response.getHash())
                .track();
    }
}
