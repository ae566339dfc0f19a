// Stand-in for the Anko fork's design DSL (org.jetbrains.kuaikan.anko.design): the coordinator,
// app bar and collapsing toolbar containers of the served AndroidX and Material libraries.
package org.jetbrains.kuaikan.anko.design

import android.view.ViewManager
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import org.jetbrains.kuaikan.anko.custom.ankoView

inline fun ViewManager.coordinatorLayout(init: CoordinatorLayout.() -> Unit = {}): CoordinatorLayout =
    ankoView(::CoordinatorLayout, 0, init)

inline fun ViewManager.appBarLayout(init: AppBarLayout.() -> Unit = {}): AppBarLayout =
    ankoView(::AppBarLayout, 0, init)

inline fun ViewManager.collapsingToolbarLayout(init: CollapsingToolbarLayout.() -> Unit = {}): CollapsingToolbarLayout =
    ankoView(::CollapsingToolbarLayout, 0, init)
