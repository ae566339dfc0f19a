package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 数据库慢操作：DAO 类名、方法名和耗时(毫秒)
 */
public class DBAccessModel extends BaseModel {

    public String DaoName = "无";
    public String MethodName = "无";
    public long TimeCost;

    public DBAccessModel(int abTestGroup) {
        // The event type is always DBAccess; only the A/B group varies.
        super(EventType.DBAccess, abTestGroup);
    }

    public static DBAccessModel create() {
        return (DBAccessModel) create(EventType.DBAccess);
    }

    public DBAccessModel setDaoMethod(Class<?> daoClass, String method) {
        // A null class gives 无; the method name is stored as passed, null included.
        DaoName = daoClass == null ? "无" : daoClass.getSimpleName();
        MethodName = method;
        return this;
    }

    public DBAccessModel setTimeCost(long timeCost) {
        TimeCost = timeCost;
        return this;
    }
}
