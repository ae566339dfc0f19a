/*
 * Adds to IComicPreLayerPresent a single method that takes layer data and an optional navigation
 * action model.
 */
package com.cyvetec.pay.comic.layer.prelayer.pretimefree.view

import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.prelayer.IComicPreLayerPresent

interface PreTimeFreePresentDelegate : IComicPreLayerPresent {

    /**
     * Both parameters are nullable, and actionModel defaults to null, so callers may pass only the
     * layer data.
     */
    fun navActionH5RechargeMember(data: LayerData?, actionModel: ParcelableNavActionModel? = null)
}
