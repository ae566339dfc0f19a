/*
 * Touch callbacks for an ad, one with the touched view and one without it; each returns a Boolean.
 */
package com.cyvetec.ad.view.listener

import android.view.View

import com.cyvetec.library.ad.helper.TouchEventPoint

interface AdClickListener {
    /**
     * 事件拦截
     */
    fun onViewTouch(view: View, point: TouchEventPoint): Boolean

    /**
     * 事件拦截
     */
    fun onPointTouch(point: TouchEventPoint): Boolean
}
