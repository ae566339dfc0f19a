/*
 * Column names for the find banner table: url, title, type and value.
 */
package com.cyvetec.storage.db.sqlite.table;

public interface FindBanner {
    String columns[] = {
            "url",
            "title",
            "type",
            "value"

    };
}
