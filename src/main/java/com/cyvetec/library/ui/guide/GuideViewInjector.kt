/*
 * Puts guide views on top of the activity's content view and takes them off again, either at once
 * or with a 200 ms alpha fade. The fade-in path first attaches the view through inject and keeps
 * it invisible until the animation starts. The fade-out path detaches the view only when the
 * animation ends, through remove.
 */
package com.cyvetec.library.ui.guide

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cyvetec.library.ui.manager.ViewAnimStream
import com.cyvetec.library.view.exposure.aop.ViewExposureAop

/**
 * 将新手引导视图添加到 Activity 的内容视图中，或从其父视图中移除
 */
internal object GuideViewInjector {

    fun inject(activity: Activity, guideView: View, layoutParams: FrameLayout.LayoutParams) {
        val rootView = getRootView(activity)
        // The guide view is added only when the content root is a FrameLayout; for any other root
        // nothing is attached and no error is raised.
        if (rootView is FrameLayout) {
            rootView.addView(guideView, layoutParams)
        }
    }

    fun injectWithFadeAnim(activity: Activity,
                           guideView: View,
                           layoutParams: FrameLayout.LayoutParams,
                           onFinalDisplay: () -> Unit) {
        inject(activity, guideView, layoutParams)

        // Stays invisible until the fade starts, and onAnimationStart makes it visible again.
        guideView.visibility = View.INVISIBLE
        ViewAnimStream.create()
                .target(guideView)
                .duration(200)
                .alpha(0f, 1f)
                .onAnimationStart { _, view ->
                    view.visibility = View.VISIBLE
                }
                .onAnimationEnd { _, _ ->
                    onFinalDisplay.invoke()
                }
                .start()
    }

    fun remove(guideView: View) {
        val parent = guideView.parent
        // A view that is not attached has no ViewGroup parent, so remove does nothing for it.
        if (parent is ViewGroup) {
            parent.removeView(guideView)
        }
    }

    fun uninjectWithFadeAnim(guideView: View) {
        ViewAnimStream.create()
                .target(guideView)
                .duration(200)
                .alpha(1f, 0f)
                .onAnimationEnd { _, view ->
                    remove(view)
                }
                .start()
    }

    private fun getRootView(activity: Activity) =
            ViewExposureAop.findExposureView(activity, android.R.id.content,
                    "com.cyvetec.library.ui.guide.GuideViewInjector : getRootView : (Landroid/app/Activity;)Landroid/view/ViewGroup;") as ViewGroup

}
