/*
 * Three nullable strings for compilation icons and encouragement text, each filled by Gson from
 * the key matching its name.
 */
package com.cyvetec.community.bean.remote

import com.google.gson.annotations.SerializedName

data class CompilationInfo(
        @SerializedName("emptyCompilationIcon")
        var emptyCompilationIcon: String?,
        @SerializedName("encourageCompilation")
        var encourageCompilation: String?,
        @SerializedName("defaultIcon")
        var defaultIcon: String?
)
