/*
 * Shows one discovery-page card: a cover image with corner labels, a coupon, a video marker, and
 * either a recommend line or a user row. It also routes the card's clicks. A caller stores the
 * model with bindModel, may set a label-style delegate and rounding, then calls refresh. Refresh
 * takes the delegate path or the normal path; both load the cover and decide which coupon, labels
 * and recommend or user views appear. Clicks on the card and on the user icon or name all reach
 * onClick and go through handleClick. That either opens the personal page or reports the card and
 * hands it to the container's presenter.
 */
package com.cyvetec.comic.business.find.recmd2.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.business.find.FindModuleClickPresent
import com.cyvetec.comic.business.find.recmd2.ICardViewModel
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.IKCardView
import com.cyvetec.comic.business.find.recmd2.KCardVHManager
import com.cyvetec.comic.business.find.recmd2.model.hasSpecialGroup
import com.cyvetec.comic.business.find.recmd2.model.isType4
import com.cyvetec.comic.business.find.recmd2.model.isType40
import com.cyvetec.comic.business.find.recmd2.model.shouldShowLabel
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.comic.librarybusinesscomicbase.CoverLabelPosition
import com.cyvetec.comic.librarybusinesscomicbase.IKKCardViewLabel
import com.cyvetec.comic.librarybusinesscomicbase.KKCardViewLabelStyle
import com.cyvetec.comic.librarybusinesscomicbase.TopicCouponView
import com.cyvetec.comic.rest.model.FindVipUserInfo
import com.cyvetec.comic.ui.view.TopicRecommendView
import com.cyvetec.community.ui.view.UserView
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.bindView
import com.cyvetec.library.businessbase.util.toPx
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.modularization.provider.IKKNavService
import com.cyvetec.navigation.LaunchPersonalParam
import com.cyvetec.pay.member.ui.view.KKUserNickView
import com.cyvetec.pay.member.user.UserMemberIconShowEntry
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.CommonClickTracker
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 * 发现页通用卡片视图
 */
open class KKCardView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener, IKCardView {
    /**
     * Stub for the user row; it is inflated only through userViewLayout.
     */
    private val userLayout: ViewStub by bindView(R.id.userLayout)
    private val userIconId = R.id.userIconView
    private val userNameId = R.id.userNameView

    /**
     * Inflates the stub on first access and reuses the result afterwards, since a ViewStub can
     * inflate only once. hideUserViews also goes through here, so even a reset inflates the row.
     */
    val userViewLayout by lazy {
        userLayout.inflate() as LinearLayout
    }
    /**
     * Root built in init from KKHFViewPreCreator's kkCardViewTemplate; every child view below is
     * looked up inside it.
     */
    private val contentView: View
    val cover: KKSimpleDraweeView
    private val recommendView: TopicRecommendView
    private val labelView: CoverTopLabelView
    /**
     * Nullable because the lookup may not find the id in the template; the coverBelowTxtContent
     * getter then throws on its !!.
     */
    private var coverBelowTxt: CoverBelowTxtContent?
    private var exclusiveBelowTxt: ExclusiveBelowTxtContent?
    private val leftCoupon: TopicCouponView
    private val rightCoupon: TopicCouponView
    private val videoView: View
    /**
     * One listener kept for the card's lifetime, so bindCover can remove it before adding it
     * again.
     */
    private val attachListener: AttachStateListener

    /**
     * Set by bindModel and read by refresh and the click path; null makes refresh hide the card.
     */
    var model: ICardViewModel? = null

    var container: IKCardContainer? = null

    /**
     * Passed to the cover loader, and used by bindNormalCard for the coupon radius, where null
     * means a 3 dp default.
     */
    private var roundingParam: KKRoundingParam? = null

    /**
     * When set, refresh takes the bindLabelStyle path instead of bindNormalCard.
     */
    private var labelStyleDelegate: IKKCardViewLabel? = null
    /**
     * 封面下方文字内容布局，取用时确保可见
     */
    val coverBelowTxtContent: CoverBelowTxtContent
        get() = getCoverBelowTxtContentInner()!!

