/*
 * Declares a router-resolved provider that queries read time and saved read progress, switches or
 * opens chapters by business type and content id, and runs an action only after login is
 * confirmed.
 */
package com.cyvetec.client.library.comic.infinite.api.provider.external

import android.app.Activity
import com.cyvetec.android.arouter.facade.template.IProvider
import com.cyvetec.library.db.NoLeakDaoContextCallback
import com.cyvetec.storage.db.sqlite.model.ComicReadModel

interface IComicInfiniteApiExternalService : IProvider {
    fun queryReadTime(any: Any?): Long

    fun notifyChapterChanged(position: Int)

    fun openChapter(businessType: Int, contentId: String?)

    /**
     * Returns nothing itself; the ComicReadModel for the given comic id arrives through the
     * callback instead.
     */
    fun queryReadModel(comicId: Long, noLeakCallback: NoLeakDaoContextCallback<ComicReadModel>)
    /**
     * 检查登录状况
     * @param activity 上下文
     * @param checkPhone 是否需要检查登录手机状况
     * @param onLoggedIn 已登录回调
     */
    fun checkLoginThen(activity: Activity?, checkPhone: Boolean, onLoggedIn: () -> Unit)
}
