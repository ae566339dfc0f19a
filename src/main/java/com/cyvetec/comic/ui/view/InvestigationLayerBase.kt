/*
 * Shows a foldable floating entry for one InvestigationItem: a small pack-up icon that, when
 * tapped, turns into a spread icon followed by a message panel. The layer folds back after five
 * seconds, or when the user dismisses it. bindData resets the views to the folded state and wires
 * the clicks. expand and collapse run staged scaleX animations and matching delayed visibility
 * changes on one 300 ms timeline, and a handler message drives the auto-collapse. Subclasses
 * supply the layout and the pivot edge the scaling grows from.
 */
package com.cyvetec.comic.ui.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyvetec.comic.business.entrances.InvestigationManager
import com.cyvetec.comic.event.InvestigationEvent
import com.cyvetec.comic.rest.model.InvestigationItem
import com.cyvetec.comic.rest.model.InvestigationItemIcon
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.NoLeakHandler
import com.cyvetec.library.base.utils.NoLeakHandlerInterface
import com.cyvetec.library.businessbase.R
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.proxy.IKKSimpleDraweeView
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.PlayPolicy
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.ui.view.BaseRelativeLayout
import org.greenrobot.eventbus.EventBus

abstract class InvestigationLayerBase @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                                defStyleAttr: Int = 0) : BaseRelativeLayout(context, attrs, defStyleAttr), NoLeakHandlerInterface {
    /**
     * Duration in ms of the message panel's scale animation; dismiss events wait messageDuration +
     * iconDuration = 600 ms, the point where collapse swaps the icons.
     */
    protected val messageDuration: Long = 300
    protected val iconDuration: Long = 300
    /**
     * Auto-collapse delay after an expand: 5 * 1000 = 5000 ms.
     */
    private val AUTO_HIDE_DELAY: Long = 5 * 1000

    private val MESSAGE_HIDE_MESSAGE: Int = 1

    /**
     * Called before every expand or collapse so the subclass can put the scaled views' pivots on
     * the edge they grow from.
     */
    abstract fun adjustPivot()
    abstract fun getLayoutId(): Int

    protected lateinit var showIconView: KKSimpleDraweeView
    protected lateinit var hideIconView: KKSimpleDraweeView
    protected lateinit var messageLayView: ViewGroup
    protected lateinit var messageView: TextView
    protected lateinit var closeView: View

    private lateinit var data: InvestigationItem
    /**
     * Built on first use and reused afterwards; expand and collapse both ignore requests while
     * either set is running.
     */
    private var expandSet: AnimatorSet? = null
    private var collapseSet: AnimatorSet? = null
    private var isAttached = false

    /**
     * The auto-hide message is sent through this handler, and handleMessage is where it is
     * checked.
     */
    private val mHandler = NoLeakHandler(this)

    /**
     * The lateinit view fields are set only by findViews, so the subclass layout must contain the
     * hideIcon, showIcon, message, close and messageLayout ids.
     */
    override fun layoutId(): Int {
        return getLayoutId()
    }

    override fun setAttrs(attrs: AttributeSet?) {
    }

    override fun findViews() {
        hideIconView = findViewById(R.id.hideIcon)
        showIconView = findViewById(R.id.showIcon)
        messageView = findViewById(R.id.message)
        closeView = findViewById(R.id.close)
        messageLayView = findViewById(R.id.messageLayout)
    }

    override fun isValid(): Boolean {
        return true
    }

    /**
     * Resets to the folded state for a new item, then wires the clicks. The pack-up icon expands;
     * the spread icon and the message record a click, fold and run the action; close removes the
     * item and folds. Each listener ignores taps within 300 ms.
     */
    fun bindData(item: InvestigationItem) {
        this.data = item
        hideIconView.visibility = View.VISIBLE
        showIconView.visibility = View.INVISIBLE
        messageLayView.visibility = View.INVISIBLE
        messageLayView.clearAnimation()
        hideIconView.setOnClickListener {
            if (UIUtil.isClickIntervalElapsed(300L)) {
                expand()
            }
        }
        showIconView.setOnClickListener {
            if (UIUtil.isClickIntervalElapsed(300L)) {
                InvestigationManager.trackItemClick(data)
                dispatchDismissEvent()
                performAction()
            }
        }
        closeView.setOnClickListener {
            if (UIUtil.isClickIntervalElapsed(300L)) {
                InvestigationManager.removeItem(data)
                dispatchDismissEvent()
            }
        }
        messageView.setOnClickListener {
            if (UIUtil.isClickIntervalElapsed(300L)) {
                InvestigationManager.trackItemClick(data)
                dispatchDismissEvent()
                performAction()
            }
        }
        // A null text shows as empty instead of keeping the previous item's text.
        messageView.text = item.text ?: ""
        loadIcon(showIconView, item.spreadIcon, R.drawable.ic_investigation_placeholder_show)
        loadIcon(hideIconView, item.packUpIcon, R.drawable.ic_investigation_placeholder_hide)
    }

    /**
     * The event post is scheduled even when collapse returns early because an animation is
     * running.
     */
    private fun dispatchDismissEvent() {
        collapse()
        // Post the event once the collapse animation has finished
        closeView.postDelayed({
            EventBus.getDefault().post(InvestigationEvent(1, data))
        }, messageDuration + iconDuration)
    }

