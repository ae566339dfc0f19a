/*
 * Builds the shared result-page configurations shown when loading fails. Each builder sets a
 * style, subtitle text and a refresh button whose click runs the optional retry callback. default
 * and networkErrorConfig both return the network-error variant, and every call creates a fresh
 * config through KKVResultConfig.Builder.
 */
package com.cyvetec.library.businessbase.ui.empty

import com.cyvetec.library.client.pageswitcher.api.KKResultConfig
import com.cyvetec.library.client.pageswitcher.config.KKVResultConfig
import com.cyvetec.library.client.pageswitcher.state.KKVResultState

/**
 * CommonKKResultConfig
 *
 * 通用KKVResultState状态配置
 *
 */
object CommonKKResultConfig {
    /**
     * A null retryCallback still produces a refresh button; because the listener uses a safe call,
     * clicking it then does nothing.
     */
    fun getCommonErrorStateConfig(
        retryCallback: (() -> Unit)?
    ): KKResultConfig =
        KKVResultConfig.Builder()
            .setStyle(KKVResultState.stateNetError)
            .setSubTitle("哎哟～过程出了点意外，刷新试试看")
            .setBtnContent("刷新")
            .setBtnListener { retryCallback?.invoke() }.build()


    /**
     * 获取通用的数据异常页样式配置
     */
    fun getCommonDataEmptyStateConfig(
        retryCallback: (() -> Unit)?
    ): KKResultConfig =
        KKVResultConfig.Builder()
            .setStyle(KKVResultState.stateContentComic)
            .setTitle("数据读取失败")
            .setSubTitle("加载过程发生错误，正在努力修复...")
            .setBtnContent("刷新")
            .setBtnListener { retryCallback?.invoke() }.build()

    fun default(retryCallback: (() -> Unit)?): KKResultConfig = getCommonErrorStateConfig(retryCallback)

    fun networkErrorConfig(retryCallback: (() -> Unit)?): KKResultConfig = getCommonErrorStateConfig(retryCallback)
}
