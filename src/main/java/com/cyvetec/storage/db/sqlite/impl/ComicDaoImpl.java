/*
 * Converts full comic records between ComicModel and the comic table: the topic link, image data,
 * neighbouring comic ids, counts, flags, share texts, danmu settings, the read rate and more.
 * getContentValues builds the row and, as a side effect, has the topic model cache its special
 * offer. query reads positions 0 to 36 in a fixed order and resolves the topic by id through
 * TopicModelManager. Boolean flags are stored as 1 or 0, and two keys are conditional: topic_id is
 * put only when a topic model is present, and max_read_rate only when it is not negative.
 */
package com.cyvetec.storage.db.sqlite.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.cyvetec.comment.TopicModelManager;
import com.cyvetec.library.db.AbstractProviderDaoImpl;
import com.cyvetec.library.db.Column;
import com.cyvetec.storage.db.sqlite.model.ComicModel;
import com.cyvetec.storage.db.sqlite.table.Comic;

public class ComicDaoImpl extends AbstractProviderDaoImpl<ComicModel> {
    @Override
    public String getTableName() {
        return "comic";
    }

    @Override
    public String[] getTableColumns() {
        return Comic.columns;
    }

    /**
     * The cursor must supply 37 positions in the order this method reads them, with the comic id
     * at 0 and the topic id at 1. A new column has to be added in step to getColumns,
     * getContentValues, this method and the Comic.columns projection.
     */
    @Override
    public ComicModel query(Cursor cursor) {
        ComicModel item = new ComicModel(cursor.getLong(0));
        item.setTopicModel(TopicModelManager.getTopicModel(cursor.getLong(1)));
        item.setImages(cursor.getString(2));
        // Only a stored 1 yields true for this flag and for every other flag decoded with == 1.
        item.setIsFav(cursor.getInt(3) == 1);
        item.setNextComicId(cursor.getLong(4));
        item.setPreComicId(cursor.getLong(5));
        item.setCommentCount(cursor.getLong(6));
        item.setCoverImageUrl(cursor.getString(7));
        item.setCreateAt(cursor.getLong(8));
        item.setLikeCount(cursor.getLong(9));
        item.setTitle(cursor.getString(10));
        item.setUpdateAt(cursor.getLong(11));
        item.setUrl(cursor.getString(12));
        item.setIsLike(cursor.getInt(13) == 1);
        item.setSerial_no(cursor.getInt(14));
        item.setFree(cursor.getInt(15) == 1);
        item.setPayment(cursor.getInt(16));
        item.setCanView(cursor.getInt(17) == 1);
        // zoomable stays an int, unlike the boolean flags, so values other than 0 and 1 survive
        // the round trip.
        item.setZoomable(cursor.getInt(18));
        item.setImageInfos(cursor.getString(19));
        // The table's today_updated_count maps to the model's updated count.
        item.setUpdated_count(cursor.getInt(20));
        item.setStatus(cursor.getString(21));
        item.setComicType(cursor.getInt(22));
        item.setTencentShareTitle(cursor.getString(23));
        item.setTencentShareParams(cursor.getString(24));
        item.setSinaShareTitle(cursor.getString(25));
        item.setPvUrl(cursor.getString(26));
        item.setTrackType(cursor.getInt(27));
        item.setAdTargetIds(cursor.getString(28));
        item.setCommentViewMessage(cursor.getString(29));
        item.setCustomizeSharesJson(cursor.getString(30));
        item.setWidgetsJson(cursor.getString(31));
        item.setDanmuHidden(cursor.getInt(32) == 1);
        item.setDanmuViewMessage(cursor.getString(33));
        item.setVipAheadComic(cursor.getInt(34) == 1);
        item.setMaxReadRate(cursor.getInt(35));
        item.setCanConverter(cursor.getInt(36) == 1);
        return item;
    }

