/*
 * Contract for a free-data card that activates itself with a Context.
 */
package com.cyvetec.library.freeflow

import android.content.Context
import com.cyvetec.library.base.proguard.IKeep

/**
 * 免流卡的接口
 */
interface FreeCardInterface : IKeep {
    fun activate(context: Context)
}
