/*
 * Holds the draft of a comment beyond InputData's text: a media list, a primary and a secondary
 * media slot, and mentioned users kept in a HighlightAdapter. Upload results are written back by
 * file path through updateServerInfo. toContentJson then turns the text and media into a JSON list
 * of ContentInfo using each model's serverKey. reset clears the draft, and hasContent and
 * getMediaType read the same state.
 */
package com.cyvetec.library.comment.data;

import android.text.TextUtils;

import com.cyvetec.comic.comment.model.ContentInfo;
import com.cyvetec.comic.library.model.kkcomment.edit.InputData;
import com.cyvetec.community.bean.local.CMUser;
import com.cyvetec.community.bean.local.MentionUser;
import com.cyvetec.community.consume.postdetail.model.PostContentType;
import com.cyvetec.community.ugc.post.model.RichDataModel;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.ui.view.socialview.HighlightAdapter;
import com.cyvetec.library.ui.view.socialview.HighlightMentionUser;

import java.util.ArrayList;
import java.util.List;

public class EmitterInputData extends InputData {
    /**
     * Never null, since it is created here and only cleared. getMediaList and getImageData return
     * this same list, so changes made through them change the draft.
     */
    private List<RichDataModel> mediaList = new ArrayList<>();

    public List<RichDataModel> getMediaList() {
        return mediaList;
    }

    /**
     * getAudioData returns primaryMedia and getVideoData returns secondaryMedia, so each slot is
     * read under two names.
     */
    private RichDataModel primaryMedia;
    private RichDataModel secondaryMedia;

    public RichDataModel getPrimaryMedia() {
        return primaryMedia;
    }

    public void setPrimaryMedia(RichDataModel model) {
        this.primaryMedia = model;
    }

    public RichDataModel getSecondaryMedia() {
        return secondaryMedia;
    }

    public void setSecondaryMedia(RichDataModel secondaryMedia) {
        this.secondaryMedia = secondaryMedia;
    }

    public void addMedia(RichDataModel model) {
        mediaList.add(model);
    }

    /**
     * Out-of-range indexes are ignored instead of throwing.
     */
    public void removeMedia(int index) {
        if (index >= 0 && index < mediaList.size()) {
            mediaList.remove(index);
        }
    }

    public int getMediaCount() {
        return mediaList.size();
    }

    public List<RichDataModel> getImageData() {
        return mediaList;
    }

    public RichDataModel getAudioData() {
        return primaryMedia;
    }

    public RichDataModel getVideoData() {
        return secondaryMedia;
    }


    private HighlightAdapter<HighlightMentionUser> mentionAdapter = new HighlightAdapter<>();

    public HighlightAdapter<HighlightMentionUser> getMentionAdapter() {
        return mentionAdapter;
    }

    public int getMentionCount() {
        return mentionAdapter.getItems().size();
    }

    /**
     * Builds a new list on each call, copying uid and name into MentionUser in the adapter's item
     * order.
     */
    public List<MentionUser> getMentionUsers() {
        List<HighlightMentionUser> users = mentionAdapter.getItems();
        List<MentionUser> mentionUsers = new ArrayList<>();
        for (HighlightMentionUser highlightMentionUser : users) {
            MentionUser mentionUser = new MentionUser(highlightMentionUser.getUid(), highlightMentionUser.getName());
            mentionUsers.add(mentionUser);
        }
        return mentionUsers;
    }

    /**
     * Same conversion as getMentionUsers, but into CMUser with only id and nickname set.
     */
    public List<CMUser> getMentionCmUsers() {
        List<HighlightMentionUser> users = mentionAdapter.getItems();
        List<CMUser> cmUsers = new ArrayList<>();
        for (HighlightMentionUser mentionUser : users) {
            CMUser cmUser = new CMUser();
            cmUser.setId(mentionUser.getUid());
            cmUser.setNickname(mentionUser.getName());
            cmUsers.add(cmUser);
        }
        return cmUsers;
    }

    /**
     * Matches by filePath with TextUtils.equals, so a null path matches models whose filePath is
     * null. Every matching model is updated, in the list and in both slots.
     */
    public void updateServerInfo(String path, String key, String baseUrl) {
        for (RichDataModel model : mediaList) {
            if (TextUtils.equals(model.filePath, path)) {
                model.serverKey = key;
                model.baseUrl = baseUrl;
            }
        }
        if (primaryMedia != null && TextUtils.equals(primaryMedia.filePath, path)) {
            primaryMedia.serverKey = key;
            primaryMedia.baseUrl = baseUrl;
        }
        if (secondaryMedia != null && TextUtils.equals(secondaryMedia.filePath, path)) {
            secondaryMedia.serverKey = key;
            secondaryMedia.baseUrl = baseUrl;
        }
    }

    /**
     * Clears media and the mentions held by mentionAdapter.
     */
    @Override
    public void reset() {
        super.reset();
        mentionAdapter.clear();
        mediaList.clear();
        primaryMedia = null;
        secondaryMedia = null;
    }

    /**
     * Mentions count as content but text does not; hasContentOrText adds the text check.
     */
    public boolean hasContent() {
        return !mediaList.isEmpty() || primaryMedia != null || secondaryMedia != null || getMentionCount() > 0;
    }

    public boolean hasContentOrText() {
        return hasContent() || !TextUtils.isEmpty(getText());
    }

    /**
     * Media from the list come first, then the primary slot, then the secondary slot, and
     * toContentJson emits entries in this order.
     */
    public List<RichDataModel> getAllMedia() {
        List<RichDataModel> list = new ArrayList<>();
        if (mediaList != null) {
            list.addAll(mediaList);
        }
        if (primaryMedia != null) {
            list.add(primaryMedia);
        }
        if (secondaryMedia != null) {
            list.add(secondaryMedia);
        }
        return list;
    }

    /**
     * Non-empty text becomes the first entry, typed as PostContentType.TEXT. Each media entry
     * sends serverKey as its content, so updateServerInfo must already have run for that file
     * path. For example, text "hi" plus one image gives two entries, text first.
     */
    public String toContentJson() {
        List<ContentInfo> list = new ArrayList<>();
        if (!TextUtils.isEmpty(getText())) {
            ContentInfo text = new ContentInfo();
            text.setType(PostContentType.TEXT.type);
            text.setContent(getText());
            list.add(text);
        }
        List<RichDataModel> media = getAllMedia();
        for (RichDataModel model : media) {
            ContentInfo content = new ContentInfo();
            content.setType(model.type);
            content.setWidth(model.width);
            content.setHeight(model.height);
            content.setDuration(model.duration);
            content.setContent(model.serverKey);
            content.setFileSize(model.fileSize);
            list.add(content);
        }
        return GsonUtil.toJson(list);
    }

    /**
     * The primary slot wins over the secondary slot, and both win over the list. Primary gives 4,
     * secondary gives 5, otherwise a non-empty list gives 2 and no media gives 1.
     */
    public int getMediaType() {
        int mediaType;
        if (primaryMedia != null) {
            mediaType = 4;
        } else if (secondaryMedia != null) {
            mediaType = 5;
        } else {
            mediaType = mediaList.size() > 0 ? 2 : 1;
        }
        return mediaType;
    }
}
