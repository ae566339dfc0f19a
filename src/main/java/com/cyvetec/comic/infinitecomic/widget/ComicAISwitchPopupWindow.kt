/*
 * Builds a popup that stages a switch to an AI mode: its texts and button fade in one after
 * another, and a click on the button fades them out, shrinks the container and turns it into a
 * progress display. A caller fills in the texts, calls bindButtonClick and playEntranceAnimation,
 * and gets click and progress callbacks through the two listeners. The click starts a timed chain:
 * a 666 ms fade, then a 1333 ms height shrink. The shrink's last frame starts a bar that runs
 * toward 100 over 2000 ms but stops at 90 until completeLoadingProgress is called. The view's tag
 * serves as a pending replacement for the loading notice text.
 */
package com.cyvetec.comic.infinitecomic.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.manager.ViewAnimStream
import com.cyvetec.library.ui.view.BaseFrameLayout

/**
 * Multiplied by 2 and 3 to give the content delay and the divider/button delay (400 and 600 ms);
 * the subtitle's 200 ms delay is written out directly.
 */
private const val ANIMATION_DIVIDER = 200

class ComicAISwitchPopupWindow @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseFrameLayout(context, attributeSet, defStyleAttr) {
    /**
     * Receives every progress value from startProgressAnimation; when null, the bar still
     * advances.
     */
    private var progressChangeListener: OnProgressChangeListener? = null
    private var itemClickListener : OnItemClickListener? = null
    // 记录保存的高度
    private var savedHeight: Int = 0
    /**
     * Public so callers can reach the running progress animator; it is replaced on each
     * startProgressAnimation call.
     */
    var loadingAnimator: ValueAnimator? = null
    override fun findViews() {
    }

    override fun setAttrs(attrs: AttributeSet?) {
    }

    override fun layoutId(): Int = R.layout.popup_window_comic_switch_ai_mode

    fun setContentViewWidth(width: Int) {
        UIUtil.setViewWidth(findViewById<LinearLayout>(R.id.ai_mode_popup_window_container), width)
    }

    fun setTitle(title: String) {
        findViewById<KKTextView>(R.id.ai_mode_title).text = title
    }

    fun setSubTitle(subTitle: String) {
        findViewById<KKTextView>(R.id.ai_mode_sub_title).text = subTitle
    }

    fun setContent(content: String) {
        findViewById<KKTextView>(R.id.ai_mode_content).text = content
    }

    fun setBtnTxt(btnText: String) {
        findViewById<KKTextView>(R.id.ai_mode_btn).text = btnText
    }

    fun setLoadingTxt(loadingTxt: String) {
        findViewById<KKTextView>(R.id.ai_mode_progress_notice).text = loadingTxt
    }

