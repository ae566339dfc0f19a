/*
 * Bus event built fluently with a comic id, title and switch type; the controller opens the comic
 * detail page for type 1 and, for type 2, hides the catalog and forwards the id. Defaults are id
 * 0, a null title and type 0, which the controller ignores, so each setter should be called before
 * posting.
 */
package com.cyvetec.comic.briefcatalog

import com.cyvetec.library.businessbase.event.BaseEvent

class BriefCatalogSwitchComicEvent : BaseEvent() {
    /**
     * 要跳转的漫画id
     */
    private var comicId: Long = 0
    /**
     * 漫画title
     */
    private var comicTitle: String? = null
    /**
     * 跳转类型
     */
    private var switchType: Int = 0
    companion object {
        /**
         * Returns a new event with default values; each setter returns the same instance so calls
         * can be chained.
         */
        fun newInstance(): BriefCatalogSwitchComicEvent {
            return BriefCatalogSwitchComicEvent()
        }
    }

    fun setComicId(comicId: Long): BriefCatalogSwitchComicEvent {
        this.comicId = comicId
        return this
    }

    fun getComicId(): Long {
        return comicId
    }

    fun setComicTitle(comicTitle: String?): BriefCatalogSwitchComicEvent {
        this.comicTitle = comicTitle
        return this
    }

    fun getComicTitle(): String? {
        return comicTitle
    }

    fun setSwitchType(switchType: Int): BriefCatalogSwitchComicEvent {
        this.switchType = switchType
        return this
    }

    fun getSwitchType(): Int {
        return switchType
    }
}
