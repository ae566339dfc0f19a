/*
 * Registers DataObserver instances with the ContentResolver and keeps them in a map keyed by Uri,
 * so each can later be unregistered by passing the same Uri. Registration uses
 * notifyForDescendants true, so changes to any Uri beneath the given one are delivered too. A
 * second registration for the same Uri replaces the map entry, so unregisterObserver then removes
 * only the newer observer.
 */
package com.cyvetec.comic.share.screenshot;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import com.cyvetec.library.businessbase.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public final class DataObserverHelper {
    /**
     * Holds one observer per Uri; entries leave the map when unregistered.
     */
    private Map<Uri, ContentObserver> observers = new HashMap<>();
    private ContentResolver contentResolver;

    //构造方法初始化变量
    public DataObserverHelper(Context context) {
        // 得到ContentResolver的实例
        this.contentResolver = context.getContentResolver();
    }

    /**
     * 注册ContentObserver
     * @param uri 数据通道地址，不同的ContentProvider 根据业务来指定
     * @param listener 回调方法
     */
    public void registerObserver(Uri uri, ObserverListener listener) {
        LogUtil.logTagged("DataObserverHelper", "registerObserver-->uri=" + uri);
        // A null Uri is logged and otherwise ignored.
        if (uri != null) {
            ContentObserver observer = new DataObserver(uri, listener);
            observers.put(uri, observer);
            contentResolver.registerContentObserver(uri, true, observer);
        }
    }

    /**
     * 反注册ContentObserver
     * @param uri 数据通道地址，不同的ContentProvider 根据业务来指定
     */
    public void unregisterObserver(Uri uri) {
        LogUtil.logTagged("DataObserverHelper", "unregisterObserver-->uri=" + uri);
        if (uri != null) {
            // remove returns null for a Uri that was never registered or already removed, so
            // repeated calls only log.
            ContentObserver observer = observers.remove(uri);
            LogUtil.logTagged("DataObserverHelper", "unregisterObserver-->observer=" + observer);
            if (observer != null) {
                contentResolver.unregisterContentObserver(observer);
            }
        }

    }
}
