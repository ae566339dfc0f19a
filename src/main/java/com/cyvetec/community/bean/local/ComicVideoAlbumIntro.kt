/*
 * Gson-mapped holder that groups one album, its list of batch tabs and one related topic, each
 * left null when its key is missing.
 */
package com.cyvetec.community.bean.local

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.proguard.IKeepWholeClass

data class ComicVideoAlbumIntro(
    @SerializedName("comicVideoAlbum")
    var comicVideoAlbum: ComicVideoAlbum? = null,
    @SerializedName("batchTabs")
    var batchTabs: List<ComicVideoBatchTab>? = null,
    @SerializedName("relatedTopic")
    var relatedTopic: ComicVideoTopic? = null
) : IKeepWholeClass
