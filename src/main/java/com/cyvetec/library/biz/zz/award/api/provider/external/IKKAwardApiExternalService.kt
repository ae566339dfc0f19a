/*
 * ARouter provider contract that lets callers open the award page, an award URL or a numbered
 * award tab.
 */
package com.cyvetec.library.biz.zz.award.api.provider.external

import android.app.Activity
import com.cyvetec.android.arouter.facade.template.IProvider

interface IKKAwardApiExternalService : IProvider {
    fun openAwardPage(activity: Activity?)

    fun openAwardUrl(url: String)

    fun openAwardTab(tab: Int)
}
