/*
 * The row model for BriefCatalogComicsAdapter. Each instance holds a view type plus only the
 * fields that kind of row needs, set through one of four constructors. Every setter is private, so
 * rows cannot change after they are built. Fields a constructor skips keep their defaults: null
 * models, an empty shelf list, position -1 and an empty trigger page. couponInfo is not set by any
 * of these constructors.
 */
package com.cyvetec.comic.briefcatalog

import com.cyvetec.comic.rest.model.API.topicnew.Comic
import com.cyvetec.comic.rest.model.API.topicnew.TopicInfo
import com.cyvetec.comic.rest.model.Topic
import com.cyvetec.pay.model.CatalogCouponInfo

class BriefCatalogAdapterData {
    /**
     * view type
     * 1000 - title
     * 1001 - item
     * 1002 - shelf
     * 1003 - ticket
     */
    var viewType = BriefCatalogComicsAdapter.TYPE_SHELF
        private set
    var topicInfo: TopicInfo? = null
        private set
    var comic: Comic? = null
        private set
    var comicSeason: ComicSeason? = null
        private set
    var season: ComicSeason? = null
        private set
    /**
     * Created once per row; the shelf constructor copies into it, so later changes to the caller's
     * list do not reach this row.
     */
    var shelfTopics = mutableListOf<Topic>()
        private set
    var position = -1
        private set
    var couponInfo: CatalogCouponInfo? = null
        private set
    var triggerPage : String = ""
        private set
    private var comicIndex = -1

    /**
     * The season or title row keeps the season, the comic season and the position; comic stays
     * null.
     */
    constructor(viewType: Int, position: Int, season: ComicSeason, topicInfo: TopicInfo?, comicSeason: ComicSeason, triggerPage: String) {
        this.viewType = viewType
        this.position = position
        this.season = season
        this.topicInfo = topicInfo
        this.comicSeason = comicSeason
        this.triggerPage = triggerPage
    }

    /**
     * The comic row with a list position and the comic's index.
     */
    constructor(viewType: Int, position: Int, topicInfo: TopicInfo?, comicIndex: Int, comic: Comic, triggerPage: String) {
        this.triggerPage = triggerPage
        this.position = position
        this.topicInfo = topicInfo
        this.comic = comic
        this.viewType = viewType
        this.comicIndex = comicIndex
    }

    /**
     * The comic row without a position, so position stays -1 and comicIndex stays -1.
     */
    constructor(viewType: Int, topicInfo: TopicInfo?, comic: Comic, triggerPage: String) {
        this.viewType = viewType
        this.topicInfo = topicInfo
        this.comic = comic
        this.triggerPage = triggerPage
    }

    /**
     * for shelf
     */
    constructor(viewType: Int, shelfTopics: List<Topic>) {
        // The shelf row holds only the view type and the topics; all model fields stay null.
        this.viewType = viewType
        this.shelfTopics.clear()
        // This copies the given topics instead of keeping the caller's list.
        this.shelfTopics.addAll(shelfTopics)
    }
}