    fun setOnProgressChangeListener(listener: OnProgressChangeListener?) {
        progressChangeListener = listener
    }
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }
    // 按钮点击监听器
    private val buttonClickListener = OnClickListener {
        // 开始消失动画
        fadeOutAllViews()

        // Called right after the fade-out starts, so the listener runs while the hiding animations
        // and the delayed shrink are already queued.
        itemClickListener?.onItemClick()
    }

    // 绑定按钮点击事件
    fun bindButtonClick() {
        // Without this call the button has no click handler, and the fade-out and loading sequence
        // never starts.
        findViewById<KKTextView>(R.id.ai_mode_btn).setOnClickListener(buttonClickListener)
    }

    fun playEntranceAnimation() {
        // 初始状态：固定当前高度
        savedHeight = height
        // Pins the current height so that showing the content and hiding the progress views does
        // not resize the popup during the entrance; the height is 0 if the view has not been laid
        // out yet.
        UIUtil.setViewHeight(this, savedHeight)

        // 设置所有视图为完全透明
        findViewById<KKTextView>(R.id.ai_mode_title).alpha = 0f
        findViewById<KKTextView>(R.id.ai_mode_sub_title).alpha = 0f
        findViewById<KKTextView>(R.id.ai_mode_content).alpha = 0f
        findViewById<View>(R.id.ai_mode_divider).alpha = 0f
        findViewById<KKTextView>(R.id.ai_mode_btn).alpha = 0f

        // 确保所有视图都是可见的，但为了动画方便，应用透明度控制
        setContentVisibility(View.VISIBLE)
        findViewById<ProgressBar>(R.id.ai_mode_loading).visibility = View.GONE
        findViewById<KKTextView>(R.id.ai_mode_progress_notice).visibility = View.GONE
        // The title, subtitle and content each start 20dp lower and slide up into place; the
        // divider and button only fade.
        val translationY = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_20dp).toFloat()
        // 延迟后开始展示每个元素，使用不同的延迟创造依次展示效果
        findViewById<KKTextView>(R.id.ai_mode_title).let {
            fadeInView(it, translationY)
        }

        // Staggered starts: the subtitle begins 200 ms after the title, the content at 400 ms, and
        // the divider and button at 600 ms; each fade lasts 2000 ms, so they overlap.
        postDelayed({
            findViewById<KKTextView>(R.id.ai_mode_sub_title).let {
                fadeInView(it, translationY)
            }
        }, 200)

        postDelayed({
            findViewById<KKTextView>(R.id.ai_mode_content).let {
                fadeInView(it, translationY)
            }
        }, ANIMATION_DIVIDER * 2.toLong())

        postDelayed({
            // 分割线和按钮同时展示
            findViewById<View>(R.id.ai_mode_divider).let {
                fadeInView(it)
            }

            findViewById<KKTextView>(R.id.ai_mode_btn).let {
                fadeInView(it)
            }
        }, ANIMATION_DIVIDER * 3.toLong())
    }

    // 设置内容视图可见性的辅助方法
    fun setContentVisibility(visibility: Int) {
        findViewById<KKTextView>(R.id.ai_mode_title).visibility = visibility
        findViewById<KKTextView>(R.id.ai_mode_sub_title).visibility = visibility
        findViewById<KKTextView>(R.id.ai_mode_content).visibility = visibility
        findViewById<View>(R.id.ai_mode_divider).visibility = visibility
        findViewById<KKTextView>(R.id.ai_mode_btn).visibility = visibility
    }

    // 所有子视图一起消失
    private fun fadeOutAllViews() {
        findViewById<KKTextView>(R.id.ai_mode_title).let {
            fadeOutView(it)
        }

        findViewById<KKTextView>(R.id.ai_mode_sub_title).let {
            fadeOutView(it)
        }

        findViewById<KKTextView>(R.id.ai_mode_content).let {
            fadeOutView(it)
        }

        findViewById<View>(R.id.ai_mode_divider).let {
            fadeOutView(it)
        }

        findViewById<KKTextView>(R.id.ai_mode_btn).let {
            fadeOutView(it)
        }

        // 延迟后收缩弹窗高度
        postDelayed({
            // The shrink waits 666 ms, the same length as each fade-out, so the height changes
            // only after the content is transparent.
            animateContainerHeight()
        }, 666)
    }

    private fun fadeInView(
        view: View, translationY: Float = 0f
    ) {
        view.apply {
            // Resetting here means a view that has already faded in restarts from transparent and
            // offset.
            alpha = 0f
            setTranslationY(translationY)
        }
        ViewAnimStream.create().target(view).alpha(1F).translationY(0f).duration(2000).start()
    }

    // 单个视图消失动画 - 使用ViewAnimStream
    private fun fadeOutView(view: View) {
        // 使用渐隐动画，不进行下移
        ViewAnimStream.create().target(view).alpha(0F).duration(666).start()
    }
    // 容器高度收缩动画 - 使用ValueAnimator
    private fun animateContainerHeight() {
        // The target height; reaching it triggers the loading state.
        val minHeight = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_50dp)

        // 使用ValueAnimator持续更新视图高度
        ValueAnimator.ofInt(
            findViewById<LinearLayout>(R.id.ai_mode_popup_window_container).height,
            minHeight
        ).apply {
            duration = 1333
            addUpdateListener { animator ->
                val value = animator.animatedValue as Int
                val layoutParams =
                    findViewById<LinearLayout>(R.id.ai_mode_popup_window_container).layoutParams
                layoutParams.height = value
                findViewById<LinearLayout>(R.id.ai_mode_popup_window_container).layoutParams =
                    layoutParams
                // Relies on the final frame of the ValueAnimator carrying the end value, so the
                // loading state starts as the shrink ends rather than through an end listener.
                if (value == minHeight) {
                    showLoadingState()
                    startProgressAnimation()
                }
            }
            start()
        }
    }

    // 显示加载进度状态
    fun showLoadingState() {
        // INVISIBLE rather than GONE keeps the container's space in the layout while its content
        // is hidden.
        findViewById<LinearLayout>(R.id.ai_mode_popup_window_container).visibility = View.INVISIBLE

        findViewById<ProgressBar>(R.id.ai_mode_loading).let {
            it.visibility = View.VISIBLE
        }

        findViewById<KKTextView>(R.id.ai_mode_progress_notice).visibility = View.VISIBLE
    }

    fun startProgressAnimation() {
        // Each call builds a new animator and overwrites the reference; a previous animator is not
        // cancelled here.
        loadingAnimator = ValueAnimator.ofInt(0, 100).apply {
            duration = 2000 // 2秒内从0%到100%
            addUpdateListener { animation ->
                val progress = animation.animatedValue as Int
                // The listener is optional; when none is set, frames still advance the bar.
                progressChangeListener?.onProgressChanged(progress)
                findViewById<ProgressBar>(R.id.ai_mode_loading).progress = progress

                // The view's tag, if set, holds the notice text to show once progress reaches
                // halfway; it must be a String, or the cast throws.
                val pendingTips = tag
                // 50%时更换提示文字
                if (progress >= 50 && pendingTips != null) {
                    setLoadingTxt(pendingTips as String)
                    // Clearing the tag makes the text swap happen only once for each tag that is
                    // set.
                    tag = null
                }

                // The first frame at or above 90 cancels the animator, so the bar stops at about
                // 90 (the exact value depends on frame timing) until completeLoadingProgress is
                // called.
                if (progress >= 90) {
                    // 90% 后停止增长，等待外部触发
                    loadingAnimator?.cancel()
                }
            }
        }
        loadingAnimator?.start()
    }

    fun cancelLoadingAnimator(){
        loadingAnimator?.cancel()
    }

    // 外部调用完成方法
    fun completeLoadingProgress() {
        // 设置进度到95%
        findViewById<ProgressBar>(R.id.ai_mode_loading).let {
            // Both assignments run in the same call, so only 100 is drawn; this method does not
            // touch loadingAnimator.
            it.progress = 95
        }

        // 最终到100%
        findViewById<ProgressBar>(R.id.ai_mode_loading).let {
            it.progress = 100
        }
    }

    companion object {}
}
