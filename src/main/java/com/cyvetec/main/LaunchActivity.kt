package com.cyvetec.main

import android.app.Activity
import android.os.Bundle
import com.cyvetec.comic.business.tracker.TrackerUtils
import com.cyvetec.main.launch.LaunchPageManager
import com.cyvetec.main.launch.OpeningAdPage
import com.cyvetec.main.track.InitialTracker
import com.cyvetec.navigation.ExternalJumpManager

/**
 * The launcher entry. A launcher tap on a task that is already running only closes this screen;
 * otherwise it records where the start came from ([INTENT_START_FROM]: push, deep link, shortcut or
 * the desktop icon), ends the launch timing and shows the start screen ([OpeningAdPage]); when that
 * is done it hands the intent to [ExternalJumpManager], which opens MainActivity and then the page a
 * push, shortcut or scheme asks for.
 */
class LaunchActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns before tracking, so reopening a running task is not counted as an app open.
        if (LaunchManager.isLauncherActivity(this)) {
            finish()
            return
        }
        TrackerUtils.trackAppOpenSource(intent, intent.getStringExtra(INTENT_START_FROM))
        // Timing ends before the start screen, so the ad wait is not counted in launch time.
        InitialTracker.markLaunchEnd()
        LaunchPageManager(this, OpeningAdPage(this) {
            // Handed over before finish, while this activity can still serve as the jump's
            // context.
            ExternalJumpManager.handleExternalIntent(this, intent)
            finish()
        }).show()
    }

    companion object {
        const val INTENT_START_FROM = "_intent_start_app_from_"
    }
}
