package com.minotia.localvideo.struct_video

import android.view.ViewManager
import com.cyvetec.image.impl.KKSimpleDraweeView
import org.jetbrains.kuaikan.anko.custom.ankoView

/**
 * Anko builder for the grid item's cover image.
 */
inline fun ViewManager.simpleDraweeView(init: KKSimpleDraweeView.() -> Unit = {}): KKSimpleDraweeView =
    ankoView({ KKSimpleDraweeView(it) }, 0, init)
