/*
 * Implements the external infinite-comic service by delegating to local helpers: read-record
 * lookup goes to ComicReadManager and click tracking goes to DordeRoInfiniteTracker. Two methods
 * check the runtime type of their argument and act only for the infinite comic's own classes. One
 * toggles the comment mask in ComicInfiniteActivity, and the other reads the comic id from
 * InfiniteComicCommentProvider.
 */
package com.cyvetec.client.library.comic.infinite.provider.impl

import android.app.Activity
import android.content.Context
import android.view.View
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.client.library.comic.infinite.api.provider.external.IComicInfiniteApiExternalService
import com.cyvetec.client.library.comic.infinite.tracker.DordeRoInfiniteTracker
import com.cyvetec.comic.infinitecomic.InfiniteComicCommentProvider
import com.cyvetec.comic.infinitecomic.view.ComicInfiniteActivity
import com.cyvetec.library.db.NoLeakDaoContextCallback
import com.cyvetec.modularization.infinite.ComicReadManager
import com.cyvetec.storage.db.sqlite.model.ComicReadModel

class IComicInfiniteApiExternalServiceImpl : IComicInfiniteApiExternalService {
    /**
     * Nothing needs setting up, so the context is ignored.
     */
    override fun init(context: Context?) {
    }

    override fun queryReadModel(comicId: Long, callback: NoLeakDaoContextCallback<ComicReadModel>) {
        ComicReadManager.queryByComicId(comicId, callback)
    }

    /**
     * Returns the provider's comic id rather than a time. Any other target, including null, yields
     * -1.
     */
    override fun queryReadTime(target: Any?): Long {
        return if (target is InfiniteComicCommentProvider) {
            target.getComicId()
        } else {
            -1L
        }
    }

    /**
     * Has an effect only in ComicInfiniteActivity. The mask is shown when isLogin is true and
     * hidden otherwise, and tapping it runs action.
     */
    override fun checkLoginThen(activity: Activity?, isLogin: Boolean, action: () -> Unit) {
        if (activity is ComicInfiniteActivity) {
            val maskView: View = activity.findViewById(R.id.edit_comment_mask)
            if (maskView != null) {
                maskView.visibility = if (isLogin) View.VISIBLE else View.GONE
                maskView.setOnClickListener { action() }
            }
        }
    }

    override fun openChapter(type: Int, clickItem: String?) {
        // Records the item type and clicked item, and notifyChapterChanged later clears that type.
        DordeRoInfiniteTracker.setClickItemType(type, clickItem)
    }

    override fun notifyChapterChanged(type: Int) {
        DordeRoInfiniteTracker.clearClickItemType(type)
    }
}
