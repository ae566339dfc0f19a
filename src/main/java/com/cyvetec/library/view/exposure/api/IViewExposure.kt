package com.cyvetec.library.view.exposure.api

import android.view.View

/**
 * On View visible/inVisible
 */
interface IViewExposure {

    /**
     * View visible
     * @param view View
     * @param position Int
     * @param extras HashMap<String, Any>?
     */
    fun onViewVisible(view: View?, position: Int, extras: HashMap<String, Any?>?)

    /**
     * View inVisible
     * @param view View
     * @param position Int
     * @param visibleTimeMills Long
     * @param extras HashMap<String, Any>?
     */
    fun onViewInVisible(view: View?, position: Int, visibleTimeMills: Long, extras: HashMap<String, Any?>?)
}
