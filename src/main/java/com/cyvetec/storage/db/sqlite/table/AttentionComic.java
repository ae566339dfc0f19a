/*
 * Column names for the attention-comic table: row id, update date, updated comic count and comic
 * IDs.
 */
package com.cyvetec.storage.db.sqlite.table;

public interface AttentionComic {
    String columns[] = {
            "_id",
            "update_date",
            "update_comics_count",
            "update_comic_ids",
    };
}
