/*
 * Detects new screenshots by watching the external images MediaStore Uri and reporting the newest
 * image path to an OnScreenShotTakenListener. startObserving registers a DataObserver through
 * DataObserverHelper; on each change it queries the changed Uri for the most recently taken image,
 * drops null and pending paths, a repeat of the last reported path and images taken two or more
 * minutes ago, then reports the path after a 500 delay through ThreadPoolUtils.postDelayed if the
 * activity is still alive. stopObserving unregisters the observer and clears the listener, so a
 * report already scheduled finds no listener and is skipped. scanFile asks the media scanner to
 * index a given file.
 */
package com.cyvetec.comic.share.screenshot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.base.utils.ThreadPoolUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public final class ScreenShotObserver {
    private DataObserverHelper dataObserverHelper;
    private static final Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * Held weakly so this observer does not keep the activity alive; once it is collected, queries
     * return null and scheduled reports are dropped.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Path of the last reported screenshot, compared against each new change.
     */
    private String lastPath;
    private OnScreenShotTakenListener listener;

    /**
     * constructor
     *
     * @param activity Activity
     */
    public ScreenShotObserver(final Activity activity) {
        dataObserverHelper = new DataObserverHelper(activity);
        activityRef = new WeakReference<>(activity);
    }

    /**
     * @param listener OnScreenShotTakenListener
     */
    public void startObserving(final OnScreenShotTakenListener listener) {
        this.listener = listener;
        dataObserverHelper.registerObserver(mediaUri, new ObserverListener() {
            @Override
            public void onChange(boolean selfChange, final Uri uri) {
                //Invoked when a content observer is registered and after a change occurs.
                String path = queryRecentImagePath(uri);
                LogUtils.debug("PostScreenShotManager", "onChange..... " + uri.toString());
                // A null path (no recent image, no activity or a failed query) or one containing
                // .pending is not reported.
                if (path == null || path.contains(".pending")) {
                    return;
                }

                // Only back-to-back repeats are filtered: changes for A then A report A once, but
                // A, B, A report A twice.
                if (path.equals(lastPath)) {
                    return;
                }
                lastPath = path;

                final String finalPath = path;
                ThreadPoolUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = activityRef.get();
                        // The report is dropped if the activity was collected during the delay.
                        if (activity == null) {
                            return;
                        }
                        // Reads the field rather than the captured parameter, so a stopObserving
                        // call during the delay suppresses the report.
                        if (ScreenShotObserver.this.listener != null) {
                            ScreenShotObserver.this.listener.onScreenShotTaken(finalPath);
                        }
                    }
                }, 500);
            }
        });

    }

    /**
     * 从数据库中查询最新插入的图片
     *
     * @param uri Uri uri
     * @return path
     */
    private String queryRecentImagePath(Uri uri) {

        Context rawCtx = activityRef.get();
        if (rawCtx == null) {
            return null;
        }
        //列名为_data的数据表示文件的绝对路径
        String[] filePathColumn = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN};
        Cursor cursor = null;
        try {
            cursor = rawCtx.getContentResolver().query(uri, filePathColumn, null, null,
                    MediaStore.Images.Media.DATE_TAKEN + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                String picturePath = cursor.getString(0);
                long dateTaken = cursor.getLong(1);
                cursor.close();
                long diff = System.currentTimeMillis() - dateTaken;
                // Integer division floors to whole minutes, so anything under 120,000 ms passes: a
                // diff of 90,000 ms gives 1 and is kept, 130,000 ms gives 2 and is rejected; a
                // DATE_TAKEN in the future gives a negative diff, which also passes.
                if ((diff / 1000 / 60) <= 1) {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    return picturePath;
                } else {
                    if (cursor == null || cursor.isClosed()) {
                        return null;
                    } else {
                        cursor.close();
                    }
                    return null;
                }
            } else {
                if (cursor == null || cursor.isClosed()) {
                    return null;
                } else {
                    cursor.close();
                }
                return null;
            }
        } catch (Exception ex) {
            // Any exception from the query is printed and the method ends with null.
            ex.printStackTrace();
        } finally {
            // Closes the cursor on the exception path, where the branches above did not run.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 通知系统扫描截图文件
     *
     * @param path 截图路径
     */
    public void scanFile(String path) {

        if (TextUtils.isEmpty(path)) {
            return;
        }
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        Uri uri = Uri.fromFile(file);
        scanIntent.setData(uri);
        Global.getContext().sendBroadcast(scanIntent);
    }

    /**
     * Calling this twice only logs, because the helper no longer holds an observer for mediaUri
     * the second time.
     */
    public void stopObserving() {
        dataObserverHelper.unregisterObserver(mediaUri);
        listener = null;
    }

    public interface OnScreenShotTakenListener {
        void onScreenShotTaken(String path);
    }
}
