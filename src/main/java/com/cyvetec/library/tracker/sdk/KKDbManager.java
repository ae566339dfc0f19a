package com.cyvetec.library.tracker.sdk;

import android.content.Context;

import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.tracker.sdk.db.TrackEventDatabase;
import com.cyvetec.library.tracker.sdk.db.orm.dao.IBaseEventDao;
import com.cyvetec.library.tracker.sdk.db.orm.entity.BaseEvent;
import com.cyvetec.library.tracker.sdk.db.orm.entity.Event;
import com.cyvetec.library.tracker.sdk.db.orm.entity.RealEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 待上报事件的存取，按 {@link KKEventType} 的 ordinal 分表：TRACK 存 event 表，TRACK4_REAL 存 real_event 表
 */
class KKDbManager {
    private static final String TAG = "KKDbManager";
    private static KKDbManager sInstance;

    private final TrackEventDatabase mDatabase;

    private KKDbManager(Context context, String dbName) {
        mDatabase = TrackEventDatabase.getInstance();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; arguments passed on
     * later calls have no effect.
     */
    static synchronized KKDbManager getInstance(Context context, String dbName) {
        if (sInstance == null) {
            sInstance = new KKDbManager(context, dbName);
        }
        return sInstance;
    }

    private boolean isRealType(int type) {
        // Every type other than TRACK4_REAL's ordinal, unknown values included, goes to the event
        // table.
        return type == KKEventType.TRACK4_REAL.ordinal();
    }

    @SuppressWarnings("unchecked")
    private IBaseEventDao<BaseEvent> dao(int type) {
        IBaseEventDao<?> dao = isRealType(type) ? mDatabase.realEventDao() : mDatabase.eventDao();
        // The cast holds only while the entity that is built and the DAO that is picked use the
        // same isRealType test.
        return (IBaseEventDao<BaseEvent>) dao;
    }

    /**
     * 存入一条事件
     *
     * @return 该类型当前的事件条数，失败时为 -1
     */
    int addEventData(int type, byte[] data) {
        try {
            BaseEvent event = isRealType(type) ? RealEvent.newEvent(data) : Event.newEvent(data);
            IBaseEventDao<BaseEvent> dao = dao(type);
            dao.insert(event);
            // The count covers that whole table after the insert. -1 means either the insert or
            // the count threw.
            return dao.queryEventCount();
        } catch (Exception e) {
            LogUtils.warning(TAG, "addEventData failed", e);
            return -1;
        }
    }

    /**
     * 按入库顺序取出最多一批(flushBulkSize 条)事件
     */
    List<BaseEvent> getEventData(int type) {
        try {
            // Copied into an ArrayList so the caller gets a mutable list. On failure it returns
            // null, which is different from an empty list.
            return new ArrayList<>(dao(type).queryEvents(KKTrackAPI.getInstance().getFlushBulkSize()));
        } catch (Exception e) {
            LogUtils.warning(TAG, "getEventData failed", e);
            return null;
        }
    }

    /**
     * 删除 id 不大于 lastId 的已上报事件
     */
    void cleanupEvents(int type, int lastId) {
        try {
            // A failure is only logged. The events stay stored and come back in later reads, so
            // they can be uploaded again.
            dao(type).cleanupEvents(lastId);
        } catch (Exception e) {
            LogUtils.warning(TAG, "cleanupEvents failed", e);
        }
    }
}
