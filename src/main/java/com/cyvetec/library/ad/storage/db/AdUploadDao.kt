/*
 * Room queries on the ad upload table that count rows, read the oldest batch, insert and delete.
 */
package com.cyvetec.library.ad.storage.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.cyvetec.library.ad.storage.db.entity.AdUploadEntity
import com.cyvetec.library.base.proguard.IKeepClass
import com.cyvetec.library.db.BaseDao

@Dao
interface AdUploadDao : IKeepClass, BaseDao {

    @Query("SELECT count(1) FROM ad_upload_item")
    fun getCount(): Int

    @Query("SELECT * FROM ad_upload_item ORDER BY id ASC limit :limit")
    fun getAdUploadEntity(limit: Int): List<AdUploadEntity>

    /**
     * Rows whose id conflicts are skipped rather than failing.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    @JvmSuppressWildcards
    fun insertAdUploadEntity(entities: List<AdUploadEntity>)

    @Delete
    @JvmSuppressWildcards
    fun deleteAdUploadEntity(entities: List<AdUploadEntity>)
}
