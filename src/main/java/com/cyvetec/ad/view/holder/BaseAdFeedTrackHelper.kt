/*
 * Reports impressions, clicks and view time for ad items in a feed, for a caller that owns one
 * instance per item. The two register methods give a RecyclerViewImpHelper a section for the item
 * view, with an exposure listener attached. When the helper reports the item as exposed, the
 * listener notifies trackListener. For AdModel data it also calls trackAdExposure, which reports
 * once through AdTracker and marks the model exposed. The caller must keep viewAttached and
 * openAdRelated current, and trackAdClick and trackViewDuration are standalone reporting calls.
 */
package com.cyvetec.ad.view.holder

import android.view.View
import com.cyvetec.ad.AdHelper
import com.cyvetec.ad.controller.track.AdViewTrackListener
import com.cyvetec.ad.model.OpenAdRelateAdvManager
import com.cyvetec.ad.net.AdRequest
import com.cyvetec.ad.track.AdTrackExtra
import com.cyvetec.ad.track.AdTracker
import com.cyvetec.comic.infinitecomic.event.ActionEvent
import com.cyvetec.library.ad.helper.TouchEventPoint
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.model.AdReportEvent
import com.cyvetec.library.ad.model.NativeAdResult
import com.cyvetec.library.ad.utils.AdLogger
import com.cyvetec.library.businessbase.expose.IViewImpListener
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper
import com.cyvetec.library.businessbase.util.LogUtil

class BaseAdFeedTrackHelper {

    /**
     * The caller must keep this in step with the item view's window attachment; trackAdExposure
     * reports nothing while it is false.
     */
    var viewAttached = false

    /**
     * When true, each exposure callback also passes the item view to
     * OpenAdRelateAdvManager.saveAdTarget.
     */
    var openAdRelated = false

    var trackListener: AdViewTrackListener? = null



    /**
     * Registers an AdModel item under its cache key and the caller's itemId, passing readPercent
     * as the helper's threshold. A model already marked exposed instead clears the section at
     * adapterPosition, so rebinding it does not register again.
     */
    fun registerAdvTrackReadAdsOnStart(
        data: AdModel?,
        itemId: Float,
        adapterPosition: Int,
        itemView: View,
        recyclerViewImpHelper: RecyclerViewImpHelper,
        readPercent: Int
    ) {
        AdLogger.info(TAG, "注册广告Video曝光事件-->registerTrackReadAdsOnStart-->adapterPosition=" + adapterPosition
                        + ";id=" + data?.adPosId + " ---")
        // Null data registers nothing and removes nothing; only the log line above runs.
        if (data == null) {
            return
        }
        val id = AdHelper.getCacheKey(data)
        val exposed = data.isAdExposed
        if (!exposed) {
            if (LogUtil.enabled) {
                AdLogger.debug(TAG, "readAdsOnStart-->registerTrackReadAdsOnStart-->adapterPosition=" + adapterPosition
                                + ";id=" + id + "， helper: " + recyclerViewImpHelper)
            }
            recyclerViewImpHelper.putSection(
                itemId,
                id,
                itemView,
                object : IViewImpListener {
                    override fun onExposed() {
                        LogUtil.d(TAG, "onFirstShow...... " + id + ", adPosId: " + data.adPosId)
                        LogUtil.d("KK-AD-OpenAdRelateAdvManager", "onFirstShow...... " + id + ", adPosId: " + data.adPosId)

                        if (openAdRelated) {
                            OpenAdRelateAdvManager.saveAdTarget(itemView)
                        }
                        // The listener is notified before the exposure checks, so onTrackShow can
                        // fire even when trackAdExposure then reports nothing.
                        trackListener?.onTrackShow()
                        // This repeats the exposed, visibility and attachment checks, so a
                        // callback on a hidden or detached view leaves the model unexposed.
                        trackAdExposure(data, adapterPosition, itemView)
                        ActionEvent(ActionEvent.Action.ENDING_AD_VIEW, itemView.context, data.adPosId).unregister()
                    }

                    override fun onHidden() {
                        super.onHidden()
                        LogUtil.d(TAG, "onShow...... " + id + ", adPosId: " + data.adPosId)
                        LogUtil.d("KK-AD-OpenAdRelateAdvManager", "onShow...... " + id + ", adPosId: " + data.adPosId)
                    }
                },
                readPercent
            )

            // Triggers a visibility pass right after registering; the SDK variant below does not.
            recyclerViewImpHelper.calculateVisibleItems()
        } else {
            recyclerViewImpHelper.removeSectionsAt(adapterPosition)
        }
    }

