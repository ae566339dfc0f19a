/*
 * Binds one recommended-contribution card in a RecyclerView: a cover with user info, a title, a
 * subtitle, an optional time label and at most one action button. The action button is either a
 * vote button or a favourite toggle, chosen by the group's interaction type. The holder keeps the
 * last bound ICardViewModel in a mutable field, and the click handlers set up once in init read
 * that field at click time, so they act on whatever bind most recently supplied. Before the first
 * bind those handlers find null and skip their work. Each click path reports through trackClick,
 * which builds a find-page click event from group, card and container tracking data.
 */
package com.cyvetec.comic.business.contribution.rec.holder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.business.contribution.interactive.IOnClickListener
import com.cyvetec.comic.business.contribution.interactive.InteractiveController
import com.cyvetec.comic.business.contribution.interactive.InteractiveParam
import com.cyvetec.comic.business.contribution.rec.view.CoverUserView
import com.cyvetec.comic.business.find.FindModuleClickPresent
import com.cyvetec.comic.business.find.FindTabManager
import com.cyvetec.comic.business.find.recmd2.ICardViewModel
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.comic.business.find.theme.FindThemeManager
import com.cyvetec.comic.manager.DataCategoryManager
import com.cyvetec.comic.topic.fav.BeforeCallback
import com.cyvetec.comic.topic.fav.FavTopicHelper
import com.cyvetec.comic.topic.view.widget.FavTopicButton
import com.cyvetec.comic.track.content.FindContentTracker
import com.cyvetec.library.account.track.entity.LoginSceneModel
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.modularization.provider.IKKNavService
import com.cyvetec.navigation.LaunchPersonalParam
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.entity.HitButtonClickModel
import com.cyvetec.track.entity.UserDefinedTabFindPageClkModel
import com.cyvetec.track.horadric.CommonClickTracker
import com.cyvetec.track.horadric.aop.TrackAspect
import com.cyvetec.comic.business.contribution.interactive.InteractiveButton

/**
 * The container supplies the tracking page data and the presenter that runs the cover action; the
 * companion's create inflates the layout without attaching it to parent.
 */
class ContributionNewItemVH(itemView: View, val container: IKCardContainer) : RecyclerView.ViewHolder(itemView) {

    private val coverUserView by bindView<CoverUserView>(R.id.cover_user_view)
    private val contributionTime by bindView<TextView>(R.id.contribution_time)
    private val fingerHeart by bindView<InteractiveButton>(R.id.finger_heart)
    private val favBtn by bindView<FavTopicButton>(R.id.fav_btn)
    private val title by bindView<TextView>(R.id.title)
    private val subtitle by bindView<TextView>(R.id.sub_title)
    /**
     * Null until bind runs; listeners read it at click time, so a recycled holder acts on its
     * current card.
     */
    private var cardViewModel: ICardViewModel? = null

    init {
        // The user id is parsed to Long with 0L passed as the fallback, and the role falls back to
        // 0 when user or role is missing.
        coverUserView.onUserClick = {
            ARouter.getInstance().navigation(IKKNavService::class.java)?.openPersonalPage(
                itemView.context,
                LaunchPersonalParam.create(itemView.context)
                    .setUserId(Utility.parseLong(cardViewModel?.cardViewModel?.user?.userId, 0L))
                    .setUserRole(cardViewModel?.cardViewModel?.user?.userRole ?: 0)
                    .setUserName(container.findTrack?.trackPage)
            )
            trackClick("个人信息")
        }
        itemView.setOnClickListener {
            // A true result from TeenageAspect.isClickAllowed ends the handler before any hook,
            // tracking or navigation runs.
            if (TeenageAspect.isClickAllowed(it)) return@setOnClickListener
            // The before and after hooks bracket the work of the click.
            TrackAspect.onViewClickBefore(it)
            // When no card is bound, only the two hooks run.
            cardViewModel?.let {
                FindModuleClickPresent.reportGroupClick(it.groupViewModel, it.cardViewModel, container)
                trackClick()
                container.findPresent?.performCoverAction(itemView.context, it)
                FindTracker.trackChildItemClick(it)
            }
            TrackAspect.onViewClickAfter(it)
        }
        // Caps the time label at three quarters of the item width; with an itemWidth of 400 the
        // limit is 300, and toInt truncates any fraction.
        contributionTime.maxWidth = (CoverUserView.itemWidth * 3 / 4f).toInt()
        // Set once on the paint because the holder is reused; postInvalidate asks for a redraw
        // with the bold paint.
        title.paint.isFakeBoldText = true
        title.postInvalidate()
    }

