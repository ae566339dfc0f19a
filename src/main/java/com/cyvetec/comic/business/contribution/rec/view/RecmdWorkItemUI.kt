/*
 * Renders one recommended-work card. bindData copies fields from the model into private fields,
 * then fills the user row, cover, title and subtitle, recommendation reasons, tip bars and one
 * action button from them. Clicks are reported only through the nullable lambda properties that
 * the host assigns. The item, user and favourite handlers go through TeenageAspect and TrackAspect
 * first. triggerPage should be set before bindData, because binding reads it. onInteractiveUpdate
 * and setFav change an already bound card, and one lazily created ContributionKKTipHelper serves
 * both the tip bars and the work tip.
 */
package com.cyvetec.comic.business.contribution.rec.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cyvetec.comic.business.contribution.interactive.IOnClickListener
import com.cyvetec.comic.business.contribution.interactive.InteractiveController
import com.cyvetec.comic.business.contribution.interactive.InteractiveParam
import com.cyvetec.comic.business.contribution.rec.model.InteractiveBar
import com.cyvetec.comic.business.contribution.rec.model.InteractiveResModel
import com.cyvetec.comic.business.contribution.rec.model.Vote
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.rest.model.recommend.RecommendReason
import com.cyvetec.comic.ui.view.RecommendReasonClkListener
import com.cyvetec.library.account.api.model.User
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.pay.member.user.UserMemberIconShowEntry
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import kotlinx.android.synthetic.main.layout_contribution_recmd_work_item.view.*

