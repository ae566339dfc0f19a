/*
 * Open no-op IViewExposure; a subclass can override just the callback it needs while the other
 * stays empty.
 */
package com.cyvetec.library.view.exposure.api

import android.view.View

/**
 * On View visible/inVisible Implement class
 */
open class IViewExposureImp : IViewExposure {
    override fun onViewVisible(view: View?, position: Int, extras: HashMap<String, Any?>?) {
    }

    override fun onViewInVisible(view: View?, position: Int, visibleTimeMills: Long, extras: HashMap<String, Any?>?) {
    }
}
