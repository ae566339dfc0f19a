package com.cyvetec.library.ad.live

/**
 * 互动任务完成回调
 *
 */
interface AdInteractiveTaskResultCallback
