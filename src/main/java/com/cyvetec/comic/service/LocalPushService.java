/*
 * Shows a reminder notification that opens MainActivity when the service is started and more than
 * seven days have passed since the stored last-logout time. After posting, it writes the current
 * time back as that timestamp, so the next reminder needs another full seven-day gap. The
 * notification uses the default channel, the local_push_group group and id 0, so a new one
 * replaces an earlier one still on screen.
 */
package com.cyvetec.comic.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.dordero.asia.fareast.R;
import com.cyvetec.app.KKNotificationManager;
import com.cyvetec.library.base.compat.KKNotificationCompat;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.main.MainActivity;
import com.cyvetec.storage.kv.PreferencesStorageUtil;

/**
 * 本地推送Service
 */

public class LocalPushService extends Service {
    private NotificationManager notificationManager;
    /**
     * Read once, when the class is first loaded, and reused for both the ticker and the content
     * text.
     */
    private final static String localPushContent = ResourcesUtils.getString(R.string.local_push_content);

    @Override
    public void onCreate() {
        super.onCreate();
        initNotificationManager();
    }

    private void initNotificationManager() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        long lastLogoutTime = PreferencesStorageUtil.getLastLogoutTime(this);
        long current = System.currentTimeMillis();
        // 7 * 24 * 60 * 60 * 1000 is 604,800,000 ms, which fits in an int before it is compared
        // with the long difference; if the stored time were 0, the difference would be the whole
        // current time and the reminder would fire.
        if (notificationManager != null && current - lastLogoutTime > 7 * 24 * 60 * 60 * 1000) {
            Intent localIntent = new Intent(this, MainActivity.class);

            // Request code 0 and the same immutable flag mean every call reuses the same
            // PendingIntent for MainActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(this,
                    0, localIntent, PendingIntent.FLAG_IMMUTABLE);
            @SuppressWarnings("deprecation")
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this,
                    KKNotificationManager.INSTANCE.getDefaultChannelId())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker(localPushContent)
                    .setAutoCancel(true)
                    .setContentTitle((CharSequence) getResources().getString(com.example.fcm.R.string.app_name))
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentText((CharSequence) localPushContent)
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis());

            KKNotificationCompat.setGroup(builder, "local_push_group");
            notificationManager.notify(0, builder.build());
            // Saving the current time here restarts the seven-day count from this reminder.
            PreferencesStorageUtil.setLastLogoutTime(this, current);
        }
        // The base Service result is returned whether or not a notification was posted.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
