/*
 * Holds time, count, id and flag values as public fields with no behavior and no keep-marker
 * interface.
 */
package com.cyvetec.storage.db.orm.entity;

public class LiveRecordEntity {
    public boolean recorded;
    public long startTime;
    public long endTime;
    public int recordType;
    public int recordCount;
    public long id;
    public long uid;
    public long flowerCount;
    public long sharedCount;
    public boolean gotPreOrderAward;
}
