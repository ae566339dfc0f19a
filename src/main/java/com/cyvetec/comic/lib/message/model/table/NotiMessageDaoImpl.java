/*
 * Maps notification message models to and from rows of the message_noti table for a
 * content-provider-backed database layer. getColumns declares the schema, toContentValues turns a
 * model into name/value pairs for writes, and fromCursor rebuilds a model from a cursor row by
 * column position. getContentValues and query are the base-class hooks, and they only forward to
 * those two helpers. Writes address columns by name, but reads depend on the cursor listing
 * columns in exactly the order getColumns declares, so a change to that order breaks only the read
 * path.
 */
package com.cyvetec.comic.lib.message.model.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.cyvetec.comic.lib.message.model.NotiMessageModel;
import com.cyvetec.library.db.AbstractProviderDaoImpl;
import com.cyvetec.library.db.Column;

public class NotiMessageDaoImpl extends AbstractProviderDaoImpl<NotiMessageModel> {

    @Override
    public ContentValues getContentValues(NotiMessageModel model) {
        return toContentValues(model);
    }

    @Override
    public NotiMessageModel query(Cursor cursor) {
        return fromCursor(cursor);
    }

    @Override
    public String[] getTableColumns() {
        return MessageNoti.columnNames;
    }

    // Column indexes follow the order declared in getColumns()
    public NotiMessageModel fromCursor(Cursor cursor) {
        // The model is built around noti_id at index 15. The auto-increment _id at index 0 is
        // never read, so the row id does not reach the model.
        final long notiId = cursor.getLong(15);
        NotiMessageModel model = new NotiMessageModel(notiId);
        model.setBroadcast(cursor.getInt(16));
        model.setTitle(cursor.getString(1));
        model.setMessageImage(cursor.getString(2));
        model.setDescription(cursor.getString(3));
        model.setMessageType(cursor.getInt(4));
        model.setActionType(cursor.getInt(5));
        // target_id is declared as a long column, but the model takes an int, so the value read is
        // narrowed with a cast.
        model.setTargetId((int) cursor.getLong(6));
        // The indexes do not rise in setter order. target_title is 17 because getColumns declares
        // it after noti_id (15) and broadcast (16), so each getter must use the declared position
        // rather than follow its neighbours.
        model.setTargetTitle(cursor.getString(17));
        model.setTargetAppUrl(cursor.getString(7));
        model.setTargetWebUrl(cursor.getString(8));
        model.setTargetPackageName(cursor.getString(9));
        model.setTargetGuideName(cursor.getString(10));
        model.setNotifyAt(cursor.getLong(11));
        // since is index 13 and max_since is index 12, which follows the declaration order rather
        // than the order of these two calls.
        model.setSince(cursor.getLong(13));
        model.setMaxSince(cursor.getLong(12));
        cursor.getString(15);
        // Indexes 18 to 23 are the six columns declared last in getColumns, from
        // message_image_width through message_head_img.
        model.setMessageImageWidth(cursor.getInt(18));
        model.setMessageImageHeight(cursor.getInt(19));
        model.setMessageSubtitle(cursor.getString(20));
        model.setMessageStyle(cursor.getInt(21));
        model.setMessageTitleTag(cursor.getString(22));
        model.setMessageHeadImg(cursor.getString(23));
        return model;
    }

    @Override
    public String getTableName() {
        return "message_noti";
    }

    @Override
    public String getIdColumnName() {
        return "_id";
    }

    @Override
    public Column[] getColumns() {
        // This order fixes the positions fromCursor reads: _id is 0, title is 1 and
        // message_head_img is 23. Appending a column at the end keeps every existing index valid,
        // while inserting one in the middle shifts every later index and must be mirrored in
        // fromCursor.
        return  new Column[] {
                Column.create("_id").integerType().primaryKeyAuto(),
                Column.create("title").nvarcharType(),
                Column.create("message_image").nvarcharType(),
                Column.create("description").nvarcharType(),
                Column.create("message_type").nvarcharType(),
                Column.create("action_type").integerType(),
                Column.create("target_id").longType().defaultValue(0),
                Column.create("target_app_url").nvarcharType(),
                Column.create("target_web_url").nvarcharType(),
                Column.create("target_package_name").nvarcharType(),
                Column.create("target_guide_name").nvarcharType(),
                Column.create("notify_at").longType().defaultValue(0),
                Column.create("max_since").longType().defaultValue(0),
                Column.create("since").longType().defaultValue(0),
                Column.create("send_user_id").nvarcharType().defaultValue(0),
                Column.create("noti_id").nvarcharType().defaultValue(0),
                Column.create("broadcast").integerType(),
                Column.create("target_title").nvarcharType(),
                Column.create("message_image_width").integerType(),
                Column.create("message_image_height").integerType(),
                Column.create("message_subtitle").nvarcharType(),
                Column.create("message_style").integerType(),
                Column.create("message_title_tag").nvarcharType(),
                Column.create("message_head_img").nvarcharType()
        };
    }

    /**
     * Keys are the column names declared in getColumns. _id is never put, so inserts leave the
     * auto-increment key to the database, and send_user_id is never put either.
     */
    public ContentValues toContentValues(NotiMessageModel notiMessage) {
        ContentValues cv = new ContentValues();
        cv.put("noti_id", notiMessage.getNotiId());
        cv.put("broadcast", notiMessage.getBroadcast());
        cv.put("title", notiMessage.getTitle());
        cv.put("message_image", notiMessage.getMessageImage());
        cv.put("description", notiMessage.getDescription());
        cv.put("message_type", notiMessage.getMessageType());
        cv.put("action_type", notiMessage.getActionType());
        cv.put("target_id", notiMessage.getTargetId());
        cv.put("target_app_url", notiMessage.getTargetAppUrl());
        cv.put("target_title", notiMessage.getTargetTitle());
        cv.put("target_web_url", notiMessage.getTargetWebUrl());
        cv.put("target_package_name", notiMessage.getTargetPackageName());
        cv.put("target_guide_name", notiMessage.getTargetGuideName());
        cv.put("notify_at", notiMessage.getNotifyAt());
        cv.put("max_since", notiMessage.getMaxSince());
        cv.put("since", notiMessage.getSince());
        cv.put("message_image_width", notiMessage.getMessageImageWidth());
        cv.put("message_image_height", notiMessage.getMessageImageHeight());
        cv.put("message_subtitle", notiMessage.getMessageSubtitle());
        cv.put("message_style", notiMessage.getMessageStyle());
        cv.put("message_title_tag", notiMessage.getMessageTitleTag());
        cv.put("message_head_img", notiMessage.getMessageHeadImg());
        return cv;
    }
}
