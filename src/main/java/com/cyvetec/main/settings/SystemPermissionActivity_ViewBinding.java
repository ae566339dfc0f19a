/*
 * Binds and releases the single RecyclerView of SystemPermissionActivity, looking it up under the
 * given root view and clearing it on unbind.
 */
package com.cyvetec.main.settings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordero.asia.fareast.R;

/**
 * View binding
 *
 * @see SystemPermissionActivity
 */
public final class SystemPermissionActivity_ViewBinding implements Unbinder {
    private SystemPermissionActivity target;

    public SystemPermissionActivity_ViewBinding(SystemPermissionActivity target, View source) {
        this.target = target;

        // The lookup is required and typed, so a layout without rv_system_permission, or with
        // another view class under that id, fails at bind time.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_system_permission, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SystemPermissionActivity target = this.target;
        // Throws on the second call because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