    /**
     * 封面下方独家内容布局，取用时确保可见
     */
    val exclusiveBelowTxtContent: ExclusiveBelowTxtContent
        get() = getExclusiveBelowTxtContentInner()!!

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    /**
     * Order matters: the template must exist before the lookups. The card also registers itself as
     * click listener, so taps anywhere on it reach onClick.
     */
    init {
        contentView = KKHFViewPreCreator.createView(
            this.context, KKHFViewPreCreator.kkCardViewTemplate
        )
        cover = contentView.findViewById(R.id.image)
        recommendView = contentView.findViewById(R.id.layout_recommend)
        labelView = contentView.findViewById(R.id.cover_top_label)
        coverBelowTxt = contentView.findViewById(R.id.card_below_txt)
        exclusiveBelowTxt = contentView.findViewById(R.id.exclusive_card_below_txt)
        leftCoupon = contentView.findViewById(R.id.coupon_view_left)
        rightCoupon = contentView.findViewById(R.id.coupon_view_right)
        videoView = contentView.findViewById(R.id.vVideo)
        addView(contentView)
        setOnClickListener(this)
        CommonClickTracker.clkBindData(this)
        attachListener = AttachStateListener()
    }

    /**
     * Makes the view visible before handing it out. If the lookup gave null there is nothing to
     * show and null is returned, which the public getter turns into an exception.
     */
    private fun getCoverBelowTxtContentInner(): CoverBelowTxtContent? {
        if (coverBelowTxt == null || coverBelowTxt!!.visibility != View.VISIBLE) {
            coverBelowTxt?.visibility = View.VISIBLE
        }
        return coverBelowTxt
    }

    /**
     * Same visibility rule as getCoverBelowTxtContentInner, for the exclusive content view.
     */
    private fun getExclusiveBelowTxtContentInner(): ExclusiveBelowTxtContent? {
        if (exclusiveBelowTxt == null || exclusiveBelowTxt!!.visibility != View.VISIBLE) {
            exclusiveBelowTxt?.visibility = View.VISIBLE
        }
        return exclusiveBelowTxt
    }

    /**
     * 设置圆角参数
     */
    fun setRoundedCornerRadius(r: KKRoundingParam?) {
        this.roundingParam = r
    }

    fun setLabelStyleDelegate(labelStyle: IKKCardViewLabel) {
        this.labelStyleDelegate = labelStyle
    }

    /**
     * Only stores the model; nothing changes on screen until refresh is called.
     */
    fun bindModel(model: ICardViewModel) {
        this.model = model
    }

    /** Sizes the cover image (width may be MATCH_PARENT); the texts below keep their own height. */
    fun setCardSize(width: Int, height: Int) {
        val lp = cover.layoutParams
        lp.width = width
        lp.height = height
        // Assigning layoutParams back, not just mutating them, makes the cover request a new
        // layout.
        cover.layoutParams = lp
    }

    override fun onClick(v: View?) {
        if (TeenageAspect.isClickAllowed(v)) {
            return
        }
        // The tracking hooks wrap handleClick, so both the personal-page path and the card path
        // run between them.
        TrackAspect.onViewClickBefore(v)
        handleClick(v)
        TrackAspect.onViewClickAfter(v)
    }

    /**
     * For card clicks this needs a model with a groupViewModel, or the !! below throws; user icon
     * and name clicks return before that point.
     */
    open fun handleClick(v: View?) {
        if (v?.id == userIconId || v?.id == userNameId) {
            // 跳转个人页
            trackClick("个人信息")
            ARouter.getInstance().navigation(IKKNavService::class.java).openPersonalPage(
                context,
                LaunchPersonalParam.create(context).setUser(model?.cardViewModel?.user?.toUser())
                    .setUserName(container?.findTrack?.trackPage)
            )
            return
        }
        // A refresh card records its module id on the presenter before the usual cover action
        // runs.
        if (model?.groupViewModel!!.isRefresh) {
            //点击刷新
            container?.findPresent?.setClickModuleId(model?.groupViewModel!!.moduleId)
        }
        // Reports the click, lets the presenter act on the cover, then tracks it with an empty
        // element id.
        model?.let {
            FindModuleClickPresent.reportCardClick(model, container)
            container?.findPresent?.performCoverAction(context, it)
            trackClick(null)
        }
    }

