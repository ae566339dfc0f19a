/*
 * Empty marker interface, implemented by BookShelfDynamicAdModule.
 */
package com.cyvetec.user.bookshelf.module

interface IBookShelfDynamicAdModule {

}
