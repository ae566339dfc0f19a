/*
 * Keeps the page configuration in a process-wide singleton and opens the home page screen.
 * openMyHomePage must run before messageConfig is read, or the lateinit property throws.
 */
package com.cyvetec.comic.lib.message

import android.content.Context
import com.cyvetec.comic.lib.message.net.ComicInterface
import com.cyvetec.comic.lib.message.ui.MoreTabActivity

object MessageManager {
    lateinit var messageConfig: LaunchMessageConfig
    fun openMyHomePage(context: Context, messageConfig: LaunchMessageConfig) {
        this.messageConfig = messageConfig
        MoreTabActivity.launch(context, 1004, false, "MyHomePage")
    }

    fun markAllRead() {
        ComicInterface.api.allRead().enqueueAndForget()
    }


}
