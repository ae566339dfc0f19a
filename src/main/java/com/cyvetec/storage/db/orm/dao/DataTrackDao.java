/*
 * Declares batch insert and delete of tracked-data entries, plus reads over an upload-time window,
 * either for one event id or for all of them.
 */
package com.cyvetec.storage.db.orm.dao;

import com.cyvetec.library.base.proguard.IKeepClass;
import com.cyvetec.library.db.BaseDao;
import com.cyvetec.storage.db.orm.entity.DataTrackEntity;

import java.util.List;

public interface DataTrackDao extends IKeepClass,BaseDao {

    void insertDataTrack(List<DataTrackEntity> entity);

    void clearAllTrackData(List<DataTrackEntity> entity);

    /**
     * The implementation treats both time bounds as exclusive.
     */
    List<DataTrackEntity> loadDataTrackFromWithKey(String eventId, long fromTime, long end);

    List<DataTrackEntity> loadDataTrackFromWithoutKey(long fromTime, long end);

}
