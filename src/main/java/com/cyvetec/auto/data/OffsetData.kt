/*
 * Base for Gson-serialized begin/end pairs, where height is end minus begin.
 */
package com.cyvetec.auto.data

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.proguard.IKeepWholeClass

abstract class OffsetData : IKeepWholeClass {
    @SerializedName("begin")
    var begin: Int = 0

    @SerializedName("end")
    var end: Int = 0

    val height get() = end - begin
}
