package com.cyvetec.community.ui.autoplay

/**
 * 自动播放页面的生命周期回调，同一个 [getKey] 只保留一个监听
 */
interface LifecycleListener {
    /**
     * onCreateView and onStop do nothing by default; every other callback must be implemented.
     */
    fun getKey(): Any?

    fun onCreateView() {}

    fun onResume()

    fun onPause()

    fun onStop() {}

    fun onDestroyView()

    fun onDestroy()
}
