/*
 * Declares an empty data-access contract that adds nothing to BaseDao.
 */
package com.cyvetec.storage.db.orm.dao;

import com.cyvetec.library.db.BaseDao;

public interface LiveDao extends BaseDao {
}
