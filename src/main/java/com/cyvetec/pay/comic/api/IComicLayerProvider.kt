/*
 * An IProvider with one check: whether the layer may show on an activity.
 */
package com.cyvetec.pay.comic.api

import android.app.Activity
import com.cyvetec.android.arouter.facade.template.IProvider

/**
 * 漫画弹层IProvider
 */
interface IComicLayerProvider : IProvider {

    fun canShow(activity: Activity): Boolean
}
