package com.cyvetec.video.player.util

import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Passes a null context to CoordinatorLayout and can only be constructed by subclasses.
 */
open class _CoordinatorLayout protected constructor() : CoordinatorLayout(null)
