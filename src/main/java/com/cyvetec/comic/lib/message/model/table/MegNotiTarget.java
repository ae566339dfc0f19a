/*
 * Column names of the notification target table, shared by the DAO's ContentValues writer, its
 * schema and its cursor reader.
 */
package com.cyvetec.comic.lib.message.model.table;

import android.provider.BaseColumns;

public interface MegNotiTarget extends BaseColumns {

    String TARGET_ID = "target_id";
    String TARGET_PACKAGE_NAME = "target_package_name";
    String TARGET_HYBRID_URL = "target_hybrid_url";
    String TARGET_WEB_URL = "target_web_url";
    String TARGET_TITLE = "target_title";
    String TARGET_GUIDE_NAME = "target_guide_name";
    String TARGET_APP_URL = "target_app_url";
    String TARGET_IMAGE_URL = "target_image_url";
    String ACTION_TYPE = "action_type";
    String TARGET_TAG = "target_tag";
    String TARGET_BELONG = "target_belong";
    String TARGET_GUIDE = "target_guide";
    String ACTION_BELONG = "action_belong";
    String BUTTON_IMAGE = "button_image";
    String GUIDE_NAME_COLOR = "guide_name_color";


    /**
     * This order fixes the cursor positions that readModel reads, from target_id at 0 to
     * guide_name_color at 14. It differs from the declaration order above, since action_type sits
     * at 7 before target_image_url, and it leaves out _ID. Any change here must be mirrored in
     * readModel.
     */
    String[] columnNames = new String[]{
            TARGET_ID,
            TARGET_PACKAGE_NAME,
            TARGET_HYBRID_URL,
            TARGET_WEB_URL,
            TARGET_TITLE,
            TARGET_GUIDE_NAME,
            TARGET_APP_URL,
            ACTION_TYPE,
            TARGET_IMAGE_URL,
            TARGET_TAG,
            TARGET_BELONG,
            TARGET_GUIDE,
            ACTION_BELONG,
            BUTTON_IMAGE,
            GUIDE_NAME_COLOR
    };

}
