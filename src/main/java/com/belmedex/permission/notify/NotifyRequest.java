package com.belmedex.permission.notify;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.activity.result.contract.ActivityResultContracts;

import com.belmedex.permission.Action;
import com.belmedex.permission.PermissionBridge;
import com.belmedex.permission.Rationale;
import com.belmedex.permission.RequestExecutor;
import com.belmedex.permission.source.Source;

class NotifyRequest implements PermissionRequest, RequestExecutor {

    private final Source source;
    private Rationale<Void> rationale;
    private Action<Void> granted;
    private Action<Void> denied;

    NotifyRequest(Source source) {
        this.source = source;
    }

    @Override
    public PermissionRequest rationale(Rationale<Void> rationale) {
        this.rationale = rationale;
        return this;
    }

    @Override
    public PermissionRequest onGranted(Action<Void> granted) {
        this.granted = granted;
        return this;
    }

    @Override
    public PermissionRequest onDenied(Action<Void> denied) {
        this.denied = denied;
        return this;
    }

    @Override
    public void start() {
        // Notifications already on: callbacks fire at once, with no rationale and no settings
        // page.
        if (source.areNotificationsEnabled()) {
            dispatchResult();
        } else if (rationale != null) {
            // There is no permission list here, so the rationale gets null data.
            rationale.showRationale(source.getContext(), null, this);
        } else {
            execute();
        }
    }

    /**
     * 打开本应用的通知设置页，返回后再检查一次
     */
    @Override
    public void execute() {
        Intent intent;
        // The per-app notification screen exists from Android O. Older versions open the app
        // details page instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, source.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", source.getPackageName(), null));
        }
        // If the bridge can't launch, the page still opens but nothing reports back, so no
        // callback fires.
        if (!PermissionBridge.launch(source, new ActivityResultContracts.StartActivityForResult(), intent, this::dispatchResult)) {
            source.startActivity(intent);
        }
    }

    @Override
    public void cancel() {
        // Reports the state read now rather than a fixed denial.
        dispatchResult();
    }

    /**
     * Re-reads the setting on every call. Either callback may be unset and is then skipped.
     */
    private void dispatchResult() {
        if (source.areNotificationsEnabled()) {
            if (granted != null) {
                granted.onAction(null);
            }
        } else if (denied != null) {
            denied.onAction(null);
        }
    }
}
