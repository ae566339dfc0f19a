/*
 * Fans a comment out to every ISocialCommentListener implementation that KKServiceLoader lists
 * under the interface's qualified name, skipping any key whose service lookup returns null.
 */
package com.cyvetec.community.ugc.post.listener

import android.content.Context

import com.cyvetec.library.base.KKServiceLoader

object SocialCommentDispatcher {

    @JvmStatic
    fun dispatch(context: Context, content: String?) {
        // qualifiedName is null only for local or anonymous classes, in which case nothing is
        // dispatched.
        ISocialCommentListener::class.qualifiedName?.let {
            val classMap = KKServiceLoader.getBizClassMap(it)
            classMap.entries.forEach { item ->
                // map的结构：业务名–>业务类名: 所以这里取业务名，以便拿业务的实现
                val instance = (KKServiceLoader.getService(it, item.key)
                        as ISocialCommentListener?) ?: return@forEach
                instance.onComment(context, content)
            }
        }
    }

}
