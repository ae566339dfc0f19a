/*
 * Applies a hybrid page's full-screen header request. config must be "screen", and fullScreen must
 * be "show" or "hide". For a recognised value under HybridEventProcessor with a
 * HybridPagePresenter, it stores the display state and forces portrait or landscape on a live
 * activity when the current orientation differs. It also enables refresh only for show. The reply
 * echoes fullScreen with code 0, or code 1 with a message for an unrecognised value. Any other
 * config gets errorResponseNoMessage.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.cyvetec.client.library.page.api.presenter.HybridPagePresenter;
import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor;
import com.cyvetec.comic.hybrid.protocol.kkhybrid.HybridEventProcessor;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.library.hybrid.sdk.IHybridPresenter;
import com.library.hybrid.sdk.permission.PermissionLevel;

import org.json.JSONObject;

/**
 * Hybrid事件：配置顶部navbar， 支持隐藏， 显示
 *
 */
public final class Header extends Event {

    public Header(EventProcessor eventProcessor, IHybridPresenter presenter) {
        super(eventProcessor, PermissionLevel.OPEN);
        // Stores the presenter in the inherited field; handleEvent uses it only when it is a
        // HybridPagePresenter.
        this.presenter = presenter;
    }

    @Override
    void handleEvent(String callbackName, JSONObject data) {
        try {
            // Both keys are required even when config is not "screen": getString throws when
            // either is missing, and the catch reports it.
            String config = data.getString("config");
            String fullScreen = data.getString("fullScreen");

            if ("screen".equals(config)) {
//                全屏操作
                JSONObject responseData = null;
                boolean success = true;
                String resultMsg = "success";
                // show and hide build the same response; they differ only in the setRefreshEnabled
                // call further down.
                if ("show".equals(fullScreen)) {
//                    显示顶部navbar
                    responseData = new JSONObject();
                    responseData.put("fullScreen", fullScreen);
                    success = true;
                } else if ("hide".equals(fullScreen)) {
                    responseData = new JSONObject();
                    responseData.put("fullScreen", fullScreen);
//                    全屏，隐藏顶部navbar
                    success = true;
                } else {
//                    无法识别
                    success = false;
                    resultMsg = "can not recognise the fullScreen: " + fullScreen;
                }

                // Page changes need every condition to hold; otherwise only the reply is sent. An
                // unrecognised fullScreen never reaches this point with success true.
                if (success && processor instanceof HybridEventProcessor && presenter != null && presenter instanceof HybridPagePresenter) {
                    HybridPagePresenter pagePresenter = (HybridPagePresenter) presenter;
                    //0-默认状态，1-竖屏 2-横屏
                    int display = data.optInt("display", 0);
                    pagePresenter.setPageState(display);

                    Context context = pagePresenter.getContext();
                    // Orientation and refresh change only when the presenter's context is an
                    // Activity that Utility.isActivityGone does not report as gone.
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        if (!Utility.isActivityGone(activity)) {
                            //当前实际方向
                            int currentOrientation = activity.getRequestedOrientation();
                            //H5传递的方向
                            if (display == 1 && currentOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {  // 竖屏
                                // The orientation is requested only when it differs: display 1 on
                                // a landscape activity switches to portrait, and display 0 or any
                                // other value changes nothing.
                                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            } else if (display == 2 && currentOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {   // 横屏
                                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            }

                            // success is always true here, so show enables refresh and hide
                            // disables it. When there is no live activity, refresh stays as it
                            // was.
                            pagePresenter.setRefreshEnabled(success && "show".equals(fullScreen));
                        }
                    }
                }

                // An unrecognised fullScreen sends null data, code 1 and a message naming the
                // value.
                sendResponse(callbackName, buildResponse(responseData, success ? 0 : 1, resultMsg));
            } else {
                sendResponse(callbackName, errorResponseNoMessage());
            }
        } catch (Exception e) {
            // Exceptions from a missing key or from the presenter and activity calls are answered
            // with their text.
            sendResponse(callbackName, errorResponse(e.toString()));
            if (LogUtil.enabled) {
                e.printStackTrace();
            }
        }
    }
}
