package com.cyvetec.comic.library.comichistory.api.provider.external

import android.view.View
import com.cyvetec.android.arouter.facade.template.IProvider
import com.cyvetec.comic.library.history.db.table.TopicHistoryInfoModel
import com.cyvetec.library.businessbase.track.KKFragmentTrackContext

/**
 * Tracking of the reading history page, served by the track module.
 */
interface IComicHistoryAbroadTrackService : IProvider {

    /**
     * Every method takes a nullable view or context, so callers may track without one.
     */
    fun trackTipsCancelClick(targetView: View?)

    fun trackTipsEnterClick(targetView: View?)

    fun trackTipsExposure(targetView: View?)

    fun trackSelectAllClick(targetView: View?)

    fun trackDeleteClick(targetView: View?)

    fun trackTopicSelectClick(targetView: View?, model: TopicHistoryInfoModel?, pos: Int)

    fun trackTopicContent(targetView: View?, model: TopicHistoryInfoModel?, pos: Int)

    fun trackTopicClick(targetView: View?, model: TopicHistoryInfoModel?, pos: Int)

    /**
     * Takes the same context type as the message pages' back-click tracking.
     */
    fun trackBackClick(context: KKFragmentTrackContext?)
}
