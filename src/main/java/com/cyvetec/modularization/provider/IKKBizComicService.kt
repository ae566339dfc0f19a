/*
 * Declares the comic-business contract that other modules obtain as an IProvider. It covers signed
 * request parameters and encoded app info, favourite-topic subscription, main-page tab data,
 * content-event tracking, and notices when the app moves to the background or foreground.
 * IKKBizComicServiceImpl in the impl package supplies the behaviour.
 */
package com.cyvetec.modularization.provider

import android.app.Activity
import android.content.Context
import android.view.View
import com.cyvetec.android.arouter.facade.template.IProvider
import com.cyvetec.comic.business.entrances.ShowAreaBean
import com.cyvetec.comic.business.tracker.bean.KKContentEvent
import com.cyvetec.comic.topic.fav.FavTopicHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.ui.CustomTabEntity

interface IKKBizComicService:IProvider {
    fun getBase64Info(): String

    fun requestSignParameters(vararg propertyNames: String):Map<String, String>

    fun registerFavTopicHelper(favTopicHelper: FavTopicHelper)

    fun getShowAreas(): List<ShowAreaBean>

    fun isNotLaunchActivity(activity: Activity?): Boolean

    fun getTabEntities(): ArrayList<CustomTabEntity>

    /**
     * Like isNotLaunchActivity, this accepts null, but the impl gives the opposite answer for it:
     * isNotLaunchActivity(null) is false, while this returns true.
     */
    fun isNotMainOrLaunchActivity(activity: Activity?): Boolean

    fun getDefaultTabIndex(): Int

    fun resolveTabIndex(index: Int): Int

    fun findDraweeView(tabView: View?): KKSimpleDraweeView?

    fun trackContentEvent(kkContentEvent: KKContentEvent, isBack: Boolean)

    fun reportContentEvent(event: String?, kkContentEvent: KKContentEvent)

    fun setExtraParam(key: String?, value: Any?)

    fun logContentEvents(kkContentEvents: ArrayList<KKContentEvent>)

    fun isEnabled(context: Context): Boolean

    fun onAppBackground(context: Context?)

    fun onAppForeground(context: Context)

    fun getExtraInfo(): String
}
