/*
 * Starts a batch purchase on the topic page from a TopicLayerData. payAction can first ask the
 * user to confirm in a modal dialog. processRealPay then reads the selected batch item from
 * payInfo. It either records a click and hands the data to ComicActionHelper, or pays directly
 * through ComicPayManager with parameters built from payInfo and buyReportData.
 */
package com.cyvetec.pay.layer.batchpay

import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.ui.KKDialog
import com.cyvetec.pay.comic.consume.present.ComicPayManager
import com.cyvetec.pay.comic.layer.helper.ComicActionHelper
import com.cyvetec.pay.comic.layer.track.ComicLayerTrack
import com.cyvetec.pay.comic.layer.track.param.ComicLayerTrackParam
import com.cyvetec.pay.comic.util.buildPayParam
import com.cyvetec.pay.layer.data.TopicLayerData

class TopicPayLayerPresenter : BasePresent(), ITopicBatchPayPresent {
    override fun payAction(data: TopicLayerData?, showConfirm: Boolean, buttonText: String) {

        // Null data does nothing: no dialog, tracking or payment happens.
        data?.let { layerData ->
            if (showConfirm) {
                // With showConfirm set, nothing proceeds unless activity is set. The dialog cannot
                // be closed by back or an outside touch, so only the positive button reaches the
                // payment.
                layerData.activity?.let { activity ->
                    KKDialog.Builder(activity).setTitle("是否继续购买")
                        .setMessage("当前漫画处于免费状态，是否仍要购买？").setCancelable(false)
                        .setCanceledOnTouchOutside(false).setNegativeButton("取消")
                        .setPositiveButton("继续购买") { dialog, _ ->
                            dialog.dismiss()
                            processRealPay(layerData, buttonText)
                        }.show()
                }
            } else {
                processRealPay(layerData, buttonText)
            }
        }

    }

    /**
     * Returns silently when payInfo or its selected batch item is null.
     */
    private fun processRealPay(data: TopicLayerData, text: String) {
        data.payInfo?.let { layerInfo ->
            layerInfo.getSelectBatchItem()?.let { item ->
                // Icon type 4 pays directly; any other item goes through the layer action
                if (item.getIcon()?.status != 4) {
                    // Click tracking is recorded only on this branch, with the button text as the
                    // tracked target.
                    ComicLayerTrack.trackLayerClick(data, ComicLayerTrackParam().apply {
                        pageSource = "购买BTN"
                        pageTarget = text
                    })
                    ComicActionHelper.handleAction(data)
                } else {
                    // payComicByKkb receives the parameter object only after every assignment in
                    // the apply block has run.
                    ComicPayManager.payComicByKkb(data, layerInfo.toComicPayParam(true, null)
                        .apply {
                            this.isCanBuy = false
                            this.isDiscounted = false
                            // buyReportData is filled asynchronously by
                            // TopicLayerRepo.loadTrackData and may still be null here. This runs
                            // after the two flags are cleared and before the three fields below,
                            // so those fields keep the values set here whatever buildPayParam
                            // writes.
                            data.buyReportData.buildPayParam(this, item)
                            errorMessage = "专题页批量购买"
                            traceId = "TopicPage"
                            productId = data.purchaseLabel
                        })
                }
            }
        }
    }
}
