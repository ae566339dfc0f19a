/*
 * Serves as the book-shelf entry point for other code. It opens BookShelfActivity with the launch
 * parameters and creates the shelf fragment, while init does nothing.
 */
package com.cyvetec.user.bookshelf.impl

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.cyvetec.user.bookshelf.BookShelfActivity
import com.cyvetec.user.bookshelf.BookShelfFragment
import com.cyvetec.user.bookshelf.api.IBookShelfImplService
import com.cyvetec.user.bookshelf.launch.LaunchBookShelf

class IBookShelfImplServiceImpl : IBookShelfImplService {
    override fun init(context: Context) {}

    override fun launch(context: Context, launchBookShelf: LaunchBookShelf) {
        val starter = Intent(context, BookShelfActivity::class.java)
        // The cast throws ClassCastException if the LaunchBookShelf instance is not Parcelable,
        // and the receiving side has to read the same extra key.
        starter.putExtra("_intent_extra_param_", launchBookShelf as Parcelable)
        context.startActivity(starter)
    }

    override fun getFragment(): Fragment {
           // Each call builds a new fragment with argument 1, so callers must not expect a shared
           // instance.
           return BookShelfFragment.newInstance(1)
        }
}
