/*
 * Gson-mapped pair of a post id and the milliseconds already played.
 */
package com.cyvetec.community.bean.local

import com.google.gson.annotations.SerializedName

data class ContinuePlay(@SerializedName("postId") var postId: Long,
                        @SerializedName("playedMillis") var playedMillis: Long)
