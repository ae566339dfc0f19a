/*
 * Declares varargs inserts for three kinds of entrance entity and a single-entity lookup for each
 * kind by type, with the left-top icon lookup also keyed by identify.
 */
package com.cyvetec.storage.db.orm.dao;

import com.cyvetec.library.base.proguard.IKeepClass;
import com.cyvetec.library.db.BaseDao;
import com.cyvetec.storage.db.orm.entity.HomeTopBannerEntity;
import com.cyvetec.storage.db.orm.entity.LeftTopIconEntity;
import com.cyvetec.storage.db.orm.entity.SmallIconEntity;

public interface OperateEntranceDao extends IKeepClass, BaseDao {

    /**
     * Varargs lets a caller pass any number of icons, including none, in one call.
     */
    void insertSmallIcon(SmallIconEntity... icon);

    void insertHomeLeftTopIcon(LeftTopIconEntity... icon);

    void insertHomeTopBanner(HomeTopBannerEntity... banner);

    SmallIconEntity querySmallIcon(long type);

    /**
     * This is the only lookup that takes two keys, matching both type and identify.
     */
    LeftTopIconEntity queryHomeLeftTopIcon(int type, long identify);

    HomeTopBannerEntity queryHomeTopBanner(long type);
}
