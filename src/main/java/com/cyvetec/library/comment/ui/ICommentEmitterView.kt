package com.cyvetec.library.comment.ui

import com.luck.picture.lib.entity.LocalMedia

interface ICommentEmitterView {

    /**
     * Called when the recorded audio's duration changes.
     */
    fun onAudioDurationChanged(duration: Long)

    /**
     * A null media means the picker returned nothing.
     */
    fun onMediaInserted(media: LocalMedia?)

    fun onEditStart()

    fun onEditEnd()

    fun onReset()
}
