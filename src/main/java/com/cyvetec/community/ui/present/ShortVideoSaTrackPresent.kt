/*
 * Provides a short-video tracking present whose trackAddComment takes the details of an added
 * comment but, as its body notes, reports nothing.
 */
package com.cyvetec.community.ui.present

import android.content.Context

import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.mvp.BindV

class ShortVideoSaTrackPresent : BasePresent() {

    @BindV
    private lateinit var listener: ShortVideoSaTrackPresentListener
    /**
     * All parameters are ignored, so calls have no effect.
     */
    fun trackAddComment(
        context: Context,
        btnTrigger: String,
        postId: String,
        replyerId: Long,
        postReplyerUName: String,
        position: Int,
        isVideo: Boolean,
        isSelf: Boolean,
        sourceType: Int, postReplyId: String
    ) {
        // 目前不做任何上报
    }

    interface ShortVideoSaTrackPresentListener {
    }
}
