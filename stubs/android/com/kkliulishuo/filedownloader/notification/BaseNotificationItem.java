// Stand-in for the FileDownloader fork (com.kkliulishuo.filedownloader.notification): the notification of
// one download; subclasses draw it in show().
package com.kkliulishuo.filedownloader.notification;

import android.app.NotificationManager;
import android.content.Context;

import com.kkliulishuo.okdownload.OkDownload;

public abstract class BaseNotificationItem {
    private final int id;
    private String title;
    private String desc;
    private int sofar;
    private int total;
    private int status;
    private int lastShownStatus;

    public BaseNotificationItem(int id, String title, String desc) {
        this.id = id;
        this.title = title;
        this.desc = desc;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public int getSofar() {
        return sofar;
    }

    public int getTotal() {
        return total;
    }

    public int getStatus() {
        return status;
    }

    public NotificationManager getManager() {
        Context context = OkDownload.j().h();
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Draws the notification; {@code statusChanged} when {@code status} differs from the last one shown. */
    public abstract void show(boolean statusChanged, int status, boolean update);

    public void cancel() {
        getManager().cancel(id);
    }

    public void update(int sofar, int total) {
        this.sofar = sofar;
        this.total = total;
        updateStatus(PROGRESS);
    }

    public void updateStatus(int status) {
        this.status = status;
        boolean changed = status != lastShownStatus;
        lastShownStatus = status;
        show(changed, status, true);
    }

    private static final int PROGRESS = 3;
}
