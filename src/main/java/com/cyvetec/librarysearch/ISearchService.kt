/*
 * Declares the contract for a search-feature provider: building RecyclerView view holders and
 * exposure helpers, binding search models onto item views, opening pages such as topics, labels,
 * user profiles, web pages and search results, and recording clicks and exposures. It extends the
 * routing facade's IProvider, so it is a provider type, and callers hold an ISearchService rather
 * than a concrete class. The view-holder factories, the bind methods and the tracking methods all
 * take the same list models, views and page identifiers. The interface declares no call order
 * between its methods.
 */
package com.cyvetec.librarysearch

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.android.arouter.facade.template.IProvider
import com.cyvetec.comic.comicdetails.model.SourceData
import com.cyvetec.comic.rest.model.API.search.GameItem
import com.cyvetec.comic.rest.model.API.search.ITopicData
import com.cyvetec.comic.rest.model.API.search.SearchComicBean
import com.cyvetec.comic.rest.model.API.search.SearchComicVideoBean
import com.cyvetec.comic.rest.model.API.search.SearchHotLabel
import com.cyvetec.comic.rest.model.API.search.SearchHotWord
import com.cyvetec.comic.rest.model.API.search.SearchItemTopicHit
import com.cyvetec.comic.rest.model.API.search.SearchRelativeComicVideoBean
import com.cyvetec.comic.rest.model.SearchComic
import com.cyvetec.comic.rest.model.recommend.RecommendReason
import com.cyvetec.community.bean.local.CMUser
import com.cyvetec.community.bean.local.Label
import com.cyvetec.community.consume.feed.model.KUniversalModel
import com.cyvetec.community.consume.feed.uilist.holder.BaseKUModelHolder
import com.cyvetec.community.utils.CMConstant
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper
import com.cyvetec.navigation.LaunchPersonalParam
import com.cyvetec.navigation.model.AbstractNavActionModel
import com.cyvetec.search.refactor.controller.ISearchAdapterController
import com.cyvetec.search.result.ActionItem
import com.cyvetec.search.view.ViewData
import com.cyvetec.search.view.widget.SearchResultComicItem

import java.util.ArrayList

interface ISearchService : IProvider {

    /**
     * Maps a raw type code plus the model list to an Int item view type.
     */
    fun getItemType(type: Int, list: ArrayList<KUniversalModel>): Int

    /**
     * Yields an Int card style for one model, with the given list style as the default choice.
     */
    fun getCardStyle(list: KUniversalModel, def: CMConstant.ListStyle): Int

    /**
     * The result is nullable, so a caller must handle getting no click listener back.
     */
    fun createAttentionListener(listener: SearchResultComicItem.TopicAttentionListener, context: Context, contentId: String?, contentType: String?): View.OnClickListener?

    fun createResultViewHolder(context: Context?, parent: ViewGroup, controller: ISearchAdapterController?, type: Int): RecyclerView.ViewHolder

    /**
     * Unlike createResultViewHolder, this factory takes pageType and resultId strings instead of a
     * context and an adapter controller.
     */
    fun createSearchViewHolder(parent: ViewGroup, type: Int, pageType: String, resultId: String): RecyclerView.ViewHolder

    /**
     * Returns the feed's BaseKUModelHolder type rather than a plain ViewHolder, and takes a card
     * view type besides the adapter view type.
     */
    fun createFeedViewHolder(parent: ViewGroup, viewType: Int, cardViewType: Int): BaseKUModelHolder

    /**
     * Nullable result; the RecyclerViewImpHelper it returns is the type that bindResultItem and
     * bindResultList accept for exposure.
     */
    fun createExposureHelper(recyclerView: RecyclerView): RecyclerViewImpHelper?

    fun prepareSearch()

    fun openTab(type:Int, source:String)

    fun openTopic(context: Context, topicId: Long, highlight: Boolean)

    fun openLabel(context: Context, mData: Label, source: String)

    fun openSearchPage(context: Context, resultId: String)

    fun openAdComic(context: Context, source: String?, sourceData: SourceData?, comicId: Long, comicType: Long, adModel: AdModel?, position: Int, label: String?, isPlayVideo: Boolean)

    /**
     * Under Kotlin rules an override cannot declare its own default, so every implementation
     * inherits null for sourceData whenever a caller omits it.
     */
    fun openWebPage(context: Context, url: String, sourceData : String? = null)

