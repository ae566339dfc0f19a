package com.cyvetec.storage.db.sqlite.table;

/**
 * 埋点缓存表 (kktrack)
 */
public interface KKTrack {
    /**
     * Column names of the kktrack table, in the order its DAO reads them.
     */
    String columns[] = {
            "_id",
            "track_key",
            "status",
            "create_time",
            "c1",
            "c2",
            "c3",
            "c4",
            "c5",
            "c6",
            "c7",
            "c8",
            "c9",
            "c10",
            "c11",
            "c12",
            "c13",
            "c14",
            "c15",
            "c16",
            "c17",
            "c18",
            "c19",
            "c20",
            "c21",
            "c22",
            "c23",
            "c24",
            "c25"
    };
}
