/*
 * Holds a test address and a production address for each endpoint and picks one by an environment
 * flag.
 */
package com.cyvetec.library.cloud.cloudconfig

/**
 * 请求地址集合
 */
enum class NetUrlConfig(var stagingUrl: String, var officialUrl: String) {

    /**
     * 广告策略接口
     */
    AD_CONFIG("https://config-test.example", "https://config.example");

    companion object {
        /**
         * 地址获取
         *
         * @param isTest 是否测试环境
         * @param urlType 地址类型
         */
        fun resolveUrl(isTest: Boolean, urlType: NetUrlConfig): String {
            // Finds the entry whose name matches urlType, which is urlType itself. With isTest
            // true the test address is returned, otherwise the production one, and an empty string
            // if no entry matched.
            val urlValues = values()
            var entity: NetUrlConfig? = null
            for (item in urlValues) {
                if (item.name == urlType.name) {
                    entity = item
                    break
                }
            }
            return if (isTest) {
                if (entity?.stagingUrl != null) {
                    entity.stagingUrl
                } else ""
            } else {
                if (entity?.officialUrl != null) {
                    entity.officialUrl
                } else ""
            }
        }
    }
}
