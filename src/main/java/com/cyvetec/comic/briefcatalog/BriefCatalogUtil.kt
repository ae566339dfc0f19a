/*
 * Helpers for the brief catalog purchase flow: a login gate checked before buying, a Bundle
 * holding the topic id, season index and buy-button status, and a buy label chosen from that
 * Bundle.
 */
package com.cyvetec.comic.briefcatalog

import android.content.Context
import android.os.Bundle

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.account.api.IKKAccountDataProvider
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.account.api.Task

object BriefCatalogUtil {

    /**
     * Returns true only when the account provider resolves and reports a login; if no one is
     * logged in, a login task is started and false is returned, and if the provider does not
     * resolve, false comes back with no prompt.
     */
    fun login(context: Context, task: Task?): Boolean {
        val dataProvider = ARouter.getInstance().navigation(IKKAccountDataProvider::class.java)
        dataProvider?.let {
            if (it.isLoggedIn()) {
                return true
            }
            val accountOperation =
                ARouter.getInstance().navigation(IKKAccountOperation::class.java)
            accountOperation?.executeTask(context, object : Task {}, "登录后购买", "TopicPage")
        }
        return false
    }

    /**
     * When data or a nested field is null, the values fall back to topicId 0, seasonIndex -1 and
     * buttonStatus 0, and getBuyText reads status 0 as already bought.
     */
    fun buildArguments(data: BriefCatalogAdapterData?): Bundle {
        val bundle = Bundle()
        bundle.putLong("topicId", data?.topicInfo?.id ?: 0)
        bundle.putInt("seasonIndex", data?.comicSeason?.seasonIndex ?: -1)
        bundle.putInt("buttonStatus", data?.comicSeason?.buyButton?.status ?: 0)
        return bundle
    }

    // button status 0 means the content is already bought
    fun getBuyText(bundle: Bundle?, isWholeBook: Boolean, isActivity: Boolean): String =
        if (bundle?.getInt("buttonStatus") == 0) {
            "已购买"
        } else {
            // Reached for a nonzero status and for a null bundle, since null is not 0; a Bundle
            // without the key reads as 0 and shows the bought label.
            if (isWholeBook) {
                if (isActivity) "购买整本（活动）" else "购买整本"
            } else {
                if (isActivity) "购买本季（活动）" else "购买本季"
            }
        }
}
