/*
 * Strips saved fragment state from a page's restore bundle and logs how long that took.
 * parseDescription is the entry point. The fragment entries are removed when the view's class has
 * one of two listed simple names, or when the page is an activity whose class does not implement
 * FragmentReCreatable, so saved fragments are not restored from that bundle.
 */
package com.cyvetec.library.arch.markable

import android.os.Bundle

import com.cyvetec.library.arch.action.BaseArchView
import com.cyvetec.library.arch.util.Logger

/**
 * 描述解析工具类，用于解析页面描述
 */
object PageDescriptionParse {

    /**
     * 解析具体时机
     */
    fun parseDescription(savedInstanceState: Bundle?, currentView: BaseArchView, isActivity: Boolean) {
        val start = System.currentTimeMillis()
        //解析页面描述
        clearFragmentState(currentView, savedInstanceState, isActivity)
        Logger.log("=============PageDescriptionParse 解析耗时========== " + (System.currentTimeMillis() - start) + "毫秒")
    }

    /**
     * Fragment参数重置，防止在不合理时机创建Fragment
     */
    private fun clearFragmentState(currentView: BaseArchView, savedInstanceState: Bundle?, isActivity: Boolean) {
        // A null bundle means a fresh start, with nothing to clear.
        savedInstanceState ?: return
        //清理Fragment状态
        if (isExcludedView(currentView) || needsStateReset(currentView, isActivity)) {
            // Both the support-library key and the platform key are removed, so either fragment
            // manager finds nothing.
            savedInstanceState.remove("android:support:fragments")
            savedInstanceState.remove("android:fragments")
        }
    }

    /**
     * 判断是否需要清理Fragment状态
     */
    private fun needsStateReset(currentView: BaseArchView, isActivity: Boolean): Boolean {
        // Example: an activity not implementing FragmentReCreatable gives true; a fragment, with
        // isActivity false, always gives false.
        return !FragmentReCreatable::class.java.isAssignableFrom(currentView.javaClass) && isActivity
    }

    /**
     * 始终清理FragmentState的类
     */
    private fun isExcludedView(currentView: BaseArchView): Boolean {
        // Matches on simple name only, so a class with either name in any package matches.
        return currentView.javaClass.simpleName == "RecommendManagerFragment"
            || currentView.javaClass.simpleName == "CommonHybridActivity"
    }
}
