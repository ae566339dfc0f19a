/*
 * Base for comic page presenters: it holds the activity, gives subclasses a NoLeakHandler bound to
 * this presenter, and reports itself valid only while the activity is not finishing. handleMessage
 * and onDestroy do nothing by default.
 */
package com.cyvetec.comic.comicdetails.presenter

import android.app.Activity
import android.os.Message
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.cyvetec.library.base.utils.NoLeakHandler
import com.cyvetec.library.base.utils.NoLeakHandlerInterface

open abstract class BaseComicPresenter(private val activity: Activity): IComicPresenter,NoLeakHandlerInterface {

    protected val handler = NoLeakHandler(this)

    open fun isActivityAlive() = !activity.isFinishing

    override fun isValid(): Boolean = isActivityAlive()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy(){}

    override fun handleMessage(msg: Message?) {
    }
}
