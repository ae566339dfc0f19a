/*
 * Activity that reports resume and stop to KKTrackAgent with the application context from Global;
 * its other overrides only delegate.
 */
package com.cyvetec.library.businessbase.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cyvetec.library.base.Global;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

/**
 * 内核数据统计SDK统计
 */
public class StatBaseActivity extends BaseActivity {

    @Override
    public void handleCreate(@Nullable Bundle savedInstanceState) {
        super.handleCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Reported before super.onResume, so the agent hears of the resume before BaseActivity's
        // page-open tracking runs.
        KKTrackAgent.getInstance().onResume(Global.getContext());
        super.onResume();
    }

    @Deprecated
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 此方法在onPause之后被调用
     */
    @Override
    protected void onStop() {
        // The stop is reported before the base class handles onStop.
        KKTrackAgent.getInstance().onStop(Global.getContext());
        super.onStop();
    }

    @Override
    public void handleDestroy() {
        super.handleDestroy();
    }
}
