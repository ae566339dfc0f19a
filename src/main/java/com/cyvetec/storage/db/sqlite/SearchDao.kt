/*
 * Room dao for table t_search_info. It reads rows newest first by time, finds a row by searchName,
 * and inserts, updates or deletes rows.
 */
package com.cyvetec.storage.db.sqlite

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.cyvetec.library.base.proguard.IKeepClass
import com.cyvetec.library.db.BaseDao
import com.cyvetec.storage.db.sqlite.model.SearchHistoryInfoModel

@Dao
interface SearchDao : IKeepClass, BaseDao {
    /**
     * Sorting by time desc and then applying the limit returns the newest count rows.
     */
    @Query("select * from t_search_info order by time desc limit :count")
    fun getAllSearchHistory(count: Int): List<SearchHistoryInfoModel>

    /**
     * On a key conflict, Room replaces the stored row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveSearchHistory(searchInfo: SearchHistoryInfoModel)

    /**
     * Returns null when no row has this name.
     */
    @Query("select * from t_search_info where searchName = :searchName")
    fun getSearchHistory(searchName: String): SearchHistoryInfoModel?

    @Update
    fun updateSearchHistory(info: SearchHistoryInfoModel): Int

    /**
     * Returns the number of rows removed. Room matches them by the entity's primary key.
     */
    @Delete
    fun deleteSearchHistory(searchInfo: SearchHistoryInfoModel): Int

    @Query("delete from t_search_info")
    fun deleteAll(): Int
}
