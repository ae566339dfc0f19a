package com.cyvetec.video.player.util

import android.content.Context

import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Passes the given context to CoordinatorLayout and can only be constructed by subclasses.
 */
open class _CoordinatorLayout protected constructor(context: Context) : CoordinatorLayout(context)
