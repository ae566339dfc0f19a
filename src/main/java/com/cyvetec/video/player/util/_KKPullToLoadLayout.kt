/*
 * Open subclass that passes context, attributes and default style straight to KKPullToLoadLayout.
 */
package com.cyvetec.video.player.util

import android.content.Context
import android.util.AttributeSet
import com.cyvetec.library.ui.view.KKPullToLoadLayout

open class _KKPullToLoadLayout constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int)
    : KKPullToLoadLayout(context, attrs, defStyleAttr)
