/*
 * Renders a single recommended contribution work as one card row, using a RecmdWorkItemUI built in
 * code as the item view. init wires the view's item, like, user, recommendation-reason and follow
 * callbacks to click tracking and to navigation, rebinding or subscription. refresh binds the
 * first card model, stores it in cardViewModel for those callbacks, and registers the whole row
 * for exposure. Follow requests go through FavTopicHelper, whose callback writes the outcome back
 * into the model's favourite flag and the view. While the view is attached to a window the holder
 * is subscribed to EventBus, and it receives interaction data and tip-playing updates on the main
 * thread.
 */
package com.cyvetec.comic.business.contribution.rec.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.annotation.LayoutRes
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.business.contribution.rec.event.InteractiveActionEvent
import com.cyvetec.comic.business.contribution.rec.model.InteractiveResModel
import com.cyvetec.comic.business.contribution.rec.view.RecmdWorkItemUI
import com.cyvetec.comic.business.find.FindModuleClickPresent
import com.cyvetec.comic.business.find.FindTabManager
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.holder.ICardVH
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.comic.manager.DataCategoryManager
import com.cyvetec.comic.topic.fav.BeforeCallback
import com.cyvetec.comic.topic.fav.FavTopicHelper
import com.cyvetec.comic.track.content.FindContentTracker
import com.cyvetec.library.account.track.entity.LoginSceneModel
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.collector.exposure.Section
import com.cyvetec.modularization.provider.IKKNavService
import com.cyvetec.navigation.LaunchPersonalParam
import com.cyvetec.track.entity.UserDefinedTabFindPageClkModel
import com.cyvetec.track.horadric.CommonClickTracker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.kuaikan.anko.bottomPadding
import org.jetbrains.kuaikan.anko.topPadding
import com.cyvetec.library.client.homefind.R

/**
 * 原创投稿：单个topic推荐item VH
 */
class ContributionRecmdWorkItemVH(con: IKCardContainer, context: Context) : ICardVH(con, context, createWorkItemView(context)), View.OnAttachStateChangeListener {

    /**
     * The cast holds because the constructor always passes createWorkItemView, which returns a
     * RecmdWorkItemUI.
     */
    private val workItemView: RecmdWorkItemUI = itemView as RecmdWorkItemUI
    /**
     * Set only in refresh and read by the callbacks; before the first refresh, trackClick and
     * presentModelClick get null and return without acting.
     */
    private var cardViewModel: CardViewModel? = null

    companion object {
        @LayoutRes
        @JvmStatic
        val layoutRes = R.layout.layout_contribution_recmd_work_item

        @JvmStatic
        fun createWorkItemView(context: Context): View = RecmdWorkItemUI(context)
    }

    init {
        // Replaced at the end of this init by the container's track page, or "无" when there is
        // none.
        workItemView.triggerPage = "FindNewPage_原创投稿_推荐"
        workItemView.itemClickAction = {
            trackClick(cardViewModel, null) //item点击
            presentModelClick(cardViewModel)
        }
        workItemView.likeAction = {
            trackClick(cardViewModel, "打榜按钮") //喜欢按钮
            updateLikeState()
        }
        // Navigation is skipped when the service lookup returns null, but the click is still
        // tracked afterwards.
        workItemView.userViewClickAction = { user ->
            //跳转用户个人信息
            val iKKNavService = ARouter.getInstance()
                .navigation(IKKNavService::class.java)
            iKKNavService?.openPersonalPage(
                context,
                LaunchPersonalParam.create(context).setUser(user).setUserName(container.findTrack?.trackPage))
            trackClick(cardViewModel, "个人信息") //个人信息
        }
        workItemView.recReasonClickAction = {
            //推荐语
            trackClick(cardViewModel, "推荐语")
        }
        workItemView.favAction = {
            doFav()
            trackClick(cardViewModel, "关注按钮")
        }
        // Attach and detach drive EventBus registration through the overrides below, so only
        // holders whose view is attached receive events.
        itemView.addOnAttachStateChangeListener(this)

        //设置页面trackPage
        workItemView.triggerPage = container.findTrack?.trackPage ?: "无"
    }

