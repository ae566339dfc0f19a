/*
 * Looks up the experiment value for one fixed key through the routed A/B test service. It reports
 * whether the user is in the base group.
 */
package com.cyvetec.library.biz.zz.award.util

import android.text.TextUtils
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.common.abtest.IAbTestService

class AwardAbTestUtil {
    companion object {

        private var abTestKey = "s_n_user9"

        fun getAbTestKey(): String {
            return abTestKey
        }

        fun isBaseGroup(): Boolean {
            val service = ARouter.getInstance().navigation(IAbTestService::class.java)
            val abtest = service?.getValue(getAbTestKey())
            // A missing service, a null value or an empty string all count as the base group, as
            // does the literal "base".
            return TextUtils.isEmpty(abtest) || abtest == "base"
        }
    }
}
