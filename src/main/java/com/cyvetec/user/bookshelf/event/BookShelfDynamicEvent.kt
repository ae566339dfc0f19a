/*
 * Lists the actions the dynamic book-shelf screen sends through its event processor.
 */
package com.cyvetec.user.bookshelf.event

import com.cyvetec.library.arch.event.IActionEvent

enum class BookShelfDynamicEvent : IActionEvent {
    ACTION_REFRESH_BOOKSHELF,
    ACTION_LOAD_MORE_BOOKSHELF,

    ACTION_FINISH
}
