/*
 * Applies a TipStyle to a KKTips view by creating its style class once through the no-argument
 * constructor, caching that instance under the class name and reusing it afterwards, while a null
 * style does nothing.
 */
package com.cyvetec.library.ui.tips.style

import com.cyvetec.library.ui.tips.KKTips
import com.cyvetec.library.ui.tips.TipStyle

object TipsStyleParseManager {

    private val styleCache: MutableMap<String, ITipStyle> = mutableMapOf()

    fun applyStyle(style: TipStyle?, view: KKTips) {
        if (style != null) {
            if (styleCache.containsKey(style.clazz.name)) {
               styleCache[style.clazz.name]?.apply(view)
            } else {
                val styleInstance = style.clazz.newInstance() as ITipStyle
                styleCache[style.clazz.name] = styleInstance
                styleInstance.apply(view)
            }
        }
    }
}