    fun openTopicById(context: Context, source: String?, relativeSearchWord: String, topicId: Long?)

    fun openSearchResult(context: Context, keyword: String, type: String, source: String)

    /**
     * Extra arguments arrive as a vararg of nullable Any, so implementations must check their
     * count and types themselves.
     */
    fun openWithArgs(context: Context, type: String?, vararg args: Any?)

    fun bindSearchView(itemView: View)

    /**
     * showCard defaults to null for every caller that leaves it out.
     */
    fun fillContentData(itemView: View, mData: AbstractNavActionModel?, showCard: String? = null)

    /**
     * mustClick is a nullable Boolean that defaults to false, so implementations can still receive
     * an explicit null.
     */
    fun trackCommonItem(holder: View, data: Any?, mustClick: Boolean? = false)

    fun trackClick(view: View, sourceData: String)

    fun trackExposure(view: View, name:String, data: Any?)

    fun trackItemClick(itemView: View, topicId: String, comicId: String, position: Int?)

    fun loadCover(ivCover: ImageView)

    /**
     * Binds one model at a position and takes the card position separately, so an item inside a
     * card carries both indices.
     */
    fun bindResultItem(holder: RecyclerView.ViewHolder, position: Int, type: Int, recyclerViewImpHelper: RecyclerViewImpHelper?, data: KUniversalModel?, pageType: String, itemId: String?, cardPosition: Int)

    /**
     * Binds a whole, possibly null, list of nullable models into one holder, tagged with the page
     * position and resultId.
     */
    fun bindResultList(holder: RecyclerView.ViewHolder, type: Int, list: ArrayList<KUniversalModel?>?, pageType: String, resultId: String, pagePosition: Int, recyclerViewImpHelper: RecyclerViewImpHelper?)

    fun openTopicData(data: ITopicData?, source: String, show_card: String?, show_card_title: String?)

    fun bindComicBean(bean: SearchComicBean, itemView: View, position: Int)

    fun bindComicVideoBean(bean: SearchComicVideoBean?, itemView: View, position: Int)

    fun bindHotLabel(bean: SearchHotLabel, holder: View, position: Int)

    fun bindHotWord(model: SearchHotWord, holder: View, position: Int)

    fun bindTopicHit(bean: SearchItemTopicHit, itemView: View, position: Int)

    fun bindRelativeVideo(bean: SearchRelativeComicVideoBean, itemView: View, position: Int)

    fun openRecommendReason(reason: RecommendReason?, sourceData: SourceData, context: Context)

    fun openUserProfile(user: CMUser, context: Context)

    /**
     * Adds a source string and a needCloseDialog flag to openUserProfile.
     */
    fun openUserProfileWithSource(user: CMUser, context: Context, source: String, needCloseDialog: Boolean)

    fun openLabelFromTag(mLabel: Label, context: Context, source: String)

    fun launchPersonal(param: LaunchPersonalParam)

    fun handleGameAction(mData: ActionItem<GameItem?>)

    fun bindGameItem(data: ViewData<*>?, bean: GameItem, context: Context?)

    fun openSchemeUrl(schemeUrl: String?, context: Context)

    /**
     * The click listener is nullable, so a comic item can be bound without a click handler.
     */
    fun bindComicItem(resultId: String, pageType: String, cardPosition: Int, position: Int, listener: SearchResultComicItem.OnItemClickListener?, data: SearchComic, context: Context?)

    /**
     * isVerticalComicCard picks the card orientation the cover is drawn for.
     */
    fun bindComicCover(isVerticalComicCard: Boolean, data: SearchComic, context: Context?, type: String, coverImage: ImageView)

    /**
     * Takes no arguments, so the span count it returns cannot vary with the list or the item type.
     */
    fun getSpanCount(): Int

    fun reportTab(tabId: Int, tabTitle: String)

    fun openSearchLink(context: Context, keyword: String, resultId: String)

    fun openSearchTopic(context: Context, keyword: String, topicId: String, resultId: String)

    fun unbindSearchView(itemView: View)

    fun fillTopicContent(itemView: View, mData: AbstractNavActionModel?, noSupportBookShelf: String?)

    fun trackOpenCommon(holder: View, openType: String?, sourceType: String?, position: Int?)

    fun closeUserProfile(user: CMUser?, context: Context?)

    fun hideSearchView(itemView: View)

}
