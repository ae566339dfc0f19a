package com.cyvetec.ad.controller.base

/**
 * 广告数据的加载时机：拿到广告位配置后立即加载，或按配置的间隔加载
 */
enum class LoadDataType {
    LoadImmediatelyAfterResponse,
    LoadFromConfigGap
}
