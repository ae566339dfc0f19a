package com.cyvetec.comic.business.find.recmd2.view

/**
 * 封装的VideoModel
 *
 */
data class VideoModel<out T: Any?>(val model: T,
                               val videoUrl: String?,
                               val imgUrl: String?,
                               val videoId: String = System.currentTimeMillis().toString()) {
    val coverUrl: String?
        get() = imgUrl

    /** The player plays its model's title as the address, so a banner with a video plays it. */
    val title: String?
        get() = videoUrl

}
