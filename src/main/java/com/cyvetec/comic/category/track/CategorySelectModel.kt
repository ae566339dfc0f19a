/*
 * Sends the category selection event with the chosen search item name, which defaults to "无". The
 * inherited track() does nothing; trackSelection first fills the source page level through
 * RouterHelper, then sends the object as "CategorySelect".
 */
package com.cyvetec.comic.category.track

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.librarybusinesscomicbase.tracker.SrcPageLevelModel
import com.cyvetec.library.businessbase.track.RouterHelper
import com.cyvetec.library.tracker.manager.KKTrackAgent

class CategorySelectModel : SrcPageLevelModel() {

    @SerializedName("SearchItemName")
    private var SearchItemName: String = "无"

    fun setSearchItemName(searchItemName: String) {
        this.SearchItemName = searchItemName
    }

    override fun track() {

    }

    fun trackSelection() {
        RouterHelper.fillSrcPageLevel(this)
        KKTrackAgent.getInstance().trackObject(EVENT_TYPE, this)
    }

    companion object {
        const val EVENT_TYPE = "CategorySelect"
    }

}
