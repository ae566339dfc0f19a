/*
 * Shows one bottom strip over an activity's content view and removes it again. The show call
 * inflates the strip, tags it so that a second show is skipped and the hide call can find it, then
 * slides it up from below. The animation handle sits in one shared field, so hide cancels
 * whichever animation was started most recently before it removes the view.
 */
package com.cyvetec.pay.comic.tip

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.ui.BaseActivity
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.manager.IViewAnimStream
import com.cyvetec.library.ui.manager.ViewAnimStream
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.helper.ComicActionHelper

/**
 * Description:漫画底部贴纸提示工具类
 */
object ComicPayTipsHelper {
    /**
     * Holds the last slide-in animation that was started. Each show overwrites it, and hide
     * cancels it.
     */
    private var currentStream : IViewAnimStream? = null

    @JvmStatic
    fun showTipsOnComicBottom(activity : Activity?, layerData: LayerData?, text : String){
        val contentView = activity?.findViewById<View>(android.R.id.content) as? ViewGroup
        // The tag works as a single-instance guard: if a strip is already attached, nothing new is
        // inflated or animated.
        if(contentView?.findViewWithTag<View>("comic_pay_tips") != null){
            return
        }
        val tipsView = LayoutInflater.from(activity).inflate(R.layout.comic_ahead_tips_view,null)
        tipsView.findViewById<KKTextView>(R.id.content).text = text
        tipsView.findViewById<KKTextView>(R.id.button).setOnClickListener {
            ComicActionHelper.handleAction(activity, layerData, text, null,
                    "ComicPage", null, "试看章节开通提示")
        }
        tipsView.tag = "comic_pay_tips"
        // The 51dp height equals the animation's start offset below. The strip therefore starts
        // one full height lower and ends at translation 0.
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 51.dp)
        params.gravity = Gravity.BOTTOM
        contentView?.addView(tipsView,params)
        currentStream = ViewAnimStream.create().target(tipsView)
            .translationY(51.dp.toFloat(),0f)
            .duration(300)
        currentStream?.startAnimations()
    }

    @JvmStatic
    fun hideTipsOnComicBottom(activity : BaseActivity?){
        val contentView = activity?.findViewById<View>(android.R.id.content) as? ViewGroup
        val tipsView = contentView?.findViewWithTag<View>("comic_pay_tips") ?: return
        // The cancel and the removal run later on the view's message queue, not inside this call.
        tipsView.post{
            currentStream?.cancelAnimations()
            contentView?.removeView(tipsView)
        }
    }
}
