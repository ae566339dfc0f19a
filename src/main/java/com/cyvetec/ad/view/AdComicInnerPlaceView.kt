/*
 * A full-size FrameLayout placeholder that inflates its own layout, asks to match its parent in
 * width and height, and swallows taps so they do not reach the views beneath it.
 */
package com.cyvetec.ad.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.cyvetec.library.client.ad.abs.R

class AdComicInnerPlaceView : FrameLayout {
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        View.inflate(context, R.layout.view_ad_comic_inner_place_view, this)
        // The params are set in code, so the size request does not depend on the XML attributes
        // passed in.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // consume clicks
        setOnClickListener { }
    }

    /**
     * Does the same setup as the two-argument constructor, with a default style attribute added.
     */
    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defaultStyle: Int
    ) : super(context, attributeSet, defaultStyle) {
        View.inflate(context, R.layout.view_ad_comic_inner_place_view, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // consume clicks
        setOnClickListener { }
    }
}
