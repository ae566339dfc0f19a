package com.cyvetec.ad.controller.base

/**
 * 广告的替换方式
 */
enum class ReplaceType {
    REPLACE_BY_SDK
}
