/*
 * Callback registered through addAccountChangeListener, receiving one KKAccountAction per call.
 */
package com.cyvetec.library.account.api

/**
 * Description 登录态变化监听
 */
interface KKAccountChangeListener {
    fun onChange(action: KKAccountAction)
}
