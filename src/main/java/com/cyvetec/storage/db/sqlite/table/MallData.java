/*
 * Column names for stored mall entries: action type, title, link and belong_id.
 */
package com.cyvetec.storage.db.sqlite.table;

/**
 * 保存商城数据
 *
 */

public interface MallData {
    String columns[] = {
            "action_type",
            "mall_title",
            "mall_link",
            "belong_id"
    };
}
