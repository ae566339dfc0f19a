/*
 * Router provider that forwards an ad model, possibly null, to tracking.
 */
package com.cyvetec.library.ad.service

import com.cyvetec.android.arouter.facade.template.IProvider
import com.cyvetec.library.ad.model.AdModel

interface ICommonThirdTrackService : IProvider {
    fun trackAd(adModel: AdModel?)
}
