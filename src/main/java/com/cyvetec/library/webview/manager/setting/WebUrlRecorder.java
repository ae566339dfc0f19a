/*
 * Keeps an in-memory list of visited URLs through one shared static instance, each entry stamped
 * with the calling context's class name and the current time. Adds lock on the list; no code here
 * reads entries back or removes them, so the list keeps growing.
 */
package com.cyvetec.library.webview.manager.setting;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class WebUrlRecorder {

    public static WebUrlRecorder instance = new WebUrlRecorder();
    private List<Record> records = new ArrayList<Record>();

    private static class Record {
        String url;
        String pageName;
        long timestamp;
    }

    public void recordVisit(Context context, String url) {
        synchronized (records) {
            Record record = new Record();
            record.url = url;
            record.pageName = context.getClass().getSimpleName();
            record.timestamp = System.currentTimeMillis();
            records.add(record);
        }
    }
}
