package com.cyvetec.comic.business.find.label

import android.content.Context
import android.util.AttributeSet
import com.cyvetec.modularization.find.view.KKFlowLayout

/**
 * The label settings' wrapping row layout: children flow left to right and wrap, with their margins.
 */
class AutoWarpLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : KKFlowLayout(context, attrs)
