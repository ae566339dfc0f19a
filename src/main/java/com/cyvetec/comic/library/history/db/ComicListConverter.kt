package com.cyvetec.comic.library.history.db

import androidx.room.TypeConverter
import com.cyvetec.comic.rest.model.Comic
import com.cyvetec.library.base.utils.GsonUtil

/**
 * Stores a list of [Comic] column as a JSON array.
 */
class ComicListConverter {
    /**
     * A null list is stored as a null column.
     */
    @TypeConverter
    fun fromComicList(comics: List<Comic>?): String? = comics?.let { GsonUtil.toJson(it) }

    /**
     * Parsed as an array, then returned as a list. A null column gives null.
     */
    @TypeConverter
    fun toComicList(json: String?): List<Comic>? = json?.let { GsonUtil.fromJsonArray(it, Array<Comic>::class.java) }
}
