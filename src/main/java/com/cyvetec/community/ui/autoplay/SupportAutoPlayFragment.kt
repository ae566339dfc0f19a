/*
 * Headless fragment that turns page visibility and its own resume and pause into start and stop
 * signals for an ActivityFragmentLifecycle, which relays them to the LifecycleListeners added
 * through addLifecycleListener. Visibility callbacks always drive start and stop, while onResume
 * and onPause drive them only when the autoPlay argument is false. The started and stopped flags
 * let one start and one stop through per transition. View creation, view destruction and destroy
 * are forwarded to the same lifecycle.
 */
package com.cyvetec.community.ui.autoplay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.cyvetec.library.businessbase.listener.OnVisibilityChangeListener

/**
 * 添加一个Fragment, 用来处理是否自动播放
 */
class SupportAutoPlayFragment : Fragment(), OnVisibilityChangeListener {


    private val lifecycle = ActivityFragmentLifecycle()
    /**
     * Each dispatch clears the opposite flag, so start, start reaches listeners once, while start,
     * stop, start reaches them each time.
     */
    private var started: Boolean = false
    private var stopped: Boolean = false
    private var autoPlay: Boolean = false

    fun addLifecycleListener(listener: LifecycleListener) {
        lifecycle.addListener(listener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments read as false, so a fragment built without newInstance follows resume
        // and pause.
        autoPlay = arguments?.getBoolean(PARAM_KEY) ?: false
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            onUserVisible()
        } else {
            onUserHidden()
        }
    }

    /**
     * 当前页面可见
     */
    private fun onUserVisible() {
        dispatchStart()
    }

    /**
     * 当前页面不可见
     */
    private fun onUserHidden() {
        dispatchStop()
    }

    override fun onPause() {
        super.onPause()
        // With autoPlay true, stopping is left to visibility changes alone.
        if (!autoPlay) {
            dispatchStop()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only the view-creation signal matters here; the returned view is whatever the base
        // implementation gives.
        val v = super.onCreateView(inflater, container, savedInstanceState)
        lifecycle.onCreateView()
        return v
    }

    private fun dispatchStart() {
        stopped = false
        if (started) {
            return
        }
        lifecycle.onResume()
        started = true
    }

    private fun dispatchStop() {
        started = false
        if (stopped) {
            return
        }
        stopped = true
        lifecycle.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (!autoPlay) {
            dispatchStart()
        }
    }

    override fun onDestroyView() {
        // Listeners hear about view teardown before the base class runs its own.
        lifecycle.onDestroyView()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.onDestroy()
    }

    companion object {

        private const val PARAM_KEY = "param_key"

        fun newInstance(autoPlay: Boolean): SupportAutoPlayFragment {
            val fragment = SupportAutoPlayFragment()
            val bundle = Bundle()
            bundle.putBoolean(PARAM_KEY, autoPlay)
            fragment.arguments = bundle
            return fragment
        }
    }
}
