/*
 * Supplies IKKBizComicService for the app module by delegating to app-side singletons:
 * AppInfoModel for encoded info, KKSignManager for sorted parameters and FavTopicManager for
 * favourite-topic subscriptions. It also checks incoming activities against MainActivity and
 * LaunchActivity. The remaining methods return fixed values or do nothing, and the class holds no
 * fields.
 */
package com.cyvetec.modularization.provider.impl

import android.app.Activity
import android.content.Context
import android.view.View
import com.cyvetec.comic.business.entrances.ShowAreaBean
import com.cyvetec.comic.business.tracker.bean.KKContentEvent
import com.cyvetec.comic.manager.KKSignManager
import com.cyvetec.comic.rest.AppInfoModel
import com.cyvetec.comic.topic.fav.FavTopicHelper
import com.cyvetec.comic.topic.fav.FavTopicManager
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.ui.CustomTabEntity
import com.cyvetec.main.LaunchActivity
import com.cyvetec.main.MainActivity
import com.cyvetec.modularization.provider.IKKBizComicService

class IKKBizComicServiceImpl : IKKBizComicService {
    override fun init(context: Context?) {
    }

    override fun getBase64Info(): String {
        return AppInfoModel.getBase64String()
    }

    override fun requestSignParameters(vararg propertyNames: String): Map<String, String> {
       // The vararg names are spread back into buildSortedParams, so ordering and value rules are
       // KKSignManager's.
       return  KKSignManager.getInstance()
            .buildSortedParams(*propertyNames)
    }

    override fun registerFavTopicHelper(favTopicHelper: FavTopicHelper) {
        // Registers on the FavTopicManager singleton; this class keeps no reference to the helper.
        FavTopicManager.getInstance().subscribe(favTopicHelper)
    }

    override fun getShowAreas(): List<ShowAreaBean> {
        return emptyList()
    }

    override fun isNotLaunchActivity(activity: Activity?): Boolean {
        // Null gives false and a LaunchActivity gives false; any other activity gives true.
        return null != activity && activity !is LaunchActivity
    }

    override fun getTabEntities(): ArrayList<CustomTabEntity> {
        return arrayListOf()
    }

    override fun isNotMainOrLaunchActivity(activity: Activity?): Boolean {
        // Null passes both !is checks, so a null activity returns true; only MainActivity or
        // LaunchActivity instances give false.
        return activity !is MainActivity && activity !is LaunchActivity
    }

    override fun getDefaultTabIndex(): Int {
        return 0
    }

    override fun resolveTabIndex(index: Int): Int {
        return 0
    }

    override fun findDraweeView(tabView: View?): KKSimpleDraweeView? {
        return null
    }

    override fun trackContentEvent(kkContentEvent: KKContentEvent, isBack: Boolean) {

    }

    override fun reportContentEvent(event: String?, kkContentEvent: KKContentEvent) {

    }

    override fun setExtraParam(key: String?, value: Any?) {

    }

    override fun logContentEvents(kkContentEvents: ArrayList<KKContentEvent>) {

    }

    override fun isEnabled(context: Context): Boolean {
        return true
    }

    override fun onAppBackground(context: Context?) {

    }

    override fun onAppForeground(context: Context) {

    }

    override fun getExtraInfo(): String {
        return ""
    }


}
