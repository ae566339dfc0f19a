/*
 * Handles back presses with optional layer data, and cleans up on activity destroy.
 */
package com.cyvetec.pay.comic.back

import com.cyvetec.pay.comic.layer.base.model.LayerData

interface BackProcessor {
    fun processBackPress(layerData: LayerData?): Boolean?

    fun onActivityDestroy()
}
