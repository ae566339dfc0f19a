package com.cyvetec.storage.db.sqlite.model;

/**
 * Teenager-mode reading counter of one account: time used since the last clean-up and the limits
 * that apply to it.
 */
public class TeenagerCounterCache {
    /**
     * One row per account; every field below belongs to this account's counter and limits.
     */
    public String accountId;
    public long lastCleanTime;
    public int usedTime;
    public int maxInterval;
    public int antiStart;
    public int antiEnd;
    public int cleanTime;
    public boolean useUnlocked;
    public boolean antiUnlocked;
}
