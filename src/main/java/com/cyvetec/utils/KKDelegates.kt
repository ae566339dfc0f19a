/*
 * Factory for KtPreferenceUtils delegates. Each delegate selects its key-value store by mode: 1
 * for basic, 2 for VIP package, 3 for VIP account. The context argument is ignored, and every
 * delegate is built with Global.getContext() instead. preference behaves exactly like createPrefs,
 * so both write to the basic store under the same key names.
 */
package com.cyvetec.utils

import android.content.Context
import com.cyvetec.library.base.Global

object KKDelegates {

    val instance: KKDelegates
        get() = this

    /**
     * 基础 preference
     */
    fun <T : Any> createPrefs(
        context: Context?,
        name: String,
        defaultValue: T
    ): KtPreferenceUtils<T> {
        return KtPreferenceUtils(Global.getContext(), name, defaultValue, 1)
    }

    /**
     * vip 套餐 preference
     */
    fun <T : Any> createVipPrefs(
        context: Context?,
        name: String,
        defaultValue: T
    ): KtPreferenceUtils<T> {
        return KtPreferenceUtils(Global.getContext(), name, defaultValue, 2)
    }

    /**
     * vip 账户 preference
     */
    fun <T : Any> createVipAccountPrefs(
        context: Context?,
        name: String,
        defaultValue: T
    ): KtPreferenceUtils<T> {
        return KtPreferenceUtils(Global.getContext(), name, defaultValue, 3)
    }

    /**
     * 基础 preference
     */
    fun <T : Any> preference(
        context: Context?,
        name: String,
        defaultValue: T
    ): KtPreferenceUtils<T> = createPrefs(context, name, defaultValue)
}
