/*
 * Fetches danmu sensitive areas for a trigger time and target type, and hands them to a
 * SensitiveLoaderCallBack on the UI thread as a map from image key to area list. An empty or null
 * response and a network failure both end in onEmpty, and a null callback means the result is
 * ignored. The static requestSensitiveAreas works without an instance, while loadSensitiveAreas
 * supplies the host context to it.
 */
package com.cyvetec.danmu;

import android.content.Context;
import android.os.Message;

import com.cyvetec.comic.social.biz.net.SocialBizAPIRestClient;
import com.cyvetec.danmu.model.DanmuSensitive;
import com.cyvetec.danmu.model.DanmuSensitiveArea;
import com.cyvetec.danmu.model.DanmuSensitiveList;
import com.cyvetec.library.base.utils.NoLeakHandlerInterface;
import com.cyvetec.library.businessbase.util.NetUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;

import java.util.HashMap;
import java.util.List;

/**
 * DanmuSensitiveAreaLoader
 * 弹幕敏感区域接口
 */

public class DanmuSensitiveAreaLoader implements NoLeakHandlerInterface {

    private IDanmuContext danmuContext;

    public DanmuSensitiveAreaLoader(IDanmuContext context) {
        this.danmuContext = context;
    }

    public void loadSensitiveAreas(long triggerTime, int targetType, SensitiveLoaderCallBack cb) {
        requestSensitiveAreas(danmuContext.getContext(), triggerTime, targetType, cb);
    }

    /**
     * 请求敏感区域
     */

    public static void requestSensitiveAreas(Context context, long triggerTime, int targetType, SensitiveLoaderCallBack cb) {

        SocialBizAPIRestClient.INSTANCE.fetchDanmuSensitiveArea(triggerTime, targetType).
                setCallbackOnUiThread(true).
                enqueueOn(NetUtil.getUiContext(context), new UiCallBack() {
                    @Override
                    public void onSuccessful(Object response) {
                        handleSensitiveList((DanmuSensitiveList) response);
                    }

                    // A null callback exits before anything else; a null list, or one whose data
                    // is empty, counts as empty.
                    private void handleSensitiveList(DanmuSensitiveList list) {
                        if (cb == null) {
                            return;
                        }
                        if (list != null && !Utility.isEmpty(list.getData())) {
                            notifySensitiveAreas(list, cb);
                        } else {
                            cb.onEmpty();
                        }
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        if (cb != null) {
                            cb.onEmpty();
                        }
                    }
                });
    }

    /**
     * Keys come from getImageKey; when two entries share a key, the later entry's areas replace
     * the earlier ones.
     */
    private static void notifySensitiveAreas(DanmuSensitiveList list, SensitiveLoaderCallBack cb) {
        HashMap<String, List<DanmuSensitiveArea>> sensitiveAreaMap = new HashMap<>();
        for (DanmuSensitive danmuSensitive : list.getData()) {
            sensitiveAreaMap.put(danmuSensitive.getImageKey(), danmuSensitive.getSensitiveArea());
        }
        cb.onLoaded(sensitiveAreaMap);
    }

    @Override
    public boolean isValid() {
        return !Utility.isContextInvalid(danmuContext.getContext());
    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * onEmpty covers both missing data and request failure, so callers cannot tell the two apart.
     */
    public interface SensitiveLoaderCallBack {
        void onLoaded(HashMap<String, List<DanmuSensitiveArea>> sensitiveMap);

        void onEmpty();
    }
}
