/*
 * Open CoordinatorLayout subclass built from a Context alone, so it can be extended.
 */
package com.cyvetec.community.utils

import android.content.Context
import androidx.coordinatorlayout.widget.CoordinatorLayout

public open class _CoordinatorLayout(context: Context) : CoordinatorLayout(context)
