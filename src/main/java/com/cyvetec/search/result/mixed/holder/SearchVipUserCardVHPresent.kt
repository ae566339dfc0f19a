/*
 * Presenter for the VIP user card in mixed search results: onDataBound passes the bound
 * MixedContentBean's vipUserCard to the view, and the click callbacks turn clicks into navigation
 * or tracking. Comic and user clicks build an ActionItem from the adapter's view type at this
 * holder's position plus the data provider, then hand it to SearchActionPresenter. The view
 * reference is set by SearchVipUserCardVHPresent_arch_binding during init, so if the holder is not
 * a SearchVipUserCardVH it stays null and onDataBound shows nothing.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.SearchComic
import com.cyvetec.community.bean.local.CMUser
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.account.api.model.User
import com.cyvetec.library.account.track.entity.LoginSceneModel
import com.cyvetec.library.arch.rv.BaseArchHolderPresent
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.refactor.tacker.SearchTracker
import com.cyvetec.search.result.ActionItem
import com.cyvetec.search.result.MixedContentBean
import com.cyvetec.search.result.SearchActionPresenter
import com.cyvetec.search.result.mixed.SearchResultMixedAdapter
import com.cyvetec.search.result.mixed.SearchResultMixedProvider

class SearchVipUserCardVHPresent :
    BaseArchHolderPresent<MixedContentBean, SearchResultMixedAdapter, SearchResultMixedProvider>(),
    ISearchVipUserCardVHPresent {

    /**
     * Null until init runs the binding, and stays null when the holder cast fails.
     */
    private var view: ISearchVipUserCardVH? = null

    fun setView(view: ISearchVipUserCardVH?) {
        this.view = view
    }

    override fun onDataBound() {
        super.onDataBound()
        view?.bindVipUserCard(data?.vipUserCard)
    }

    /**
     * itemPos travels as the ActionItem count; the card's node name and the comic title go along
     * to the navigation call.
     */
    override fun onVipUserComicClick(comic: SearchComic, itemPos: Int) {
        val vipUser = data?.vipUserCard
        val actionItem = ActionItem.create<ParcelableNavActionModel?>(context)
            .withType(adapter.getItemViewType(adapterPosition))
            .withProvider(dataProvider)
            .withPayload(comic.actionType)
            .withCount(itemPos)
        SearchActionPresenter.navToCommon(actionItem, vipUser?.nodeName, comic.title)
    }

    /**
     * Only reports a result-click track event, labelled by this item's view type and keyed by the
     * provider's keyword and extra info.
     */
    override fun loadVipUserCard() {
        val elementLocPosition =
            ActionItem.typeLabel(adapter.getItemViewType(adapterPosition))
        SearchTracker.trackResultClick(dataProvider.keyword, dataProvider.extraInfo,
            elementLocPosition)
    }

    override fun onVipUserClick(user: User) {
        val actionItem = ActionItem.create<Any?>(context)
            .withProvider(dataProvider)
            .withType(adapter.getItemViewType(adapterPosition))
        SearchActionPresenter.navToPersonalPage(actionItem, user)
    }

    /**
     * Stops early with no card, no user, or when isUserValid returns true for the user id; the
     * card value serves only as that guard.
     */
    override fun onVipUserCMClick(cmUser: CMUser?) {
        val vipUser = data?.vipUserCard ?: return
        val user = cmUser ?: return
        val valid = ARouter.getInstance().navigation(IKKAccountOperation::class.java)
            .isUserValid(user.id)
        if (valid) {
            return
        }
        // Statuses 1 and 4 set a favourite-author login scene and open the profile with the flag
        // true, while 2 and 3 open it with false and no scene. Any other status opens nothing but
        // still reaches the tracking call.
        when (user.followStatus) {
            1 -> {
                LoginSceneModel.obtain().sceneFavAuthor()
                    .setTriggerPage("SearchResult")
                ARouter.getInstance().navigation(ISearchService::class.java)
                    .openUserProfileWithSource(
                        user, context,
                        "SearchPage", true)
            }
            2, 3 -> {
                ARouter.getInstance().navigation(ISearchService::class.java)
                    .openUserProfileWithSource(
                        user, context,
                        "SearchPage", false)
            }
            4 -> {
                LoginSceneModel.obtain().sceneFavAuthor()
                    .setTriggerPage("SearchResult")
                ARouter.getInstance().navigation(ISearchService::class.java)
                    .openUserProfileWithSource(
                        user, context,
                        "SearchPage", true)
            }
        }
        // Runs after every status branch, including no match, but not after the early returns
        // above.
        loadVipUserCard()
    }

    override fun init() {
        super.init()
        SearchVipUserCardVHPresent_arch_binding(this)
    }

}
