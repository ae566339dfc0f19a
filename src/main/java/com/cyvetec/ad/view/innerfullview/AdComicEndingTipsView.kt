/*
 * Shows an ad-ending notice whose question-mark icon opens an explanatory dialog. initView
 * inflates the layout, widens the icon's touch area and installs the click handler. A new dialog
 * is built on each click, with one confirm button, and is marked non-cancelable.
 */
package com.cyvetec.ad.view.innerfullview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.cyvetec.library.businessbase.util.expandTouchArea
import com.cyvetec.library.client.ad.abs.R
import com.cyvetec.library.ui.KKDialog
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class AdComicEndingTipsView : FrameLayout {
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
        inflate(context, R.layout.view_ad_comic_ending_tips, this)
        val askView = findViewById<View>(R.id.comic_ending_tips_ask) as ImageView

        // getDimensionPixelSize turns dimens_20dp into pixels, which expandTouchArea receives.
        val dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.dimens_20dp)
        askView.expandTouchArea(dimensionPixelSize)
        askView.setOnClickListener { view ->
            if (TeenageAspect.isClickAllowed(view)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(view)
            KKDialog.Builder(context)
                    .setTitle("在不影响您的用户体验下，快看提倡先免费看漫画再看广告")
                    .setCancelable(false)
                    .setPositiveButton("知道了")
                    .build()
                    .show()
            TrackAspect.onViewClickAfter(view)
        }
    }
}
