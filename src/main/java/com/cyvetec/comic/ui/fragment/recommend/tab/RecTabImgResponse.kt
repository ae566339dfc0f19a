/*
 * A tab image that stops being dynamic after one play. Once setPlayed(true) is called, isDynamic
 * returns false and url switches from image to firstImage. Display height is a fixed 28dp
 * dimension.
 */
package com.cyvetec.comic.ui.fragment.recommend.tab

import com.dordero.asia.fareast.R
import com.cyvetec.comic.rest.model.API.find.tab.AbstractTabImage
import com.cyvetec.library.businessbase.util.UIUtil

/**
 * 推荐Tab 等图 背景数据
 */
class RecTabImgResponse : AbstractTabImage() {

    private var hasPlayed = false

    override fun isDynamic(): Boolean {
        return super.isDynamic() && !hasPlayed()
    }

    override fun displayHeight(): Int {
        return UIUtil.getDimensionPixelSizeById(R.dimen.dimens_28dp)
    }

    override fun url(): String {
        return if (hasPlayed()) {
            firstImage
        } else {
            image
        }
    }

    override fun setPlayed(hasPlayed: Boolean) {
        this.hasPlayed = hasPlayed
    }

    override fun hasPlayed(): Boolean {
        return hasPlayed
    }
}
