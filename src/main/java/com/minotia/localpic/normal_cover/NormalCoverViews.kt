package com.minotia.localpic.normal_cover

import android.view.ViewManager
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.ui.scaleview.SubsamplingScaleImageView
import org.jetbrains.kuaikan.anko.custom.ankoView

/**
 * Anko builders for the preview's image views.
 */
inline fun ViewManager.subsamplingScaleImageView(init: SubsamplingScaleImageView.() -> Unit = {}): SubsamplingScaleImageView =
    ankoView({ SubsamplingScaleImageView(it) }, 0, init)

/**
 * Theme 0 applies no theme override. init configures the new view as it is added to the parent.
 */
inline fun ViewManager.kkSimpleDraweeView(init: KKSimpleDraweeView.() -> Unit = {}): KKSimpleDraweeView =
    ankoView({ KKSimpleDraweeView(it) }, 0, init)
