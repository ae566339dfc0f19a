package com.cyvetec.comic.library.history.db

import androidx.room.TypeConverter
import com.cyvetec.comic.rest.model.Comic
import com.cyvetec.library.base.utils.GsonUtil

/**
 * Stores a [Comic] column as JSON.
 */
class ComicConverter {
    /**
     * A null comic is stored as a null column, not as the text "null".
     */
    @TypeConverter
    fun fromComic(comic: Comic?): String? = comic?.let { GsonUtil.toJson(it) }

    /**
     * A null column reads back as null.
     */
    @TypeConverter
    fun toComic(json: String?): Comic? = json?.let { GsonUtil.fromJson(it, Comic::class.java) }
}
