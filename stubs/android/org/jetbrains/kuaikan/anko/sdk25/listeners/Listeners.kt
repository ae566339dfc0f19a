// Stand-in for the Anko layout DSL fork: the SDK 25 click listener helper.
package org.jetbrains.kuaikan.anko.sdk25.listeners

import android.view.View

fun View.onClick(l: (v: View?) -> Unit) = setOnClickListener { v -> l(v) }
