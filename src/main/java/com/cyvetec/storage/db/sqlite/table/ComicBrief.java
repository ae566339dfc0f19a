/*
 * Column names for a shorter comic record: 22 entries. It shares many names with Comic and adds
 * shared_count, the label text and colours, cache_index, since and data_category.
 */
package com.cyvetec.storage.db.sqlite.table;

public interface ComicBrief {
    String columns[] = {
            "comic_id",
            "topic_id",
            "comments_count",
            "cover_image_url",
            "created_at",
            "likes_count",
            "title",
            "updated_at",
            "url",
            "is_liked",
            "shared_count",
            "label_text",
            "label_text_color",
            "label_color",
            "cache_index",
            "since",
            "serial_no",
            "data_category",
            "is_free",
            "payment",
            "can_view",
            "status"
    };
}
