/*
 * Declares a routable bookshelf service to refresh, batch-select items by Long id with a Boolean
 * result callback, and report shows and clicks of a model for a topic id.
 */
package com.cyvetec.user.bookshelf.api

import android.content.Context
import android.view.View
import com.cyvetec.android.arouter.facade.template.IProvider
import com.cyvetec.user.bookshelf.model.BookShelfModel

/**
 * @com.cyvetec.user.bookshelf.api.IBookShelfService
 */
interface IBookShelfService : IProvider {

    fun refresh()

    fun batchSelect(context: Context, baseView: View, select: List<Long>, callBack: (Boolean) -> Unit)

    fun reportShow(v: View, topicId: Long, model: BookShelfModel?)

    fun reportClick(v: View, topicId: Long, model: BookShelfModel?)
}
