/*
 * Shows a comic page's reward entrance. refreshRewardData binds the reward data of an action area
 * into the title, rank, top users, gift banner and click targets, and hides the view when there is
 * no reward data. The first rank notice is played once: a delayed handler message triggers a
 * two-second rise, fade and scale animation on the message layout. The stored action area is read
 * again later by the click handlers, tracking and the animation. The reward button and the gift
 * banner both go through navigateToReward, which is gated by a one-second click interval.
 */
package com.cyvetec.comic.infinitecomic.reward

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.client.library.comic.infinite.api.provider.other.IKKComicInfiniteService
import com.cyvetec.comic.rest.model.API.RankNoticeBean
import com.cyvetec.comic.rest.model.API.RewardActionData
import com.cyvetec.comic.rest.model.API.RewardDataResponse
import com.cyvetec.comic.rest.model.API.RewardWelfareInfo
import com.cyvetec.comic.rest.model.InfiniteActionArea
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.NoLeakHandler
import com.cyvetec.library.base.utils.NoLeakHandlerInterface
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dpToPxInt
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.ui.view.standardizedbutton.KKButtonSizeOption
import com.cyvetec.navigation.model.RewardExtraInfo
import com.cyvetec.track.entity.ComicPageModuleClickModel
import kotlinx.android.synthetic.main.item_infinite_action_area_reward_entrance.view.*

class RewardEntranceView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), NoLeakHandlerInterface {

	// Delayed messages come back through handleMessage, and isValid reports whether the view is
	// attached.
	private val handler = NoLeakHandler(this)
	// This is the only message code. scheduleRankNotice checks it so that only one notice message
	// is pending at a time.
	private val messageWhat = 1
	private val msgDelay = 300L
	// All four animators share this duration, so they finish together.
	private val MSG_ANIM_DURATION = 2000L

	// The set is built on the first playMsgAnimation and then reused. While it is running, new
	// notices are not prepared.
	private var msgAnimator: AnimatorSet? = null
	// The gift entrance is inflated from its stub on first use
	private val vEntranceGift: LinearLayout by lazy {
		(findViewById<ViewStub>(R.id.vEntranceGiftStub)).inflate() as LinearLayout
	}

	private var attached = false
	// Later clicks, tracking and playMsgAnimation read this field when they run, so they see the
	// most recently bound area.
	private var actionArea: InfiniteActionArea? = null

	init {
		inflate(context, R.layout.item_infinite_action_area_reward_entrance, this)
	}

	fun refreshRewardData(area: InfiniteActionArea?, show: RewardEntranceShow?) {
		val rewardData = area?.comicRecommendResponse?.rewardData
		// When there is no reward data, the method returns before actionArea is assigned, so the
		// previous area stays stored.
		if (rewardData == null) {
			this.visibility = View.GONE
			return
		}
		actionArea = area

		area?.comicRecommendResponse?.rewardData?.also { data ->
			if (show != null && show.isHorizontalMode()) {
				(layoutParams as? LayoutParams)?.apply {
					// The margin changes only when the layout params are
					// ConstraintLayout.LayoutParams. In horizontal mode the top margin is 8dp;
					// otherwise it is 0.
					topMargin = UIUtil.dp2px(8.0f)
				}
			} else {
				(layoutParams as? LayoutParams)?.apply {
					topMargin = 0
				}
			}

			this.visibility = View.VISIBLE
			data.rewardButton?.let { rewardBtnModel ->
				this.rewardEntranceName.setSizeOption(KKButtonSizeOption.MLARGE)
				this.rewardEntranceName.setOnClickListener {
					navigateToReward(rewardBtnModel)
				}
			}

			this.setOnClickListener {
				// A click on the whole view opens the comment detail, behind the same one-second
				// gate as the reward button.
				if (!UIUtil.isClickIntervalElapsed(1000)) {
					return@setOnClickListener
				}
				ARouter.getInstance().navigation(IKKComicInfiniteService::class.java)?.openCommentDetail(
					context,
					data.rewardButton?.actionTarget?.activityId.toString(),
					actionArea?.comicDetailResponse?.topicId,
					"ComicPage",
					actionArea?.comicDetailResponse?.id
				)
			}

			bindTopUsers(data)

			this.mTvRewardTitle.text = data.topicRank?.title
			// A null or empty ranking is shown as "--".
			if (TextUtils.isEmpty(data.topicRank?.ranking)) {
				this.mTvRewardSubtitle.text = "--"
			} else {
				this.mTvRewardSubtitle.text = data.topicRank?.ranking
			}

			// Only the first notice in the list is ever shown.
			showRankNotice(CollectionUtils.getOrNull(data.topicRank?.rankNoticeList, 0))
			refreshGiftView(data.welfareInfo)
		}
	}

