package com.cyvetec.user.bookshelf.provider

import com.cyvetec.library.arch.base.BaseDataProvider

/**
 * 书架动态
 */
class BookShelfDynamicProvider : BaseDataProvider() {

    /**
     *  是否有书架动态
     */
    var isEnabled = false
}
