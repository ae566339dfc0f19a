/*
 * Binds the first entry of a card group's list to a feed card that shows a title, up to two
 * recommend reasons, a sized and rounded cover with a corner label, a subtitle and either a
 * favourite button or an arrow. refresh is the entry point: it fills every view from that entry's
 * CardViewModel and then attaches tracking data to the item and cover views. Clicks on the item,
 * the cover and the favourite button each go to their own handler, which reads the same first
 * entry again at click time. While the item is attached to a window, the holder is registered on
 * the default EventBus, so favourite changes made elsewhere update the button; the cover animation
 * also runs only while attached.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.cyvetec.comic.business.find.FindTabManager
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.KCardVHManager
import com.cyvetec.comic.business.find.recmd2.model.ActionViewModel
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.model.FavouriteDetail
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.comic.event.FavTopicEvent
import com.cyvetec.comic.librarybusinesscomicbase.CoverLabelPosition
import com.cyvetec.comic.librarybusinesscomicbase.KKCardViewLabelStyle
import com.cyvetec.comic.librarybusinesscomicbase.TopicCouponView
import com.cyvetec.comic.rest.model.recommend.RecommendReason
import com.cyvetec.comic.topic.fav.BeforeCallback
import com.cyvetec.comic.topic.fav.FavTopicHelper
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.comic.track.content.FindContentTracker
import com.cyvetec.comic.util.SplitLineJointHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.account.track.entity.LoginSceneModel
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.tracker.route.KKTrackPageManger
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.entity.ReadComicModel
import com.cyvetec.track.horadric.CommonClickTracker
import com.cyvetec.track.horadric.aop.TrackAspect
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A card holder whose content always comes from index 0 of cardData.cardList, both when binding
 * and when handling clicks.
 */
