/*
 * Lists the actions the book-shelf screen sends, such as refresh, paging, editing and item
 * removal.
 */
package com.cyvetec.user.bookshelf.event

import com.cyvetec.library.arch.event.IActionEvent

enum class BookShelfEvent : IActionEvent {
    ACTION_REFRESH_BOOKSHELF,
    ACTION_LOAD_MORE_BOOKSHELF,

    ACTION_REFRESH_DATA,

    ACTION_FINISH,

    ACTION_CLOSE_RECOMMEND,

    ACTION_REMOVE_ITEM,

    ACTION_EDIT_BOOKSHELF
}
