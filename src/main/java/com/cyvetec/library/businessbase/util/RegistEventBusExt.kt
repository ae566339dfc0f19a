/*
 * Ties EventBus registration to a view's window attachment. Each helper adds an
 * OnAttachStateChangeListener that registers a subscriber on the default bus on attach and
 * unregisters it on detach. The variants differ only in the subscriber: an explicit owner, the
 * ViewHolder itself, or the attached view. The listener reacts only to later attach events, so a
 * view that is already attached when a helper is called is not registered until it attaches again.
 */
package com.cyvetec.library.businessbase.util

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.EventBus

/**
 * 为View注册EventBus，这里把onAttach规则弱化，实际是View被加到Window中注册，
 * 只要还在Window就是注册状态
 *
 * 当你有自定View，但是不想在onAttachToWindow添加自定义事件注册，可选择两种方式之一:
 *   1. 直接使用View的扩展函数，弱化注册规则，View被add到Window就会注册，remove至Window就会反注册
 *   2. 在你自定View的构造函数最后添加registerEventBus(this)
 *
 * 1. 这里内部使用 addOnAttachStateChangeListener 实现，这样更普适
 *
 * @param owner Any 注册的事件订阅者类
 */
fun View.registerEventBus(owner: Any) {
    // Each call adds another listener; calling twice with the same owner makes both listeners
    // register it on attach, and EventBus throws when a subscriber is registered twice.
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            // EventBus throws if owner declares no @Subscribe method.
            EventBus.getDefault().register(owner)
        }

        override fun onViewDetachedFromWindow(v: View) {
            EventBus.getDefault().unregister(owner)
        }
    })
}

/**
 * 为 RecyclerView.ViewHolder 注册EventBus，注册规则和View一样，只要有Window注册即可响应，不用担心View复用影响
 *
 */
fun RecyclerView.ViewHolder?.registerEventBus() {
    if (this == null) return
    // The subscriber is the ViewHolder object, so rebinding it to another position keeps one
    // registration tied to the itemView's attachment.
    itemView?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            EventBus.getDefault().register(this@registerEventBus)
        }

        override fun onViewDetachedFromWindow(v: View) {
            EventBus.getDefault().unregister(this@registerEventBus)
        }
    })
}

/**
 * 注册规则同上
 *
 */
fun View?.registerEventBus() {
    if (this == null) return
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            // Registers v, the view itself, so the view's own class must hold the @Subscribe
            // methods.
            EventBus.getDefault().register(v)
        }

        override fun onViewDetachedFromWindow(v: View) {
            EventBus.getDefault().unregister(v)
        }
    })
}

fun View.registEventBus(owner: Any) = registerEventBus(owner)

fun View?.registEventBus() = registerEventBus()

/**
 * 以 ViewHolder 的 itemView 挂载状态注册 [owner]
 */
fun RecyclerView.ViewHolder.registEventBus(owner: Any) = itemView.registerEventBus(owner)

/**
 * Registers owner, not the ViewHolder, exactly like registEventBus(owner) above.
 */
fun RecyclerView.ViewHolder.registerEventBus(owner: Any) = itemView.registerEventBus(owner)
