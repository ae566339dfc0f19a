/*
 * Decides when the back-to-top button is shown while reading, from two inputs: direct jumps to a
 * position through onSkipPosition and ordinary scrolling through onScrollChange. After a jump that
 * shows the button, scroll updates are ignored for 500 ms until message 10 clears hasDelayHandler.
 * Each time the button goes from hidden to shown, the infinite comic service cache is cleared
 * once, tracked by isBackView.
 */
package com.cyvetec.comic.comicdetails.presenter

import android.app.Activity
import android.os.Message
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.comic.infinite.api.provider.other.IKKComicInfiniteService
import com.cyvetec.library.businessbase.util.LogUtil

class BackTopPresenter(activity:Activity,private val backView:BackTopView): BaseComicPresenter(activity){
    private var lastPosition = 0
    private var scrollAnchor = 0
    private var isScrollingUp = false
    private var scrollDistance = 0
    /**
     * 有延迟等待
     */
    private var hasDelayHandler = false

    private var isBackView = false

    private var enable = true

    fun onSkipPosition(postion:Int,itemCount:Int){

        if(!enable){
            return
        }
        // Negative positions count as 0, and an empty list gives percent 0, so the button hides.
        // Example: position 9 of 10 gives 0.9 and shows it; position 8 of 10 gives exactly 0.8 and
        // hides it.
        val currentPosition = if (postion <= 0) 0 else postion
        var percent = 0f
        if (itemCount > 0) {
            percent = currentPosition.toFloat() / itemCount
        }
        LogUtil.logErrorTagged("BackTop","onSkipPosition percent=" + percent)
        if (percent > 0.8) {
            hasDelayHandler = true
            handler.sendEmptyMessageDelayed(10,500)
            backView.showBackTopView(true)
            if (!isBackView) {
                val comicInfiniteService = ARouter.getInstance().navigation(IKKComicInfiniteService::class.java)
                comicInfiniteService?.clearCache()
            }
            isBackView = true
        } else {
            backView.showBackTopView(false)
            isBackView = false
        }
    }

    override fun handleMessage(msg: Message?) {
        when(msg?.what){
            10->hasDelayHandler = false
        }
    }

    /**
     * 向上滑动超过一定距离时显示返回顶部按钮
     */
    fun onScrollChange(adapterPosition: Int, itemCount: Int) {
        if(!enable || hasDelayHandler){
            return
        }
        // Repeated reports of the same position are ignored. Moving down sets the anchor to the
        // new position, so the distance is 0; moving up measures how far below the anchor the list
        // now is.
        if (adapterPosition != lastPosition) {
            val scrollDown = adapterPosition >= lastPosition
            if (scrollDown) {
                if (scrollAnchor != adapterPosition) {
                    scrollAnchor = adapterPosition
                }
            }
            isScrollingUp = !scrollDown
            lastPosition = adapterPosition
            scrollDistance = Math.abs(lastPosition - scrollAnchor)

            // Example: after scrolling down to 10, moving up to 9 hides the button (distance 1)
            // and moving up to 8 shows it (distance 2); positions below 4 always hide it.
            if (adapterPosition < 4){
                backView.showBackTopView(false)
                isBackView = false
            }else if (isScrollingUp && scrollDistance > 1) {
                backView.showBackTopView(true)
                if (!isBackView) {
                    val comicInfiniteService = ARouter.getInstance().navigation(IKKComicInfiniteService::class.java)
                    comicInfiniteService?.clearCache()
                }
                isBackView = true
            } else {
                backView.showBackTopView(false)
                isBackView = false
            }
        }
    }

    interface BackTopView{
        fun showBackTopView(isShow:Boolean)
    }

    companion object {}
}
