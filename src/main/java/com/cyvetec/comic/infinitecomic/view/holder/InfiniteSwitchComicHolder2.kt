/*
 * Draws the previous/next chapter card pair at the bottom of an infinite comic reader. When a
 * next-chapter recommendation exists, it widens the next card and narrows the previous one.
 * bindItemData styles both cards from the comic detail held by the adapter's data provider, as
 * equal-width buttons or as a fully expanded recommendation card. While the holder is registered
 * with the event bus, scroll events may start a one-shot widening animation that sets the
 * provider's loaded flag, so later binds and events skip it. Clicks pass through teenage and
 * tracking hooks, then post an ActionEvent or run the recommendation's nav action.
 */
package com.cyvetec.comic.infinitecomic.view.holder

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import butterknife.BindView
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.comic.infinitecomic.BuildConfigServiceUtil
import com.cyvetec.comic.infinitecomic.ComicUtil
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController
import com.cyvetec.comic.infinitecomic.event.ActionEvent
import com.cyvetec.comic.infinitecomic.event.DataChangedEvent
import com.cyvetec.comic.infinitecomic.model.TrackString
import com.cyvetec.comic.infinitecomic.model.ViewItemData
import com.cyvetec.comic.librarybusinesscomicbase.tracker.ClickButtonModel
import com.cyvetec.comic.ui.adapter.detail.ComicDetailBottomHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.navaction.callback.NavActionSimpleCallback
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.navigation.action.INavAction
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.entity.ReadComicModel
import com.cyvetec.track.horadric.aop.TrackAspect
import com.cyvetec.utils.BaseClient
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * 无限漫画 上一篇下一篇卡片
 *
 */
