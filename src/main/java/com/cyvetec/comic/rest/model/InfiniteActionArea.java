/*
 * Holds the data behind a comic's feedback area: the detail and recommendation responses, an
 * optional reward info response, and a like state exposed through LikeCallback. The like flag and
 * count are copied from the detail response at construction and then change only through the
 * setters. Those setters do not update the detail response's own values.
 */
package com.cyvetec.comic.rest.model;

import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.rest.model.API.ComicRecommendResponse;
import com.cyvetec.comic.ui.listener.LikeCallback;
import com.cyvetec.library.net.model.BaseModel;
import com.cyvetec.pay.comic.reward.model.ComicRewardInfoResponse;

/**
 * 话无限反馈区响应
 */
public class InfiniteActionArea extends BaseModel implements LikeCallback {

    private ComicDetailResponse mComicDetailResponse;
    private ComicRecommendResponse mComicRecommendResponse;
    private boolean isLiked; //是否点赞
    private long likesCount; //点赞次数
    private ComicRewardInfoResponse comicRewardInfoResponse;

    public InfiniteActionArea(ComicDetailResponse comicDetailResponse, ComicRecommendResponse comicRecommendResponse) {
        // With a null detail response every field keeps its default: not liked, zero likes and no
        // recommendation, even when one was passed in.
        if (comicDetailResponse == null) return;
        this.mComicDetailResponse = comicDetailResponse;
        this.mComicRecommendResponse = comicRecommendResponse;
        this.isLiked = comicDetailResponse.is_liked();
        this.likesCount = comicDetailResponse.getLikes_count();
    }

    @Override
    public boolean isLiked() {
        return isLiked;
    }

    @Override
    public void setLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    @Override
    public long getLikesCount() {
        return likesCount;
    }

    @Override
    public void setLikesCount(long likesCount) {
        this.likesCount = likesCount;
    }

    public ComicRewardInfoResponse getComicRewardInfoResponse() {
        return comicRewardInfoResponse;
    }

    public void setComicRewardInfoResponse(ComicRewardInfoResponse comicRewardInfoResponse) {
        this.comicRewardInfoResponse = comicRewardInfoResponse;
    }

    public ComicRecommendResponse getComicRecommendResponse() {
        return mComicRecommendResponse;
    }

    public void setComicRecommendResponse(ComicRecommendResponse comicRecommendResponse) {
        this.mComicRecommendResponse = comicRecommendResponse;
    }

    public ComicDetailResponse getComicDetailResponse() {
        return mComicDetailResponse;
    }

}
