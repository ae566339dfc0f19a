package com.cyvetec.main.settings;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.library.base.utils.SystemUtils;
import com.cyvetec.library.businessbase.ui.GestureBaseActivity;
import com.dordero.asia.fareast.R;

import butterknife.ButterKnife;

/**
 * Lists the system permissions the app uses and whether each is granted; a tap opens the app's
 * system settings.
 */
public class SystemPermissionActivity extends GestureBaseActivity {

    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    private static final int[] PERMISSION_NAMES = {
            R.string.system_permission_camera,
            R.string.system_permission_storage,
            R.string.system_permission_location,
    };

    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_permission);
        ButterKnife.bind(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRecyclerView.setAdapter(new PermissionAdapter());
    }

    private boolean isGranted(int position) {
        if (position == PERMISSIONS.length) {
            return SystemUtils.isNotificationEnabled(this);
        }
        return ContextCompat.checkSelfPermission(this, PERMISSIONS[position]) == PackageManager.PERMISSION_GRANTED;
    }

    private void openAppSettings() {
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
    }

    private class PermissionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            int padding = getResources().getDimensionPixelSize(R.dimen.dimens_16dp);
            view.setPadding(padding, padding, padding, padding);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int name = position == PERMISSIONS.length ? R.string.system_permission_notification : PERMISSION_NAMES[position];
            int state = isGranted(position) ? R.string.system_permission_granted : R.string.system_permission_denied;
            ((TextView) holder.itemView).setText(getString(name) + "  " + getString(state));
            holder.itemView.setOnClickListener(v -> openAppSettings());
        }

        @Override
        public int getItemCount() {
            return PERMISSIONS.length + 1;
        }
    }
}
