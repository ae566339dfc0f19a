/*
 * Declares the tracking calls the bookshelf screens make for items, covers, text rows,
 * recommendations and filters; SlotRecommendVH reaches it through IBookShelfServiceManager and
 * calls trackItemClick from bind. Callers pass the views involved, often a container plus a close
 * or cover view, along with a source string and sometimes a position.
 */
package com.cyvetec.user.bookshelf.api

import android.view.View
import android.widget.ImageView
import com.cyvetec.android.arouter.facade.template.IProvider
import com.cyvetec.comic.rest.model.API.topic.FavouriteCard
import com.cyvetec.user.bookshelf.model.BookShelfFilterModel
import com.cyvetec.user.bookshelf.model.BookShelfModel
import com.cyvetec.user.bookshelf.model.BookShelfRecommendModel
import com.cyvetec.user.bookshelf.model.FavouriteLessRecommendModel

/**
 * @path：com.cyvetec.user.bookshelf.api.IBookShelfTrackerService
 */
interface IBookShelfTrackerService : IProvider {

    fun trackItemView(itemView: View, closeView: View, source: String, bookShelfModel: BookShelfModel?)

    /**
     * Unlike trackItemView, this requires a non-null model, so callers must check for null first.
     */
    fun trackItemClick(reminderView: View, reminderCloseBtn: View, source: String, bookShelfModel: BookShelfModel)

    fun trackBookShelfItem(v: View, card: View, title: View, favouriteCard: FavouriteCard?, position: Int)

    /** 上报Item数据 */
    fun trackBookShelfModel(v: View, bookShelfModel: BookShelfModel?, source: String, position: Int)

    /** 上报Cover曝光 */
    fun trackCoverShow(topicCoverView: View, recommendView: ImageView, source: String, bookShelfModel: BookShelfModel?)

    fun trackTextItem(v: View, text: String?, source: String?, position: Int)

    fun trackRecommend(
        item: View,
        keepRecommendModel: BookShelfRecommendModel,
        position: Int
    )

    fun trackFavouriteLessRecommend(
        v: View,
        favouriteLessRecommendModel: FavouriteLessRecommendModel,
        pos: Int
    )

    fun trackFilter(
        v: View,
        filter: BookShelfFilterModel
    )
}
