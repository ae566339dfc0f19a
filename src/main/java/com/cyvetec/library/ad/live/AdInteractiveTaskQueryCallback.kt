package com.cyvetec.library.ad.live

/**
 * 互动任务查询回调
 *
 */
interface AdInteractiveTaskQueryCallback