    /**
     * SDK variant: the section key comes from the ad position id and result, and the section is
     * positioned by adapterPosition instead of a caller-given item id. The section is only
     * registered while data.ready is false; otherwise the one at adapterPosition is removed.
     */
    fun registerSdkTrackReadAdsOnStart(
        data: NativeAdResult,
        adapterPosition: Int,
        itemView: View,
        recyclerViewImpHelper: RecyclerViewImpHelper,
        readPercent: Int,
        block: (() -> Unit)?
    ) {
        // The key is built from the image URL together with the result object.
        val id = AdHelper.buildKeyByHash(data.imageUrl, data)
        if (!data.ready) {
            if (LogUtil.enabled) {
                LogUtil.d("KK-AD-NativeAdViewHolder", "readAdsOnStart-->registerTrackReadAdsOnStart-->adapterPosition=" + adapterPosition
                                + ";id=" + id + ";readAdsOnStartPercent=" + readPercent)
            }
            recyclerViewImpHelper.putSection(
                adapterPosition.toFloat(),
                id,
                itemView,
                object : IViewImpListener {
                    override fun onExposed() {
                        // Only a VISIBLE item view runs the callbacks. Nothing in this listener
                        // sets data.ready, so it has no once-only flag like isAdExposed.
                        if (itemView.visibility == View.VISIBLE) {
                            block?.invoke()
                            trackListener?.onTrackShow()
                            data.nativeView?.getViewOperation()?.onShow()
                            ActionEvent(ActionEvent.Action.ENDING_AD_VIEW, itemView.context, data.imageUrl).unregister()
                        }
                    }
                },
                readPercent
            )
        } else {
            recyclerViewImpHelper.removeSectionsAt(adapterPosition)
        }
    }

    /**
     * Reports a show only when the model is not yet exposed, the item view is VISIBLE and
     * viewAttached is true. It then sets isAdExposed so later calls and re-registration skip it. A
     * null model does nothing.
     */
    fun trackAdExposure(adModel: AdModel?, adapterPosition: Int, itemView: View) {
        if (adModel != null) {
            if (LogUtil.enabled) {
                LogUtil.d(TAG, "readAdsOnStart-->adapterPosition=" + adapterPosition + ";isAdExposed=" + adModel.isAdExposed + ";onViewAttached="
                        + viewAttached + ";itemView.visibility=" + (itemView.visibility == View.VISIBLE))
            }
            if (!adModel.isAdExposed && itemView.visibility == View.VISIBLE && viewAttached) {
                AdTracker.onAdShow(adModel, AdRequest.AdPos.getPos(adModel.adPosId), adModel.bannerIndex)
                adModel.isAdExposed = true
            }
        }
    }

    /**
     * Notifies the listener, then reports the click with the touch-down and touch-up coordinates.
     * A null model skips both steps.
     */
    fun trackAdClick(adModel: AdModel?, touchEventPoint: TouchEventPoint) {
        if (adModel != null) {
            trackListener?.onTrackClick()
            AdTracker.onAdClick(adModel,
                AdTrackExtra(AdRequest.AdPos.getPos(adModel.adPosId), adModel.bannerIndex, touchEventPoint.touchX, touchEventPoint.touchY, touchEventPoint.upX, touchEventPoint.upY))
        }
    }

    /**
     * AdModel data takes precedence over the native result. When both are null, nothing is
     * uploaded.
     */
    fun trackViewDuration(adModel: AdModel?, data: NativeAdResult?, viewDuration: Long) {
        if (adModel != null) {
            AdReportEvent("VIEW_TIME")
                .apply {
                    this.adPassback = adModel.adPassback
                    this.adPosId = adModel.adPosId
                    putDebugInfo("view_duration", viewDuration)
                    upload()
                }
        } else if (data != null) {
            AdReportEvent("VIEW_TIME").putDebugInfo("view_duration", viewDuration).fillFromNativeResult(data).upload()
        }
    }



    companion object {

        const val TAG = "KK-AD-BaseAdFeedTrackHelper"

    }



}