    fun setLabelDrawable(drawable: Drawable, position: CoverLabelPosition) {
        labelView.setLabelDrawable(drawable, position)
    }

    fun setLabelBackgroundResource(resId: Int, position: CoverLabelPosition) {
        labelView.setLabelBackgroundResource(resId, position)
    }

    fun setLabelMargins(horizontal: Float, vertical: Float, position: CoverLabelPosition) {
        labelView.setLabelMargins(horizontal, vertical, position)
    }

    fun setLabelText(string: String?, position: CoverLabelPosition) {
        // A null or empty text hides every label position, not only the one passed; for example,
        // setLabelText("", LEFT_TOP) also clears a RIGHT_BOTTOM label.
        if (TextUtils.isEmpty(string) || string == null) {
            hideLabel()
            return
        }
        labelView.setLabelText(string, position)
    }

    fun setLabelTextSize(unit: Int, size: Float, coverLabelPosition: CoverLabelPosition) {
        labelView.setLabelTextSize(unit, size, coverLabelPosition)
    }

    fun hideLabel() {
        labelView.hideAll()
    }

    /**
     * GONE here, unlike the INVISIBLE used in bindRecommendView, so after reset the recommend area
     * takes no space.
     */
    fun hideRecommend() {
        UIUtil.setViewVisibility(recommendView, View.GONE)
    }

    /**
     * Clears the recommend text and the user row that a previous model showed.
     */
    fun reset() {
        hideRecommend()
        hideUserViews()
    }

    /**
     * Without a model the card stays INVISIBLE rather than GONE so it keeps its slot in the
     * layout; a later refresh with a model makes it visible again.
     */
    override fun refresh() {
        if (model == null) {
            visibility = View.INVISIBLE
            return
        }
        visibility = View.VISIBLE

        // Clears labels from an earlier bind before either path sets new ones.
        labelView.hideAll()
        // 优先使用LabelStyleDelegate处理
        if (labelStyleDelegate != null) {
            bindLabelStyle()
        } else {
            bindNormalCard()
        }
    }

    /**
     * 绑定封面图片
     */
    private fun bindCover() {
        KCardVHManager.loadKkCardCover(model, true, cover, roundingParam)
        //挂载/移除窗口时启停封面动图
        cover.removeOnAttachStateChangeListener(attachListener)
        // Removing first keeps a single registration; adding the same listener twice would make it
        // fire twice per attach.
        cover.addOnAttachStateChangeListener(attachListener)
    }

    /**
     * Delegate path: the delegate's isLabelVisible and isLabelAnimated decide the recommend line
     * and the member row. createLabelStyle, fed refreshTab (false if missing) and labelDetail,
     * styles the left coupon, and the bottom-left label gets a default style.
     */
    private fun bindLabelStyle() {
        bindCover()
        labelStyleDelegate?.run {
            bindRecommendView(this.isLabelVisible(), this.isLabelAnimated())
            val flagged: Boolean = model?.cardViewModel?.refreshTab ?: false
            val labelDetail = model?.cardViewModel?.labelDetail
            val createStyle: KKCardViewLabelStyle = this.createLabelStyle(flagged, labelDetail)
            this@KKCardView.bindCouponStyle(createStyle, false)
            this@KKCardView.bindDefaultLabelStyle()
            this@KKCardView.bindVideoVisibility()
        }
    }

    private fun bindDefaultLabelStyle() {
        labelView.applyStyle(KKCardViewLabelStyle(), CoverLabelPosition.LEFT_BOTTOM)
    }

    /**
     * 绑定Coupon
     * @param style 标签样式
     * @param showLabel1 : 为 true 时使用右侧 Coupon，否则使用左侧 Coupon
     */
    private fun bindCouponStyle(style: KKCardViewLabelStyle, showLabel1: Boolean) {
        // A comic-video group passes false as bindStyle's second argument. The unused coupon is
        // hidden, so at most one coupon shows.
        val isComicVideo = model?.groupViewModel?.isComicVideo ?: false
        if (showLabel1) {
            leftCoupon.visibility = View.GONE
            rightCoupon.bindStyle(style, !isComicVideo, true)
        } else {
            rightCoupon.visibility = View.GONE
            leftCoupon.bindStyle(style, !isComicVideo, true)
        }
    }