class InfiniteSwitchComicHolder2(itemView: View, adapterController: IInfiniteAdapterController) :
    BaseSwitchHolder(itemView, adapterController), View.OnClickListener {

    /**
     * Widths are computed once from the screen's short side and shared by every holder instance.
     */
    companion object {
        /**
         * 布局ID
         */
        var LAYOUT = R.layout.item_infinite_switch_comic2
            private set

        /**
         * 一个卡片的宽度
         */
        val itemWidth = (BaseClient.getShortSide() - dp2px(16) * 2 - dp2px(8)) / 2

        /**
         * 下一话卡片展开后增加的宽度
         */
        val expandedWidthDelta = itemWidth * 232 / 168 - itemWidth

        /**
         * Inflates LAYOUT into parent without wiring anything else; the init block sizes the
         * cards.
         */
        fun create(parent: ViewGroup, adapterController: IInfiniteAdapterController): BaseSwitchHolder {
            val itemView = ViewHolderUtils.inflate(parent, LAYOUT)
            return InfiniteSwitchComicHolder2(itemView, adapterController)
        }
    }

    @BindView(R.id.comic_pre)
    lateinit var comicPre: View
    @BindView(R.id.comic_pre_text)
    lateinit var comicPreText: TextView
    @BindView(R.id.comic_next)
    lateinit var comicNext: View
    @BindView(R.id.comic_next_text)
    lateinit var comicNextText: TextView
    @BindView(R.id.comic_next_remind_label)
    lateinit var comicNextRemindLabel: KKSimpleDraweeView
    @BindView(R.id.comic_pre_remind_label)
    lateinit var comicPreRemindLabel: KKSimpleDraweeView

    /**
     * Kept so bindItemData can tell whether a widening animation is mid-flight and avoid
     * overwriting its widths.
     */
    private var animatorSet: AnimatorSet? = null

    /**
     * True only between registerEventBus and unregisterEventBus; onScrollChange ignores scroll
     * events otherwise.
     */
    private var visible = false

    init {
        // Only the previous card gets this holder as listener here; the next card's listener
        // depends on state and is set during binding.
        comicPre.setOnClickListener(this)
        comicNext.layoutParams.width = itemWidth
        comicNext.requestLayout()
        comicPre.layoutParams.width = itemWidth
        comicPre.requestLayout()
    }

    override fun onClick(view: View) {
        // When TeenageAspect.isClickAllowed returns true, the click is dropped before any tracking
        // starts.
        if (TeenageAspect.isClickAllowed(view)) {
            return
        }
        TrackAspect.onViewClickBefore(view)
        val position = adapterPosition
        // A negative adapter position means the holder has no bound item, so the tracking bracket
        // is closed before returning to keep before/after calls paired.
        if (position < 0) {
            TrackAspect.onViewClickAfter(view)
            return
        }
        when (view.id) {
            R.id.comic_pre -> trackAndNavigate(view, position, true)
            // Reached only while comicNext's listener is this holder, not the recommendation
            // listener.
            R.id.comic_next -> trackAndNavigate(view, position, false)
        }
        TrackAspect.onViewClickAfter(view)
    }

    override fun bindItemData(data: ViewItemData<*>?) {
        if (adapterPosition < 0 || data == null) {
            return
        }
        val comicResponse = mAdapterController.getInfiniteDataProvider().getComicDetail(data.itemId)
        if (ComicUtil.isFirstComic(comicResponse)) {
            UIUtil.setRoundedStrokeBackground(comicPre, UIUtil.getColorById(R.color.color_F7F9FA), 0, dp2px(4))
        } else {
            UIUtil.setRoundedStrokeBackground(comicPre, UIUtil.getColorById(R.color.color_F7F9FA_50), 0, dp2px(4))
        }

        if (ComicUtil.isLastComic(comicResponse)) {
            UIUtil.setRoundedStrokeBackground(comicNext, UIUtil.getColorById(R.color.color_F7F9FA), 0, dp2px(4))
        } else {
            UIUtil.setRoundedStrokeBackground(comicNext, UIUtil.getColorById(R.color.color_F7F9FA_50), 0, dp2px(4))
        }

        //上一话
        comicPreText.alpha = if (ComicUtil.isFirstComic(comicResponse)) 1.0f else 0.2f

        //下一话
        if (ComicUtil.isLastComic(comicResponse) || !mAdapterController.getInfiniteDataProvider().isDataLoaded()) {
            // For the last comic, or before the recommendation is revealed, both cards go back to
            // base width, undoing any expansion left on a recycled holder.
            comicNext.layoutParams.width = itemWidth
            comicNext.requestLayout()
            comicPre.layoutParams.width = itemWidth
            comicPre.requestLayout()

            comicNextText.alpha = if (ComicUtil.isLastComic(comicResponse)) 1.0f else 0.2f
            comicNextText.text = if (ComicUtil.isLastComic(comicResponse)) "下一篇" else "看完啦"
            comicNextText.setTextColor(UIUtil.getColorById(R.color.color_555555))
            if (!ComicUtil.isLastComic(comicResponse)) {
                UIUtil.setCompoundDrawableAt(comicNextText, null, 2)
            } else {
                val drawable = UIUtil.getDrawableById(R.drawable.ic_collection_next_normal_a)
                UIUtil.setCompoundDrawableAt(comicNextText, drawable, 2)
            }
            if (comicNextText.layoutParams is ViewGroup.MarginLayoutParams) {
                (comicNextText.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    rightMargin = 0
                    leftMargin = 0
                }
            }

            // Routes next-card clicks to onClick and trackAndNavigate, replacing any
            // recommendation listener from an earlier binding.
            comicNext.setOnClickListener(this)
        } else {
            UIUtil.setCompoundDrawableAt(comicNextText, null, 2)

            // This branch means the recommendation was already revealed and this is not the last
            // comic, so the card is shown fully expanded.
            bindNextRecommend()

            // Skipped while the animation runs; forcing progress 1 here would make the widths jump
            // mid-animation.
            if (null == animatorSet || !animatorSet!!.isRunning) {
                applyWidths(itemWidth, expandedWidthDelta, 1f)
            }
        }

        // Remind labels are bound only when the response carries comicRemindLabel.
        if (comicResponse?.comicRemindLabel != null) {
            ComicDetailBottomHelper.bindCover(comicPreRemindLabel, comicResponse.comicRemindLabel.previousComicRemindLabel)
            ComicDetailBottomHelper.bindBanner(comicNextRemindLabel, comicResponse.comicRemindLabel.nextComicRemindLabel)
        }

    }

    private fun trackAndNavigate(view: View, position: Int, preComic: Boolean) {
        // Without an id that ComicUtil.hasId accepts, neither tracking nor navigation happens.
        if (!ComicUtil.hasId(getComicId())) {
            return
        }
        // The track string carries the button name, the read-source label and the topic id for
        // whichever direction was clicked.
        val trackString = TrackString.create()
            .put(ClickButtonModel::class.java, if (preComic) "上一篇_漫画底部（全屏）" else "下一篇_漫画底部（全屏）")
            .put(ReadComicModel::class.java, if (preComic) "漫底上一篇" else "漫底下一篇")
            .put(TrackString.KEY_TOPIC_ID, mAdapterController.getInfiniteDataProvider().getTopicId().toString())
        // Abroad builds use plain PREV/NEXT actions plus a page-switch track; other builds use the
        // ad variants. Each builds an ActionEvent and calls unregister on it.
        if (BuildConfigServiceUtil.isAbroad()) {
            ActionEvent(if (preComic) {
                ActionEvent.Action.PREV_COMIC //跳转至前一篇
            } else {
                ActionEvent.Action.NEXT_COMIC //跳转至后一篇
            }, context, trackString).unregister()
            BuildConfigServiceUtil.trackPageSwitch(view, mAdapterController.getInfiniteDataProvider().getTopicId(), !preComic)
        } else {
            ActionEvent(if (preComic) {
                ActionEvent.Action.PREV_COMIC_WITH_AD //跳转至前一篇
            } else {
                ActionEvent.Action.PREPARE_NEXT_COMIC_WITH_AD //跳转至下一篇
            }, context, trackString).unregister()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScrollChange(event: DataChangedEvent?) {
        if (null == event) {
            return
        }
        // Events without a type end here.
        event.type ?: return
        when (event.type) {
            DataChangedEvent.Type.SCROLL_INFO -> {
                //不可见时不用关心 DataChangedEvent
                if (!visible) {
                    return
                }
                //已经是最后一话
                if (ComicUtil.isLastComic(mAdapterController.getInfiniteDataProvider().getComicDetail(itemData.itemId))) {
                    return
                }
                //已经完成动画了
                if (mAdapterController.getInfiniteDataProvider().isDataLoaded()) {
                    return
                }
                val response = mAdapterController.getInfiniteDataProvider().getRecommendResponse(itemData.itemId)
                // The animation starts only when a next-chapter recommendation has already been
                // loaded for this item.
                response?.recommendInfo?.comicNextRecommend ?: return

                showNextButtonAnimation()
            }
            else -> {}
        }
    }

    /**
     * 展示下一话按钮动画
     */
    private fun showNextButtonAnimation() {
        // Index 1 of the location is taken as the card's vertical position on screen.
        val mcontentFrameLocation = UIUtil.getViewLocation(comicNext)
        val monitor = BaseClient.getLongSide() * 2 / 3
        val height = monitor - mcontentFrameLocation[1] - comicNext.height
        if (height >= 0 && monitor > height) {
            // Set before starting so later scroll events and binds treat the card as revealed,
            // which makes the animation run only once per item set.
            mAdapterController.getInfiniteDataProvider().setDataLoaded(true)

            // The alpha value, 0.5 to 1, also serves as the progress fed to applyWidths, so fading
            // in and widening stay in step.
            val downAnimator = ObjectAnimator.ofFloat(comicNext, "alpha", 0.5f, 1f)
            downAnimator.addUpdateListener {
                val value = it.animatedValue as Float
                applyWidths(itemWidth, expandedWidthDelta, value)
            }
            downAnimator.interpolator = DecelerateInterpolator(1.5f)

            animatorSet = AnimatorSet()
            // The set plays this single animator over 800 ms, with deceleration on both the
            // animator and the set.
            animatorSet?.setDuration(800)
            animatorSet?.playTogether(downAnimator)
            animatorSet?.interpolator = DecelerateInterpolator(1.5f)
            animatorSet?.addListener(object : Animator.AnimatorListener {
                // Restyles the card and swaps in the recommendation title and listener as widening
                // begins.
                override fun onAnimationStart(animation: Animator) {
                    bindNextRecommend()
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            animatorSet?.start()
        }
    }

    private fun applyWidths(baseWidth: Int, expandedWidthDelta: Int, progress: Float) {
        // Maps progress 0.5..1 to 0..delta, and the previous card shrinks by what the next one
        // gains, so total width stays constant: base 480, delta 182, progress 0.75 gives factor
        // 91, next 571, previous 389.
        val factor = expandedWidthDelta * (progress - 0.5f) / 0.5f

        comicNext.layoutParams.width = baseWidth + factor.toInt()
        comicNext.requestLayout()

        comicPre.layoutParams.width = baseWidth - factor.toInt()
        comicPre.requestLayout()
    }

    /**
     * 查询下一话推荐，并绑定
     */
    private fun bindNextRecommend() {
        // Fill and stroke share one color, with 4dp corners.
        val bgColor = UIUtil.getColorById(R.color.color_FAF6EE)
        UIUtil.setStrokeAndFillBackground(comicNext, bgColor, bgColor, 0, dp2px(4))
        comicNextText.setTextColor(UIUtil.getColorById(R.color.color_B89668))
        val drawable = UIUtil.getDrawableById(R.drawable.ic_collection_next_slected_a)
        UIUtil.setCompoundDrawableAt(comicNextText, drawable, 2)

        val response = mAdapterController.getInfiniteDataProvider().getRecommendResponse(itemData.itemId)
        val recommend = response?.recommendInfo?.comicNextRecommend
        // With no recommendation, the card keeps its recommendation styling but clicks fall back
        // to trackAndNavigate.
        if (null == recommend) {
            // 没有推荐数据，则跳转到漫画页
            comicNext.setOnClickListener(this)
            return
        }

        comicNextText.alpha = 1.0f
        comicNextText.text = recommend.title

        // The 16dp margins inset the recommendation title; the plain layout in bindItemData resets
        // them to 0.
        if (comicNextText.layoutParams is ViewGroup.MarginLayoutParams) {
            (comicNextText.layoutParams as ViewGroup.MarginLayoutParams).apply {
                rightMargin = dp2px(16)
                leftMargin = dp2px(16)
            }
        }

        // When the recommendation has no action, the next card keeps whatever listener it already
        // had.
        if (recommend.action != null) {
            comicNext.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (TeenageAspect.isClickAllowed(view)) {
                        return
                    }
                    TrackAspect.onViewClickBefore(view)
                    // Tracking and navigation run only when this comic's detail has a topic;
                    // otherwise only the tracking hooks fire.
                    val data = mAdapterController.getInfiniteDataProvider().getComicDetail(getComicId())

                    val topic = data?.topic
                    topic?.apply {
                        ClickButtonModel.obtain()
                            .buttonName("下一话漫画推荐")
                            .topicName(title)
                            .topicId(id)
                            .track()
                        NavActionHandler
                            .Builder(comicNext.context, recommend.action as INavAction)
                            .setCallback(object : NavActionSimpleCallback() {
                                override fun onStart(callbackType: Int) {
                                    // When the nav callback starts with type 3, the current
                                    // activity is finished after a delay through ComicUtil.
                                    if (3 == callbackType) {
                                        ComicUtil.finishActivityDelayed(this@InfiniteSwitchComicHolder2.context)
                                    }
                                }
                            })
                            .putExtra("nav_action_triggerPage", "ComicPage")
                            .execute()
                    }
                    TrackAspect.onViewClickAfter(view)
                }
            })
        }
    }

    override fun registerEventBus() {
        super.registerEventBus()
        // Lets onScrollChange react to scroll events from now on.
        visible = true
    }

    override fun unregisterEventBus() {
        super.unregisterEventBus()
        // From now on, scroll events are ignored even if one is still delivered.
        visible = false
    }
}
