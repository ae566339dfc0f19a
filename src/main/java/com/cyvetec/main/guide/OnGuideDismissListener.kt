/*
 * Callback fired when a guide overlay's fade-out animation has finished.
 */
package com.cyvetec.main.guide

interface OnGuideDismissListener {
    fun onDismiss()
}
