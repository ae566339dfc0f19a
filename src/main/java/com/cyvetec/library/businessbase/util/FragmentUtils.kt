/*
 * Decides whether a fragment can no longer be used: null first, then a BaseFragment that reports
 * finishing, then whether its host activity is gone according to Utility.isActivityGone.
 */
package com.cyvetec.library.businessbase.util

import androidx.fragment.app.Fragment
import com.cyvetec.library.arch.base.BaseFragment

object FragmentUtils {
    /**
     * 判断[fragment]是否已不可用：为空、正在结束或所属Activity已失效
     */
    @JvmStatic
    fun isFragmentUnavailable(fragment: Fragment?): Boolean {
        if (fragment == null) {
            return true
        }
        if (fragment is BaseFragment && fragment.isFinishing()) {
            return true
        }
        return Utility.isActivityGone(fragment.getActivity())
    }
}
