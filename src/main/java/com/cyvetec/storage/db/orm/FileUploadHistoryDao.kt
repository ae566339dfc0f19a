/*
 * Dao contract for upload history rows, looked up by path, listed in full and inserted in batches.
 */
package com.cyvetec.storage.db.orm

import com.cyvetec.library.base.proguard.IKeepClass
import com.cyvetec.library.db.BaseDao

interface FileUploadHistoryDao : IKeepClass, BaseDao {

    /**
     * Returns null when no row has this path.
     */
    fun queryUploadHistory(path: String): FileUploadHistory?

    fun queryAll(): Array<FileUploadHistory>

    fun insertUploadHistory(vararg histories: FileUploadHistory)

}