    fun bind(model: ICardViewModel?) {
        cardViewModel = model
        val cardModel = model?.cardViewModel
        // Content tracking and click-data binding run even when the card model is null, before the
        // early return below.
        FindContentTracker.trackFindContent(itemView, cardModel, cardModel, false)
        CommonClickTracker.clkBindData(itemView)
        // On a null card the views keep whatever an earlier bind put in them.
        val cardContent = cardModel ?: return
        coverUserView.bind(cardContent.image, cardContent.user?.toUser())
        title.text = cardContent.title
        subtitle.text = cardContent.subTitle
        val labelDetail = cardContent.labelDetail
        // The time text comes from the card label's leftTop slot.
        bindContributionTime(labelDetail?.leftTop)
        bindActionArea(cardContent)
        // Runs after bindActionArea, so the favourite button's selected state is set again from
        // the model here.
        applyTheme(cardContent)
    }

    private fun applyTheme(model: CardViewModel) {
        FindThemeManager.applyTextColor(title, UIUtil.getColorById(R.color.color_333333))
        FindThemeManager.applyTextSecondaryColor(subtitle, UIUtil.getColorById(R.color.color_999999))
        FindThemeManager.applyBackground(fingerHeart, fingerHeart.background)
        FindThemeManager.applyTextColor(fingerHeart.getInterActiveBtn(), UIUtil.getColorById(R.color.color_333333))
        FindThemeManager.applyBackground(favBtn, favBtn.background)
        favBtn.setNormalTextColor(FindThemeManager.resolveFontColor(UIUtil.getColorById(R.color.black)))
        favBtn.setSelectedTextColor(FindThemeManager.resolveSecondaryColor(UIUtil.getColorById(R.color.color_CCCCCC)))
        // A missing favouriteDetail or favourite value shows the unselected state.
        favBtn.isSelected = model.favouriteDetail?.favourite ?: false
    }

    private fun bindContributionTime(s: String?) {
        // Null and empty text both hide the label with GONE, so it takes no layout space.
        if (!s.isNullOrEmpty()) {
            contributionTime.text = s
            contributionTime.visibility = View.VISIBLE
        } else {
            contributionTime.visibility = View.GONE
        }
    }

    // interaction type 1 shows the vote button, 2 the favourite button
    private fun bindActionArea(model: CardViewModel) {
        // Both buttons are hidden first so a recycled holder never keeps the other type's button;
        // any type other than 1 or 2 leaves both hidden.
        fingerHeart.visibility = View.GONE
        favBtn.visibility = View.GONE
        // The type is read from the holder's field, which bind set to the same model whose card is
        // passed in.
        val type = cardViewModel?.groupViewModel?.interactionType
        if (type == 1) {
            bindVoteButton(model)
        } else if (type == 2) {
            bindFavButton()
        }
    }

    private fun bindVoteButton(model: CardViewModel) {
        val groupViewModel = cardViewModel?.groupViewModel
        // The vote button shows only when the group exists, voteStatus is exactly 1 and the card
        // carries a vote.
        if (groupViewModel == null
            || groupViewModel.voteStatus != 1
            || model.vote == null
        ) {
            fingerHeart.visibility = View.GONE
            return
        }
        fingerHeart.visibility = View.VISIBLE
        // vote was checked above to be non-null.
        val vote = model.vote!!
        // The source id falls back to "无" when the container has no tracking page.
        val param = InteractiveParam()
            .setActivityId(vote.activityId)
            .setSourceName(vote.text)
            .setSourceId(container.findTrack?.trackPage ?: "无")
            .setType(vote.targetType)
            .setTargetId(vote.targetId)
            .setPosition(8)
        // Normal and selected states get the same text and icon.
        fingerHeart.setNormalText(vote.text)
            .setSelectedText(vote.text)
            .setSelectedIcon(vote.voteIcon)
            .setNormalIcon(vote.voteIcon).apply {
                // The controller is built from the button's own type and the param above; the
                // listener only sends the two click events.
                setController(InteractiveController.create(fingerHeart.type, itemView.context, param)).bindListener(object : IOnClickListener {
                    override fun onClick() {
                        trackClick("打榜按钮")
                        trackHitButtonClick()
                    }

                })
            }
        // Each bind resets the button to unselected.
        fingerHeart.isSelected = false
    }


    private fun bindFavButton() {
        val model = cardViewModel?.cardViewModel
        favBtn.visibility = View.VISIBLE
        favBtn.isSelected = model?.favouriteDetail?.favourite ?: false
        // The listener is replaced on every bind, so it always calls doFav for the current card.
        favBtn.setOnClickListener {
            if (TeenageAspect.isClickAllowed(it)) return@setOnClickListener
            TrackAspect.onViewClickBefore(it)
            doFav()
            trackClick("关注按钮")
            TrackAspect.onViewClickAfter(it)
        }
    }

