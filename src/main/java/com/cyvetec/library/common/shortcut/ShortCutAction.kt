/*
 * Contract for one shortcut action, run against a given Activity.
 */
package com.cyvetec.library.common.shortcut

import android.app.Activity

interface ShortCutAction {
    fun execute(activity: Activity)
}
