/*
 * Builds and refreshes the system notification for one download. The constructor creates a single
 * NotificationCompat builder. It passes NotificationHelper a PendingIntent that opens
 * DownloadManagerActivity and a second one made from a removal action and the item's id. Each show
 * call rewrites that same builder: ongoing flag, shortened title, status text and progress, all
 * taken from the base item's current counts. It posts the result under the item's id only while
 * KKDownloaderFacade reports notifications enabled. cancel removes the notification by the same
 * id.
 */
package com.cyvetec.library.downloader.notifiction;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.kkliulishuo.filedownloader.notification.BaseNotificationItem;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.downloader.facade.KKDownloaderFacade;
import com.cyvetec.library.downloader.ui.download.DownloadManagerActivity;

public class NotificationItem extends BaseNotificationItem {
    public final static String TAG = "KK-DOWNLOADER-NotificationItem";
    private Context context;
    private NotificationCompat.Builder builder;
    /**
     * An extra status code handled in show alongside the other codes; it selects the out-of-space
     * text.
     */
    public static final int STATUS_OUT_OF_SPACE = 100001;

    public NotificationItem(Context context, int id, String title, String desc) {
        super(id, title, desc);
        this.context = context;
        PendingIntent intent = NotificationHelper.createPendingIntent(context, id, "EVENT_NOTIFICATION_REMOVE_DOWNLOAD_TASK", id);
        //新建 builder
        builder = NotificationHelper.createNotifyBuilder(context, getDownloadPendingIntent(), intent,
                id, getTitle(), desc, true);
    }

    private PendingIntent getDownloadPendingIntent() {
        // nanoTime gives a new request code on each call, so this PendingIntent is not merged with
        // an earlier one under FLAG_UPDATE_CURRENT.
        return PendingIntent.getActivity(context, (int) System.nanoTime(), new Intent(context, DownloadManagerActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void setAutoCancel(boolean autoCancel) {
        this.builder.setAutoCancel(autoCancel);
    }

    @Override
    public void show(boolean statusChanged, int status, boolean update) {
        int totalBytes = getTotal();
        int soFarBytes = getSofar();
        // Status text is appended after this leading space. An unlisted status keeps only the
        // space and leaves the ongoing flag unchanged.
        String desc = " ";
        switch (status) {
            // Codes 1 and 3 make the notification ongoing, and every other listed code clears that
            // flag.
            case 1:
                this.builder.setOngoing(true);
                break;
            case 3:
                this.builder.setOngoing(true);
                desc += NotificationText.getText(NotificationText.DOWNLOADING);
                break;
            case 6:
                this.builder.setOngoing(false);
                desc += NotificationText.getText(NotificationText.DOWNLOADING);
                break;
            case -1:
                this.builder.setOngoing(false);
                desc += NotificationText.getText(NotificationText.ERROR);
                break;
            case -2:
                this.builder.setOngoing(false);
                desc += NotificationText.getText(NotificationText.PAUSED);
                break;
            case -3:
                this.builder.setOngoing(false);
                desc += NotificationText.getText(NotificationText.COMPLETED);
                // Forces a full bar on completion, even if the last reported count was behind.
                soFarBytes = totalBytes;
                break;
            case -4:
                this.builder.setOngoing(false);
                desc += NotificationText.getText(NotificationText.WARN);
                break;
            case STATUS_OUT_OF_SPACE:
                this.builder.setOngoing(false);
                desc += NotificationText.getText(NotificationText.OUT_OF_SPACE);
                break;
            default:
                break;
        }
        // Titles longer than 10 characters are cut: a 12-character title becomes its first 10
        // characters plus "...".
        this.builder.setContentTitle(getMaxLengthNoticeTitle(getTitle(), 10)).setContentText(desc);
        if (statusChanged) {
            // The ticker is set only when the status changed, so repeated progress updates leave
            // it alone.
            this.builder.setTicker(desc);
        }
        LogUtils.info(TAG, "NotificationItem.show, id = " + getId() + ", desc:" + desc + " 当前status: " + status + ", sofar: " + soFarBytes + ", total: " + totalBytes);
        // Needs some bytes received and a total not below them, which also rules out a zero total.
        // Otherwise the builder keeps its previous subtext and bar.
        if (soFarBytes > 0 && totalBytes >= soFarBytes) {
            // 512 of 2048 bytes gives 51200 / 2048 = 25, shown as "25%". The long multiply keeps
            // counts above 21474836 bytes from overflowing int.
            long progress = soFarBytes * 100L / totalBytes;
            this.builder.setSubText(progress + "%");
            this.builder.setProgress(totalBytes, soFarBytes, false);
        }
        // The builder is updated either way; only posting depends on this switch.
        if (KKDownloaderFacade.isNotificationEnable()){
            getManager().notify(getId(), this.builder.build());
        }
    }

    private String getMaxLengthNoticeTitle(String title, int maxLen) {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        if (title.length() <= maxLen) {
            return title;
        }
        return title.substring(0, maxLen) + "...";
    }

    @Override
    public void cancel() {
        getManager().cancel(getId());
    }
}
