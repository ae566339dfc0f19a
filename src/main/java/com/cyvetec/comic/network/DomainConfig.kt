/*
 * Maps each backend onto one host per network environment and turns the chosen host into a base
 * URL. The environment is read from NetWorkEnvHelper on every baseUrl access, so a stored switch
 * changes later reads. Entries list hosts positionally as product, staging, dev, preview and mock.
 * Omitted hosts default to empty and fall back to product. The companion object gathers all
 * entries' URLs once.
 */
package com.cyvetec.comic.network

/**
 * @param staging   预发环境
 * @param dev       开发环境
 * @param preview   研发灰度环境
 * @param mock      模拟环境
 * @param product   正式环境
 */
enum class DomainConfig(
    val product: String,
    val staging: String = "",
    val dev: String = "",
    val preview: String = "",
    val mock: String = ""
) : IDomainConfig {
    /**
     * The positional order is product, staging, dev, preview, mock, which differs from the KDoc
     * order. SERVER_API has no mock host, so in the mock environment with no stored mock host it
     * resolves to the product host.
     */
    SERVER_API(
        "hk-api.comic.example",
        "hk-api.comic-staging.example",
        "hk-api.comic-staging.example",
        "hk-api.comic-staging.example"
    ),

    SOCIAL_API(
        "hk-api.comic.example",
        "hk-api.comic-staging.example",
        "hk-api.comic-staging.example",
        "hk-api.comic-staging.example",
        "yapi.comic-mock.example/mock/422/"
    ),

    CDN_CDNG(
        "cdng.comic.example",
        "cdng.comic-staging.example",
        "cdng.comic-staging.example"
    ),

    GAME_API(
        "games.comic.example",
        "game.comic-staging.example",
        "dev-game.comic-staging.example"
    ),

    GAME_EVENT_API(
        "gamelog.comic.example",
        "api.comic-staging.example",
        "dev-game.comic-staging.example"
    ),

    GAME_CARD(
        "gamecard.comic.example",
        "gamecard.comic-staging.example",
        "dev-gamecard.comic-staging.example"
    ),

    SEARCH_API(
        "hk-search.comic.example",
        "hk-search.comic-staging.example",
        "hk-search.comic-staging.example",
        "hk-search.comic-staging.example"
    ),

    WEB_RES_CACHE(
        "appcache.comic.example"
    ),

    TRACK_EVENT(
        "api.comic.example",
        "api.comic-staging.example",
        "dev-api.comic-staging.example"
    ),

    PAY_API(
        "hk-pay.comic.example",
        "hk-pay.comic-staging.example",
        "hk-pay.comic-staging.example"
    ),

    CLIENT_H5(
        "hk-h5.comic-web.example",
        "hk-h5.comic-staging.example",
        "dev-h5.comic-staging.example",
        "social-preview.comic.example/"
    ),

    CLIENT_WWW(
        "www.comic-web.example",
        "www.comic-staging.example",
        "dev-www.comic-staging.example"
    ),

    NOVEL_API("novel.comic.example", "novel.comic-staging.example"),

    GENERIC_API(
        "api.comic.example",
        "api.comic-staging.example",
        "api.comic-staging.example"
    ),

    LOG_UPLOAD("app-logging.comic.example", "app-logging.comic-staging.example"),

    BUSINESS_API(
        "ebusiness.comic.example", "ebusiness.comic-staging.example"
    ),

    TEST_API(
        "hk-api.comic-staging.example", "hk-api.comic-staging.example"
    );

    override val baseUrl: String
        get() {
            var domain = when {
                NetWorkEnvHelper.isStagingEnv() -> staging
                NetWorkEnvHelper.isDevEnv() -> dev
                NetWorkEnvHelper.isPreviewEnv() -> preview
                NetWorkEnvHelper.isMockEnv() -> NetWorkEnvHelper.getMockHost().ifEmpty { mock }
                else -> product
            }
            if (domain.isEmpty()) {
                domain = product
            }
            // Values that already start with http, including https, keep their scheme; bare hosts
            // get https. A host that already ends in "/", such as CLIENT_H5's preview host, gets
            // no second slash.
            if (!domain.startsWith("http")) {
                domain = "https://" + domain
            }
            if (!domain.endsWith("/")) {
                domain += "/"
            }
            return domain
        }

    companion object {
        /**
         * Built lazily on first access, in enum declaration order. It keeps the URLs of the
         * environment active at that moment, and a later switch in the same process does not
         * change it.
         */
        private val kkAllUrlList: List<String> by lazy {
            val urlList = mutableListOf<String>()
            values().forEach {
                urlList.add(it.baseUrl)
            }
            urlList
        }

        fun getAllUrlList(): List<String> {
            return kkAllUrlList
        }
    }
}