	private fun navigateToReward(rewardButton: RewardActionData) {
		if (!UIUtil.isClickIntervalElapsed(1000)) {
			return
		}
		val info = RewardExtraInfo()
		info.setExtraText(rewardButton.actionTarget?.activityId)
		// When the action target is missing, the extra value falls back to 0.
		info.setExtraValue(rewardButton.actionTarget?.targetType ?: 0)

		NavActionHandler.Builder(
			context, rewardButton.actionTarget
		)
			.putExtra("nav_action_rewardExtraInfo", info)
			.putExtra("nav_action_triggerPage", "ComicPage")
			.putExtra("nav_action_triggerItemName", "打赏KK币")
			.putExtra(
				"nav_action_comicId"
				, actionArea?.comicDetailResponse?.comicId ?: 0L
			)
			.execute()

		// The click is tracked after navigation has been executed.
		trackRewardClick()
	}

	private fun trackRewardClick() {
		ComicPageModuleClickModel.create()
			.setComicID(actionArea?.comicDetailResponse?.comicId ?: 0)
			.setTopicID(actionArea?.comicDetailResponse?.topicId ?: 0)
			.setTabModuleType("打赏模块")
			.setModuleItemName("投币")
			.track()
	}

	fun bindTopUsers(data: RewardDataResponse?) {
		this.rewardTopUserLayout.setUsers(data?.topUserList?.toMutableList()).refreshViews()
	}

	private fun showRankNotice(rankNotice: RankNoticeBean?) {
		// A running animation means a notice is already on screen. Returning here leaves the
		// layout and its state untouched.
		msgAnimator?.also {
			if (it.isRunning) {
				return
			}
		}

		// The layout is reset to the animation's starting alpha and kept hidden until
		// onAnimationStart makes it visible.
		this.rewardMsgLay.visibility = View.INVISIBLE
		this.rewardMsgLay.alpha = 0.1f

		rankNotice?.also { rank ->
			if (rank.showed) {
				// A notice that has already played is never prepared or animated again.
				return
			}

			rank.user?.avatar_url?.also { str ->
				KKImageRequestBuilder.newBuilder()
					.setRoundingParam(KKRoundingParam().setRoundAsCircle(true))
					.setPlaceholderScaleType(KKScaleType.CENTER_CROP)
					.setAspectRatio(UIUtil.dp2px(18.0f).toFloat())
					.setPlaceholderResId(R.drawable.ic_personal_headportrait)
					.setTag(ImageBizTypeUtils.buildImageBizType("reward", "icon1"))
					.setUriFromString(str)
					.display(this.rewardMsgUser)
			}

			val uri = rank.rewardGiftBean?.image?.url
			if (uri != null) {
				KKImageRequestBuilder.newBuilder()
					.setPlaceholderScaleType(KKScaleType.CENTER_CROP)
					.setAspectRatio(UIUtil.dp2px(34.0f).toFloat())
					.setTag(ImageBizTypeUtils.buildImageBizType("reward", "icon2"))
					.setUriFromString(uri)
					.display(this.rewardMsgIcon)
			}

			// Both images start loading during the 300 ms delay before the animation.
			handler.sendEmptyMessageDelayed(messageWhat, msgDelay)
		}
	}

