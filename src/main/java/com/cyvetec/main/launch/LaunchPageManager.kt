/*
 * Holds an optional launch page and shows it on request; show does nothing when the page is null.
 */
package com.cyvetec.main.launch

import android.content.Context

class LaunchPageManager(private var context: Context, private var launchPage: ILaunchPage?) {

    fun show() {
        launchPage?.showPage()
    }
}
