/*
 * Lets callers refresh a shelf module without knowing its class.
 */
package com.cyvetec.user.bookshelf.module

interface IBookShelfModule {
    fun refresh()
}
