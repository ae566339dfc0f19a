/*
 * Event for a banner carousel selection that records position, banner id and page index. Each
 * setter returns the same instance, so the calls can be chained before post().
 */
package com.cyvetec.comic.business.find.recmd2.event

import org.greenrobot.eventbus.EventBus

class SlideBannerCarouseVHItemSelectEvent {

    var position: Int = 0
        private set
    var bannerId: Long? = null
        private set
    var pageIndex: Int= 0
        private set

    fun setPageIndex(pageIndex: Int): SlideBannerCarouseVHItemSelectEvent {
        this.pageIndex = pageIndex
        return this
    }

    fun setBannerId(bannerId: Long?): SlideBannerCarouseVHItemSelectEvent {
        this.bannerId = bannerId
        return this
    }

    fun setPosition(position: Int): SlideBannerCarouseVHItemSelectEvent {
        this.position = position
        return this
    }

    fun post() {
        // It is posted as sticky, so the default EventBus keeps the latest instance and delivers
        // it to subscribers that register later.
        EventBus.getDefault().postSticky(this)
    }
}
