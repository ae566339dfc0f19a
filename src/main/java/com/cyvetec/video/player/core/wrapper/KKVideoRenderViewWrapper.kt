/*
 * FrameLayout that holds one texture view field per player type. The removal methods detach the
 * EXO and ALI_VOD views and clear their fields, while aliRenderView is left as it is.
 */
package com.cyvetec.video.player.core.wrapper

import android.content.Context
import android.view.TextureView
import android.widget.FrameLayout

import com.cyvetec.video.player.core.render.KKTextureRenderView

/**
 * 视频渲染view
 */
open class KKVideoRenderViewWrapper(context: Context) : FrameLayout(context) {
    var exoRenderView: KKTextureRenderView? = null
    var aliRenderView: TextureView? = null
    var aliVodRenderView: TextureView? = null

    fun removeAliVodRenderView() {
        // The view is detached and its field cleared only if its parent is some
        // KKVideoRenderViewWrapper; an unattached view stays in the field.
        if (aliVodRenderView?.parent is KKVideoRenderViewWrapper) {
            removeView(aliVodRenderView)
            aliVodRenderView = null
        }
    }

    fun removeExoRenderView() {
        if (exoRenderView?.parent is KKVideoRenderViewWrapper) {
            removeView(exoRenderView)
            exoRenderView = null
        }
    }

    fun clearRenderViews() {
        removeExoRenderView()
        removeAliVodRenderView()
    }
}
