/*
 * Contract for supplying the path where local H5 resources are kept.
 */
package com.cyvetec.library.webview.biz.processor.localsource

/**
 * H5本地资源配置
 */
public interface IHybridResourceService {
    public fun getResourcePath(): String
}