    /**
     * The video marker shows only for comic-video groups; a missing group counts as not video.
     */
    private fun bindVideoVisibility() {
        val isComicVideo = model?.groupViewModel?.isComicVideo ?: false
        if (isComicVideo) videoView.visibility = View.VISIBLE else videoView.visibility = View.GONE
    }

    /**
     * 绑定推荐语
     */
    private fun bindRecommendView(shouldBindRecommendData: Boolean, useMember: Boolean) {
        // Stops any earlier animation first, because only the unstyled branch below restarts it.
        recommendView.stopAnimation()
        var showText = false
        model?.groupViewModel?.let { moduleViewModel ->
            val flagged: Boolean = model?.cardViewModel?.refreshTab ?: false
            // Worked case: an isType4 group with refreshTab false, or any isType40 group, sets
            // showText; an isType4 group with refreshTab true does not.
            if (moduleViewModel.isType4() && !flagged || moduleViewModel.isType40()) {
                showText = true
            }
        }

        // With a member row, the user views replace all recommend handling and the method returns.
        // userInfo must be non-null; bindNormalCard ensures this by passing user != null.
        if (useMember) {
            val userInfo = model?.cardViewModel?.user
            showUserViews(userInfo!!)
            return
        } else {
            hideUserViews()
        }

        //是否显示推荐语
        if (shouldBindRecommendData) {
            // With showText: styled background, bold white text, 4 dp right and bottom margins,
            // title only and no animation. Otherwise: default style, description plus title, and
            // the animation starts.
            if (showText) {
                val textStyle = TopicRecommendView.Style()
                textStyle.setBackgroundRes(R.drawable.bg_topic_recommend)
                textStyle.setFakeBold(true)
                textStyle.setTextColorRes(R.color.white)
                textStyle.setRightMargin(ResourcesUtils.dpToPx(4f))
                textStyle.setBottomMargin(ResourcesUtils.dpToPx(4f))
                recommendView.setViewStyle(textStyle)
            } else {
                recommendView.setViewStyle(TopicRecommendView.Style.create())
            }
            UIUtil.setViewVisibility(recommendView, View.VISIBLE)
            val labelDetail = model?.cardViewModel?.labelDetail
            labelDetail?.run {
                recommendView.showRecommend(
                    if (showText) null else this.getStrategyDescription(),
                    this.getStrategyTitle(),
                    this.getStrategyTextColor()
                )
            }
            if (!showText) {
                recommendView.startAnimation()
            }
        } else {
            // INVISIBLE keeps the recommend area's space. The right-bottom label text shows over
            // the cover instead, and nothing is shown when that text is null or empty.
            UIUtil.setViewVisibility(recommendView, View.INVISIBLE)
            val labelDetail = model?.cardViewModel?.labelDetail
            labelDetail?.run {
                val rightBottom = labelDetail.rightBottom
                // This return leaves bindRecommendView itself, because run is inline.
                if (rightBottom.isNullOrEmpty()) return

                resetLabelSize()
                labelView.setLabelText(rightBottom, CoverLabelPosition.RIGHT_BOTTOM)
            }
        }
    }

    /**
     * Null or empty text is skipped, so that label stays hidden from the hideAll in refresh.
     */
    private fun bindLabelText(str: String?, coverLabelPosition: CoverLabelPosition) {
        if (str.isNullOrEmpty()) return

        resetLabelSize()
        labelView.setLabelText(str, coverLabelPosition)
    }

