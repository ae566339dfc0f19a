/*
 * Declares a lookup of one VipRemindEntity by uid, comic id, type and tag, and the insertion of
 * such an entity.
 */
package com.cyvetec.storage.db.orm.dao;

import com.cyvetec.library.base.proguard.IKeepClass;
import com.cyvetec.library.db.BaseDao;
import com.cyvetec.storage.db.orm.entity.VipRemindEntity;

/**
 *
 * 一些特权提醒用户数据的Dao
 *
 */

public interface VipRemindDao extends IKeepClass, BaseDao {

    VipRemindEntity loadVipReminds(long uid, long comicId, int type, String tag);

    void insertVipRemindEntity(VipRemindEntity entity);
}
