package com.cyvetec.video.player.util

import com.google.android.material.appbar.AppBarLayout

/**
 * Passes a null context to AppBarLayout and can only be constructed by subclasses.
 */
open class _AppBarLayout protected constructor() : AppBarLayout(null)
