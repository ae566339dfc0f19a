/*
 * Sets BaseArchActivity.activityLaunchStartTime from a long that ParamParser reads under one
 * router key from the activity intent's bundle and query, passing the field's current value as the
 * final argument.
 */
package com.cyvetec.library.arch.base

import com.cyvetec.android.arouter.facade.template.ISyringe
import com.cyvetec.android.internal.ParamParser

/**
 * Desc 当前Activity ARouter 参数自动注入
 */
class `BaseArchActivity$$ARouter$$Autowired`: ISyringe {

    override fun inject(obj: Any?) {
        val activity = obj as BaseArchActivity
        activity.activityLaunchStartTime = ParamParser.getLongFromKeys(
            ParamParser.getBundleWithQuery(activity.intent),
            arrayOf("__kk_router_navigationStartTime"),
            false,
            activity.activityLaunchStartTime
        )
    }
}