    private fun doFav() {
        val model = cardViewModel?.cardViewModel
        // Returns without any request when the card has no favourite detail or no target id.
        val detail = model?.favouriteDetail ?: return
        val targetId = detail.targetId ?: return
        // The login scene is recorded before the request and cleared with removeModel when the
        // callback arrives.
        LoginSceneModel.obtain().sceneFavTopic().setTriggerPage("FindNewPage")
        // Subscribe is requested only when favourite is exactly false; a null favourite asks for
        // an unsubscribe.
        FavTopicHelper.create(itemView.context).setTopicId(targetId)
            .setSubscribe(detail.favourite == false)
            .setSource(UIUtil.getStringById(R.string.login_layer_title_subscribe_topic))
            .setSourceDetail(container.findTrack?.trackPage)
            .setUseFavouriteText(true)
            .setCallback(object : BeforeCallback {
                override fun onCallback(isSuccess: Boolean, isFav: Boolean) {
                    LoginSceneModel.removeModel()
                    // Model and button change only when the result differs from the stored state:
                    // favourite false and isFav true sets both to true, favourite true and isFav
                    // false sets both to false, and any other pair changes nothing.
                    if (detail.favourite == false) {
                        if (isFav) {
                            detail.favourite = true
                            favBtn.isSelected = true
                        }
                    } else if (!isFav) {
                        detail.favourite = false
                        favBtn.isSelected = false
                    }
                }

                // The subscribe flag picks a subscribe or a remove tracking event, which is sent
                // before the request runs.
                override fun onBeforeAction(subscribe: Boolean) {
                    if (subscribe) {
                        FindTracker.trackFavTopic(
                            detail.targetId,
                            model?.groupViewModel?.title,
                            model?.title,
                            model?.groupViewModel?.getAlgorithmSourceName(),
                            container.findTrack?.trackPage,
                            "投稿新作推荐"
                        )
                    } else {
                        FindTracker.trackRemoveFavTopic(
                            detail.targetId,
                            model?.groupViewModel?.title,
                            model?.title,
                            container.findTrack?.trackPage
                        )
                    }
                }
            })
            .execute()
    }

    /**
     * Does nothing when no card is bound; a null or empty s is sent as a null button name.
     */
    fun trackClick(s: String? = null) {
        val cardModel = cardViewModel ?: return
        // isSecondEntrance is true only when the container's isTrackEnabled passes Utility.isTrue.
        val isSecondEntrance = Utility.isTrue(container.findTrack?.isTrackEnabled)
        val moduleTitle = cardModel.groupViewModel?.title
        // Falls back to "无" when the card has no distributeType.
        val distributeType = cardModel.cardViewModel?.distributeType ?: "无"
        UserDefinedTabFindPageClkModel.build().apply {
            secondEntrance(isSecondEntrance)
            setDefinedTabName(container.findTrack?.pageNameOrNone ?: "无")
            setTabModuleID(cardModel.groupViewModel?.moduleId.toString())
            setTabModuleType(FindTracker.getModuleTypeName(cardModel.groupViewModel?.moduleType))
            // position is shifted by one, so the first card reports 1.
            setTabModuleInsidePos(cardModel.position + 1)
            setTabModuleTitle(moduleTitle)
            setButtonName(if (TextUtils.isEmpty(s)) null else s)
            setGenderType(DataCategoryManager.getInstance().currentEditionName)
            tabModulePos(cardModel.groupViewModel?.selectedIndex ?: 0)
            returnModuleSource(cardModel.groupViewModel?.strategy ?: "")
            // Reports "new" only when FindTabManager flags a new user and the click is not from a
            // second entrance; every other case reports "old".
            setIsOldUser(if (FindTabManager.getInstance().isNewUser && !isSecondEntrance) "new" else "old")
            setSlgorithmSource(cardModel.groupViewModel?.recommendSource)
            distributeType(distributeType)
            isCache(Utility.isTrue(cardModel.groupViewModel?.isDirty))
            thirdTabName(container.findTrack?.thirdTabName)
            // Reports the model built in this apply block along with the card's rec data report
            // map.
            FindTracker.reportTabClick(this, cardModel.cardViewModel?.recDataReportMap)
        }
    }

    /**
     * Sends a hit-button event tagged with the container's tracking page, which may be null.
     */
    fun trackHitButtonClick() {
        HitButtonClickModel.create().triggerPage(container.findTrack?.trackPage).track()
    }

    companion object {
        /**
         * Inflates with attachToRoot false so the RecyclerView can attach the view itself.
         */
        fun create(parent: ViewGroup, container: IKCardContainer): ContributionNewItemVH {
            return ContributionNewItemVH(
                LayoutInflater.from(parent.context).inflate(R.layout.contribution_new_item_view, parent, false),
                container
            )
        }
    }
}
