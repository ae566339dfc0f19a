/*
 * Hands out Room DAOs wrapped in a DaoProxy, creating each one at most once per DAO class by
 * reflectively calling the database's matching getter. Events raised by the proxy go first to
 * DBGlobal and then to every listener registered here. setOpTimeout and setOpAsync return the
 * subclass type for chaining; they only set per-thread flags that the next proxied DAO call on
 * that thread consumes.
 */
package com.cyvetec.library.db;

import androidx.room.RoomDatabase;

import com.cyvetec.library.base.utils.ReflectUtils;
import com.cyvetec.library.db.event.DBEvent;

import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class AbsDaoManager<T extends AbsDaoManager> {
    private final RoomDatabase db;
    private Map<Class<? extends BaseDao>, BaseDao> daoCache = new ConcurrentHashMap<>();
    private final Method[] daoMethods;
    private final DaoProxy daoProxy;

    public AbsDaoManager(RoomDatabase db) {
        this.db = db;
        // Cached once, since getDao scans these for a getter whose return type matches the
        // requested DAO class.
        daoMethods = db.getClass().getDeclaredMethods();
        daoProxy = new DaoProxy(db.getClass().getSimpleName(), new DBEventListener() {
            @Override
            public void onDBEvent(DBEvent dbEvent) {
                DBGlobal.inst().notifyDBEvent(dbEvent);
                // The set is read when an event fires, not when this listener is built, so
                // listeners registered later still receive events. The copy-on-write set lets this
                // loop run while others register or unregister.
                for (DBEventListener listener: dbEventListeners) {
                    listener.onDBEvent(dbEvent);
                }
            }
        });
    }

    public RoomDatabase getDatabase() {
        return db;
    }

    /**
     * 设置DB操作超时时间
     * @param timeout   超时时间：单位：毫秒
     */
    public final T setOpTimeout(long timeout) {
        daoProxy.setOpTimeout(timeout);
        return (T) this;
    }

    /**
     * 设置异步执行DB：操作不会立即执行，会缓存操作内容，并在数据库线程池中异步执行
     */
    public final T setOpAsync() {
        daoProxy.setOpAsync();
        return (T) this;
    }

    private CopyOnWriteArraySet<DBEventListener> dbEventListeners = new CopyOnWriteArraySet<>();

    /**
     * 注册DB事件通知接收器。
     */
    public final void registerDBEventListener(DBEventListener listener) {
        if (listener == null) {
            return;
        }
        dbEventListeners.add(listener);
    }

    /**
     * 取消注册DB事件接收器
     */
    public final void unregisterDBEventListener(DBEventListener listener) {
        if (listener == null) {
            return;
        }
        dbEventListeners.remove(listener);
    }

    public final <T extends BaseDao> T getDao(Class<? extends BaseDao> clazz) {
        BaseDao dao = daoCache.get(clazz);
        if (dao != null) {
            return (T) dao;
        }

        synchronized (daoCache) {
            dao = daoCache.get(clazz);
            if (dao != null) {
                return (T) dao;
            }

            // Takes the first declared method whose return type is exactly clazz; a getter
            // declared with a supertype does not match and leads to the exception below.
            for (Method method : daoMethods) {
                if (method.getReturnType() == clazz) {
                    dao = (BaseDao) ReflectUtils.invokeMethod(method, db);
                    break;
                }
            }
            if (dao == null) {
                throw new IllegalArgumentException("No Dao get method defined in database: "
                        + clazz.getCanonicalName());
            }
            // Only the proxy is cached and returned, so every call on the DAO goes through
            // DaoProxy's async, timeout and statistics handling.
            dao = daoProxy.generateProxy(dao);
            daoCache.put(clazz, dao);
            return (T) dao;
        }
    }

    public final void dump(PrintWriter printWriter) {
        daoProxy.dump(printWriter);
    }
}
