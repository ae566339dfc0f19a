/*
 * Delays resuming a RecyclerView's autoplay until the view is attached and lies horizontally
 * within the screen. It checks on each global layout and re-posts the check while the view is off
 * screen. Pause, stop and destroy-view go straight to the wrapped VideoLifeCircleListener and
 * cancel any pending check. The view and visibility objects are held weakly, and onDestroy
 * unregisters the visibility listener from its source.
 */
package com.cyvetec.community.ui.autoplay

import android.graphics.Rect
import android.view.ViewTreeObserver

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.library.base.BaseApplication
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.listener.OnVisibilityChange
import com.cyvetec.library.businessbase.listener.OnVisibilityChangeListener
import com.cyvetec.library.image.IAutoScrollPlay

import java.lang.ref.WeakReference

class FragmentVideoLifeCircleListener<T> private constructor(private val recyclerViewRef:WeakReference<RecyclerView>,
                                                             private val videoListener:VideoLifeCircleListener<T>,
                                                             private val visibilityChangeRef:WeakReference<OnVisibilityChange>,
                                                             private val visibilityListenerRef:WeakReference<OnVisibilityChangeListener>): LifecycleListener
        where T:RecyclerView,T:IAutoScrollPlay{

    private var waitingVisible = false

    private val screenWidth by lazy {
        ScreenUtils.getScreenWidth( BaseApplication.getInstance().applicationContext)
    }

    // Wraps the same RecyclerView in a VideoLifeCircleListener, whose key becomes this listener's
    // key.
    constructor(recyclerView: T,onVisibilityChange: OnVisibilityChange,onVisibilityChangeListener: OnVisibilityChangeListener):this(WeakReference<RecyclerView>(recyclerView),VideoLifeCircleListener(recyclerView),WeakReference<OnVisibilityChange>(onVisibilityChange),WeakReference<OnVisibilityChangeListener>(onVisibilityChangeListener))

    override fun getKey(): Any? {
        return videoListener.getKey()
    }

    override fun onResume() {
        waitingVisible = true
        recyclerViewRef?.get()?.viewTreeObserver?.addOnGlobalLayoutListener(onGlobalLayoutListener)
        // Dispatching at once runs the check now instead of waiting for the next layout pass.
        recyclerViewRef?.get()?.viewTreeObserver?.dispatchOnGlobalLayout()
    }

    override fun onStop() {
        videoListener.onStop()
        waitingVisible = false
    }


    override fun onDestroyView() {
        videoListener.onDestroyView()
        waitingVisible = false
    }
    override fun onPause() {
        videoListener.onPause()
        // Clearing the flag makes a pending check remove its layout listener instead of resuming.
        waitingVisible = false
    }

    override fun onDestroy() {
        videoListener.onDestroy()
        // Unregisters from the source only if both weak references are still alive.
        visibilityListenerRef?.get()?.let {
            visibilityChangeRef?.get()?.removeVisibilityChangeListener(it)
        }
        visibilityListenerRef?.clear()
        visibilityChangeRef?.clear()
    }

    private val onGlobalLayoutListener =
        object :ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                recyclerViewRef?.get()?.let { view->
                    if(view.isAttachedToWindow == false) return
                    if(waitingVisible){
                        var rect = Rect()
                        view?.getGlobalVisibleRect(rect)
                        // Example with screenWidth 1080: a rect from 0 to 1080 resumes playback,
                        // while one from -1080 to 0, as for a page scrolled off to the left, fails
                        // and is checked again next frame.
                        if(rect.left >= 0 && rect.right<=screenWidth){
                            videoListener.onResume()
                            waitingVisible = false
                            // Removed after one successful resume, so later layouts do not resume
                            // again until the next onResume.
                            recyclerViewRef?.get()?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                        }else{
                            // 不在屏幕内时下一帧再检查
                            view.post { onGlobalLayout() }
                        }
                    }else{
                        recyclerViewRef?.get()?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    }
                }
            }
        }

}
