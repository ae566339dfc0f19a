/*
 * Emits each LocalMedia of the given list in order to the subscriber, then completes. An empty
 * list completes at once, and an exception thrown while emitting is printed and sent to onError.
 */
package com.cyvetec.library.comment.ui

import com.luck.picture.lib.entity.LocalMedia
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class MediaInsertSubscribe(private val mediaList: List<LocalMedia>): ObservableOnSubscribe<LocalMedia> {
    override fun subscribe(emitter: ObservableEmitter<LocalMedia>) {
        try{
            mediaList.forEach {
                emitter.onNext(it)
            }
            emitter.onComplete()
        }catch(e: Exception){
            e.printStackTrace()
            emitter.onError(e)
        }

    }
}
