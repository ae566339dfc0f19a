package com.cyvetec.ad.controller.base

/**
 * 插入新广告前删除已有广告的方式：删除前面全部，或仅前一个
 */
enum class DeleteType {
    DeletePrevAll,
    DeletePrevSingle
}
