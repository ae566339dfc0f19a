package com.cyvetec.pay.member.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Base for banner views whose subclasses build their content in initView, which the base
 * constructor calls.
 */
abstract class VipBaseBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * initView runs before subclass property initializers, so subclass fields are not yet set when
     * it executes.
     */
    init {
        initView()
    }

    abstract fun initView()

    /**
     * Binds the banner data; data of another type is ignored.
     */
    abstract fun bindData(data: Any?, contentId: Long?)
}
