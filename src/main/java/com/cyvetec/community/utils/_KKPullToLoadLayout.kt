/*
 * Open KKPullToLoadLayout subclass that passes the context, attribute set and default style
 * attribute unchanged to its parent constructor.
 */
package com.cyvetec.community.utils

import android.content.Context
import android.util.AttributeSet

import com.cyvetec.library.ui.view.KKPullToLoadLayout

public open class _KKPullToLoadLayout(context: Context,
    attrs: AttributeSet?, defStyleAttr: Int) : KKPullToLoadLayout(context, attrs, defStyleAttr)
