/*
 * Resolves router services through lazy delegates, so each ARouter lookup runs only on first
 * access and its result is kept.
 */
package com.cyvetec.library.libtopicdetail.util

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.librarytopicdetailapi.ITopicDetailTrackService
import com.cyvetec.library.common.buildconfig.IBuildConfigService

// Lazily resolved router services
object IServiceUtil {
    private val buildConfigLazy =
        lazy { ARouter.getInstance().navigation(IBuildConfigService::class.java) }
    private val topicDetailTrackLazy =
        lazy { ARouter.getInstance().navigation(ITopicDetailTrackService::class.java) }

    /**
     * Exposed as a static getter for Java callers; a null lookup result is cached like any other,
     * so later reads stay null.
     */
    @JvmStatic
    val topicDetailTrackService: ITopicDetailTrackService?
        get() = topicDetailTrackLazy.value
}
