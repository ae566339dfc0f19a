/*
 * Content observer that forwards changes under one base Uri to an ObserverListener, but only after
 * the runtime check for READ_EXTERNAL_STORAGE reports it granted. A changed Uri is passed on only
 * if its string starts with the base Uri's string, and the listener is then called through
 * ThreadPoolUtils. A denied permission drops the change without telling the listener.
 */
package com.cyvetec.comic.share.screenshot;

import android.Manifest;
import android.database.ContentObserver;
import android.net.Uri;

import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.permission.PermissionHelper;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class DataObserver extends ContentObserver {
    private Uri uri;
    private ObserverListener listener;

    public DataObserver(Uri uri, ObserverListener listener) {
        // A null Handler makes the platform call onChange directly on the thread that delivers the
        // notification instead of posting it to a looper.
        super(null);
        this.uri = uri;
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
    }

    @Override
    public void onChange(final boolean selfChange, final Uri uri) {
        super.onChange(selfChange, uri);
        LogUtil.logTagged("DataObserver", "onChange" + selfChange + ";uri=" + uri.toString());
        PermissionHelper.INSTANCE.with(Global.getContext()).runtime().permission(Manifest.permission.READ_EXTERNAL_STORAGE).onGranted(
                new Function1<List<String>, Unit>() {
                    @Override
                    public Unit invoke(List<String> list) {
                        if (DataObserver.this.uri != null && uri.toString().startsWith(DataObserver.this.uri.toString())) {
                            // The listener runs as a ThreadPoolUtils task, not on the thread that
                            // delivered the change.
                            ThreadPoolUtils.execute(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onChange(selfChange, uri);
                                }
                            });
                        }
                        return null;
                    }
                }
        ).onDenied(
                new Function1<List<String>, Unit>() {
                    @Override
                    public Unit invoke(List<String> list) {
                        // On denial the change is dropped and the listener is not called.
                        return null;
                    }
                }
        ).start();
    }
}
