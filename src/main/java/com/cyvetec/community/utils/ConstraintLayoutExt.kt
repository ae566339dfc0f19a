/*
 * Extensions that pin ConstraintLayout params to the parent; 0 equals
 * ConstraintLayout.LayoutParams.PARENT_ID.
 */
package com.cyvetec.community.utils

import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Description: ConstraintLayout.LayoutParams 的扩展函数
 */

fun ConstraintLayout.LayoutParams.centerHorizontally() {
    this.leftToLeft = 0
    this.rightToRight = 0
}

fun ConstraintLayout.LayoutParams.alignParentTop() {
    this.topToTop = 0
}
