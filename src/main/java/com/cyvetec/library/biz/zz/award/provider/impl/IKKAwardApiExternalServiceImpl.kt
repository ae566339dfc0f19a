/*
 * Implements the external award service by forwarding calls to singleton helpers. A tab number
 * goes to GetRewardManager.getRewardByType, a task title is shown through TaskToastHelper, and an
 * activity goes to SignInPopManager to refresh the sign-in pop-up.
 */
package com.cyvetec.library.biz.zz.award.provider.impl

import android.app.Activity
import android.content.Context
import com.cyvetec.comic.business.award.TaskToastHelper
import com.cyvetec.comic.business.signin.SignInPopManager
import com.cyvetec.comic.manager.GetRewardManager
import com.cyvetec.library.biz.zz.award.api.provider.external.IKKAwardApiExternalService

class IKKAwardApiExternalServiceImpl : IKKAwardApiExternalService {
    override fun init(context: Context?) {

    }

    override fun openAwardTab(tab: Int) {
        GetRewardManager.getRewardByType(tab)
    }

    override fun openAwardUrl(taskTitle: String) {
        TaskToastHelper.getInstance().showToast(taskTitle)
    }

    override fun openAwardPage(activity: Activity?) {
        SignInPopManager.getInstance().refreshSignInPop(activity)
    }
}
