/*
 * Column names of the notification table read and written for NotiMessageModel. NotiMessageModel
 * orders recent rows by NOTIFY_AT and keys its upsert on NOTI_ID plus BROADCAST.
 */
package com.cyvetec.comic.lib.message.model.table;

import android.provider.BaseColumns;

public interface MessageNoti extends BaseColumns {

    String TITLE = "title";
    String MESSAGE_IMAGE = "message_image";
    String DESCRIPTION = "description";
    String MESSAGE_TYPE = "message_type";
    String ACTION_TYPE = "action_type";
    String TARGET_ID = "target_id";
    String TARGET_APP_URL = "target_app_url";
    String TARGET_WEB_URL = "target_web_url";
    String TARGET_PACKAGE_NAME = "target_package_name";
    String TARGET_GUIDE_NAME = "target_guide_name";
    String NOTIFY_AT = "notify_at";
    String MAX_SINCE = "max_since";
    String SINCE = "since";
    String SEND_USER_ID = "send_user_id";
    /**
     * noti_id, not _ID, is the id that NotiMessageModel uses for equality, for upserts and as the
     * owner id of its targets.
     */
    String NOTI_ID = "noti_id";
    String BROADCAST = "broadcast";
    String TARGET_TITLE = "target_title";
    String MESSAGE_IMAGE_WIDTH = "message_image_width";
    String MESSAGE_IMAGE_HEIGHT = "message_image_height";
    String MESSAGE_SUBTITLE = "message_subtitle";
    String MESSAGE_STYLE = "message_style";
    String MESSAGE_TITLE_TAG = "message_title_tag";
    String MESSAGE_HEAD_IMG = "message_head_img";


    /**
     * Unlike MegNotiTarget.columnNames, this list starts with _ID. A cursor projected with it has
     * _ID at position 0 and title at 1, so each later column sits one place further on than in a
     * list without _ID.
     */
    String[] columnNames = new String[]{
            _ID,
            TITLE,
            MESSAGE_IMAGE,
            DESCRIPTION,
            MESSAGE_TYPE,
            ACTION_TYPE,
            TARGET_ID,
            TARGET_APP_URL,
            TARGET_WEB_URL,
            TARGET_PACKAGE_NAME,
            TARGET_GUIDE_NAME,
            NOTIFY_AT,
            MAX_SINCE,
            SINCE,
            SEND_USER_ID,
            NOTI_ID,
            BROADCAST,
            TARGET_TITLE,
            MESSAGE_IMAGE_WIDTH,
            MESSAGE_IMAGE_HEIGHT,
            MESSAGE_SUBTITLE,
            MESSAGE_STYLE,
            MESSAGE_TITLE_TAG,
            MESSAGE_HEAD_IMG
    };
}
