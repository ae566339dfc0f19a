/*
 * Defines the ComicVideoImp tracking event. Its five private properties are reported under their
 * CollectKey names, and each one stays "无" or 0 until it is set.
 */
package com.cyvetec.comic.track

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

class ComicVideoImpModel : BaseTrackModel("ComicVideoImp") {

    /**
     * 视频id
     */
    @CollectKey(key = "VideoID")
    private var VideoID: String = "无"

    /**
     * 专题id
     */
    @CollectKey(key = "TopicID")
    private var TopicID: Long = 0L

    /**
     * 专题标题，如果无 填“无”
     */
    @CollectKey(key = "TopicName")
    private var TopicName: String = "无"

    /**
     * 漫画标题
     */
    @CollectKey(key = "ComicName")
    private var ComicName: String = "无"

    /**
     * 漫画id
     */
    @CollectKey(key = "ComicId")
    private var ComicID: Long = 0L

    companion object {
        /**
         * This is the same string the class passes to BaseTrackModel, so callers can refer to the
         * event name without creating an instance.
         */
        const val EventName = "ComicVideoImp"
    }
}