	private fun refreshGiftView(welfareInfo: RewardWelfareInfo?) {
		// When welfareInfo is null, the gift stub is never touched, so it stays uninflated.
		welfareInfo?.also { welfare ->
			val tvUser = vEntranceGift.findViewById<TextView>(R.id.vUserName)
			val tvTitle = vEntranceGift.findViewById<TextView>(R.id.vTitle)

			var titleWidth = 0
			welfare.title?.also { title ->
				titleWidth = tvTitle.paint.measureText(title).toInt()
				tvTitle.text = title
			}

			var visibility = View.GONE
			var nameWidth = 0
			val nickName = welfare.user?.nickname
			if (welfare.user != null && nickName != null) {
				visibility = View.VISIBLE
				tvUser.paint.isFakeBoldText = true
				nameWidth = tvUser.paint.measureText(nickName).toInt()
				tvUser.text = nickName
			}

			// The name gets the screen width minus 89dp, 8dp and the measured title width.
			// Example: on a 1080 px screen at density 3, with a 400 px title, that is 1080 - 267 -
			// 24 - 400 = 389 px. This is above 25dp (75 px), so the name is shown, and a 450 px
			// name is clamped to 389 px.
			val remainWidth = ScreenUtils.getScreenWidth() - 89.dpToPxInt() - 8.dpToPxInt() - titleWidth
			if (remainWidth > 25.dpToPxInt()) {
				if (remainWidth < nameWidth) {
					tvUser.width = remainWidth
				}
			} else {
				visibility = View.GONE
			}

			// The name is visible only when a nickname exists and more than 25dp of width remains.
			tvUser.visibility = visibility

			vEntranceGift.setOnClickListener {
				// The button is looked up at click time, so the handler always uses the current
				// area.
				actionArea?.comicRecommendResponse?.rewardData?.rewardButton?.let { reward ->
					navigateToReward(reward)
				}
			}
		}
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		attached = true
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		attached = false
	}

	// Returns whether the view is currently attached to a window.
	override fun isValid(): Boolean = attached

	override fun handleMessage(msg: Message?) {
		if (msg?.what == messageWhat) {
			playMsgAnimation()
		}
	}

	private fun playMsgAnimation() {
		// The notice is read again from the stored area rather than taken from showRankNotice's
		// argument.
		val rewardRankNoticeList =
			actionArea?.comicRecommendResponse?.rewardData?.topicRank?.rankNoticeList
		val rankNotice = CollectionUtils.getOrNull(rewardRankNoticeList, 0)
		if (rankNotice != null) {
			if (msgAnimator == null) {
				msgAnimator = AnimatorSet()
				// Over 2000 ms the layout rises 9dp to its place, fades 0.1→1→1→0.1 and scales
				// 0.9→1→0.9 on both axes.
				val anim1 = ObjectAnimator.ofFloat(
					this.rewardMsgLay, "translationY", 9.dpToPxInt().toFloat(), 0f
				).setDuration(MSG_ANIM_DURATION)
				val anim2 = ObjectAnimator.ofFloat(
					this.rewardMsgLay, "alpha", 0.1f, 1.0f, 1.0f, 0.1f
				).setDuration(MSG_ANIM_DURATION)
				val anim3 = ObjectAnimator.ofFloat(
					this.rewardMsgLay, "scaleX", 0.9f, 1.0f, 0.9f
				).setDuration(MSG_ANIM_DURATION)
				val anim4 = ObjectAnimator.ofFloat(
					this.rewardMsgLay, "scaleY", 0.9f, 1.0f, 0.9f
				).setDuration(MSG_ANIM_DURATION)

				msgAnimator!!.play(anim1).with(anim2).with(anim3).with(anim4)
				// The listener is added once, with the set: it shows the layout at the start and
				// hides it again at the end.
				msgAnimator!!.addListener(object : AnimatorListenerAdapter() {
					override fun onAnimationEnd(animation: Animator) {
						super.onAnimationEnd(animation)
						UIUtil.setViewVisibility(
							rewardMsgLay,
							View.INVISIBLE
						)
					}

					override fun onAnimationStart(animation: Animator) {
						super.onAnimationStart(animation)
						UIUtil.setViewVisibility(
							rewardMsgLay,
							View.VISIBLE
						)
					}
				})
			}

			msgAnimator?.also { if (it.isRunning) return }

			if (rankNotice.showed) {
				return
			}

			// The notice is flagged before the animation starts, so later binds and scheduled
			// messages skip it.
			rankNotice.showed = true
			msgAnimator?.start()
		}
	}

	// Queues a notice check only if none is pending. The notice still plays only if it has not
	// been shown yet.
	fun scheduleRankNotice() {
		if (!handler.hasMessages(messageWhat)) {
			handler.sendEmptyMessageDelayed(messageWhat, msgDelay)
		}
	}
}
