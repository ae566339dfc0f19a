/*
 * Lazily creates one shared Room database through KKRoomDao.buildDatabase and hands out its DAOs
 * by class through the inherited getDao. The first call to inst() creates the instance, using
 * double-checked locking on a volatile field, so the database is built once per process. Every
 * accessor relies on inst() having passed that database to the parent constructor.
 */
package com.cyvetec.storage.db.orm;

import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.proguard.IKeepClass;
import com.cyvetec.library.db.AbsDaoManager;
import com.cyvetec.pay.comic.layer.gift.dao.ComicGiftDao;
import com.cyvetec.storage.db.orm.dao.AbTestSchemeDao;
import com.cyvetec.storage.db.orm.dao.DanmuBubbleDao;
import com.cyvetec.storage.db.orm.dao.DataTrackDao;
import com.cyvetec.storage.db.orm.dao.LiveDao;
import com.cyvetec.storage.db.orm.dao.OperateEntranceDao;
import com.cyvetec.storage.db.orm.dao.RecentLabelDao;
import com.cyvetec.storage.db.orm.dao.VipRemindDao;

public class DaoManager extends AbsDaoManager<DaoManager> implements IKeepClass {
    public final static  String TAG = "KKDao";


    public AbTestSchemeDao abTestSchemeDao() {
        return getDao(AbTestSchemeDao.class);
    }

    public DataTrackDao dataTrackDao(){
        return getDao(DataTrackDao.class);
    }

    public VipRemindDao vipRemindDao(){
        return getDao(VipRemindDao.class);
    }

    public ComicGiftDao payComicGiftDao() {
        return getDao(ComicGiftDao.class);
    }

    public OperateEntranceDao operateEntranceDao() {
        return getDao(OperateEntranceDao.class);
    }

    public LiveDao liveDao() {
        return getDao(LiveDao.class);
    }

    public RecentLabelDao recentLabelDao(){return getDao(RecentLabelDao.class);}

    public DanmuBubbleDao danmuBubbleDao(){
        return getDao(DanmuBubbleDao.class);
    }

    /**
     * 私有构造函数，单例获取对象！
     */
    private DaoManager() {
        // The database is built from the application object held by Global, so Global must already
        // hold it when inst() is first called.
        super(KKRoomDao.buildDatabase(Global.getApplication()));
    }


    /**
     * DaoManager单例获取实例
     */
    public static DaoManager inst() {
        // The first check, made without the lock, avoids locking once the instance exists; the
        // second check, inside the lock, stops two threads that both saw null from building two
        // databases.
        if (sInstance == null) {
            synchronized (DaoManager.class) {
                if (sInstance == null) {
                    sInstance = new DaoManager();
                }
            }
        }
        return sInstance;
    }



    /**
     * Because the field is volatile, a thread that reads a non-null reference also sees the fully
     * constructed instance.
     */
    private static volatile DaoManager sInstance;
}
