package com.minotia.sortpost.longpic.region.interface_

/**
 * <p>
 * 解码工作者接口，主要实现解码工作
 */
interface ImageRegionDecodeWorker {
    /**
     * 取消该解码任务
     */
    fun cancel()
}
