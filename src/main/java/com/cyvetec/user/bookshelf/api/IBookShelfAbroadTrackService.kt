/*
 * Declares tracking hooks for exposures, clicks, dismissals and scrolls, each tied to a view and a
 * source string; implementations are looked up through ARouter by IBookShelfServiceManager.
 */
package com.cyvetec.user.bookshelf.api

import android.view.View
import com.cyvetec.android.arouter.facade.template.IProvider
import com.cyvetec.user.bookshelf.model.BookShelfModel

/**
 * @Location com.cyvetec.user.bookshelf.api
 */
interface IBookShelfAbroadTrackService : IProvider {

    fun trackExposure(reminderView: View, source: String)

    /**
     * Some variants add a topic id or a model along with a position.
     */
    fun trackExposureWithId(v: View, source: String, topicId: Long, position: Int)

    fun trackExposureWithModel(v: View, source: String, model: BookShelfModel?, position: Int)

    fun trackClick(v: View, source: String)

    fun trackClickWithModel(view: View, source: String, model: BookShelfModel?, position: Int)

    fun trackDismiss(bannerView: View, source: String)

    fun trackScroll(view: View, source: String)
}
