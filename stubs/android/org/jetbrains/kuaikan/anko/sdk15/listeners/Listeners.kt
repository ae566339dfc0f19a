// Stand-in for the Anko layout DSL fork: the SDK 15 click listener helper.
package org.jetbrains.kuaikan.anko.sdk15.listeners

import android.view.View

fun View.onClick(l: (v: View?) -> Unit) = setOnClickListener { v -> l(v) }
