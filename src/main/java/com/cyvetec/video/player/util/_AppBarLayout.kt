package com.cyvetec.video.player.util

import android.content.Context

import com.google.android.material.appbar.AppBarLayout

/**
 * Passes the given context to AppBarLayout and can only be constructed by subclasses.
 */
open class _AppBarLayout protected constructor(context: Context) : AppBarLayout(context)
