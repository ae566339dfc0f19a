/*
 * Declares a routable service that supplies the bookshelf Fragment and opens the bookshelf from a
 * Context with LaunchBookShelf parameters.
 */
package com.cyvetec.user.bookshelf.api

import android.content.Context
import androidx.fragment.app.Fragment
import com.cyvetec.android.arouter.facade.template.IProvider
import com.cyvetec.user.bookshelf.launch.LaunchBookShelf

interface IBookShelfImplService : IProvider {

    fun getFragment(): Fragment

    fun launch(context: Context, param: LaunchBookShelf)
}
