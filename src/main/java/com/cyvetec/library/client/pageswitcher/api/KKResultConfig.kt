package com.cyvetec.library.client.pageswitcher.api

import androidx.annotation.Keep

/**
 * Desc: 可修改内容结果类
 *
 */
@Keep
open class KKResultConfig
