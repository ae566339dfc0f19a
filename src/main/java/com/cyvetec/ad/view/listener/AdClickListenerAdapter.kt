/*
 * Default AdClickListener whose two callbacks both return false, so a subclass overrides only the
 * one it needs.
 */
package com.cyvetec.ad.view.listener

import android.view.View

import com.cyvetec.library.ad.helper.TouchEventPoint

abstract class AdClickListenerAdapter : AdClickListener {

    override fun onViewTouch(v: View, point: TouchEventPoint): Boolean {
        return false
    }

    override fun onPointTouch(point: TouchEventPoint): Boolean {
        return false
    }
}
