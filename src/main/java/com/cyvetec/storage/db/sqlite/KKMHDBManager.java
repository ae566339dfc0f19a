/*
 * Provides one process-wide DatabaseController for the app's SQLite tables. The private
 * constructor hands the controller a shared executor, the KKMHDatabaseHelper instance, the content
 * resolver and the provider authority. It then turns on logging when LogUtil.enabled is set and
 * registers seventeen DAO implementations. The instance is created lazily, through a holder class,
 * on the first getInstance call.
 */
package com.cyvetec.storage.db.sqlite;

import com.cyvetec.comic.lib.message.model.table.KKMHProvider;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.businessbase.storage.db.DatabaseExecutor;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.db.DatabaseController;
import com.cyvetec.storage.db.sqlite.impl.AppUpdateNoticeDaoImpl;
import com.cyvetec.storage.db.sqlite.impl.AttentionComicDaoImpl;
import com.cyvetec.storage.db.sqlite.impl.AuthorDaoImpl;
import com.cyvetec.storage.db.sqlite.impl.CacheDaoImpl;
import com.cyvetec.storage.db.sqlite.impl.CacheTaskDaoImpl;
import com.cyvetec.storage.db.sqlite.impl.ComicBriefDaoImpl;
import com.cyvetec.storage.db.sqlite.impl.ComicDaoImpl;
import com.cyvetec.storage.db.sqlite.impl.ComicReadDaoImpl;
import com.cyvetec.storage.db.sqlite.impl.FeedMallDaoImpl;
import com.cyvetec.storage.db.sqlite.impl.FindBannerDaoImpl;
import com.cyvetec.storage.db.sqlite.impl.GameAppointmentDaoImpl;
import com.cyvetec.storage.db.sqlite.impl.KKTrackDaoImpl;
import com.cyvetec.storage.db.sqlite.impl.MegNotiTargetDaoImpl;
import com.cyvetec.storage.db.sqlite.impl.NotiMessageDaoImpl;
import com.cyvetec.storage.db.sqlite.impl.SearchHistoryDaoImplV2;
import com.cyvetec.storage.db.sqlite.impl.TeenagerCounterDaoImpl;
import com.cyvetec.storage.db.sqlite.impl.TopicDaoImpl;

/**
 * 数据库管理控制
 */
public class KKMHDBManager extends DatabaseController {

    private KKMHDBManager(){
        // Global.getContext() is dereferenced here, so it must return a usable context before the
        // first getInstance call.
        super(DatabaseExecutor.getExecutor(), KKMHDatabaseHelper.getInstance(Global.getContext()),
                Global.getContext().getContentResolver(), KKMHProvider.authority);
        setLoggingEnabled(LogUtil.enabled);
        // Register our DAOs
        addDao(new GameAppointmentDaoImpl());
        addDao(new AppUpdateNoticeDaoImpl());
        addDao(new KKTrackDaoImpl());
        addDao(new TopicDaoImpl());
        addDao(new AuthorDaoImpl());
        addDao(new AttentionComicDaoImpl());
        addDao(new FindBannerDaoImpl());
        addDao(new ComicBriefDaoImpl());
        addDao(new CacheTaskDaoImpl());
        addDao(new ComicDaoImpl());
        addDao(new ComicReadDaoImpl());
        addDao(new MegNotiTargetDaoImpl());
        addDao(new NotiMessageDaoImpl());
        addDao(new SearchHistoryDaoImplV2());
        addDao(new FeedMallDaoImpl());
        addDao(new CacheDaoImpl());
        addDao(new TeenagerCounterDaoImpl());
    }

    /**
     * The JVM initializes this holder class on first access, so the instance is built exactly once
     * without explicit locking, even with concurrent callers.
     */
    private static final class InstanceHolder {
        private static final KKMHDBManager instance = new KKMHDBManager();
    }

    public static final KKMHDBManager getInstance() {
        return InstanceHolder.instance;
    }
}
