package com.cyvetec.main.launch

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.cyvetec.ad.model.AdShowResponse
import com.cyvetec.ad.net.AdLoadUiListener
import com.cyvetec.ad.net.AdLoader
import com.cyvetec.ad.net.AdRequest
import com.cyvetec.ad.track.AdTracker
import com.cyvetec.ad.view.KdView
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.businessbase.storage.kv.DefaultSharePrefUtil
import com.cyvetec.library.image.request.param.KKScaleType
import com.dordero.asia.fareast.R

/**
 * 开屏页：the app logo while the opening ad (ad_2) is asked for, then that ad for its display time
 * when the ad engine fills one. [onEnd] runs once, when the ad is done, none comes, or the wait ends.
 */
class OpeningAdPage(private val activity: Activity, private val onEnd: () -> Unit) : ILaunchPage {

    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance, so removeCallbacks can cancel whichever end is pending.
     */
    private val endTask = Runnable { end() }
    /**
     * Set by the first end, so a late timeout or ad callback does nothing afterwards.
     */
    private var ended = false
    private lateinit var root: FrameLayout

    override fun showPage() {
        root = FrameLayout(activity)
        val logo = ImageView(activity)
        logo.setImageResource(R.drawable.ic_launcher)
        root.addView(logo, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        activity.setContentView(root)
        // The wait starts before the request. With no answer within AD_WAIT_MS (3 s), the page
        // ends without an ad.
        handler.postDelayed(endTask, AD_WAIT_MS)
        // params: the open count, then whether this is a wake from the background (a cold start here)
        AdLoader().load(AdRequest.AdPos.ad_2, object : AdLoadUiListener<AdModel>() {
            override fun onResponseWithData(response: AdShowResponse, models: List<AdModel>) {
                val adModel = models.firstOrNull()
                // An empty list counts the same as no ad.
                if (adModel == null) end() else showAd(adModel)
            }

            override fun onResponse(response: AdShowResponse) {
                end()
            }

            override fun onError(error: Throwable) {
                end()
            }
        }, arrayOf(DefaultSharePrefUtil.getAppTotalLaunchCount(), false))
    }

    private fun showAd(adModel: AdModel) {
        if (ended) {
            return
        }
        // Cancels the wait, so the ad gets its full display time rather than what is left of the 3
        // s.
        handler.removeCallbacks(endTask)
        val kdView = KdView(activity)
        kdView.setAdModel(adModel)
        root.addView(kdView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        kdView.displayImage(null, adModel, null, KKScaleType.CENTER_CROP, 0, 0f, null)
        AdTracker.onAdShow(adModel, AdRequest.AdPos.ad_2, 0)
        // A displayTime of 0 or less falls back to AD_SHOW_MS. For example, 5000 shows the ad for
        // 5 s and 0 shows it for 3 s.
        handler.postDelayed(endTask, if (adModel.displayTime > 0) adModel.displayTime else AD_SHOW_MS)
    }

    private fun end() {
        if (ended) {
            return
        }
        ended = true
        // Also clears the timer when the end comes from an ad callback, so no stray end stays
        // queued.
        handler.removeCallbacks(endTask)
        onEnd()
    }

    companion object {
        private const val AD_WAIT_MS = 3000L
        private const val AD_SHOW_MS = 3000L
    }
}
