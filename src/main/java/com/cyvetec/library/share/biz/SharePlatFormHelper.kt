/*
 * Maps a platform type code to its localized display name from string resources, using the same
 * codes 1 to 5 and 8 that ShareParamsFactory.createParams recognises.
 */
package com.cyvetec.library.share.biz

import com.cyvetec.library.base.utils.ResourcesUtils

class SharePlatFormHelper {

    companion object {
        fun getPlatformName(platform: Int): String {
            // Unknown codes return an empty string rather than failing.
            return when (platform) {
                1 -> ResourcesUtils.getString(R.string.share_2_wechat)
                2 -> ResourcesUtils.getString(R.string.share_2_friend_circle)
                3 -> ResourcesUtils.getString(R.string.share_2_qq)
                4 -> ResourcesUtils.getString(R.string.share_2_qzone)
                5 -> ResourcesUtils.getString(R.string.share_2_weibo)
                8 -> ResourcesUtils.getString(R.string.share_2_world)
                else -> {
                    ""
                }
            }
        }
    }
}
