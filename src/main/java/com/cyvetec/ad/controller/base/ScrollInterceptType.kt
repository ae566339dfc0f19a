package com.cyvetec.ad.controller.base

/**
 * 列表滚动时拦截广告插入的方式：任意方向，或仅向回滚动
 */
enum class ScrollInterceptType {
    AllScrollIntercept,
    BackwardScrollIntercept
}
