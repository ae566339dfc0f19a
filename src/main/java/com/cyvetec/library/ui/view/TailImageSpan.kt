package com.cyvetec.library.ui.view

import android.content.Context
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.ui.util.ImageAutoCenterSpan

/**
 * 功能描述：文字链尾部自定义ICON
 */
internal class TailImageSpan(context: Context, resId: Int) :
    ImageAutoCenterSpan(context, resId, ResourcesUtils.dp2px(0.5f))
