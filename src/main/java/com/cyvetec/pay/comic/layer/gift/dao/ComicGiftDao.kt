/*
 * Declares insert, update and lookup-by-activity-id operations for ComicGiftEntity rows; lookup
 * returns null when no row exists.
 */
package com.cyvetec.pay.comic.layer.gift.dao

import com.cyvetec.library.base.proguard.IKeepClass
import com.cyvetec.library.db.BaseDao

interface ComicGiftDao : IKeepClass, BaseDao {
    fun insertComicGiftDao(entity: ComicGiftEntity)

    fun updateComicGiftDao(entity: ComicGiftEntity)

    fun loadComicGiftEntity(activityId: String): ComicGiftEntity?
}
