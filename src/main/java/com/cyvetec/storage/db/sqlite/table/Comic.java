/*
 * Column names for the full comic record: 37 entries, starting with comic_id and topic_id.
 */
package com.cyvetec.storage.db.sqlite.table;

public interface Comic {
    /**
     * These are the per-comic fields this table stores, from the next and previous comic IDs and
     * the counters to the payment, viewing and danmu flags. As an interface constant, the array is
     * implicitly public, static and final.
     */
    String columns[] = {
            "comic_id",
            "topic_id",
            "images",
            "is_favourite",
            "next_comic_id",
            "previous_comic_id",
            "comments_count",
            "cover_image_url",
            "created_at",
            "likes_count",
            "title",
            "updated_at",
            "url",
            "is_liked",
            "serial_no",
            "is_free",
            "payment",
            "can_view",
            "zoomable",
            "image_infos",
            "today_updated_count",
            "status",
            "comic_type",
            "tencent_title",
            "tencent_param",
            "sina_title",
            "pv_url",
            "track_type",
            "ad_target_ids",
            "comment_view_message",
            "customize_share",
            "widget",
            "is_danmu_hidden",
            "danmu_view_message",
            "vip_comic_ahead",
            "max_read_rate",
            "can_converter"
    };
}
