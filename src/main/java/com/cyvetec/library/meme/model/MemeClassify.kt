/*
 * Gson model of a meme category with its memes. It is enabled only when its status is 0, and
 * findMeme scans the list for the first exact, case-sensitive code match, returning null when
 * there is no match or no list.
 */
package com.cyvetec.library.meme.model

import com.google.gson.annotations.SerializedName

class MemeClassify {
    @SerializedName("classifyId")
    private var classifyId: Long = 0

    @SerializedName("description")
    private var description: String? = null

    @SerializedName("classifyStatus")
    private var classifyStatus: Int = 0

    @SerializedName("memes")
    var memes: List<MemeData>? = null
        get() = field
        private set

    fun isEnabled(): Boolean {
        return classifyStatus == 0
    }

    fun findMeme(memeCode: String): MemeData? {
        memes?.forEach {
            if (it.memeCode == memeCode) {
                return it
            }

        }
        return null
    }

    companion object {}
}
