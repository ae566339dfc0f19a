/*
 * Extension that inflates a layout resource with this ViewGroup's context, without attaching it.
 */
package com.cyvetec.lib.recyclerview.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.inflateLayout(layoutResId: Int): View =
    LayoutInflater.from(context).inflate(layoutResId, this, false)
