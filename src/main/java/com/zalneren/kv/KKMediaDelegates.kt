/*
 * Factory for key-value property delegates. Each call builds a new KtPreferenceForMediaPickerUtils
 * bound to the given key and default, and preference, kkPreference and getValue all forward to
 * createPreference, so the four behave the same. Despite its name, getValue returns a delegate and
 * not a stored value.
 */
package com.zalneren.kv

import android.content.Context

/**
 * SharedPreferences 属性委托辅助类
 *
 */
object KKMediaDelegates {
    /**
     * 创建一个带默认值的 preference 属性委托
     * @param context 上下文
     * @param name 存储项的key
     * @param default 默认值（Long/String/Int/Boolean/Float 类型等）
     */
    fun <T : Any> createPreference(
        context: Context,
        name: String,
        default: T,
    ): KtPreferenceForMediaPickerUtils<T> {
        return KtPreferenceForMediaPickerUtils(context, name, default)
    }

    fun <T : Any> preference(context: Context, name: String, default: T): KtPreferenceForMediaPickerUtils<T> =
        createPreference(context, name, default)

    fun <T : Any> kkPreference(context: Context, name: String, default: T): KtPreferenceForMediaPickerUtils<T> =
        createPreference(context, name, default)

    fun <T : Any> getValue(context: Context, name: String, default: T): KtPreferenceForMediaPickerUtils<T> =
        createPreference(context, name, default)
}
