/*
 * Column names for the teenager-mode timer table, per account: last clean time, used time, maximum
 * interval, anti start and end, clean time and two unlock flags.
 */
package com.cyvetec.storage.db.sqlite.table;

/**
 * 青少年模式计时表
 */
public interface TeenagerCounter {
    String columns[] = {
            "_id",
            "account_id",
            "last_clean_time",
            "used_time",
            "max_interval",
            "anti_start",
            "anti_end",
            "clean_time",
            "use_unlocked",
            "anti_unlocked"
    };
}
