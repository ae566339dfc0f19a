package com.cyvetec.user.bookshelf

import com.cyvetec.comic.bookshelf.R
import com.cyvetec.library.businessbase.mvp.BaseMvpFragment
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.user.bookshelf.controller.BookShelfDynamicController
import com.cyvetec.user.bookshelf.provider.BookShelfDynamicProvider

/**
 * 书架动态页：收藏作品的更新动态列表
 */
class BookShelfDynamicFragment : BaseMvpFragment<BasePresent>() {

    /**
     * Both must be set before first use; reading either earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var controller: BookShelfDynamicController
    lateinit var provider: BookShelfDynamicProvider

    override fun getLayoutRes(): Int {
        return R.layout.fragment_bookshelf_dynamic
    }

    /**
     * The arch binding runs inside parse, before the controller's modules bind their views.
     */
    override fun parse() {
        super.parse()
        // Runs after the base parse has finished.
        BookShelfDynamicFragment_arch_binding(this)
    }
}
