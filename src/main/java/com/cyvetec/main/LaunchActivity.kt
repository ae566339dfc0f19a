package com.cyvetec.main

import android.app.Activity
import android.os.Bundle
import com.cyvetec.comic.business.shortcut.ShortCutManager
import com.cyvetec.navigation.NavUtils

/**
 * The launcher entry. A launcher tap on a task that is already running only closes this screen;
 * otherwise it opens the main page, then the page a home-screen shortcut asks for.
 */
class LaunchActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (LaunchManager.isLauncherActivity(this)) {
            finish()
            return
        }
        NavUtils.openMainActivity(this)
        ShortCutManager.handleShortcutIntent(this, intent)
        finish()
    }
}
