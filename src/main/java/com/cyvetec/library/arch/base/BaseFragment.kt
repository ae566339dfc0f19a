/*
 * A base fragment that also serves as the UIContext for its own views. After the view is created
 * it binds itself to the root view, and it unbinds when the view is destroyed. isViewReady is true
 * between onCreateView and onDestroyView, and isFinishing returns its inverse. activity() and
 * context() return the host only when it is a BaseActivity, and null otherwise. Registered
 * callbacks are held in a synchronized list that is cleared in onDestroy.
 */
package com.cyvetec.library.arch.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.cyvetec.library.base.ui.UIContext
import com.cyvetec.library.base.utils.ViewUtil
import com.trello.rxlifecycle3.components.support.RxFragment

/**
 * description:用来实现一些功能
 * 1. 判断View是否已经准备好（onCreateView到onDestroyView之间）
 * 2. 添加统一的 Context ，使用的时候替换原有的Activity引用
 *
 */

abstract class BaseFragment : RxFragment(), UIContext<Activity> {
    /**
     * 判断View是否准备就绪
     *
     * @return boolean View Ready
     */
    open var isViewReady: Boolean = false
    private var contentView: View? = null
    private val callbacks = ArrayList<Any>()

    open val baseActivity: BaseActivity?
        get() = activity as? BaseActivity

    abstract fun getLayoutRes(): Int

    open val customView: View?
        get() = null

    override fun activity(): Activity? {
        return baseActivity
    }

    override fun context(): Context? {
        return baseActivity
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A non-null customView takes precedence over getLayoutRes(). The inflated view is not
        // attached, because the fragment manager attaches it.
        val view = customView ?: inflater.inflate(getLayoutRes(), container, false)
        isViewReady = true
        return view
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentView = view
        // Binds this fragment as the context of the root view. onDestroyView undoes the binding.
        ViewUtil.bindContext(view, this)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        isViewReady = false
        if (contentView != null) {
            ViewUtil.unbindContext(contentView!!)
        }
        contentView = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears every registered callback.
        getPresent()
    }

    /**
     * 销毁当前Callback
     */
    private fun getPresent() {
        synchronized(callbacks) {
            callbacks.clear()
        }
    }

    /**
     * 注册Callback
     */
    override fun registerCallback(callback: Any?) {
        synchronized(callbacks) {
            if (callback != null) {
                // Null callbacks are ignored. Duplicates are stored twice.
                callbacks.add(callback)
            }
        }
    }

    /**
     * 销毁Callback
     */
    override fun unregisterCallback(callback: Any?) {
        synchronized(callbacks) {
            // Removes only one occurrence. An unknown callback or null changes nothing.
            callbacks.remove(callback)
        }
    }

    override fun isFinishing(): Boolean {
        // Returns true before onCreateView and after onDestroyView.
        return !isViewReady
    }
}
