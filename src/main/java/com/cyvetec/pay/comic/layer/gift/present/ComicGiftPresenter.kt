/*
 * Asks the pay service for a gift for a paywall layer and reports the result through a callback
 * and the bound view. Unless the popup type is excluded, a response with a positive activity id is
 * stored via ComicGiftDbManager, and its callback value is wrapped into a ComicGiftVO for the
 * caller and the view. Otherwise the view gets the plain layer data. Every path except a missing
 * mvpView bumps the layer's track flag count.
 */
package com.cyvetec.pay.comic.layer.gift.present

import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.mvp.BindV
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.gift.contract.ComicGiftContract
import com.cyvetec.pay.comic.layer.gift.dao.ComicGiftDbManager
import com.cyvetec.pay.comic.layer.gift.model.ComicGiftResponse
import com.cyvetec.pay.comic.layer.gift.viewmodel.ComicGiftVO
import com.cyvetec.pay.net.PayInterface

class ComicGiftPresenter : BasePresent() {
    @BindV
    var comicLayerView: ComicGiftContract.View? = null

    /**
     * giftResult gets null on every path that shows no gift, and on the network paths it fires
     * from the UiCallBack.
     */
    fun getComicGift(layerData: LayerData?, giftResult: (ComicGiftVO?) -> Unit) {
        val mvpView = mvpView ?: kotlin.run {
            LogUtils.d("BaseLayer", "BaseLayer getComicGift mvpView is null")
            giftResult.invoke(null)
            return
        }

        // These popup types never show a gift
        if (layerData?.payPopupType != 7
            && layerData?.payPopupType != 5
            && layerData?.payPopupType != 2
            && layerData?.payPopupType != 1
            && layerData?.payPopupType != 9
            && layerData?.payPopupType != 8
            && layerData?.payPopupType != 10
        ) {
            // A null layer or id falls back to 0 for both comic and topic ids; a null layerData
            // passes the type check, because null differs from each listed value.
            PayInterface.inst.getComicGift(layerData?.comicId ?: 0L, layerData?.payTopicId ?: 0L)
                .enqueueWith(

                    object : UiCallBack<ComicGiftResponse> {
                        override fun onSuccessful(comicGiftResponse: ComicGiftResponse) {
                            if (comicGiftResponse.activityId > 0) {
                                // The value the DB manager hands back goes into the VO along with
                                // the response; the caller is told first, then the view, then
                                // tracking is set.
                                ComicGiftDbManager.insertAndUpdateComicGift(comicGiftResponse) {
                                    LogUtil.logTagged("ComicGiftView", "showGiftView: ")
                                    val vo = ComicGiftVO(layerData, it, comicGiftResponse)
                                    giftResult.invoke(vo)
                                    comicLayerView?.showGift(vo,layerData)
                                    setTrackData(layerData, comicGiftResponse)
                                }
                            } else {
                                giftResult.invoke(null)
                                LogUtil.logTagged("ComicGiftView", "activityId: ${comicGiftResponse.activityId}")
                                comicLayerView?.showLayerData(layerData)
                            }
                            // Runs once insertAndUpdateComicGift returns, whether or not its
                            // callback has run yet.
                            layerData?.incrementTrackFlagCount()
                        }

                        override fun onFailure(e: NetException) {
                            giftResult.invoke(null)
                            comicLayerView?.showLayerData(layerData)
                            layerData?.incrementTrackFlagCount()
                        }
                    }, mvpView.uiContext
                )
        } else {
            giftResult.invoke(null)
            layerData?.incrementTrackFlagCount()
        }
    }

    /**
     * Enables gift tracking and labels it with the activity name; does nothing when data or its
     * track data is null.
     */
    private fun setTrackData(data: LayerData?, response: ComicGiftResponse) {
        data?.giftTrackData?.enabled = true
        data?.giftTrackData?.label = response.activityName
    }
}
