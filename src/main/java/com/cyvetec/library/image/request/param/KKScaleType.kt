package com.cyvetec.library.image.request.param

/**
 * FOCUS_CROP and the last three values extend the usual Android scale set.
 */
enum class KKScaleType {
    // 各项均拉伸
    FIT_XY,

    // 各项等比缩小，与左上角对齐，可能有一项在外部
    FIT_START,

    // 各项等比缩小，中央对齐，可能有一项在外部
    FIT_CENTER,

    // 各项等比缩小，右下角对齐，可能有一项在外部
    FIT_END,

    // 保持大小并居中，可能会出现一项或多项在外部
    CENTER,

    // 缩小到view中，保持比例，居中，可能有一项或多项留白
    CENTER_INSIDE,

    // 填满view，有部分可能在外部
    CENTER_CROP,

    // 填满view, 有部分可能在外部，但是尽量让中心部分不出现显示
    FOCUS_CROP,

    // 底部对齐
    FIT_BOTTOM_START,

    // 顶部对齐
    TOP_CROP,

    // 底部对齐，和TOP_CROP相反
    BOTTOM_CROP
}
