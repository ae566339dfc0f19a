package com.cyvetec.library.net.util

import android.app.Activity
import com.cyvetec.library.base.ui.UIContext

class NullUiContext {

    companion object {
        @JvmField
        val nullContext: UIContext<Activity>? = null
    }
}
