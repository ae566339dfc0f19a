/*
 * Provider contract for opening an Activity by route path, returning an Int, and for closing
 * Activities from a Context.
 */
package com.cyvetec.library.common.base

import android.content.Context
import com.cyvetec.android.arouter.facade.template.IProvider

interface IBaseActivityProvider : IProvider {
    /**
     * 打开新的Activity
     */
    fun openActivity(context: Context, path: String, isFinish: Boolean, extraFlag: Boolean): Int

    /**
     * 关闭Activities
     */
    fun closeActivities(context: Context)
}
