/*
 * Plays the entrance and sub-menu transition animations of a KKFeedbackMenu, each built as a 250
 * ms ViewAnimStream on a single view. showMenuAnimationAtFirst fades, scales and slides
 * mMenuLayout into place. Its starting offsets come from the anchor's centre, or from a fixed
 * sequence when mShouldShowLocationView is set. goChildMenuAnimation and backParentMenuAnimation
 * slide mRecyclerView in from opposite sides, but only while the menu is showing. Each running
 * stream is kept in a field so release can cancel it, and the animated view stays disabled until
 * its animation ends.
 */
package com.cyvetec.library.ui.view.feedback

import android.view.View
import com.cyvetec.library.ui.manager.IViewAnimStream
import com.cyvetec.library.ui.manager.ViewAnimStream

class MenuAnimation(val menu: KKFeedbackMenu) {
    /**
     * These fields hold the stream for each animation kind. They are set when a stream starts and
     * nulled by release; the entrance and back-parent streams also clear their own field in
     * onStreamEnd.
     */
    private var mGoChildAnimation : IViewAnimStream? = null
    private var mBackParentAnimation : IViewAnimStream? = null
    private var mShowMenuAtFirstAnimation : IViewAnimStream? = null

    fun showMenuAnimationAtFirst() {
        if (menu.mShouldShowLocationView) {
            showLongPressedAnimation()
            return
        }
        //不是长按弹出时，根据锚点中心所在的位置决定弹出的偏移方向
        val centerX = menu.mAnchorX + menu.mAnchorWidth / 2
        val centerY = menu.mAnchorY + menu.mAnchorHeight / 2

        // True when the anchor centre lies in the left half of the screen. A centre of 0 counts as
        // no anchor and gives zero offsets in both branches below.
        val layoutRight = centerX != 0 && centerX < menu.mScreenWidth / 2
        val bottomHeight = menu.mScreenHeight-centerY
        // Example: screen height 1920, status bar 60, centerY 1500. Then bottomHeight is 420,
        // centerY differs from 1020 and exceeds 420, so this is true and the menu starts 0.4 of
        // its height below its final position.
        val isLandscape = (centerY == 0 || (centerY != menu.mScreenHeight/2+menu.mStatusBarHeight && centerY > bottomHeight))

        //锚点靠近屏幕水平中心（20 像素以内）时不做水平偏移
        val translateX = when {
            centerX == 0 -> 0f
            // Example: screen width 1080, centerX 200, menu width 500. The distance is 340, more
            // than 20, and layoutRight is true, so translateX is -200 and the menu slides right
            // from 200px to the left.
            Math.abs(centerX - menu.mScreenWidth / 2) <= 20 -> 0f
            layoutRight  -> 0.4f*menu.mMenuLayout!!.width*-1
            else -> 0.4f*menu.mMenuLayout!!.width
        }

        val translateY = when {
            centerY == 0 -> 0f
            isLandscape -> 0.4f*menu.mMenuLayout!!.height
            else -> 0.4f * menu.mMenuLayout!!.height * -1
        }
        mShowMenuAtFirstAnimation = ViewAnimStream.create()
        // Requires mMenuLayout to be non-null. Until it is laid out, its width and height read
        // above are 0, which yields no slide at all.
        mShowMenuAtFirstAnimation!!.createStreamItem(menu.mMenuLayout)
                .duration(250)
                .alpha(0.3f,1f)
                .scale(0.2f,1f)
                .translationX(translateX,0f)
                .translationY(translateY, 0f)
                .onAnimationStart({ _, view ->
                    view.isEnabled = false
                    // The layout becomes visible only when the animation starts, and it stays
                    // disabled until onAnimationEnd enables it again.
                    view.visibility = View.VISIBLE })
                .onAnimationEnd({ _, view ->
                    view.isEnabled = true})
                .onStreamEnd {
                    mShowMenuAtFirstAnimation = null
                }.start()
    }

    fun goChildMenuAnimation(){
        if(menu.isShowing()){
            mGoChildAnimation = ViewAnimStream.create()
            // The list starts one screen width to the right and slides to its resting position,
            // and it ignores input while moving.
            mGoChildAnimation!!.createStreamItem(menu.mRecyclerView)
                    .duration(250)
                    .translationX(menu.mScreenWidth.toFloat(), 0f)
                    .onAnimationStart{ _, view ->
                        view.isEnabled = false
                    }
                    .onAnimationEnd{ _, view ->
                        run{
                            view.isEnabled = true
                        }
                    }
                    .onStreamEnd{ _ -> }
                    .start()
        }
    }

    fun backParentMenuAnimation(){
        if(menu.isShowing()){
            mBackParentAnimation = ViewAnimStream.create()
            // Mirror of goChildMenuAnimation: the list starts one screen width to the left.
            mBackParentAnimation!!.createStreamItem(menu.mRecyclerView)
                    .duration(250)
                    .translationX(-menu.mScreenWidth.toFloat(), 0f)
                    .onAnimationStart{ _, view ->
                        view.isEnabled = false
                    }
                    .onAnimationEnd{ _, view ->
                        run{
                            view.isEnabled = true
                        }
                    }
                    .onStreamEnd{ _ ->
                        run {
                            mBackParentAnimation = null
                        }
                    }.start()
        }
    }

    private fun showLongPressedAnimation() {
        //长按触发时的弹出动画
        mShowMenuAtFirstAnimation = ViewAnimStream.create()
        // The long-press path passes a fixed sequence of translation values rather than offsets
        // derived from the anchor.
        mShowMenuAtFirstAnimation!!.createStreamItem(menu.mMenuLayout)
                .duration(250)
                .alpha(0.3f,1f)
                .scale(0.2f,1f)
                .translationX(0.7f,1.2f,1f,1.05f,1f)
                .translationY(0.7f, 1.2f,1f,1.05f,1f)
                .onAnimationStart({ _, view ->
                    view.isEnabled = false
                    view.visibility = View.VISIBLE })
                .onAnimationEnd({ _, view ->
                    view.isEnabled = true})
                .onStreamEnd {
                    mShowMenuAtFirstAnimation = null
                }.start()
    }

    /**
     * Cancels each stream that is still held and clears its field, so a second call does nothing.
     */
    fun release() {
        if (mGoChildAnimation != null) {
            mGoChildAnimation!!.cancelAnimations()
            mGoChildAnimation = null
        }
        if (mBackParentAnimation != null) {
            mBackParentAnimation!!.cancelAnimations()
            mBackParentAnimation = null
        }
        if (mShowMenuAtFirstAnimation != null) {
            mShowMenuAtFirstAnimation!!.cancelAnimations()
            mShowMenuAtFirstAnimation = null
        }
    }
}
