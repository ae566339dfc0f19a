package com.cyvetec.pay.comic.layer.exclusive.ahead.view.adapter

/**
 * Which comic info item PayLayerComicInfoAdapter shows.
 */
enum class PayLayerViewHolderType {
    COMIC_AHEAD_TEST_A,
    COMIC_PRE_TIME_FREE
}
