/*
 * Picks the concrete proxy when it is constructed and forwards every interface call to it. Only
 * CompatSimpleDraweeView targets are supported, so any other target makes the constructor throw.
 * Because of that, a constructed instance always holds a non-null proxy. The null-safe calls still
 * fall back to false for boolean queries, null for getPlayerView and getUri, and no-op for
 * actions.
 */
package com.cyvetec.fresco.dynamic.proxy

import android.net.Uri
import android.view.View

import com.cyvetec.fresco.view.CompatSimpleDraweeView
import com.cyvetec.image.impl.KKGifPlayer
import com.cyvetec.library.image.request.DynamicImageRequest

/**
 * 封装DraweeView动图播放状态的管理
 */
internal class DynamicImageLoadProxy(
    request: DynamicImageRequest,
    gifPlayer: KKGifPlayer
) : IDynamicImageDraweeViewProxy {
    private var proxy: IDynamicImageDraweeViewProxy? = null

    /**
     * Callers must be ready to catch this plain Exception, because construction fails for any
     * other kind of target view.
     */
    init {
        if (request.getTargetView() is CompatSimpleDraweeView) {
            proxy = DynamicCompatDraweeViewProxy(request, gifPlayer)
        } else {
            throw Exception("DynamicImageLoadProxy not support the draweeview")
        }
    }

    override fun getUri(): Uri? {
        return proxy?.getUri()
    }

    override fun play() {
        proxy?.play()
    }

    override fun stop() {
        proxy?.stop()
    }

    override fun forceStop() {
        proxy?.forceStop()
    }

    override fun isPlaying(): Boolean {
        // The false fallback applies only if proxy is null, which the init block never leaves it
        // as.
        return proxy?.isPlaying() ?: false
    }

    override fun isFinishing(): Boolean {
        return proxy?.isFinishing() ?: false
    }

    override fun getPlayerView(): View? {
        return proxy?.getPlayerView()
    }

    override fun canLoadGif(): Boolean {
        return proxy?.canLoadGif() ?: false
    }

    override fun loadThumb() {
        proxy?.loadThumb()
    }

    override fun isTooBigGif(): Boolean {
        return proxy?.isTooBigGif() ?: false
    }
}