    override fun refresh() {
        // Only index 0 is used; a missing entry or one that is not a CardViewModel leaves the view
        // and cardViewModel as they were.
        val model = CollectionUtils.getOrNull(cardData.cardList, 0)
        if (model is CardViewModel) {
            // The first child of its group gets no top gap and any later child gets 22dp; for
            // example, childPosition 2 gives 22dp.
            workItemView.topPadding = if (model.childPosition == 0) 0 else 22.dp
            workItemView.bottomPadding = 16.dp
            cardViewModel = model
            workItemView.bindData(model, cardData.groupViewModel.actPos)
            // Runs after bindData and sets the follow button from the model's favourite flag,
            // passing null through unchanged.
            updateBindState()
            val cardPos = cardPosition
            // -1 means the card has no position yet, so the exposure section is not registered,
            // while the content tracking below still runs.
            if (cardPos != -1) {
                val section = Section.create(adapterPosition)
                    .addView(itemView)
                    .isTotalHolder(true)
                    .exposure(model)
                exposureHandler?.register(section, true, cardPos)
            }

            //埋点
            FindContentTracker.trackFindContent(
                itemView,
                model,
                model as CardChildViewModel
            )
            CommonClickTracker.clkBindData(itemView)
        }
    }

    private fun doFav() {
        // Returns without a request when there is no model, no favouriteDetail or no targetId.
        cardViewModel?.favouriteDetail?.let { favouriteDetail ->
            favouriteDetail.targetId?.run {
                //埋点设置
                LoginSceneModel.obtain()
                    .sceneFavTopic()
                    .setTriggerPage("FindNewPage")

                // A subscribe is requested only when favourite is exactly false; a null flag is
                // not equal to false, so it sends setSubscribe(false), the same as a followed
                // topic.
                FavTopicHelper.create(context)
                    .setTopicId(this)
                    .setSubscribe(favouriteDetail.favourite == false)
                    .setSource(UIUtil.getStringById(R.string.login_layer_title_subscribe_topic))
                    .setSourceDetail(container.findTrack?.trackPage)
                    .setUseFavouriteText(true)
                    .setCallback(object : BeforeCallback {
                        // Fires before the request: fav true is tracked as a follow and false as a
                        // removal.
                        override fun onBeforeAction(fav: Boolean) {
                            //埋点
                            if (fav) {
                                FindTracker.trackFavTopic(
                                    favouriteDetail.targetId,
                                    cardViewModel?.groupViewModel?.title,
                                    cardViewModel?.title,
                                    cardViewModel?.groupViewModel?.getAlgorithmSourceName(),
                                    container.findTrack?.trackPage ?: null,
                                    "互动小卡模块"
                                )
                            } else {
                                FindTracker.trackRemoveFavTopic(
                                    favouriteDetail.targetId,
                                    cardViewModel?.groupViewModel?.title,
                                    cardViewModel?.title,
                                    container.findTrack?.trackPage ?: null
                                )
                            }
                        }

                        override fun onCallback(fav: Boolean, succeed: Boolean) {
                            // Clears the login scene model obtained before the request, whatever
                            // the outcome.
                            LoginSceneModel.removeModel()
                            // The write-back depends on the prior flag. Starting from false,
                            // success sets it to true and shows the topic as followed. Starting
                            // from true or null, only a failed result sets it to false and shows
                            // it as unfollowed, and success changes nothing.
                            if (favouriteDetail.favourite == false) {
                                if (succeed) {
                                    favouriteDetail.favourite = true
                                    //刷新视图
                                    workItemView.setFav(true)
                                }
                            } else {
                                if (!succeed) {
                                    favouriteDetail.favourite = false
                                    //刷新视图
                                    workItemView.setFav(false)
                                }
                            }
                        }

                    }).execute()
            }
        }
    }

