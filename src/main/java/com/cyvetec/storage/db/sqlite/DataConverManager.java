/*
 * Converts comic and topic data between network objects (Topic, Comic, ComicDetailResponse) and
 * stored models (TopicModel, ComicBriefModel, ComicModel). The to methods build a fresh stored
 * model from a network object. The fill methods write a stored model's values into a
 * caller-supplied object and return that same object. Array and list fields are kept in storage as
 * JSON text through GsonUtil and parsed back when filling. fillComic and fillComicDetailResponse
 * both reuse fillTopic for the nested topic.
 */
package com.cyvetec.storage.db.sqlite;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.rest.model.Comic;
import com.cyvetec.comic.rest.model.ComicDetailImageInfo;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.comic.rest.model.Widget;
import com.cyvetec.library.account.api.model.AuthorModel;
import com.cyvetec.library.account.api.model.User;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.storage.db.sqlite.model.ComicBriefModel;
import com.cyvetec.storage.db.sqlite.model.ComicModel;
import com.cyvetec.storage.db.sqlite.model.TopicModel;

import java.util.List;

public class DataConverManager {

    /**
     * @param topicModel 数据中的topic信息
     * @return Topic 网络返回的对象
     */
    public static Topic fillTopic(TopicModel topicModel, Topic topic) {
        // Writes into the passed topic and returns it, so callers can pass a new Topic inline;
        // topicModel and topic must both be non-null.
        topic.setId(topicModel.getTopicId());
        // A missing author becomes an empty AuthorModel, so the filled topic always gets a User.
        topic.setUser(new User(topicModel.getAuthorModel() == null ? new AuthorModel() : topicModel.getAuthorModel()));
        // The topic's comics count is filled from getComicCount, where toTopicModel stores
        // getComics_count.
        topic.comics_count = topicModel.getComicCount();
        topic.cover_image_url = topicModel.getCoverImageUrl();
        topic.created_at = topicModel.getCreateAt();
        topic.description = topicModel.getDesc();
        // Order is stored as text: null or empty gives 0, "12" gives 12, and text that isn't an
        // int throws NumberFormatException. toTopicModel writes it with String.valueOf, so values
        // it stored parse back.
        topic.order = TextUtils.isEmpty(topicModel.getOrder()) ? 0 : Integer.valueOf(topicModel.getOrder()).intValue();
        topic.title = topicModel.getTitle();
        topic.updated_at = topicModel.getUpdatedAt();
        // Favourite is stored as an int and only 1 reads as true; toTopicModel writes 1 or 0.
        topic.is_favourite = topicModel.getIsFav() == 1;
        topic.specialOffer = topicModel.getSpecialOffer();
        topic.isFree = topicModel.isFree();
        topic.status = topicModel.getStatus();

        return topic;
    }

    /**
     * @param topic 网络返回的 topic 对象
     * @return TopicModel 数据中的topic对象
     */
    public static TopicModel toTopicModel(Topic topic) {
        TopicModel topicModel = new TopicModel();
        topicModel.setTopicId(topic.getId());
        // A topic with no user leaves the author model unset, which fillTopic later turns into an
        // empty AuthorModel.
        if (topic.getUser() != null) {
            topicModel.setAuthorModel(topic.getUser().toAuthorModel());
        }
        topicModel.setComicCount(topic.getComics_count());
        topicModel.setCoverImageUrl(topic.getCover_image_url());
        topicModel.setCreateAt(topic.getCreated_at());
        topicModel.setDesc(topic.getDescription());
        // String.valueOf turns an order of 5 into "5", the form fillTopic parses back.
        topicModel.setOrder(String.valueOf(topic.getOrder()));
        topicModel.setTitle(topic.getTitle());
        topicModel.setUpdatedAt(topic.getUpdated_at());
        topicModel.setIsFav(topic.is_favourite() ? 1 : 0);
        topicModel.setSpecialOffer(topic.getSpecialOffer());
        topicModel.setIsFree(topic.isFree());
        topicModel.setStatus(topic.getStatus());
        return topicModel;
    }

    /**
     * @param briefModel 数据中的漫画简要信息
     * @return 网络返回的对象
     */
    public static Comic fillComic(ComicBriefModel briefModel, Comic comic) {
        // A null brief model returns comic unchanged. Otherwise comic.topic must already exist,
        // since fillTopic writes into it.
        if (briefModel == null) {
            return comic;
        }
        comic.id = briefModel.getComicId();
        // A missing topic model is replaced by a new TopicModel, whose default values are then
        // written over the existing nested topic.
        fillTopic(briefModel.getTopicModel() == null ? new TopicModel() : briefModel.getTopicModel(), comic.topic);
        // The long counts are narrowed to int by cast, so values beyond Integer.MAX_VALUE wrap.
        comic.comments_count = (int) briefModel.getCommentCount();
        comic.cover_image_url = briefModel.getCoverImageUrl();
        comic.likes_count = (int) briefModel.getLikeCount();
        comic.title = briefModel.getTitle();
        comic.updated_at = briefModel.getUpdateAt();
        comic.created_at = briefModel.getCreateAt();
        comic.url = briefModel.getUrl();
        comic.is_liked = briefModel.isLike();
        comic.shared_count = (int) briefModel.getShareCount();
        comic.label_text = briefModel.getLabelText();
        comic.label_text_color = briefModel.getLabelTextColor();
        comic.label_color = briefModel.getLabelColor();
        comic.serial_no = briefModel.getSerial_no();
        comic.is_free = briefModel.isFree();
        comic.payment = briefModel.getPayment();
        comic.canView = briefModel.isCanView();
        comic.status = briefModel.getStatus();
        return comic;
    }

