/*
 * Shows a ranking entrance in the infinite comic list and keeps its vote count current.
 * bindItemData stores the response, and bindEntrance pushes the rank tag, ranking, title, update
 * time, vote count and a vote button, configured through an InteractiveParam, into a
 * ContributionEntranceItemView. A single click listener tracks rank clicks and opens the
 * response's action on "more". While the holder is registered on the default EventBus,
 * InteractiveActionEvents arrive on the main thread. When an event's target matches the stored
 * vote, its counts are written into the stored response and the entrance is rebound.
 * registerEventBus and unregisterEventBus must be called in pairs, because EventBus keeps the
 * registered holder until it is unregistered.
 */
package com.cyvetec.comic.infinitecomic.view.holder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.comic.business.contribution.interactive.InteractiveParam
import com.cyvetec.comic.business.contribution.rec.event.InteractiveActionEvent
import com.cyvetec.comic.business.contribution.rec.model.InteractiveResModel
import com.cyvetec.comic.business.contribution.view.ContributionEntranceItemView
import com.cyvetec.comic.business.contribution.view.IContributionEntranceClickListener
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController
import com.cyvetec.comic.infinitecomic.model.ViewItemData
import com.cyvetec.comic.rest.model.API.contribution.ContributionEntranceResponse
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.track.entity.ComicPageModuleClickModel
import com.cyvetec.track.entity.HitButtonClickModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InfiniteContributionEntranceVH(itemView: View, adapterController: IInfiniteAdapterController) :
    BaseComicInfiniteHolder(itemView, adapterController) {

    private lateinit var entranceView: ContributionEntranceItemView
    /**
     * Last bound payload: onMoreClick reads its action, and updateHeartCount changes its statistic
     * in place.
     */
    private var response: ContributionEntranceResponse? = null
    /**
     * One listener instance serves every bind; its callbacks read the comic and topic IDs at click
     * time, not at bind time.
     */
    private val itemClickListener = object : IContributionEntranceClickListener {

        // A rank click only sends the module click event and a button-click event; it does not
        // navigate.
        override fun onRankClick() {
            ComicPageModuleClickModel.create()
                .setComicID(mAdapterController.getInfiniteDataProvider().getCurrentComicId())
                .setTopicID(mAdapterController.getInfiniteDataProvider().getTopicId())
                .setTabModuleType("打榜模块")
                .modelClkItem("打榜")
                .track()
            HitButtonClickModel.create().triggerPage("ComicPage").track()
        }

        override fun onMoreClick() {
            // Uses the action of the most recently bound response; navigation runs before the
            // click is tracked.
            NavActionHandler.Builder(context, response?.action)
                .putExtra("nav_action_triggerPage", "ComicPage")
                .execute()
            ComicPageModuleClickModel.create()
                .setComicID(mAdapterController.getInfiniteDataProvider().getCurrentComicId())
                .setTopicID(mAdapterController.getInfiniteDataProvider().getTopicId())
                .setTabModuleType("打榜模块")
                .modelClkItem("更多")
                .track()
        }
    }

    companion object {
        /**
         * Inflates layout_contribution_entrance into the given parent and wraps it with the shared
         * adapter controller.
         */
        fun create(group: ViewGroup, adapterController: IInfiniteAdapterController): InfiniteContributionEntranceVH {
            return InfiniteContributionEntranceVH(
                ViewHolderUtils.inflate(group, R.layout.layout_contribution_entrance),
                adapterController
            )
        }
    }

    override fun registerEventBus() {
        super.registerEventBus()
        // The base registration runs first; after this the holder receives the @Subscribe method
        // below.
        EventBus.getDefault().register(this)
    }

    override fun unregisterEventBus() {
        super.unregisterEventBus()
        EventBus.getDefault().unregister(this)
    }

    override fun bindItemData(data: ViewItemData<*>?) {
        data?.let {
            // A non-null item must carry a ContributionEntranceResponse: any other payload,
            // including null, makes this cast throw.
            response = it.data as ContributionEntranceResponse
            bindEntrance(response)
        }
    }

    private fun bindEntrance(response: ContributionEntranceResponse?) {
        response?.let {
            // When vote is null, the param reaches the approve button with none of these fields
            // set.
            val param = InteractiveParam()
            it.vote?.let { vote ->
                param.apiSourceId("ComicPage")
                    .targetId(vote.targetId)
                    .targetType(vote.targetType)
                    .position(5)
                    .sourceName(vote.text)
                    .activityId(vote.activityId)
            }
            // The view is looked up again on every bind, including the rebinds triggered by vote
            // events.
            entranceView = itemView.findViewById<View>(R.id.contribution_entrance) as ContributionEntranceItemView
            entranceView.setRankTag(
                response.rankTag
            )
                .setRankNumber(response.statistic?.ranking ?: 0L).setRankTitle(response.itemTitle)
                .setUpdateTime(response.updateTime).setApproveNumber(response.statistic?.voteCount)
                .setApproveButton(response.vote?.voteIcon, response.vote?.text, param).setListener(itemClickListener)
            // An empty or null item title switches the entrance into its empty state.
            entranceView.setEmptyState(TextUtils.isEmpty(response.itemTitle))
        }
    }

    /**
     * Delivered on the main thread, so the rebind below can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateHeartCount(event: InteractiveActionEvent) {
        response?.let {
            // Without a bound vote there is no target to match, so every event is ignored.
            if (it.vote == null) {
                return
            }
            if (event.data is InteractiveResModel) {
                val model = event.data as InteractiveResModel?
                if (it.vote!!.targetId == model!!.targetId) {
                    it.statistic!!.voteCount = model.voteCount
                    it.statistic!!.voteUserCount = model.voteUserCount
                    // The rebind rebuilds the param and view state from the now-updated response
                    // object.
                    bindEntrance(response)
                }
            }
        }
    }
}
