package com.cyvetec.skin.data

/**
 * 皮肤资源里的红点配置；目前只随 [AppResourceInfo] 解析保存，没有字段被读取。
 */
class RedDotConfig