class FreeFeedCardVH(container: IKCardContainer, context: Context, itemView: View) :
    ICardVH(container, context, itemView) {
    companion object {
        @JvmField
        var layoutId: Int = R.layout.listitem_free_feed_card

        /**
         * Read once, when the companion is first used, so later changes in screen width do not
         * reach it. For example, a 1080 px wide screen at density 3 gives 1080 - 144 = 936 px.
         */
        private val cardWidth = Global.getContext().resources.displayMetrics.widthPixels - ResourcesUtils.dp2px(
            48.0f
        )
    }

    private val mTvTitle: KKTextView by bindView<KKTextView>(R.id.tv_title)

    private val mTvRecommendReason: KKTextView by bindView<KKTextView>(R.id.tv_recommend_reason)
    private  val mBtnFav: KKTextView by bindView<KKTextView>(R.id.btn_fav)
    private  val mIvArrow: ImageView by bindView<ImageView>(R.id.iv_arrow)
    private  val mIvCover: KKSimpleDraweeView by bindView<KKSimpleDraweeView>(R.id.iv_cover)
    private  val mCouponView: TopicCouponView by bindView<TopicCouponView>(R.id.coupon_view)
    private  val mTvSubtitle: KKTextView by bindView<KKTextView>(R.id.tv_subtitle)

    init {
        // Registration and unregistration are paired with attach and detach. Events therefore
        // reach handleFavTopicEvent only while the card is on screen, and a detached holder is
        // never left registered.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {
                EventBus.getDefault().register(this@FreeFeedCardVH)
                // Starts again any cover animation that the detach branch stopped.
                startCoverAnimation()
            }

            override fun onViewDetachedFromWindow(v: View?) {
                EventBus.getDefault().unregister(this@FreeFeedCardVH)
                stopCoverAnimation()
            }
        })

        // Each click handler does nothing when TeenageAspect.isClickAllowed returns true.
        // Otherwise it runs its action between the TrackAspect before and after calls.
        itemView.setOnClickListener { view ->
            if (TeenageAspect.isClickAllowed(view)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(view)
            openTopic()
            TrackAspect.onViewClickAfter(view)
        }

        mBtnFav.setOnClickListener { view ->
            if (TeenageAspect.isClickAllowed(view)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(view)
            handleFavClick()
            TrackAspect.onViewClickAfter(view)
        }

        mIvCover.setOnClickListener { view ->
            if (TeenageAspect.isClickAllowed(view)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(view)
            presentCoverClick()
            TrackAspect.onViewClickAfter(view)
        }

        //粗体
        mTvTitle.paint.isFakeBoldText = true
    }

    override fun refresh() {
        // Only the first entry is bound. If the list is empty or the view model is null, no view
        // is touched, but the exposure at the end is still registered.
        CollectionUtils.getOrNull(cardData.cardList, 0)?.let {
            it.cardViewModel?.let { cardViewModel ->
                // bind tvTitle data
                mTvTitle.text = cardViewModel.title
                // bind recommend reasons
                updateRecommendReasons(cardViewModel.recommendReasonList)
                // bind fav button state data
                updateFavState(cardViewModel.favouriteDetail)
                // bind cover
                updateCover(cardViewModel)
                // bind coupon
                val isVideo = cardViewModel.groupViewModel?.isComicVideo ?: false
                // The label is placed at the right-top corner with a 6dp value. Icons are 28dp
                // wide and 24dp high, with 4dp top and right margins.
                val labelStyle = KKCardViewLabelStyle(
                    false, cardViewModel.labelDetail, ResourcesUtils.dp2px(6.0f), CoverLabelPosition.RIGHT_TOP
                )
                labelStyle.setIconHeight(ResourcesUtils.dp2px(24.0f))
                labelStyle.setTextIconHeight(ResourcesUtils.dp2px(24.0f))
                labelStyle.setIconWidth(ResourcesUtils.dp2px(28.0f))
                labelStyle.setTextIconWidth(ResourcesUtils.dp2px(28.0f))
                labelStyle.setMarginTop(ResourcesUtils.dp2px(4.0f))
                labelStyle.setMarginRight(ResourcesUtils.dp2px(4.0f))
                // The second argument is false for video groups and true otherwise, so the coupon
                // view gets a different style for video cards.
                mCouponView.bindStyle(labelStyle, !isVideo, true)
                // bind sub title
                mTvSubtitle.text = cardViewModel.subTitle

                trackCardBind(cardViewModel)
            }
        }
        registerTotalHolderExposure()
    }

    private fun updateRecommendReasons(recommendReasonList: List<RecommendReason>?) {
        // A null or empty list hides the reason line completely, so it takes no space.
        if (recommendReasonList.isNullOrEmpty()) {
            mTvRecommendReason.visibility = View.GONE
            return
        }

        // Only the first two reasons are used. With three reasons, the first two are joined with a
        // split-line view between them and the third is dropped.
        val recommendReasonTexts = mutableListOf<String>()
        CollectionUtils.getOrNull(recommendReasonList, 0)?.let {
            recommendReasonTexts.add(it.getTitle())
        }

        CollectionUtils.getOrNull(recommendReasonList, 1)?.let {
            recommendReasonTexts.add(it.getTitle())
        }

        val jointTitle = SplitLineJointHelper.buildJointText(
            context,
            R.layout.layout_normal_split_line,
            recommendReasonTexts
        )
        mTvRecommendReason.text = jointTitle
        mTvRecommendReason.visibility = View.VISIBLE
    }

    private fun updateFavState(favouriteDetail: FavouriteDetail?) {
        // A missing detail is shown the same way as "not favourited".
        if (favouriteDetail == null) {
            mIvArrow.visibility = View.GONE
            mBtnFav.visibility = View.VISIBLE
            return
        }

        if (favouriteDetail.isFavourite) {
            // INVISIBLE keeps the button's layout space while the arrow is shown, whereas the
            // other branches remove the arrow with GONE.
            mBtnFav.visibility = View.INVISIBLE
            mIvArrow.visibility = View.VISIBLE
        } else {
            mIvArrow.visibility = View.GONE
            mBtnFav.visibility = View.VISIBLE
        }
    }

    private fun updateCover(cardViewModel: CardViewModel) {
        // fall back to a default width/height ratio when the group gives none
        val aspect = (cardViewModel.groupViewModel?.aspect ?: 0f).let {
            // A null, zero or negative aspect falls back to 1.676923. With cardWidth 936, the
            // height is 936 / 1.676923 ≈ 558.2, which truncates to 558.
            it.takeIf { aspect -> aspect > 0 } ?: 1.676923f
        }
        val cardHeight = (cardWidth / aspect).toInt()
        // A height that truncates to 0 leaves the current size alone instead of collapsing the
        // cover. The safe calls skip resizing when layoutParams are not yet set.
        if (cardHeight != 0) {
            mIvCover.layoutParams?.width = cardWidth
            mIvCover.layoutParams?.height = cardHeight
            mIvCover.requestLayout()
        }

        val param = KKRoundingParam.ofRadius(ResourcesUtils.dp2px(6.0f))
        // Loads the image through KCardVHManager with 6dp rounded corners. This happens after the
        // size is set, so the image loads into the new bounds.
        KCardVHManager.loadKkCardCover(cardViewModel, true, mIvCover, param)
    }

    private fun trackCardBind(cardViewModel: CardViewModel) {
        // cardIndex is used both as the module index and as the index into bannerList. When it is
        // out of range, the banner is null and a null title is passed.
        val moduleBig = cardData.groupViewModel.cardIndex
        val moduleBanner = CollectionUtils.getOrNull(cardData.groupViewModel.bannerList, moduleBig)

        ComicContentTracker.addSubModuleData(itemView, "漫画卡片Tab", moduleBanner?.title, moduleBig)
        ComicContentTracker.addItemPos(itemView, cardData.groupViewModel.indexOfChild(cardViewModel))
        ComicContentTracker.addData(
            itemView, "ExtMap",
            GsonUtil.toJson(
                mutableMapOf<String, String>().apply {
                    // ExValue is "YES" only when the label has a non-empty rightTopBigIcon.
                    put("ExType", "是否等免")
                    put(
                        "ExValue",
                        if (cardViewModel.labelDetail?.rightTopBigIcon.isNullOrEmpty()) {
                            "NO"
                        } else {
                            "YES"
                        }
                    )
                }
            )
        )
        FindContentTracker.trackFindContent(
            itemView, cardViewModel, cardViewModel, false, cardViewModel.title
        )
        // Binds click-tracking data to both the item and the cover, because each has its own click
        // listener.
        CommonClickTracker.clkBindData(itemView)
        CommonClickTracker.clkBindData(mIvCover)
    }

    private fun startCoverAnimation() {
        // The controller or animatable is null until an animated image is loaded. In that case the
        // call does nothing, so an image that finishes loading after attach is not started here.
        val animatable = mIvCover.controller?.animatable
        // The isRunning checks keep start and stop from being repeated when the animation is
        // already in that state.
        if (animatable != null && !animatable.isRunning) {
            animatable.start()
        }
    }

    private fun stopCoverAnimation() {
        val animatable = mIvCover.controller?.animatable
        if (animatable != null && animatable.isRunning) {
            animatable.stop()
        }
    }

    private fun openTopic() {
        CollectionUtils.getOrNull(cardData.cardList, 0)?.let {
            it.cardViewModel?.let { viewModel ->
                val action = ActionViewModel()
                // Action type 2 with the card's id as target. The extras record the current page
                // name, the group's module id and the display name of its module type.
                action.actionType = 2
                action.targetId = viewModel.id
                NavActionHandler.Builder(context, action)
                    .putExtra("nav_action_triggerPage", KKTrackPageManger.getCurrPageName())  // 写入触发
                    .putExtra("nav_action_tabModuleID", cardData.groupViewModel.getExpModuleId())  // 写入模块ID
                    .putExtra(
                        "nav_action_triggerItemName",
                        FindTracker.getModuleTypeName(cardData.groupViewModel.moduleType)
                    )
                    .execute()
            }
        }
    }

    private fun presentCoverClick() {
        CollectionUtils.getOrNull(cardData.cardList, 0)?.let {
            it.cardViewModel?.let { viewModel ->
                // 更新最近点击tab名称
                val sourceName = container.findDataProvider?.sourceName
                // When sourceName is null or empty, the tab name is "无". Otherwise the tab
                // manager's placeholder for that source is used.
                ReadComicModel.definedTabName(
                    if (TextUtils.isEmpty(sourceName)) "无" else FindTabManager.getTriggerFind2TabPlaceholder(sourceName!!)
                )
                // The cover action is delegated to the container's presenter. If findPresent is
                // null, the click does nothing beyond the tab name update.
                container.findPresent?.performCoverAction(
                    context,
                    viewModel
                )
            }
        }
    }

    private fun handleFavClick() {
        CollectionUtils.getOrNull(cardData.cardList, 0)?.let {
            it.cardViewModel?.let { viewModel ->
                // 点击收藏
                val sourceName = container.findDataProvider?.sourceName
                val triggerPage =
                    if (TextUtils.isEmpty(sourceName)) "无" else FindTabManager.getTriggerFind2TabPlaceholder(sourceName!!)
                // The login scene is set before the favourite flow runs, and onCallback clears it
                // whether or not the action succeeds.
                LoginSceneModel.obtain().sceneFavTopic().setTriggerPage(triggerPage)
                // When there is no favourite detail, topic id 0 is sent and the action is a
                // subscribe, because only an explicit true isFavourite leads to an unsubscribe.
                FavTopicHelper.create(context)
                    .setTopicId(viewModel.favouriteDetail?.targetId ?: 0)
                    .setSubscribe(viewModel.favouriteDetail?.isFavourite != true)
                    .setSource(ResourcesUtils.getString(R.string.login_layer_title_subscribe_topic))
                    .setUseFavouriteText(true)
                    .setPageType(pageType)
                    .setCallback(object : BeforeCallback {
                        // Chooses the add-favourite or remove-favourite tracking event based on
                        // the direction the helper reports before acting.
                        override fun onBeforeAction(isSubScribe: Boolean) {
                            if (isSubScribe) {
                                FindTracker.trackFavTopic(
                                    viewModel.favouriteDetail?.targetId,
                                    viewModel.groupViewModel?.title,
                                    viewModel.title,
                                    viewModel.groupViewModel?.recommendSource,
                                    triggerPage
                                )
                            } else {
                                FindTracker.trackRemoveFavTopic(
                                    viewModel.favouriteDetail?.targetId,
                                    viewModel.groupViewModel?.title,
                                    viewModel.title,
                                    triggerPage
                                )
                            }
                        }

                        override fun onCallback(subscribe: Boolean, success: Boolean) {
                            LoginSceneModel.removeModel()
                        }

                    }).execute()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun handleFavTopicEvent(event: FavTopicEvent) {
        CollectionUtils.getOrNull(cardData.cardList, 0)?.let {
            it.cardViewModel?.let { viewModel ->
                viewModel.favouriteDetail?.let { favDetail ->
                    if (!event.containsTopicId(favDetail.targetId ?: 0)) {
                        return
                    }
                    // The model is updated before the view, so a later refresh of the same data
                    // shows the same state as this event.
                    favDetail.updateFavourite(event.isFavorite())

                    updateFavState(favDetail)
                }
            }
        }
    }
}
