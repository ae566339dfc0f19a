/*
 * Handles the batch buy-with-gift purchase for the pre-layer. It reads the buy-send info from the
 * layer data, then either starts a KKB activity payment or passes the layer data to the generic
 * comic action handler.
 */
package com.cyvetec.pay.comic.layer.prelayer.prebuysend.present

import com.cyvetec.pay.comic.consume.present.ComicPayManager
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.helper.ComicActionHelper
import com.cyvetec.pay.comic.layer.prelayer.BaseComicPreLayerPresent
import com.cyvetec.pay.comic.layer.prelayer.prebuysend.view.IPreBuySendPresentDelegate
import com.cyvetec.pay.comic.util.buildPayParam

class ComicPreBuySendPresent : BaseComicPreLayerPresent(), IPreBuySendPresentDelegate {

    /**
     * Does nothing when the data, its banner or the buy-send info is null.
     */
    override fun batchComicsPayByKkb(data: LayerData?) {
        val preComicBuySendInfoResponse = data?.preComicBanner?.preComicBuySendInfo ?: return
        val payLayerCreator = data.payLayerCreator
        val comicDataForPay = data.comicDataForPay
        // A null price info or a null balance flag counts as not enough and takes the else branch.
        if (preComicBuySendInfoResponse.currentPriceInfo?.isBalanceEnough == true) {
            ComicPayManager.payActivityComicByKkb(payLayerCreator, comicDataForPay,
                preComicBuySendInfoResponse.buildPayParam(comicDataForPay?.chapterId).apply {
                    (payLayerCreator?.getReportData(data.payTopicId)).buildPayParam(this, data.selectBatchItem)
                    // With no pay layer creator the dialog is shown, and a missing chapter id is
                    // passed as 0.
                    isShowDialog = payLayerCreator?.shouldInterceptPay(comicDataForPay?.chapterId
                        ?: 0) ?: true
                    errorMessage = data.payNoteOrDefault
                })
        } else {
            ComicActionHelper.handleComicAction(data.activity, data)
        }
    }

}
