package com.cyvetec.library.ui.toast

import android.graphics.drawable.Drawable

/**
 * 具体某个Action
 */
data class ActionItemModel(
        val drawable: Drawable,
        val action: () -> Unit
)
