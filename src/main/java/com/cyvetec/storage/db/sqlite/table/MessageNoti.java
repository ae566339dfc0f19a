/*
 * Column names for the message notification table, 24 entries. They cover the row id, the message
 * title, text, image, size and style fields, the action and target fields, notify_at, since and
 * max_since, the sender, noti_id and the broadcast flag.
 */
package com.cyvetec.storage.db.sqlite.table;

public interface MessageNoti {
    String columns[] = {
            "_id",
            "title",
            "message_image",
            "description",
            "message_type",
            "action_type",
            "target_id",
            "target_app_url",
            "target_web_url",
            "target_package_name",
            "target_guide_name",
            "notify_at",
            "max_since",
            "since",
            "send_user_id",
            "noti_id",
            "broadcast",
            "target_title",
            "message_image_width",
            "message_image_height",
            "message_subtitle",
            "message_style",
            "message_title_tag",
            "message_head_img"
    };
}
