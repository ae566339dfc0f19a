/*
 * Callback contract for handling a comment's content within a context.
 */
package com.cyvetec.community.ugc.post.listener

import android.content.Context

interface ISocialCommentListener {

    fun onComment(context: Context, content: String?)

}
