/*
 * Gives home-find modules their display names. If any banner in a group has a card whose action
 * type is 10, the group is called the recommended book list. Otherwise FindTracker maps the module
 * type to a name.
 */
package com.cyvetec.library.client.homefind.provider.internal

import android.content.Context
import com.cyvetec.comic.business.find.recmd2.model.GroupViewModel
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.client.homefind.api.provider.internal.IKKHomeFindApiInternalService

/**
 *
 * 供内部模块使用的方法
 */
class IKKHomeFindApiInternalServiceImpl : IKKHomeFindApiInternalService {
    override fun init(context: Context?) {
    }

    override fun getGroupName(groupViewModel: GroupViewModel?): String? {
        // The first matching banner returns at once. A null group or null banner list skips the
        // loop and falls through to the module-type lookup.
        groupViewModel?.bannerList?.forEach {
            // actionType 10 表示推荐书单
            if (Utility.equalsInt(it?.cardViewModel?.action?.actionType, 10)) {
                return "推荐书单"
            }
        }
        return FindTracker.getModuleTypeName(groupViewModel?.moduleType)
    }

    override fun getCardTitle(moduleType: Int): String? {
        return FindTracker.getModuleTypeName(moduleType)
    }
}