    public static ComicModel toComicModel(ComicDetailResponse response) {
        ComicModel comicModel = new ComicModel();
        comicModel.setComicId(response.id);
        comicModel.setTopicModel(toTopicModel(response.topic));
        // Images, imageInfos and widgets are stored as JSON text, and fillComicDetailResponse
        // parses them back with fromJsonLegacy.
        comicModel.setImages(GsonUtil.toPrettyJsonLegacy(response.images));
        comicModel.setIsFav(response.is_favourite);
        comicModel.setNextComicId(response.next_comic_id);
        comicModel.setPreComicId(response.previous_comic_id);
        comicModel.setCommentCount(response.comments_count);
        comicModel.setCoverImageUrl(response.cover_image_url);
        comicModel.setLikeCount(response.likes_count);
        comicModel.setTitle(response.title);
        comicModel.setUpdateAt(response.updated_at);
        comicModel.setCreateAt(response.created_at);
        comicModel.setUrl(response.url);
        comicModel.setIsLike(response.is_liked);
        comicModel.setSerial_no(response.serial_no);
        comicModel.setFree(response.isFree);
        comicModel.setPayment(response.payment);
        comicModel.setCanView(response.canView);
        comicModel.setZoomable(response.zoomable);
        comicModel.setImageInfos(GsonUtil.toPrettyJsonLegacy(response.imageInfos));
        comicModel.setStatus(response.status);
        comicModel.setComicType(response.comicType);
        comicModel.setTencentShareTitle(response.tencentShareTitle);
        comicModel.setTencentShareParams(response.tencentShareParams);
        comicModel.setSinaShareTitle(response.sinaShareTitle);
        comicModel.setPvUrl(response.pvUrl);
        comicModel.setTrackType(response.trackType);
        comicModel.setAdTargetIds(response.adTargetIds);
        comicModel.setCommentViewMessage(response.commentViewMessage);
        comicModel.setDanmuViewMessage(response.danmuViewMessage);
        comicModel.setWidgetsJson(GsonUtil.toPrettyJsonLegacy(response.widgets));
        comicModel.setDanmuHidden(response.isDanmuHidden);
        comicModel.setCanConverter(response.canConverter);
        return comicModel;
    }


    public static ComicDetailResponse fillComicDetailResponse(ComicModel comicModel, ComicDetailResponse response) {

        // A null model returns response untouched; otherwise each field below is overwritten from
        // the model.
        if (comicModel == null) {
            return response;
        }

        response.id = comicModel.getComicId();
        // The topic is rebuilt into a new Topic rather than filled into the one already on
        // response.
        response.topic = fillTopic(comicModel.getTopicModel(), new Topic());

        String[] images = GsonUtil.fromJsonLegacy(comicModel.getImages(), String[].class);
        // A null parse result falls back to an empty array, so images is never null after filling;
        // imageInfos gets the same fallback below.
        response.images = (images == null) ? new String[0] : images;
        response.is_favourite = comicModel.isFav();
        response.next_comic_id = comicModel.getNextComicId();
        response.previous_comic_id = comicModel.getPreComicId();
        response.comments_count = (int) comicModel.getCommentCount();
        response.cover_image_url = comicModel.getCoverImageUrl();
        response.likes_count = comicModel.getLikeCount();
        response.title = comicModel.getTitle();
        response.updated_at = comicModel.getUpdateAt();
        response.created_at = comicModel.getCreateAt();
        response.url = comicModel.getUrl();
        response.is_liked = comicModel.isLike();
        response.serial_no = comicModel.getSerial_no();
        response.isFree = comicModel.isFree();
        response.payment = comicModel.getPayment();
        response.canView = comicModel.isCanView();
        response.zoomable = comicModel.getZoomable();

        ComicDetailImageInfo[] imageInfos = GsonUtil.fromJsonLegacy(comicModel.getImageInfos(), ComicDetailImageInfo[].class);
        response.imageInfos = (imageInfos == null) ? new ComicDetailImageInfo[0] : imageInfos;

        response.status = comicModel.getStatus();
        response.comicType = comicModel.getComicType();
        response.tencentShareTitle = comicModel.getTencentShareTitle();
        response.tencentShareParams = comicModel.getTencentShareParams();
        response.sinaShareTitle = comicModel.getSinaShareTitle();
        response.pvUrl = comicModel.getPvUrl();
        response.trackType = comicModel.getTrackType();
        response.adTargetIds = comicModel.getAdTargetIds();
        response.commentViewMessage = comicModel.getCommentViewMessage();
        response.danmuViewMessage = comicModel.getDanmuViewMessage();
        // The TypeToken keeps the List<Widget> element type for Gson. Unlike the two arrays,
        // widgets gets no empty default and keeps whatever fromJsonLegacy returns.
        response.widgets = GsonUtil.fromJsonLegacy(comicModel.getWidgetsJson(), new TypeToken<List<Widget>>() {
        }.getType());

        response.isDanmuHidden = comicModel.isDanmuHidden();
        // Comes only from the stored model, since toComicModel sets nothing for it from a
        // response.
        response.isVipComicAhead = comicModel.isVipAheadComic();
        response.canConverter = comicModel.isCanConverter();
        return response;
    }

}
