/*
 * Renders one recommendation card with a cover image, corner labels, a title, a subtitle and
 * either a favourite or an appointment button. The itemStyle attribute read from XML decides its
 * size. setAttrs reads that style, resizes the cover, the text and the favourite button, and
 * installs one click listener for the card and both buttons, which forwards to the Action set
 * through setAction. bind copies a CardViewModel into the views and uses the group's
 * interactionType to pick which button shows. The companion functions send the favourite and
 * appointment requests and track card clicks; in their callbacks they update the model fields and
 * call the view's private setters, so a later bind shows the same state.
 */
package com.cyvetec.comic.business.find.recmd2.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import com.cyvetec.comic.business.find.FindModuleClickPresent
import com.cyvetec.comic.business.find.FindTabManager
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.model.GroupViewModel
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.comic.librarybusinesscomicbase.LabelDetail
import com.cyvetec.comic.rest.model.API.AppointmentResponse
import com.cyvetec.comic.rest.model.API.CancelAppointmentResponse
import com.cyvetec.comic.topic.fav.BeforeCallback
import com.cyvetec.comic.topic.fav.FavTopicHelper
import com.cyvetec.comic.topic.view.widget.FavTopicButton
import com.cyvetec.comic.track.content.FindContentTracker
import com.cyvetec.comic.ui.view.TopicRecommendView
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.account.track.entity.LoginSceneModel
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.client.homefind.net.KKHomeFindInterface
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.image.request.param.PlayPolicy
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.permission.guide.OnPermissionGranted
import com.cyvetec.library.permission.guide.PermissionGuideRequest
import com.cyvetec.library.tracker.KKTracker
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.library.ui.view.BaseRelativeLayout
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.CommonClickTracker
import com.cyvetec.track.horadric.aop.TrackAspect
import com.cyvetec.utils.KKGlobalControlValue

/**
 * 新樣式預約、收藏item
 */
class NewAppointmentItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseRelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Container of the top-left timeline text; updateLayoutByStyle gives it the item width, and
     * callers toggle it through setTimelineVisibility.
     */
    private var timeLineLayout: View? = null
    private var timeLine: TextView? = null
    private var cover: KKSimpleDraweeView? = null

    // 推荐策略
    private var rightBottom: TopicRecommendView? = null
    /**
     * Shows the label's leftBottom text, but on appointment cards bind overwrites it with the
     * label's rightBottom text.
     */
    private var leftBottom: TextView? = null
    private var title: TextView? = null
    private var subtitle: TextView? = null
    private var favButton: FavTopicButton? = null
    /**
     * Its selected state means the topic is already appointed; doAppointment reads it to choose
     * between cancelling and appointing.
     */
    private var appointmentButton: FavTopicButton? = null

    /**
     * 0 is the full-width style, 1 the half-width style, and any other value the fixed-width
     * style; it stays 0 when no attributes are given.
     */
    private var itemStyle = 0
    /**
     * Screen width in pixels, captured in setAttrs and used only for the style sizes.
     */
    private var screenWidth = 0

    /**
     * Cover width in pixels chosen by updateLayoutByStyle; it stays 0 if that never ran.
     */
    var coverWidth = 0

    /**
     * Helpers that take the item view as a parameter, so one caller can drive any card.
     */
    companion object{
        /**
         * 处理收藏
         */
        fun doFav(
            itemView: NewAppointmentItemView, model: CardViewModel?,
            source: String?, sourceDetail: String?,
        ) {
            if (model == null) {
                return
            }

            // Nothing happens without a favourite detail carrying a target id.
            val detail = model.favouriteDetail ?: return
            if (detail.targetId == null) {
                return
            }
            // Tracking value captured by both callbacks below: "无" when sourceDetail is null or
            // empty, otherwise the mapped tab placeholder.
            val triggerPage = if (TextUtils.isEmpty(sourceDetail)) "无" else {
                FindTabManager.getTriggerFind2TabPlaceholder(sourceDetail)
            }
            // The login scene is set before the helper runs, in case the request needs a login,
            // and onCallback removes it again.
            LoginSceneModel.obtain().sceneFavTopic().setTriggerPage("FindNewPage")
            // Subscribes only when favourite is exactly false; true or null sends an unsubscribe.
            FavTopicHelper.create(itemView.context)
                .setTopicId(detail.targetId!!)
                .setSubscribe(detail.favourite == false)
                .setSource(UIUtil.getStringById(R.string.login_layer_title_subscribe_topic))
                .setSourceDetail(source)
                .setUseFavouriteText(true)
                .setCallback(object : BeforeCallback {
                    // Runs before the request, so the track event follows the intended action and
                    // not the result.
                    override fun onBeforeAction(favouriteNow: Boolean) {
                        if (favouriteNow) {
                            FindTracker.trackFavTopic(
                                detail.targetId,
                                model?.groupViewModel?.title,
                                model?.title,
                                model?.groupViewModel?.recommendSource,
                                triggerPage
                            )
                        } else {
                            FindTracker.trackRemoveFavTopic(
                                detail.targetId,
                                model?.groupViewModel?.title,
                                model?.title,
                                triggerPage
                            )
                        }
                    }

                    // Reconciles the model and the button with the request result.
                    override fun onCallback(checked: Boolean, success: Boolean) {
                        LoginSceneModel.removeModel()
                        // The branch depends on the state before the request; from false, only a
                        // successful request flips the model and the button to favourite.
                        if (detail.favourite == false) {
                            if (success) {
                                detail.favourite = true
                                itemView.setFav(true)
                            }
                            return
                        }
                        if (!success) {
                            detail.favourite = false
                            itemView.setFav(false)
                        }
                    }
                })
                .execute()
        }

        /**
         * 卡片点击
         */
        fun trackCardClick(
            context: Context?,
            container: IKCardContainer,
            model: GroupViewModel?,
            model1: CardViewModel?,
        ) {
            // Without a card model, none of the reporting below runs.
            if (model1 == null) {
                return
            }
            // Records the clicked module only for groups flagged isRefresh.
            if (Utility.isTrue(model?.isRefresh)) {
                container.findPresent?.setClickModuleId(model?.moduleId)
            }
            // Order: group click report, tab click tracking, then the cover action, and last the
            // child item tracking.
            FindModuleClickPresent.reportGroupClick(model, model1, container)
            FindTracker.trackTabClick(
                model1,
                null,
                container.findTrack?.pageNameOrNone,
                Utility.isTrue(container.findTrack?.isTrackEnabled),
                container.findTrack?.thirdTabName
            )
            container.findPresent?.performCoverAction(context, model1)
            FindTracker.trackChildItemClick(model1)
        }

        /**
         * 预约按钮点击事件
         */
        fun appointmentButtonClick(itemView: NewAppointmentItemView, model: CardViewModel?) {
            // Notifications are checked first because an appointment is delivered as a push
            // message.
            val notificationManagerCompat = NotificationManagerCompat.from(itemView.context)
            // The guide shows only when notifications are off and the global flag is not yet set;
            // the flag is set right after, so later taps skip the guide while it stays enabled.
            if (!notificationManagerCompat.areNotificationsEnabled() && !KKGlobalControlValue.isEnabled()) {
                PermissionGuideRequest.create(itemView.context)
                    .withTitle("")
                    .withMessage(UIUtil.getStringById(R.string.free_appointment_topic_push))
                    .withConfirmText(UIUtil.getStringById(R.string.free_appointment_topic_push_dialog_right_bottom))
                    .withPermission("cyvetec.permission.PUSH_NOTIFICATION")
                    .startWithCallback("appoint_topic_permission_notification",
                        object : OnPermissionGranted {
                            override fun onPermissionGranted() {

                            }
                        })
                KKGlobalControlValue.setEnabled(true)
            }

            // The appointment is sent whatever the guide's outcome, since the grant callback does
            // nothing.
            doAppointment(itemView, model)
        }

        /**
         * 预约
         */
        private fun doAppointment(view: NewAppointmentItemView, model: CardViewModel?) {
            // A null model, appointment detail, type or topic id ends the call with no request and
            // no tracking.
            if (model == null) {
                return
            }
            val detail = model.appointmentDetail ?: return
            val type = detail.type ?: return
            val topicId = detail.topicId ?: return
            // A selected button means the topic is already appointed, so this tap cancels it.
            if (view.appointmentButton?.isSelected == true) {
                KKTracker.with(this)
                    .eventName("RemoveOrderComic")
                    .addParam("TopicID", topicId)
                    .toSensor(true)
                    .track()
                // The request is asynchronous; the button changes only in the success callback,
                // never optimistically.
                KKHomeFindInterface.inst.cancelAppointmentTopic(type, topicId)
                    .enqueue(object : UiCallBack<CancelAppointmentResponse> {
                        override fun onSuccessful(o: CancelAppointmentResponse) {
                            onCancelResponse(o)
                        }

                        // A failure is only logged; the button and the model keep their old state.
                        override fun onFailure(exception: NetException) {
                            if (LogUtil.enabled) {
                                LogUtil.logTagged("NewAppointmentItemView", exception.message)
                            }
                        }

                        // Shows the server's text, then unselects the button and clears the model
                        // flag so that a later bind agrees.
                        private fun onCancelResponse(data: CancelAppointmentResponse) {
                            KKToast.makeTextWithStringAndDuration(data.appointmentText,
                                1
                            )
                                .show()
                            view.setAppointmentButton(false)
                            model.appointmentDetail?.appointment = false
                        }
                    })
            }

            // Neither request has changed the button yet, so after the cancel branch above this
            // check still fails, and one tap sends one request; a missing button skips both
            // branches.
            if (view.appointmentButton?.isSelected == false) {
                KKTracker.with(this)
                    .eventName("OrderComic")
                    .addParam("TopicID", topicId)
                    .toSensor(true)
                    .track()
                KKHomeFindInterface.inst.appointmentTopic(type, topicId)
                    .enqueue(object : UiCallBack<AppointmentResponse> {
                        override fun onSuccessful(o: AppointmentResponse) {
                            onAppointmentResponse(o)
                        }

                        override fun onFailure(exception: NetException) {
                            if (LogUtil.enabled) {
                                LogUtil.logTagged("NewAppointmentItemView", exception.message)
                            }
                        }

                        // The success path mirrors the cancel path: toast, select the button, and
                        // set the model flag to true.
                        private fun onAppointmentResponse(data: AppointmentResponse) {
                            KKToast.makeTextWithStringAndDuration(
                                data.appointmentText,
                                1
                            ).show()
                            view.setAppointmentButton(true)
                            model.appointmentDetail?.appointment = true
                        }
                    })
            }
        }
    }

    /**
     * The layout resource whose views findViews looks up by id.
     */
    override fun layoutId(): Int = R.layout.new_appointment_item_view

    /**
     * Caches the child views; setAttrs and bind reach them only through safe calls, so a missing
     * id just skips that view.
     */
    override fun findViews() {
        timeLineLayout = findViewById(R.id.time_line_layout)
        timeLine = findViewById(R.id.time_line)
        cover = findViewById(R.id.cover)
        rightBottom = findViewById(R.id.right_bottom)
        leftBottom = findViewById(R.id.left_bottom)
        title = findViewById(R.id.title)
        subtitle = findViewById(R.id.subtitle)
        favButton = findViewById(R.id.fav_topic)
        appointmentButton = findViewById(R.id.appointment_topic)
        // 标题加粗
        title?.paint?.isFakeBoldText = true
        title?.postInvalidate()
    }

    /**
     * Reads the style and wires the clicks; it uses the views found by findViews.
     */
    override fun setAttrs(attrs: AttributeSet?) {
        screenWidth = resources.displayMetrics.widthPixels
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(
                attrs, R.styleable.NewAppointmentItemView, 0, 0
            )
            // Defaults to the full-width style 0 when the attribute is absent.
            itemStyle = ta.getInt(R.styleable.NewAppointmentItemView_itemStyle, 0)
            ta.recycle()
            // Resizing runs only when attributes were supplied; otherwise the sizes from the
            // layout file stay.
            updateLayoutByStyle()
        }

        // One listener serves the card and both buttons, dispatched by view id, so the tracking
        // before and after wraps every click the same way.
        val listener = View.OnClickListener listener@{ v: View ->
            if (TeenageAspect.isClickAllowed(v)) {
                return@listener
            }
            TrackAspect.onViewClickBefore(v)
            // With no Action set, the click is still closed for tracking but does nothing else.
            if (action == null) {
                TrackAspect.onViewClickAfter(v)
                return@listener
            }
            // The fav and appointment ids go to their own callbacks; a click on the card itself
            // goes to onItemClicked.
            when (v.id) {
                R.id.fav_topic -> action!!.onFavClicked(this)
                R.id.appointment_topic -> action?.onAppointmentClicked(this)
                else -> action!!.onItemClicked(this)
            }
            TrackAspect.onViewClickAfter(v)
        }
        // Button listeners consume their own clicks, so a tap on a button does not also count as a
        // card click.
        favButton?.setOnClickListener(listener)
        appointmentButton?.setOnClickListener(listener)
        this.setOnClickListener(listener)
    }

    /**
     * Example on a 1080 px screen where dp(8) = 24: style 0 gives allWidth 1080 − 48 = 1032 and a
     * cover 1032 × 645; style 1 gives (1080 − 72) / 2 = 504 for a square cover and item.
     */
    private fun updateLayoutByStyle() {
        var allWidth = 0
        var coverHeight = 0
        when (itemStyle) {
            0 -> {
                // Full width minus 8 dp on each side; the title and subtitle keep 125 dp clear on
                // the right for the button.
                allWidth = screenWidth - dp(8) * 2
                coverWidth = allWidth
                coverHeight = (allWidth * 0.6251748f).toInt()
                UIUtil.setViewRightMargin(title, dp(125))
                UIUtil.setViewRightMargin(subtitle, dp(125))
                subtitle?.maxLines = 1
            }
            1 -> {
                // Two columns share the width left after three 8 dp gaps.
                coverWidth = (screenWidth - dp(8) * 3) / 2
                coverHeight = coverWidth
                allWidth = coverWidth
                UIUtil.setViewWidth(title, coverWidth)
                UIUtil.setViewWidth(subtitle, coverWidth)
                subtitle?.maxLines = 2
            }
            else -> {
                // A fixed 148 × 185.5 dp cover; the item and its text are as wide as the cover.
                coverHeight = dp(185.5f, context)
                coverWidth = dp(148)
                allWidth = coverWidth
                UIUtil.setViewWidth(title, coverWidth)
                UIUtil.setViewWidth(subtitle, coverWidth)
                subtitle?.maxLines = 2
            }
        }
        // Style 0 pins the favourite button to the top right; the other styles centre it
        // horizontally 72 dp down.
        val layoutParams = favButton?.layoutParams
        if (layoutParams is RelativeLayout.LayoutParams) {
            if (itemStyle == 0) {
                layoutParams.topMargin = dp(10)
                layoutParams.rightMargin = dp(8)
                layoutParams.addRule(ALIGN_PARENT_RIGHT)
            } else {
                layoutParams.topMargin = dp(72)
                layoutParams.addRule(CENTER_HORIZONTAL)
            }
            favButton?.requestLayout()
        }
        // The item and the timeline bar take the computed width, and the cover takes both computed
        // sizes.
        UIUtil.setViewWidth(this, allWidth)
        UIUtil.setViewWidth(timeLineLayout, allWidth)
        UIUtil.setViewSize(cover, coverWidth, coverHeight)
        if (LogUtil.enabled) {
            LogUtil.logDebug(
                "NewAppointmentItemView", "SCREEN_WIDTH: " + screenWidth + ", mItemStyle: " + itemStyle +
                        ", coverWidth: " + coverWidth + ", coverHeight: " + coverHeight +
                        ", itemWidth: " + allWidth
            )
        }
    }

    /**
     * Lets the list hide or show the timeline bar per position.
     */
    fun setTimelineVisibility(visibility: Int) {
        UIUtil.setViewVisibility(timeLineLayout, visibility)
    }

    /**
     * A null value leaves the previous text in place.
     */
    private fun setTimeline(timeLineContent: CharSequence?) {
        timeLineContent?.let {
            timeLine?.text = timeLineContent
        }
    }

    /**
     * Only style 1 asks for a half-screen-wide image; every other style asks for one third of the
     * screen.
     */
    private fun loadCover(model: CardViewModel) {
        if (cover == null) {
            return
        }
        val imgWidth: Int
        when (itemStyle) {
            0 -> imgWidth = ImageWidth.ONE_THIRD_SCREEN.width
            1 -> imgWidth = ImageWidth.HALF_SCREEN.width
            2 -> imgWidth = ImageWidth.ONE_THIRD_SCREEN.width
            else -> imgWidth = ImageWidth.ONE_THIRD_SCREEN.width
        }

        // A dynamic cover autoplays in a loop and falls back to the static image; only the static
        // branch rounds the corners by 6 dp.
        if (model.isGifDynamicUrl()) {
            cover!!.visibility = View.VISIBLE
            KKImageRequestBuilder.createForType(true)
                .setTag(ImageBizTypeUtils.buildImageBizType("recmd2", "new_appointment_item_cover", "dynamic"))
                .setWidth(imgWidth)
                .setScaleType(KKScaleType.CENTER_CROP)
                .setPlayPolicy(PlayPolicy.Auto_Always)
                .setAutoReplay(true)
                .setFallbackUriFromString(model.image)
                .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                .setUriFromString(model.dynamicUrl)
                .display(cover!!)
        } else {
            KKImageRequestBuilder.newBuilder()
                .setTag(ImageBizTypeUtils.buildImageBizType("recmd2", "new_appointment_item_cover", "static"))
                .setWidth(imgWidth)
                .setScaleType(KKScaleType.CENTER_CROP)
                .setRoundingParam(KKRoundingParam.ofRadius(dp(6)))
                .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                .setUriFromString(model.image)
                .display(cover!!)
        }
    }

    /**
     * Shows the recommendation label and starts its animation only when a strategy title exists.
     */
    private fun bindLabel(detail: LabelDetail) {
        if (rightBottom == null) {
            return
        }
        val labelTitle = detail.getStrategyTitle()
        // With an empty title the animation stops, but the view keeps its visibility.
        if (labelTitle == null || labelTitle.isEmpty()) {
            rightBottom?.stopAnimation()
            return
        }
        UIUtil.setViewVisibility(rightBottom, View.VISIBLE)
        rightBottom?.showRecommend(
            detail.getStrategyDescription(),
            labelTitle, detail.getStrategyTextColor()
        )
        rightBottom?.startAnimation()
    }

    /**
     * INVISIBLE rather than GONE keeps the label's space, so the layout does not shift between
     * cards.
     */
    private fun setLeftBottom(content: CharSequence?) {
        if (leftBottom == null) {
            return
        }
        if (TextUtils.isEmpty(content)) {
            UIUtil.setViewVisibility(leftBottom, View.INVISIBLE)
        } else {
            UIUtil.setViewVisibility(leftBottom, View.VISIBLE)
            leftBottom?.text = content
        }
    }

    private fun setTitle(title: CharSequence?) {
        this.title?.text = title ?: ""
    }

    private fun setSubtitle(subTitle: CharSequence?) {
        subtitle?.text = subTitle ?: ""
    }

    /**
     * Also makes the button visible; a null state shows it unselected.
     */
    private fun setFav(isFav: Boolean?) {
        favButton?.visibility = View.VISIBLE
        favButton?.isSelected = isFav ?: false
    }

    private fun hideFav() {
        favButton?.visibility = View.GONE
    }

    /**
     * A null appointment state shows the button unselected, which doAppointment treats as not
     * appointed.
     */
    private fun setAppointmentButton(appointment: Boolean?) {
        appointmentButton?.isSelected = appointment ?: false
        appointmentButton?.visibility = View.VISIBLE
    }

    private fun hideAppointment() {
        appointmentButton?.visibility = View.GONE
    }

    /**
     * A null model leaves the previous card's content in place.
     */
    fun bind(model: CardViewModel?) {
        if (model == null) {
            return
        }
        loadCover(model)

        // 左上、左下、右下标签
        val labelDetail = model.labelDetail
        // Labels come before the button choice, because an appointment card then replaces the
        // left-bottom text.
        if (labelDetail != null) {
            setTimeline(labelDetail.top)
            setLeftBottom(labelDetail.leftBottom)
            bindLabel(labelDetail)
        } else {
            rightBottom?.stopAnimation()
        }

        setTitle(model.title)
        // In styles 1 and above the subtitle shows only when the group has card titles; the
        // buttons move to 74 dp below the top, or to 35 dp without it. Style 0 always shows the
        // subtitle and puts the buttons 10 dp down.
        if (itemStyle > 0) {
            if (Utility.isTrue(model.groupViewModel?.hasCardTitle())) {
                UIUtil.setViewVisibility(subtitle, View.VISIBLE)
                UIUtil.setViewTopMargin(favButton, dp(74))
                UIUtil.setViewTopMargin(appointmentButton, dp(74))
                setSubtitle(model.subTitle ?: "")
            } else {
                UIUtil.setViewVisibility(subtitle, View.GONE)
                UIUtil.setViewTopMargin(favButton, dp(35))
                UIUtil.setViewTopMargin(appointmentButton, dp(35))
            }
        } else {
            UIUtil.setViewVisibility(subtitle, View.VISIBLE)
            UIUtil.setViewTopMargin(favButton, dp(10))
            UIUtil.setViewTopMargin(appointmentButton, dp(10))
            setSubtitle(model.subTitle ?: "")
        }

        // 5 shows the appointment button, 0 shows neither, and 2 or any other value shows the
        // favourite button.
        val interactionType = model.groupViewModel?.interactionType
        when (interactionType) {
            // 预约
            5 -> {
                hideFav()
                val appointmentDetail = model.appointmentDetail
                setAppointmentButton(appointmentDetail?.appointment)
                // Appointment cards show the label's rightBottom text in the left-bottom slot;
                // null or empty text hides it.
                setLeftBottom(labelDetail?.rightBottom)
            }
            // 收藏
            2 -> {
                hideAppointment()
                setFav(model.favouriteDetail?.isFavourite)
            }
            // 无交互按钮
            0 -> {
                hideAppointment()
                hideFav()
            }
            else -> {
                hideAppointment()
                setFav(model.favouriteDetail?.isFavourite)
            }
        }

        // Exposure and click tracking read the bound data, so they run after every view is filled.
        FindContentTracker.trackFindContent(this, model, model, false)
        CommonClickTracker.clkBindData(this)
    }

    /**
     * Callbacks for the three click targets; the click listener in setAttrs calls them.
     */
    interface Action {
        fun onItemClicked(view: NewAppointmentItemView)

        fun onFavClicked(view: NewAppointmentItemView)

        fun onAppointmentClicked(view: NewAppointmentItemView)
    }


    /**
     * While this is null, clicks are tracked but trigger nothing.
     */
    private var action: Action? = null

    fun setAction(action: Action?) {
        this.action = action
    }
}
