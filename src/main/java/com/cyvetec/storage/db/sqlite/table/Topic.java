/*
 * Column names for the topic table, 13 entries: id, author, comic count, cover, dates,
 * description, order and title, plus the is_fav, special_offer, is_free and status fields.
 */
package com.cyvetec.storage.db.sqlite.table;

public interface Topic {
    String columns[] = {
            "topic_id",
            "author_id",
            "comics_count",
            "cover_image_url",
            "created_at",
            "description",
            "topic_order",
            "title",
            "updated_at",
            "is_fav",
            "special_offer",
            "is_free",
            "status"
    };
}
