/*
 * Open AppBarLayout subclass built from a Context alone, so it can be extended.
 */
package com.cyvetec.community.utils

import android.content.Context
import com.google.android.material.appbar.AppBarLayout

public open class _AppBarLayout(context: Context) : AppBarLayout(context)
