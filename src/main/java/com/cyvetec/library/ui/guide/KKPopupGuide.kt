/*
 * Entry point that builds text guides by delegating to KKTextPopupGuide.create.
 */
package com.cyvetec.library.ui.guide

/**
 * 新手引导
 */
object KKPopupGuide {

    fun createTextGuide(text: String) = KKTextPopupGuide.create(text)
}
