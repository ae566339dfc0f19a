/*
 * Caches the pixel sizes of 1dp and 8dp, computed once when first accessed.
 */
package com.cyvetec.modularization

import com.cyvetec.library.businessbase.util.dp2px

object BaseModelConstant {

    private val dp1 = dp2px(1f)

    fun getDp1()=dp1

    private val dp8 = dp2px(8f)

    fun getDp8()=dp8

}
