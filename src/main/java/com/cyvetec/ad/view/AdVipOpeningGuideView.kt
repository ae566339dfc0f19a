/*
 * Shows a VIP guide banner on the opening ad that opens the VIP page when tapped. bindConfig only
 * stores the config and the jump target. updateVisibility must be called afterwards for the config
 * to take effect, and the banner shows only when isVipReferral is true.
 */
package com.cyvetec.ad.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.cyvetec.ad.helper.AdJumpHelper
import com.cyvetec.library.ad.model.AdVipConfig
import com.cyvetec.library.client.ad.abs.R
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

//VIP开屏广告引导视图
class AdVipOpeningGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    private var config: AdVipConfig? = null
    private var jumpUrl: String? = null
    private var jumpTitle: String? = null
    init {
        initView(context)
    }
    private fun initView(context: Context) {
        inflate(context, R.layout.view_ad_vip_opening_guide, this)
        setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (TeenageAspect.isClickAllowed(v)) {
                    return
                }
                TrackAspect.onViewClickBefore(v)
                // jumpUrl and jumpTitle are read at tap time, so a later bindConfig changes where
                // a tap leads, and a tap before any bind passes nulls.
                AdJumpHelper.jumpToVipPage(context, jumpUrl, jumpTitle)
                TrackAspect.onViewClickAfter(v)
            }
        })
    }

    fun bindConfig(config: AdVipConfig?, jumpUrl: String?, title: String?) {
        this.config = config
        this.jumpUrl = jumpUrl
        this.jumpTitle = title
    }

    fun updateVisibility() {
        // A null config, or a false or null flag, gives GONE.
        this.visibility = if (config?.isVipReferral == true) View.VISIBLE else View.GONE
    }

    //强制设置一个背景
    fun setTipsBackground() {
        // This replaces whatever background the layout set on that child.
        findViewById<View>(R.id.comic_ending_tips_fly).setBackgroundResource(R.drawable.ad_bg_vip_opening_guide_view_banner)
    }
}
