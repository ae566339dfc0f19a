/*
 * Replies to the hybrid page with the result of AppUtils.getInstalledPackages under "userAppList",
 * computed inside a task passed to postTask. Request data is not read, and requiresParam returns
 * false.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event;

import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor;
import com.cyvetec.utils.AppUtils;

import org.json.JSONObject;

/**
 * Hybrid事件 获取用户已经安装 app 列表
 */
public class GetUserInstallAppList extends Event {
    public GetUserInstallAppList( EventProcessor eventProcessor ) {
        super( eventProcessor );
    }

    @Override
    void handleEvent( final String callbackName, JSONObject data ) {
        postTask( new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put( "userAppList", AppUtils.getInstalledPackages() );
                    sendResponse( callbackName, successResponse( jsonObject ) );
                } catch ( Exception e ) {
                    // The error message is the JSON text of the object built so far, for example
                    // "{}" when put failed before adding anything.
                    sendResponse( callbackName, errorResponse( jsonObject.toString() ) );
                }
            }
        } );
    }

    @Override
    public boolean requiresParam() {
        return false;
    }
}
