package com.cyvetec.ad.controller.base

/**
 * 广告的展示方式：总是展示，或按配置的间隔展示
 */
enum class ShowType {
    ShowAlways,
    ShowFromConfigGap
}
