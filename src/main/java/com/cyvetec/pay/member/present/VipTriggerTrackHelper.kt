/*
 * Fills TriggerItemName and ActivityName on consume and read tracking models that come from the
 * member-center pages. The models are changed in place and nothing is returned. Both values are
 * read from IPayAbsInnerService, which is looked up through ARouter each time, as the pay channel
 * and pay description.
 */
package com.cyvetec.pay.member.present

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.businessbase.util.notNull
import com.cyvetec.library.client.pay.abs.provider.internal.IPayAbsInnerService
import com.cyvetec.track.entity.ConsumeModel
import com.cyvetec.track.entity.ReadComicModel

object VipTriggerTrackHelper {

    /**
     * 会员触达埋点上报-消费流水
     */
    @JvmStatic
    fun trackConsumeVipTrigger(consumeModel: ConsumeModel?) {
        // The model is filled only when SrcPageLevel1 is MyHomePage and SrcPageLevel2 is
        // MembershipCenter or BeMembership. A null model fails this check, and models from any
        // other page are left untouched.
        if (consumeModel?.SrcPageLevel1 == "MyHomePage"
            && (consumeModel.SrcPageLevel2 == "MembershipCenter"
                    || consumeModel.SrcPageLevel2 == "BeMembership")) {
            // Both values pass through notNull() before they are assigned.
            consumeModel.TriggerItemName = getTriggerItemName().notNull()
            consumeModel.ActivityName = getActivityName().notNull()
        }
    }

    /**
     * 会员触达埋点上报-阅读
     */
    @JvmStatic
    fun trackReadVipTrigger(readComicModel: ReadComicModel?) {
        if (readComicModel?.SrcPageLevel1 == "MyHomePage"
            && (readComicModel.SrcPageLevel2 == "MembershipCenter"
                    || readComicModel.SrcPageLevel2 == "BeMembership")) {
            readComicModel.TriggerItemName = getTriggerItemName().notNull()
            readComicModel.ActivityName = getActivityName().notNull()
        }
    }

    /**
     * Each getter does its own ARouter lookup, so each tracked event makes two lookups. A missing
     * service makes the getter return null.
     */
    private fun getTriggerItemName(): String? {
        val payService: IPayAbsInnerService? = ARouter.getInstance().navigation(
            IPayAbsInnerService::class.java)
        return payService?.getPayChannel()
    }

    private fun getActivityName(): String? {
        val payService: IPayAbsInnerService? = ARouter.getInstance().navigation(
            IPayAbsInnerService::class.java)
        return payService?.getPayDesc()
    }

}
