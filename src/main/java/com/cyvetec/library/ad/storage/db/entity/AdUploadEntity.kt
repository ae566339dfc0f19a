/*
 * One stored ad event row with name and content text, indexed on creation time.
 */
package com.cyvetec.library.ad.storage.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ad_upload_item")
class AdUploadEntity {
    /**
     * Leave it at 0 on insert so Room assigns the id.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    @ColumnInfo(name = "ad_event_name")
    var eventName: String? = null

    @ColumnInfo(name = "ad_event_content")
    var eventContent: String? = null

    @ColumnInfo(name = "created_time", index = true)
    var createTime: Long = System.currentTimeMillis()
}
