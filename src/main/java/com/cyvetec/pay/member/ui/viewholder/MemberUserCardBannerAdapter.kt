/*
 * Binds a banner's children as user cards and plays a count-up animation on the number text of the
 * card the snap helper settles on. bindBanner stores the children, title and id, and each bind
 * records that item's number TextView by position in textViewMap. The scroll listener flags any
 * movement and cancels the running animation. Once scrolling goes idle, it asks the
 * LinearSnapHelper for the snapped view and calls startTextAnimation if that position differs from
 * currentPosition. All positions share one ValueAnimator, so its listeners are replaced on every
 * start.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.crash.aop.AopRecyclerViewUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.pay.comic.model.Banner
import com.cyvetec.pay.comic.model.ChildBanner
import com.cyvetec.pay.member.present.MemberDataContainer

class MemberUserCardBannerAdapter(snapHelper: LinearSnapHelper) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var childBanners: List<ChildBanner>? = null

    private var bannerTitle: String? = null

    private var bannerId: Long = 0

    /** 动画相关 **/
    private var textViewMap = mutableMapOf<Int, TextView?>()
    var currentText: String? = null
        private set
    var currentPosition = -1
    /**
     * Runs from 0 to 1 over 1000 ms. The registered pending callback cancels it and sets the field
     * to null, after which every ?. call on it does nothing.
     */
    var valueAnimator: ValueAnimator? = ValueAnimator.ofFloat(0f, 1f).apply {
        this?.duration = 1000
        MemberDataContainer.addPendingCallback {
            this?.cancel()
            this@MemberUserCardBannerAdapter.valueAnimator = null
        }
    }

    /**
     * Listeners are cleared first so that only the given view is driven. If the text does not
     * parse as a float, no listeners are added and start runs with no visible effect. This
     * includes a null view, whose text becomes the string "null". With text "1200", progress 0.5
     * shows 600, and end or cancel restores the exact "1200".
     */
    private fun animateTextView(textView: TextView?) {
        currentText = textView?.text.toString()
        val currentNumber = currentText?.toFloatOrNull()
        valueAnimator?.removeAllUpdateListeners()
        valueAnimator?.removeAllListeners()
        currentNumber?.let { current ->
            valueAnimator?.addUpdateListener { animation ->
                val progress = animation.animatedValue as Float
                val newNumber = (current * progress).toInt()
                textView?.text = newNumber.toString()
            }

            valueAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    textView?.text = this@MemberUserCardBannerAdapter.currentText
                }

                override fun onAnimationCancel(animator: Animator) {
                    textView?.text = this@MemberUserCardBannerAdapter.currentText
                }

                override fun onAnimationRepeat(animator: Animator) {}
            })
        }
    }

    fun startTextAnimation(position: Int) {
        animateTextView(textViewMap[position])
        valueAnimator?.start()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MemberUserCardListBannerItemVH(parent)
    }

    override fun getItemCount(): Int {
        return Utility.size(childBanners)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? MemberUserCardListBannerItemVH)?.bannerUI?.bind(childBanners?.getOrNull(position), bannerTitle, bannerId)
        textViewMap[position] = (holder as? MemberUserCardListBannerItemVH)?.bannerUI?.mainTitleKKBNumTv
    }

    fun bindBanner(banner: Banner?) {
        childBanners = banner?.bannerChildren
        this.bannerTitle = banner?.title
        this.bannerId = banner?.bannerId ?: 0
        notifyDataSetChanged()
    }

    val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        /**
         * 标记是否发生过滑动，滑动停止后需要处理吸附到的item
         */
        private var hasPendingSnap: Boolean = false

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (!AopRecyclerViewUtil.isValid(recyclerView)) return
            super.onScrollStateChanged(recyclerView, newState)
            //当滑动停止的时候，对吸附到的item执行数字动画
            if (newState == RecyclerView.SCROLL_STATE_IDLE && hasPendingSnap) {
                hasPendingSnap = false
                val layoutManager = recyclerView.layoutManager
                val snapView: View? = snapHelper.findSnapView(layoutManager)
                if (snapView != null) {
                    val position: Int? = layoutManager?.getPosition(snapView)
                    val originalPosition = currentPosition
                    // Starting from -1, a snap to position 2 animates it, but scrolling away and
                    // settling back on 2 does not replay it. A missing layout manager yields -1,
                    // which has no map entry.
                    if (position == null || originalPosition != position) {
                        startTextAnimation(position ?: -1)
                        currentPosition = position ?: -1
                    }
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (!AopRecyclerViewUtil.isValid(recyclerView)) return
            //当滑动距离不等于0，说明正在滑动item，记录标记并取消动画
            if (dx != 0 || dy != 0) {
                hasPendingSnap = true
                valueAnimator?.cancel()
            }
        }
    }
}
