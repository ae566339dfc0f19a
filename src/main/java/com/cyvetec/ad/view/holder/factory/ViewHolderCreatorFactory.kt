/*
 * Produces holder creators from either a server ad model or an SDK native result, so callers get a
 * creator for both ad sources.
 */
package com.cyvetec.ad.view.holder.factory

import com.cyvetec.ad.view.holder.creator.ViewHolderCreator
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.model.NativeAdResult

interface ViewHolderCreatorFactory {

    fun createViewHolderCreator(data: AdModel): ViewHolderCreator

    fun getSDKViewHolderCreator(data: NativeAdResult): ViewHolderCreator
}