    /**
     * A null icon returns early and leaves the view's existing image. Dynamic icons play
     * automatically and replay. Both kinds use the same url as main and fallback uri.
     */
    private fun loadIcon(view: KKSimpleDraweeView, icon: InvestigationItemIcon?, placeholderResId: Int) {
        if (icon == null) {
            return
        }
        val builder = if (icon.isDynamic()) {
            KKImageRequestBuilder.createForType(true)
                    .setTag(ImageBizTypeUtils.buildImageBizType("layer", "icon", "dynamic"))
                    .setPlayPolicy(PlayPolicy.Auto_Always)
                    .setAutoReplay(true)
        } else {
            KKImageRequestBuilder.create()
                    .setTag(ImageBizTypeUtils.buildImageBizType("layer", "icon", "static"))
        }
        builder.setWidth(width)
                .setPlaceholderResId(placeholderResId)
                .setFallbackUriFromString(icon.url)
                .setUriFromString(icon.url)
                .display(view as IKKSimpleDraweeView)
    }

    private fun performAction() {
        data.action?.run {
            NavActionHandler.Builder(context, this).execute()
        }
    }

    private fun collapse() {
        // Taps during either animation are dropped, so the two timelines never overlap.
        if (expandSet?.isRunning == true || collapseSet?.isRunning == true) return
        adjustPivot()
        startCollapseAnimation()
        // Cancels the pending auto-collapse so it cannot run again on the already folded layer.
        mHandler.removeMessages(MESSAGE_HIDE_MESSAGE)
        // Visibility follows the collapse timeline: the message hides at 300 ms when its shrink
        // ends, and the icons swap at 600 ms as the pack-up icon starts growing back.
        showIconView.postDelayed({
            UIUtil.setVisibilityForViews(View.INVISIBLE, showIconView)
            UIUtil.setVisibilityForViews(View.VISIBLE, hideIconView)
        }, messageDuration + iconDuration)
        messageLayView.postDelayed({
            UIUtil.setVisibilityForViews(View.INVISIBLE, messageLayView)
        }, messageDuration)
    }

    private fun expand() {
        if (expandSet?.isRunning == true || collapseSet?.isRunning == true) return
        adjustPivot()
        // Exposure is recorded on each expand.
        InvestigationManager.trackItemExposure(data)
        startExpandAnimation()
        // Held at zero scale so these views stay shrunk until their delayed animators start.
        showIconView.scaleX = 0f
        messageLayView.scaleX = 0f
        // Collapse again automatically after the delay
        mHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_MESSAGE, AUTO_HIDE_DELAY)
        // At 300 ms the shrunk pack-up icon is swapped for the spread icon; the message panel
        // appears at 600 ms as its growth begins.
        showIconView.postDelayed({
            UIUtil.setVisibilityForViews(View.INVISIBLE, hideIconView)
            UIUtil.setVisibilityForViews(View.VISIBLE, showIconView)
        }, iconDuration)
        messageLayView.postDelayed({
            UIUtil.setVisibilityForViews(View.VISIBLE, messageLayView)
        }, iconDuration + iconDuration)
    }

    /**
     * Pack-up icon shrinks over 0–300 ms, spread icon grows over 300–600 ms, and the message panel
     * grows over 600–900 ms.
     */
    private fun startExpandAnimation() {
        if (expandSet == null) {
            val showIconAnimator = ObjectAnimator.ofFloat(showIconView, "scaleX", 0f, 1f).setDuration(iconDuration)
            val messageAnimator = ObjectAnimator.ofFloat(messageLayView, "scaleX", 0f, 1f).setDuration(messageDuration)
            val hideIconAnimator = ObjectAnimator.ofFloat(hideIconView, "scaleX", 1f, 0f).setDuration(iconDuration)
            expandSet = AnimatorSet().apply {
                play(hideIconAnimator)
                play(showIconAnimator).after(iconDuration)
                play(messageAnimator).after(iconDuration + iconDuration)
            }
        }
        expandSet?.start()
    }

    /**
     * Message shrinks over 0–300 ms, spread icon over 300–600 ms, and the pack-up icon grows back
     * over 600–900 ms. The local names are swapped relative to startExpandAnimation.
     */
    private fun startCollapseAnimation() {
        if (collapseSet == null) {
            val showIconAnimator = ObjectAnimator.ofFloat(hideIconView, "scaleX", 0f, 1f).setDuration(iconDuration)
            val messageAnimator = ObjectAnimator.ofFloat(messageLayView, "scaleX", 1f, 0f).setDuration(messageDuration)
            val hideIconAnimator = ObjectAnimator.ofFloat(showIconView, "scaleX", 1f, 0f).setDuration(iconDuration)
            collapseSet = AnimatorSet().apply {
                play(messageAnimator)
                play(hideIconAnimator).after(messageDuration)
                play(showIconAnimator).after(iconDuration + messageDuration)
            }
        }
        collapseSet?.start()
    }

    override fun onAttachedToWindow() {
        isAttached = true
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        isAttached = false
        super.onDetachedFromWindow()
    }

    /**
     * Runs the auto-collapse only while attached, so a detached layer starts no animations.
     */
    override fun handleMessage(msg: Message?) {
        if (msg?.what == MESSAGE_HIDE_MESSAGE && isAttached) {
            collapse()
        }
    }
}
