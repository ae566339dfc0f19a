/*
 * Singleton over the ad Room database that exposes its upload DAO, cast from the generic manager
 * lookup.
 */
package com.cyvetec.library.ad.storage.db

import com.cyvetec.library.base.Global
import com.cyvetec.library.db.AbsDaoManager

object AdDBManager : AbsDaoManager<AdDBManager>(AdDatabase.buildDatabase(Global.getApplication())) {

    val adUploadDao: AdUploadDao
        get() = getDao(AdUploadDao::class.java) as AdUploadDao
}
