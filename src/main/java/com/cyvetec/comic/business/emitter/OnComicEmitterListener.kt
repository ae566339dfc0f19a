/*
 * Callback pair that ComicCommentDispatcher invokes on each registered implementation once its
 * delay has passed.
 */
package com.cyvetec.comic.business.emitter

import android.content.Context

/**
 *
 * 描述：漫画相关的监听回调
 */
interface OnComicEmitterListener {
    fun onCommentEdit(context: Context, data: String?)
    fun onComment(context: Context, data: String?)
}
