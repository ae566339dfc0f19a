/*
 * A view implementing this accepts debug frames and extra item heights, and reports its offset
 * within the current comic.
 */
package com.cyvetec.auto.view

import com.cyvetec.auto.data.KKAutoReadFrame

interface KKIAutoScrollView {

    fun setDebugFrameData(frames: List<KKAutoReadFrame>)

    fun addExtraItemHeight(position: Int, height: Int)

    fun getOffsetRelativeToCurrentComic(): Int

}