class RecmdWorkItemUI @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleRes: Int = 0
) : FrameLayout(context, attributeSet, defStyleRes) {

    // user
    private var user: User? = null
    // Holds the user's userRecommend text, which bindUser shows in des.
    private var description: String? = null

    // cover
    private var coverUrl: String? = null

    // work info
    private var workNameText: String? = null
    private var workDesText: String? = null

    // When null, the interactive button stays hidden. Its targetId is the key that
    // onInteractiveUpdate matches against.
    private var vote: Vote? = null

    // A value of 1 shows the interactive button, 2 shows the favourite button, and any other
    // value, including null, shows neither.
    private var displayType: Int? = null
    private var interactiveBars: List<InteractiveBar>? = null
    private var recommendReasons: List<RecommendReason>? = null

    // Kept after binding so that bindFavButton can read favouriteDetail for the initial selected
    // state.
    private var childViewModel: CardChildViewModel? = null

    // Created on first need by bindTips or onInteractiveUpdate, then reused across rebinds.
    private var tipHelper: ContributionKKTipHelper? = null

    init {
        // Inflates into this view first, so the synthetic view references used below resolve
        // against the inflated layout.
        inflate(context, getContentLayout(), this)
        setOnClickListener { v ->
            if (TeenageAspect.isClickAllowed(v)) return@setOnClickListener
            TrackAspect.onViewClickBefore(v)
            itemClickAction?.invoke()
            TrackAspect.onViewClickAfter(v)
        }

        // Makes the title bold through the paint's fake-bold flag instead of a typeface, then
        // schedules a redraw.
        val paint = workName.paint
        paint.isFakeBoldText = true
        workName.postInvalidate()
        userName.boldName = false
    }

    // Host callbacks. A null callback means the click does nothing beyond the checks and tracking
    // around it.
    var itemClickAction: (() -> Unit)? = null
    var likeAction: (() -> Unit)? = null
    var userViewClickAction: ((User) -> Unit)? = null
    var favAction: (() -> Unit)? = null
    var recReasonClickAction: ((String) -> Unit)? = null

    // 数据更新
    fun bindData(data: CardViewModel?, displayType: Int?) {
        // With null data, only these two fields change and every view keeps its previous content.
        this.displayType = displayType
        childViewModel = data
        // loadFromModel must run first, because every bind step reads the fields it sets.
        childViewModel?.let {
            loadFromModel(it)
            bindUser()
            loadCover(coverUrl)
            bindWorkInfo()
        }
    }

    // Passed as the interactive source id and to recLabelView, so it must be set before bindData
    // for those to see it.
    var triggerPage: String = "无"

    // 解析 model
    private fun loadFromModel(data: CardChildViewModel) {
        // Every field is overwritten on each bind, including with nulls. The bind steps skip null
        // text, so the old text stays in its view.
        user = data.user?.toUser()
        description = data.user?.userRecommend
        coverUrl = data.image
        workNameText = data.title
        workDesText = data.subTitle
        interactiveBars = data.interactiveBars
        recommendReasons = data.recommendReasonList
        vote = data.vote
    }

    // userInfo ui update
    private fun bindUser() {
        user?.let {
            userView.bindUser(it, false)
            userView.updateVisibility(false)
            val entry = UserMemberIconShowEntry.create()
            entry.bindUser(it).applyToView(userName)

            // One listener is shared by the avatar, the description and the name, so all three
            // report the same user.
            setUserClickListeners(
                listOf(userView, des, userName),
                it
            )
        }

        description?.let {
            des.text = it
        }
    }

    private fun setUserClickListeners(views: List<View>, user: User) {
        val listener = object : View.OnClickListener {
            override fun onClick(v: View) {
                if (TeenageAspect.isClickAllowed(v)) return
                TrackAspect.onViewClickBefore(v)
                userViewClickAction?.invoke(user)

                TrackAspect.onViewClickAfter(v)
            }
        }

        views.forEach {
            it.setOnClickListener(listener)
        }
    }

    // 作品信息
    private fun bindWorkInfo() {
        workNameText?.let {
            workName.text = it
        }
        workDesText?.let {
            workDes.text = it
        }

        bindRecReasons()
        bindTips()

        updateButtons()
    }

    // 【收藏按钮/点赞按钮】
    private fun updateButtons() {
        // Both buttons are hidden first, so only the one chosen by displayType appears. For
        // example, displayType 2 leaves interactiveBtn gone and makes favBtn visible.
        interactiveBtn.visibility = View.GONE
        favBtn.visibility = View.GONE

        when (displayType) {
            1 -> bindInteractiveButton()
            2 -> bindFavButton()
        }
    }

    // bind fav button
    private fun bindFavButton() {
        favBtn.visibility = View.VISIBLE
        // A missing favouriteDetail or favourite value shows the button as unselected.
        favBtn?.isSelected = childViewModel?.favouriteDetail?.favourite ?: false
        favBtn.setOnClickListener { v ->
            if (TeenageAspect.isClickAllowed(v)) return@setOnClickListener
            TrackAspect.onViewClickBefore(v)
            favAction?.invoke()
            TrackAspect.onViewClickAfter(v)
        }
    }

    // bindInteractiveButton
    private fun bindInteractiveButton() {
        if (vote == null) {
            interactiveBtn.visibility = View.GONE
            return
        }

        interactiveBtn.visibility = View.VISIBLE
        interactiveBtn.background = UIUtil.getDrawableById(R.drawable.bg_interactive_btn_e6e6e7)
        val param = InteractiveParam()
        // The activity, text, type and target id come from the vote. The source id is triggerPage
        // and the position is fixed at 3.
        param.setActivityId(vote!!.activityId)
            .setSourceName(vote!!.text)
            .setSourceId(triggerPage)
            .setPosition(3)
            .setType(vote!!.targetType)
            .setTimestamp(vote!!.targetId)

        // The normal and selected states use the same icon and text, so a change in selection does
        // not change the look.
        interactiveBtn.setNormalIcon(vote!!.voteIcon)
            .setSelectedIcon(vote!!.voteIcon)
            .setNormalText(vote!!.text)
            .setSelectedText(vote!!.text)
            .setController(InteractiveController.create(interactiveBtn.type, context, param))
            .bindListener(object : IOnClickListener {
                override fun onClick() {
                    likeAction?.invoke()
                }
            })

        // The button is reset to unselected on every bind.
        interactiveBtn.isSelected = false
    }

    private fun bindRecReasons() {
        // With no reasons, the label row is hidden and the subtitle gets a 10dp top margin.
        // Otherwise the margin is 9dp.
        if (recommendReasons.isNullOrEmpty()) {
            recLabelView.visibility = View.GONE

            setDesTopMargin(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_10dp))

            return
        }

        recLabelView.bindReasons(
            triggerPage,
            recommendReasons,
            object : RecommendReasonClkListener {
                // Type clicks are ignored. A reason click forwards only its clickType to the host.
                override fun onClickType(type: String) {}

                override fun onReasonClick(labelName: String, clickType: String, position: Int) {
                    recReasonClickAction?.invoke(clickType)
                }
            }
        )

        setDesTopMargin(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_9dp))
    }

    private fun setDesTopMargin(topMargin: Int) {
        // The cast requires workDes's parent to supply margin layout params. Assigning the params
        // back requests a new layout.
        val params = workDes.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = topMargin
        workDes.layoutParams = params
    }

    private fun bindTips() {
        if (interactiveBars.isNullOrEmpty()) {
            tipContainer.visibility = View.GONE
            return
        }
        tipContainer.visibility = View.VISIBLE
        // Old bars are removed before new ones are added, so rebinding a recycled card does not
        // stack them.
        tipContainer.removeAllViews()
        if (tipHelper == null) {
            tipHelper = ContributionKKTipHelper()
        }
        tipHelper?.showInteractiveBars(tipContainer, interactiveBars)
    }

    private fun loadCover(url: String?) {
        // A null or empty URL starts no load, and the cover keeps whatever image it had.
        if (url.isNullOrEmpty()) return
        val builder = KKImageRequestBuilder.create(false)
            .setUriFromString(url)
            .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
            .setCornersRadius(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_6dp).toFloat())

        builder.display(cover)
    }

    private fun getContentLayout(): Int {
        return R.layout.layout_contribution_recmd_work_item
    }

    fun onInteractiveUpdate(data: InteractiveResModel) {
        val id = data.targetId
        // An update is applied only when its targetId equals the bound vote's targetId.
        if (id != this.vote?.targetId) {
            return
        }

        tipContainer.visibility = View.VISIBLE
        if (tipHelper == null) {
            tipHelper = ContributionKKTipHelper()
        }
        // With no title, the method returns after the container has already been made visible.
        val value = workNameText ?: return
        tipHelper?.showWorkTip(tipContainer, value)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // On detach, setTipsPlaying(false) is called, which hides the tips.
        setTipsPlaying(false)
    }

    // true calls dismiss on the helper, and false calls hide. Both do nothing before a helper
    // exists.
    fun setTipsPlaying(b: Boolean) {
        if (b) {
            tipHelper?.dismiss()
        } else {
            tipHelper?.hide()
        }
    }

    fun setFav(b: Boolean?) {
        // A null value shows the button as unselected.
        favBtn?.isSelected = b ?: false
    }
}
