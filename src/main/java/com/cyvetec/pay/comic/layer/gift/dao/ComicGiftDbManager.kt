/*
 * Runs database work on gift records through DatabaseExecutor. insertAndUpdateComicGift looks up
 * the record for the response's activity id. When no record exists, it inserts a new one built
 * from the response; otherwise it updates the stored one. It then hands the resulting entity to
 * the caller's callback. updateGiftEntityOnly writes back an entity the caller already holds, with
 * no lookup and no result.
 */
package com.cyvetec.pay.comic.layer.gift.dao

import com.cyvetec.client.library.pay.ext.buildActivityId
import com.cyvetec.client.library.pay.ext.createComicGiftEntity
import com.cyvetec.client.library.pay.ext.markGiftNotFirstShow
import com.cyvetec.client.library.pay.ext.createComicGiftEntity
import com.cyvetec.client.library.pay.ext.markGiftNotFirstShow
import com.cyvetec.library.businessbase.storage.db.DatabaseExecutor
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.pay.comic.layer.gift.model.ComicGiftResponse
import com.cyvetec.storage.db.orm.DaoManager

object ComicGiftDbManager {

    fun insertAndUpdateComicGift(
        comicGiftResponse: ComicGiftResponse,
        callback: (ComicGiftEntity) -> Unit
    ) {
        DatabaseExecutor.executeDao(object :
            DatabaseExecutor.DaoRunnable<ComicGiftEntity>(DatabaseExecutor.DAOCallBack { entity ->
                LogUtil.logTagged("ComicGiftView", "DAOCallBack invoke-->$entity")
                callback(entity)
            }) {
            // The read and the write happen in one runnable, so the choice between insert and
            // update is made against the row just read.
            override fun query(): ComicGiftEntity? {
                val comicGiftEntity = DaoManager.inst().payComicGiftDao()
                    .loadComicGiftEntity(comicGiftResponse.buildActivityId())
                LogUtil.logTagged("ComicGiftView", "refreshView model-->${comicGiftEntity}")
                // A missing row means this activity's gift has not been stored yet. When a row
                // exists, the stored entity is updated and returned rather than a fresh one. Its
                // existing values carry over, except what markGiftNotFirstShow changes.
                if (comicGiftEntity == null) {
                    LogUtil.logTagged("ComicGiftView", "insertComicGiftDao: $comicGiftEntity")
                    //get comicGiftEntity from db , null  insert
                    val insertEntity = createComicGiftEntity(comicGiftResponse)
                    DaoManager.inst().payComicGiftDao().insertComicGiftDao(insertEntity)
                    return insertEntity
                } else {
                    //get comicGiftEntity from db ,notNull update
                    markGiftNotFirstShow(comicGiftResponse, comicGiftEntity)
                    LogUtil.logTagged("ComicGiftView", "unpdateEntity: $comicGiftEntity")
                    DaoManager.inst().payComicGiftDao().updateComicGiftDao(comicGiftEntity)
                    return comicGiftEntity
                }
            }
        })
    }

    /**
     * Writes the entity exactly as the caller passes it; nothing is read first and nothing is
     * reported back.
     */
    fun updateGiftEntityOnly(comicGiftEntity: ComicGiftEntity) {
        DatabaseExecutor.execute(Runnable {
            LogUtil.logErrorTagged("ComicGiftView", "updateGiftEntityOnly....")
            DaoManager.inst().payComicGiftDao().updateComicGiftDao(comicGiftEntity)
        })
    }
}