    /**
     * Building the values is not free of side effects: each call with a topic model present makes
     * the topic model cache its special offer.
     */
    @Override
    public ContentValues getContentValues(ComicModel model) {
        ContentValues values = new ContentValues();
        values.put("comic_id", model.getComicId());
        // Without a topic model no topic_id is put, so the stored topic link is neither set nor
        // cleared, and no caching happens.
        if (model.getTopicModel() != null) {
            values.put("topic_id", model.getTopicModel().getTopicId());
            //缓存专题的值
            model.getTopicModel().cacheSpecialOffer(true);
        }
        values.put("comments_count", model.getCommentCount());
        values.put("cover_image_url", model.getCoverImageUrl());
        values.put("created_at", model.getCreateAt());
        values.put("likes_count", model.getLikeCount());
        values.put("title", model.getTitle());
        values.put("updated_at", model.getUpdateAt());
        values.put("url", model.getUrl());
        values.put("is_liked", model.isLike() ? 1 : 0);
        values.put("images", model.getImages());
        values.put("is_favourite", model.isFav() ? 1 : 0);
        values.put("next_comic_id", model.getNextComicId());
        values.put("previous_comic_id", model.getPreComicId());
        values.put("serial_no", model.getSerial_no());
        values.put("is_free", model.isFree() ? 1 : 0);
        values.put("payment", model.getPayment());
        values.put("can_view", model.isCanView() ? 1 : 0);
        values.put("zoomable", model.getZoomable());
        values.put("image_infos", model.getImageInfos());
        values.put("today_updated_count", model.getUpdated_count());
        values.put("status", model.getStatus());
        values.put("comic_type", model.getComicType());
        values.put("tencent_title", model.getTencentShareTitle());
        values.put("tencent_param", model.getTencentShareParams());
        values.put("sina_title", model.getSinaShareTitle());
        values.put("pv_url", model.getPvUrl());
        values.put("track_type", model.getTrackType());
        values.put("ad_target_ids", model.getAdTargetIds());
        values.put("comment_view_message", model.getCommentViewMessage());
        values.put("customize_share", model.getCustomizeSharesJson());
        values.put("widget", model.getWidgetsJson());
        // The danmu-hidden and VIP-ahead flags use the same 1/0 form that query decodes with == 1.
        values.put("is_danmu_hidden",model.isDanmuHidden()?1:0);
        values.put("danmu_view_message",model.getDanmuViewMessage());
        values.put("vip_comic_ahead",model.isVipAheadComic()?1:0);
        // A negative read rate leaves max_read_rate out of the values. An insert then gets the
        // column default of 100 and an update keeps the stored rate; for example, -1 is never
        // written, while 0 or 80 are.
        if (model.getMaxReadRate() >= 0) {
            values.put("max_read_rate", model.getMaxReadRate());
        }
        // This flag is put as a Boolean rather than as 1/0; Android binds a Boolean as 1 or 0,
        // which the == 1 check in query reads back.
        values.put("can_converter", model.isCanConverter());
        return values;
    }

    /**
     * Defaults cover columns a write leaves out: is_free and can_view fall back to 1, status to
     * published, max_read_rate to 100, and the other defaulted integers to 0.
     */
    @Override
    public Column[] getColumns() {
        return new Column[] {
                Column.create("_id").integerType().primaryKeyAuto(),
                Column.create("comic_id").integerType(),
                Column.create("topic_id").integerType(),
                Column.create("images").textType(),
                Column.create("is_favourite").booleanType(),
                Column.create("next_comic_id").integerType(),
                Column.create("previous_comic_id").integerType(),
                Column.create("comments_count").textType(),
                Column.create("cover_image_url").textType(),
                Column.create("created_at").textType(),
                Column.create("likes_count").textType(),
                Column.create("title").textType(),
                Column.create("updated_at").textType(),
                Column.create("url").textType(),
                Column.create("is_liked").booleanType(),
                Column.create("serial_no").integerType().defaultValue(0),
                Column.create("is_free").integerType().defaultValue(1),
                Column.create("payment").integerType().defaultValue(0),
                Column.create("can_view").integerType().defaultValue(1),
                Column.create("zoomable").integerType().defaultValue(0),
                Column.create("image_infos").textType(),
                Column.create("today_updated_count").integerType().defaultValue(0),
                Column.create("status").nvarcharType().defaultValue("published"),
                Column.create("comic_type").integerType().defaultValue(0),
                Column.create("tencent_title").textType(),
                Column.create("tencent_param").textType(),
                Column.create("sina_title").textType(),
                Column.create("pv_url").textType(),
                Column.create("track_type").integerType().defaultValue(0),
                Column.create("ad_target_ids").textType(),
                Column.create("comment_view_message").textType(),
                Column.create("customize_share").textType(),
                Column.create("widget").textType(),
                Column.create("is_danmu_hidden").booleanType(),
                Column.create("danmu_view_message").textType(),
                Column.create("vip_comic_ahead").booleanType(),
                Column.create("max_read_rate").integerType().defaultValue(100),
                Column.create("can_converter").booleanType()
        };
    }

    @Override
    public String getIdColumnName() {
        return "_id";
    }
}
