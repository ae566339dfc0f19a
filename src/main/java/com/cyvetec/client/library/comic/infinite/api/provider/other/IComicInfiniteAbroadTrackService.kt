/*
 * Declares a router-resolved provider that reports tracking events for a comic id, either from a
 * context or from a clicked view.
 */
package com.cyvetec.client.library.comic.infinite.api.provider.other

import android.content.Context
import android.view.View
import com.cyvetec.android.arouter.facade.template.IProvider

interface IComicInfiniteAbroadTrackService : IProvider {

    fun trackEvent(context: Context, eventName: String?, comicId: Long)

    /**
     * Callers may leave out extra because it defaults to null.
     */
    fun onClickTrack(v: View, eventName: String?, clickWidgetName: String?, comicId: Long, extra: String? = null)
}
