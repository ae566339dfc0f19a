/*
 * Sends comic comment events, after a delay, to every service registered in KKServiceLoader under
 * the simple name of OnComicEmitterListener. Both entry points post a Runnable to ThreadPoolUtils.
 * When it runs, the Runnable walks the biz class map and calls each non-null service. Listeners
 * therefore run later, not inside the caller's stack.
 */
package com.cyvetec.comic.business.emitter

import android.content.Context
import com.cyvetec.comic.launch.LaunchCommentEdit
import com.cyvetec.comic.rest.model.API.APIConstant
import com.cyvetec.library.base.KKServiceLoader
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils

object ComicCommentDispatcher {
    /**
     * 点评相关操作，延时执行
     */
    @JvmStatic
    fun dispatchComicComment(context: Context, data: String?, edit: LaunchCommentEdit?) {
        edit?.apply {
            // Only an edit whose content equals the comic comment type name is forwarded. A null
            // edit skips the whole block through the safe call.
            if (APIConstant.CommentType.comic.name != content) {
                LogUtils.trace("ComicCommentDispatcher", "当前评论不是给漫画评论，return~")
                return
            }

            // The delay argument is 600, twice the 300 used by dispatchComicEvent. The context and
            // data are captured and used only when the Runnable fires.
            ThreadPoolUtils.postDelayed(Runnable {
                OnComicEmitterListener::class.simpleName?.let {
                    // Each key of the class map is resolved to a service instance; a null result
                    // from getService is skipped by the safe call.
                    KKServiceLoader.getBizClassMap(it).entries.forEach { class_ ->
                        val item = KKServiceLoader.getService(it, class_.key) as OnComicEmitterListener?
                        item?.onCommentEdit(context, data)
                    }
                }
            }, 600)
        }
    }

    /**
     * 延时执行
     */
    @JvmStatic
    fun dispatchComicEvent(context: Context, data: String?) {
        // Same lookup-and-notify loop as dispatchComicComment, but with no content-type filter,
        // and it calls onComment instead of onCommentEdit.
        ThreadPoolUtils.postDelayed(Runnable {
            OnComicEmitterListener::class.simpleName?.let {
                KKServiceLoader.getBizClassMap(it).entries.forEach { class_ ->
                    val item = KKServiceLoader.getService(it, class_.key) as OnComicEmitterListener?
                    item?.onComment(context, data)
                }
            }
        }, 300)
    }
}
