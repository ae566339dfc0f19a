/*
 * Column names for game appointments: row id, auto-download flag and status.
 */
package com.cyvetec.storage.db.sqlite.table;

public interface GameAppointment {
    String columns[] = {
            "_id",
            "is_auto_download",
            "status"
    };
}