    /**
     * RecyclerView中itemview从显示到消失的监听
     */
    override fun onViewDetachedFromWindow(v: View?) {
        //取消EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            // Unsubscribing on detach means a view that is off the window gets no events.
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * RecyclerView中itemview从隐藏到显示的监听
     */
    override fun onViewAttachedToWindow(v: View?) {
        // EventBus throws if the same subscriber registers twice, so a repeated attach is guarded
        // by the isRegistered check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addTipEvent(event: InteractiveActionEvent) {
        // Types other than 3 and 7 are ignored, and so is data of the wrong class, through the
        // safe casts.
        when (event.type) {
            //互动数据
            3 -> {
                (event.data as? InteractiveResModel)?.let {
                    workItemView.onInteractiveUpdate(it)
                }
            }

            //提示播放状态
            7 -> {
                (event.data as? Int)?.let {
                    // Every subscribed holder receives the same int; only the one whose
                    // adapterPosition equals it shows the tips as playing, and the rest are set to
                    // not playing.
                    workItemView.setTipsPlaying( it == adapterPosition)
                }
            }
        }
    }

    private fun updateBindState() {
        workItemView.setFav(cardViewModel?.favouriteDetail?.favourite)
    }

    private fun updateLikeState() {
        // Rebinds the stored model with the group's actPos; this method itself does not modify the
        // model.
        workItemView.bindData(cardViewModel, cardData.groupViewModel.actPos)
    }

    /**
     * 交互处理：点击
     */
    private fun presentModelClick(model: CardViewModel?) {
        model ?: return
        // With no findPresent the cover action is skipped, yet the group click is still reported.
        container.findPresent?.performCoverAction(context, model)
        FindModuleClickPresent.reportGroupClick(
            cardData.groupViewModel, model as CardChildViewModel,
            container
        )
    }

    /**
     * track： 点击
     */
    private fun trackClick(model: CardViewModel?, btName: String?) {
        model?.let {
            // The second-entrance flag comes from the container's track-enabled value and also
            // decides the new or old user label below.
            val secondEntrance = Utility.isTrue(container.findTrack?.isTrackEnabled)
            // Positions are one-based: childPosition 0 reports inside position 1, and
            // selectedIndex 0 reports module position 1. An empty btName is sent as null. The user
            // is labelled "new" only when FindTabManager reports a new user and this is not a
            // second entrance.
            FindTracker.reportTabClick(
                UserDefinedTabFindPageClkModel.build()
                    .secondEntrance(secondEntrance)
                    .setDefinedTabName(container.findTrack?.pageNameOrNone ?: "无")
                    .setTabModuleID("${cardData.groupViewModel.moduleId}")
                    .setTabModuleType(
                        FindTracker.getModuleTypeName(
                            cardData.groupViewModel.moduleType
                        )
                    )
                    .setTabModuleInsidePos(it.childPosition.plus(1))
                    .setTabModuleTitle(it.groupViewModel?.title)
                    .setButtonName(if (TextUtils.isEmpty(btName)) null else btName!!)
                    .setGenderType(DataCategoryManager.getInstance().currentEditionName)
                    .tabModulePos(cardData.groupViewModel.selectedIndex + 1)
                    .returnModuleSource(cardData.groupViewModel.strategy ?: "")
                    .setIsOldUser(if (FindTabManager.getInstance().isNewUser && !secondEntrance) "new" else "old")
                    .setSlgorithmSource(cardData.groupViewModel.recommendSource)
                    .distributeType(it.distributeType)
                    .isCache(cardData.groupViewModel.isDirty)
                    .thirdTabName(container.findTrack?.thirdTabName), it.recDataReportMap
            )
        }
    }
}
