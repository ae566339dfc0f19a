/*
 * Contract for hybrid business controllers: page lifecycle callbacks plus an isActive check.
 */
package com.cyvetec.library.webview.biz.controller

/**
 * BusinessController是Hybrid业务的统一标准相关的实现
 */
interface IBusinessController : IWebLifeCycle {
    fun isActive(): Boolean
}
