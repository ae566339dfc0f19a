/*
 * Animator callback that takes the animator and a target view and makes the view visible; invoke
 * just forwards to showView.
 */
package com.cyvetec.pay.comic.layer.consume.view

import android.animation.Animator
import android.view.View

/**
 * 底部按钮右上角轮播气泡动画回调 将view设为可见
 */
internal object CommonPayLayerEmitter1 : (Animator?, View) -> Unit {
    override fun invoke(animator: Animator?, view: View) {
        showView(animator, view)
    }

    fun showView(animator: Animator?, view: View) {
        view.visibility = View.VISIBLE

    }
}
