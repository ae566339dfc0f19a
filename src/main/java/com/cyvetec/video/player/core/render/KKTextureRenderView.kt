package com.cyvetec.video.player.core.render

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView

/**
 * EXO 播放器的渲染 view
 */
open class KKTextureRenderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextureView(context, attrs)
