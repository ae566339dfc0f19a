/*
 * Declares the recent-label operations: insert, delete and update a RecentLabelDetail, load all
 * labels, and load the one with the oldest search time.
 */
package com.cyvetec.storage.db.orm.dao;

import com.cyvetec.library.base.proguard.IKeepClass;
import com.cyvetec.library.db.BaseDao;
import com.cyvetec.storage.db.orm.entity.RecentLabelDetail;

import java.util.List;

public interface RecentLabelDao extends IKeepClass,BaseDao {
    public long insertLabel(RecentLabelDetail bean);

    public int deleteLabel(RecentLabelDetail bean);

    public int updateLabel(RecentLabelDetail bean);

    public List<RecentLabelDetail> loadAllLabel();

    public RecentLabelDetail loadOldestLabel();

}
