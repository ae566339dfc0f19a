/*
 * A small floating guide panel built in code: a rounded, translucent RelativeLayout with an image
 * near the top and a white title near the bottom, both centered horizontally. The companion's show
 * creates one, sizes it 170 by 175 dp, centers it in a given FrameLayout and sets its title. show
 * returns null when the layout or its context is null. After that, callers can play an animation
 * into the image with loadGif and end it with stopGif.
 */
package com.cyvetec.comic.infinitecomic.widget

import android.content.Context
import android.net.Uri
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.image.impl.KKGifPlayer
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.image.proxy.IKKGifPlayer
import com.cyvetec.library.image.request.param.PlayPolicy
import org.jetbrains.kuaikan.anko._RelativeLayout
import org.jetbrains.kuaikan.anko.backgroundResource
import org.jetbrains.kuaikan.anko.custom.ankoView
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.textColorResource
import org.jetbrains.kuaikan.anko.textSizeDimen
import org.jetbrains.kuaikan.anko.textView

/**
 * 首次进入引导浮层
 */
class InfiniteComicGuideView(context: Context) : _RelativeLayout(context) {

    /**
     * Assigned once in init, so it is non-null after construction; the safe calls only satisfy the
     * nullable type.
     */
    private var titleView: TextView? = null
    private val guideImage: KKSimpleDraweeView
    /**
     * Set by loadGif and cleared by stopGif; null whenever nothing is playing through this view.
     */
    private var gifPlayer: IKKGifPlayer? = null

    init {
        backgroundResource = R.drawable.bg_rounded_black_30_alpha_5dp
        gravity = Gravity.CENTER

        // The image is 145.27501 by 150 dip with a 16 dip top margin, which fits inside the 170 by
        // 175 dp panel that show creates.
        guideImage = ankoView({ KKSimpleDraweeView(it) }, theme = 0) {}.lparams(width = dip(145.27501f), height = dip(150f)) {
            topMargin = dip(16)
            addRule(RelativeLayout.CENTER_HORIZONTAL)
        }

        titleView = textView {
            textColorResource = R.color.color_white
            textSizeDimen = R.dimen.dimens_16sp
        }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.WRAP_CONTENT) {
            bottomMargin = dip(17)
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }
    }


    /**
     * Plays automatically, loops twice and applies a total limit of 4000, and reports through
     * callBack. The player is kept so that stopGif can reach it.
     */
    fun loadGif(loadUrl: String, callBack: KKGifPlayer.CallbackAdapter) {
        this.gifPlayer = KKGifPlayer.with(context)
            .setPlayPolicy(PlayPolicy.Auto_Always)
            .setUri(Uri.parse(loadUrl))
            .loopCount(2)
            .loopTotalLimit(4000)
            .setCallback(callBack)
            .into(guideImage)
    }

    /**
     * Because the player is cleared after stopping, a second call does nothing.
     */
    fun stopGif(){
        this.gifPlayer?.stop()
        this.gifPlayer = null
    }

    companion object{
        /**
         * If the layout or its context is null, the let block is skipped, nothing is added and
         * null is returned. Otherwise the guide is returned already attached to the layout.
         */
        fun show(layout: FrameLayout?, guideTitle: String): InfiniteComicGuideView? = layout?.context?.let {context->
            val guide = InfiniteComicGuideView(context)
            val params = FrameLayout.LayoutParams(
                170.dp(),
                175.dp()
            ).also { param ->
                param.gravity = Gravity.CENTER
            }
            guide.layoutParams = params
            // Adding without an index puts the guide at the top of the child order, so it draws
            // over existing children.
            layout.addView(guide, params)
            // The title is set after the view is attached, which simply updates the TextView's
            // text.
            guide.titleView?.text = guideTitle
            guide
        }
    }
}
