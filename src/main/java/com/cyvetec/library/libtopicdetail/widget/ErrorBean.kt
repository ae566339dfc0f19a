package com.cyvetec.library.libtopicdetail.widget

import com.cyvetec.library.libtopicdetail.R

/**
 * 错误展示配置
 */
data class ErrorBean(
    val drawable: Int,
    val title: Int? = null,
    val subTitle: Int? = null,
    val showRefresh: Boolean = true,
    val refreshText: Int = R.string.topic_detail_not_refresh,
)
