/*
 * Column names for message notification targets, 15 entries. They describe where an action leads:
 * app, web and hybrid URLs, package name, title, image, tag, guide text and its colour, and a
 * button image.
 */
package com.cyvetec.storage.db.sqlite.table;

public interface MegNotiTarget {
    String columns[] = {
            "target_id",
            "target_package_name",
            "target_hybrid_url",
            "target_web_url",
            "target_title",
            "target_guide_name",
            "target_app_url",
            "action_type",
            "target_image_url",
            "target_tag",
            "target_belong",
            "target_guide",
            "action_belong",
            "button_image",
            "guide_name_color"
    };


}
