/*
 * Decides whether video may auto-play, and shows a free-data toast centred on a view at most once
 * a day. The extension checks three things: free flow is active, the network is mobile, and
 * MediaPlayScene reports the daily gap has passed. The toast is posted to the view's queue, and
 * any earlier toast held in the shared weak reference is cancelled first. The show time is
 * recorded at once, before the posted block runs. A ToastDetachListener cancels the toast when the
 * view leaves its window.
 */
package com.cyvetec.video.player.util

import android.content.Context
import android.view.Gravity
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.Toast
import com.cyvetec.lib.videoplayer.R
import com.cyvetec.library.base.utils.NetworkUtil
import com.cyvetec.library.freeflow.FreeFlowManager
import java.lang.ref.WeakReference

/**
 * 全局控制，App播放器
 */
class MediaAutoPlay {

    companion object {
        private var toastRef: WeakReference<Toast>? = null  //上次弹出的Toast

        /**
         * true 能自动播放数据
         */
        fun isAutoPlayAllowed(): Boolean {
            // Auto-play is allowed off mobile data, or on mobile data while free flow is active.
            return !NetworkUtil.isMobileConnectedRecorded() || FreeFlowManager.isFreeFlowActive()
        }

        private fun showToast(parentView: ViewGroup, msg: CharSequence): Toast {
            val loc1 = intArrayOf(0, 0)
            parentView.getLocationOnScreen(loc1)//两个数，其中第一个是左上角距屏幕左边的距离，第二个是左上角距屏幕顶端的距离 它包含状态栏了
            val context: Context = parentView.context
            val toast = Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT)
            toast.setText(msg)
            toast.view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            //Toast高度
            val toastHeight = toast.view.measuredHeight

            toast.setGravity(Gravity.TOP,
                0,// x偏移量用不上 直接传入0
                loc1[1] - UIUtil.getStatusBarHeight(parentView.context) + parentView.height / 2 - toastHeight / 2
            )
            toast.show()
            return toast
        }

        /**
         * 距离上次弹出时间为一天，才重新弹出free flow toast
         */
        public fun ViewGroup.showFreeNetWorkFlowToastIfTimeIsLongEnoughSinceLastShow(
            playScene: Int,
            text: CharSequence = UIUtil.getString(R.string.video_free_flow_toast)) {
            //当免流量激活时和不在WIFI网络情况下、且距离上次toast显示超过一天，显示免流量提示
            if (FreeFlowManager.isFreeFlowActive() && NetworkUtil.isMobileConnectedRecorded() && MediaPlayScene.isFreeFlowToastDue(
                    playScene
                )) {
                post {
                    toastRef?.get()?.cancel()
                    val toast = showToast(this, text)
                    val ref = WeakReference(toast)
                    toastRef = ref
                    // 视图脱离窗口时取消Toast
                    addOnAttachStateChangeListener(ToastDetachListener(ref))
                }
                MediaPlayScene.markFreeFlowToastShown(playScene)
            }
        }
    }
}
