package com.cyvetec.comic.topicnew.abtest

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.common.abtest.IAbTestService

/**
 * Experiments of the topic pages.
 */
object TopicAbTest {

    /**
     * The catalog grouped by season; off without the abtest service.
     */
    fun isSeasonTestEnabled() = ARouter.getInstance().navigation(IAbTestService::class.java)
        ?.isInGroup("s_season") ?: false
}
