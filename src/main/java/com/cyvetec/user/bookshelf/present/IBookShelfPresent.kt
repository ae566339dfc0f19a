/*
 * Presenter contract with one bookshelf refresh entry point.
 */
package com.cyvetec.user.bookshelf.present

/**
 *
 * 类说明   书架Presenter接口类
 */

interface IBookShelfPresent {
    fun refreshBookShelf()
}
