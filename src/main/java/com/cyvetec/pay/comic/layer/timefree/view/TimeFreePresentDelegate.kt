/*
 * Handles taps on the time-free layer's price text for a presenter.
 */
package com.cyvetec.pay.comic.layer.timefree.view

import com.cyvetec.pay.comic.layer.base.model.LayerData

interface TimeFreePresentDelegate {
    fun handlePayTextClick(layerData: LayerData?, payBtnText: String?)
}
