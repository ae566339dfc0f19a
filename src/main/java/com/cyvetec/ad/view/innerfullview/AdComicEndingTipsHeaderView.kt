/*
 * Shows which channel a comic-ending ad comes from and, when enabled, a text-and-arrow guide that
 * opens a VIP page. Every constructor inflates the layout and gives both guide views the same
 * click handler. That handler reads jumpUrl and jumpParam when the click happens, so setJumpInfo
 * may run before or after the views are built, and its latest call decides the target.
 */
package com.cyvetec.ad.view.innerfullview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvetec.ad.helper.AdJumpHelper
import com.cyvetec.library.ad.channelNames
import com.cyvetec.library.client.ad.abs.R
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class AdComicEndingTipsHeaderView : FrameLayout {
    private var guideTxt: View? = null
    private var guideArrow: View? = null
    /**
     * Both jump fields stay null until setJumpInfo runs, and are passed to AdJumpHelper as null if
     * a guide is clicked before that.
     */
    private var jumpUrl: String? = null
    private var jumpParam: String? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        inflate(context, R.layout.view_ad_comic_ending_tips_header, this)
        guideTxt = findViewById<View>(R.id.ad_vip_opening_guide_txt)
        guideArrow = findViewById<View>(R.id.ad_vip_opening_guide_arrow)

        guideTxt?.setOnClickListener { view ->
            if (TeenageAspect.isClickAllowed(view)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(view)
            AdJumpHelper.jumpToVipPage(context, jumpUrl, jumpParam)
            TrackAspect.onViewClickAfter(view)
        }

        guideArrow?.setOnClickListener { view ->
            if (TeenageAspect.isClickAllowed(view)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(view)
            AdJumpHelper.jumpToVipPage(context, jumpUrl, jumpParam)
            TrackAspect.onViewClickAfter(view)
        }
    }

    @SuppressLint("SetTextI18n")
    fun setFromTxt(integer: Int?) {
        val fromTxtView = findViewById<TextView>(R.id.comic_ending_tips_txt)
        // A null id falls back to key 20, and an id missing from channelNames falls back to the
        // fixed partner label.
        val sourceName = channelNames[integer ?: 20]
            ?: "合作方"

        fromTxtView.text = "来源于${sourceName}"
    }

    /**
     * The url and param are stored even when visible is false, so hidden guides keep the latest
     * target; GONE also removes them from layout.
     */
    fun setJumpInfo(visible: Boolean, url: String?, param: String?) {
        jumpUrl = url
        jumpParam = param

        if (visible) {
            guideTxt?.visibility = View.VISIBLE
            guideArrow?.visibility = View.VISIBLE
        } else {
            guideTxt?.visibility = View.GONE
            guideArrow?.visibility = View.GONE
        }
    }
}
