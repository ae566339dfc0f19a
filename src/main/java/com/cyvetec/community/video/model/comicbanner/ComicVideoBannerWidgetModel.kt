/*
 * Holds the video URL and recommendation card for a comic video banner; both stay null until
 * assigned.
 */
package com.cyvetec.community.video.model.comicbanner

import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.video.player.model.KKVideoUIWidgetModel

class ComicVideoBannerWidgetModel : KKVideoUIWidgetModel {
    var videoUrl: String? = null
    var card: CardViewModel? = null
}
