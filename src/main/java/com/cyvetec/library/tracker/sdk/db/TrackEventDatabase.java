/*
 * Room database holding the tracker's queued events in two tables, reached through eventDao and
 * realEventDao. getInstance lazily builds one process-wide instance from the application context.
 * The object Room actually creates is TrackEventDatabase_Impl, whose overrides replace the empty
 * ones here.
 */
package com.cyvetec.library.tracker.sdk.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.proguard.IKeepClass;
import com.cyvetec.library.tracker.sdk.db.orm.dao.EventDao;
import com.cyvetec.library.tracker.sdk.db.orm.dao.RealEventDao;

/**
 * 数据库存储
 */
public abstract class TrackEventDatabase extends RoomDatabase implements IKeepClass {

    public static final String DB_NAME = "kkmh-track-event.db";
    public static final int DB_VERSION = 1;

    /**
     * dao对象
     *
     * @return 返回事件数据库dao对象
     */
    public abstract EventDao eventDao();

    public abstract RealEventDao realEventDao();

    /**
     * Holder idiom: the static block runs only when getInstance first touches INSTANCE, and JVM
     * class initialization builds it once even when first calls race.
     */
    private static class SingletonHolder {
        private static TrackEventDatabase INSTANCE = null;

        static {
            // With destructive fallback, a version change that has no migration drops and
            // recreates the tables, so queued events are lost.
            INSTANCE = Room.databaseBuilder(Global.getContext().getApplicationContext(), TrackEventDatabase.class, DB_NAME)
                    .fallbackToDestructiveMigration()
                    .build();
        }

    }

    public static TrackEventDatabase getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return null;
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        return null;
    }

    @Override
    public void clearAllTables() {

    }
}
