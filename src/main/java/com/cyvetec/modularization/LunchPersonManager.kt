/*
 * Opens a user's personal page from launch parameters. A creator account opens a fullscreen hybrid
 * web page whose URL is built from the social API base URL. Any other user, including a null
 * param, only has fields of the VisitUserPage tracking model filled from the parameters. These
 * fields are written into the model that KKTrackAgent returns for that event type.
 */
package com.cyvetec.modularization

import android.content.Context
import android.text.TextUtils
import com.cyvetec.comic.hybrid.manager.KKWebAgentManager
import com.cyvetec.comic.launch.LaunchHybrid
import com.cyvetec.comic.network.DomainConfig
import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.manager.KKTrackAgent
import com.cyvetec.library.webview.model.HybridParam
import com.cyvetec.navigation.LaunchPersonalParam
import com.cyvetec.track.entity.VisitUserPageModel

/**
 * 打开个人主页
 */
object LunchPersonManager {

    fun openPersonalPage(context: Context?, param: LaunchPersonalParam?) {
        // A null context ends the call before any navigation or tracking.
        context?:return

        // A null param gives null here, not true, so it takes the tracking branch.
        if (param?.isCreator() == true) {
            // This local shadows the outer param, and the user id goes into the URL as the userId
            // query value.
            val param = DomainConfig.SOCIAL_API.baseUrl + "social/h5/native/company_account?conf2fullscreen=1&conf2scrollwhitearea=1&userId=${param?.getUserId()}"
            KKWebAgentManager.launch(context, LaunchHybrid.create(param) as HybridParam)
        } else {
            fillVisitUserTrigger(context, param)
        }
    }

    /**
     * 记录埋点所需参数
     */
    private fun fillVisitUserTrigger(context: Context?, param: LaunchPersonalParam?) {
        context?:return
        // A null user name or source becomes an empty string, and the checks below skip empty
        // values.
        var trigger_page_ = ""
        (param?.getUserName() ?: "").let {
            trigger_page_ = it
        }
        var trigger_item_name = ""
        (param?.getSource() ?: "").let {
            trigger_item_name = it
        }
        var trigger_button = ""
        param?.getChannel()?.let {
            trigger_button = it
        }
        var trigger_level = ""
        param?.getMode()?.let {
            trigger_level = it.toString()
        }
        // Each non-empty value is cast to VisitUserPageModel and set on it, fetching the model
        // again for every field.
        if (!TextUtils.isEmpty(trigger_page_)) {
            KKTrackAgent.getInstance().getModel(EventType.VisitUserPage).also {
                (it as VisitUserPageModel).TriggerPage = trigger_page_
            }
        }
        if (!TextUtils.isEmpty(trigger_item_name)) {
            KKTrackAgent.getInstance().getModel(EventType.VisitUserPage).also {
                (it as VisitUserPageModel).TriggerItemName = trigger_item_name
            }
        }
        if (!TextUtils.isEmpty(trigger_button)) {
            KKTrackAgent.getInstance().getModel(EventType.VisitUserPage).also {
                (it as VisitUserPageModel).TriggerButton = trigger_button
            }
        }
    }
}
