/*
 * Callback pair: onResult delivers a value of type T, and onComplete signals completion
 * separately.
 */
package com.minotia.localpic.pic_group.preview

interface DialogCallback<T> {
    fun onResult(t: T)
    fun onComplete()
}
