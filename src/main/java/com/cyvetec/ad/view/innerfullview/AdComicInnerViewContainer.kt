/*
 * Holds references to the views of one full-screen ad layout; kdView and sdkContainer are lateinit
 * and must be set before they are read, while the rest may stay null.
 */
package com.cyvetec.ad.view.innerfullview

import android.view.View
import android.view.ViewGroup

import com.cyvetec.ad.view.AdJumpLayout
import com.cyvetec.ad.view.KdView

class AdComicInnerViewContainer {
    lateinit var kdView: KdView
    lateinit var sdkContainer: ViewGroup
    var closeView: View? = null
    var scrollLayout: ViewGroup? = null
    var jumpLayout: AdJumpLayout? = null
    var extraContainer: ViewGroup? = null
    var adGroup: View? = null
    var feedMenuContainer: ViewGroup? = null
    var playIcon: View? = null
}
