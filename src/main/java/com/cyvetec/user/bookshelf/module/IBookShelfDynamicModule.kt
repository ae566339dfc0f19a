/*
 * Contract for the dynamic module: exposes its present and refresh.
 */
package com.cyvetec.user.bookshelf.module

import com.cyvetec.user.bookshelf.present.IBookShelfDynamicPresent

interface IBookShelfDynamicModule {

    fun getPresent(): IBookShelfDynamicPresent

    fun refresh()
}
