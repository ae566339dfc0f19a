// Stand-in for the Anko layout DSL fork: the RecyclerView builder.
package org.jetbrains.kuaikan.anko.recyclerview.v7

import android.view.ViewManager
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.kuaikan.anko.custom.ankoView

inline fun ViewManager.recyclerView(init: RecyclerView.() -> Unit = {}): RecyclerView =
    ankoView(::RecyclerView, 0, init)