    private fun bindNormalCard() {
        bindCover()

        // model is non-null here because refresh returns early when it is null.
        val cardModel = model!!.cardViewModel
        // Worked case: no rounding param gives toPx(3); a param with radius 8.0 gives 8.
        val radius = roundingParam?.radius?.toInt() ?: toPx(3)
        val flagged = cardModel?.refreshTab ?: false
        // Special-group cards put the text label top-left and use the right coupon styled at
        // RIGHT_TOP. Other cards put the text top-right and use the left coupon at LEFT_TOP.
        if (Utility.isTrue(cardModel?.let { it.hasSpecialGroup() })) {
            // 显示左上
            val labelLeftTop = cardModel?.labelDetail?.leftTop
            bindLabelText(labelLeftTop, CoverLabelPosition.LEFT_TOP)
            bindCouponStyle(
                KKCardViewLabelStyle(
                    flagged,
                    cardModel?.labelDetail,
                    radius,
                    CoverLabelPosition.RIGHT_TOP
                ), true
            )
        } else {
            // 显示右上
            val labelRightTop = cardModel?.labelDetail?.rightTop
            bindLabelText(labelRightTop, CoverLabelPosition.RIGHT_TOP)
            bindCouponStyle(
                KKCardViewLabelStyle(
                    flagged,
                    cardModel?.labelDetail,
                    radius,
                    CoverLabelPosition.LEFT_TOP
                ), false
            )
        }
        bindVideoVisibility()
        // Without a card model, neither the recommend line nor the member row is bound.
        val shouldBindRecommendData = cardModel?.let { it.shouldShowLabel() }
        val shouldBindMember = cardModel?.user
        bindRecommendView(shouldBindRecommendData ?: false, shouldBindMember != null)
    }

    /**
     * Sizes the label overlay to the cover so its corner positions line up with the image; throws
     * if the cover has no layout params yet.
     */
    private fun resetLabelSize() {
        labelView.layoutParams?.width = cover.layoutParams?.width ?: throw NullPointerException()
        labelView.layoutParams?.height = cover.layoutParams?.height ?: throw NullPointerException()
        labelView.requestLayout()
    }

    fun setCoverSize(width: Int, height: Int) {
        // A zero in either dimension leaves the cover unchanged; for example, setCoverSize(0, 200)
        // does nothing.
        if (width == 0 || height == 0) return
        cover.layoutParams?.width = width
        cover.layoutParams?.height = height
        cover.requestLayout()
    }

    fun setLayoutWidth(width: Int) {
        // Needs the card to already have layout params, which it gets once added to a parent.
        layoutParams.width = width
        requestLayout()
    }

    private fun hideUserViews() {
        val userIconView: UserView = userViewLayout.findViewById(userIconId)
        val userNameView: KKUserNickView = userViewLayout.findViewById(userNameId)
        UIUtil.setViewVisibility(userIconView, View.GONE)
        UIUtil.setViewVisibility(userNameView, View.GONE)
        // The row itself is hidden too, so it takes no space when no user is bound.
        UIUtil.setViewVisibility(userViewLayout, View.GONE)
    }

    private fun showUserViews(userInfo: FindVipUserInfo) {
        val userIconView: UserView = userViewLayout.findViewById(userIconId)
        val userNameView: KKUserNickView = userViewLayout.findViewById(userNameId)
        UIUtil.setViewVisibility(userViewLayout, View.VISIBLE)
        UIUtil.setViewVisibility(userIconView, View.VISIBLE)
        UIUtil.setViewVisibility(userNameView, View.VISIBLE)
        // The icon and name send their clicks to this card's onClick, where handleClick matches
        // their ids and opens the personal page.
        userIconView.setOnClickListener(this)
        userNameView.setOnClickListener(this)
        userIconView.bindUser(userInfo.toUser(), false)
        userIconView.updateVisibility(false)
        // The nickname view is filled through UserMemberIconShowEntry with the same user, and made
        // clickable.
        UserMemberIconShowEntry.create()
            .bindUser(userInfo.toUser())
            .setClickable(true)
            .applyToView(userNameView)
    }

    private fun trackClick(id: String?) {
        // Does nothing without a model; a null id is sent as an empty string, and the module type
        // name comes from the group's moduleType.
        val moduleModel = model ?: return
        container?.findTrack?.trackGroupClickWithCard(
            moduleModel.groupViewModel,
            id ?: "",
            FindTracker.getModuleTypeName(moduleModel.groupViewModel?.moduleType),
            moduleModel
        )
        FindTracker.trackChildItemClick(moduleModel)
    }

    companion object {
        fun createUserLayout(context: Context): LinearLayout {
            // Inflated with no parent, so the XML root's layout attributes are not applied and the
            // caller must attach the result.
            return LayoutInflater.from(context).inflate(R.layout.view_kkcard, null) as LinearLayout
        }
    }
}
