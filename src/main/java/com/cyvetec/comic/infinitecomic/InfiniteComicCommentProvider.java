/*
 * Supplies the comic comment UI with the current chapter's detail, the like presenter, a bottom
 * menu presenter and a dislike presenter. The current comic id comes from an InfiniteComicCallback
 * set through setCallback; until then getComicId returns -1, and getComicDetail looks that id up.
 * The context is held weakly, so getBottomMenuPresent may build with a null context once the
 * context has been collected.
 */
package com.cyvetec.comic.infinitecomic;

import android.content.Context;

import com.cyvetec.comic.comment.CommentBottomMenuPresent;
import com.cyvetec.comic.comment.IComicCommentProvider;
import com.cyvetec.comic.infinitecomic.callback.InfiniteComicCallback;
import com.cyvetec.comic.rest.model.API.APIConstant;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.ui.present.LikeActionPresenter;
import com.cyvetec.community.ui.present.DislikeCommentPresent;

import java.lang.ref.WeakReference;

public class InfiniteComicCommentProvider implements IComicCommentProvider, DislikeCommentPresent.DislikeCommentPresentListener {
    private WeakReference<Context> contextRef;
    private ComicInfiniteDataProvider dataProvider;
    private InfiniteComicCallback callback;
    private LikeActionPresenter likePresenter;
    private DislikeCommentPresent dislikePresent;

    public InfiniteComicCommentProvider(Context context, LikeActionPresenter likePresenter, ComicInfiniteDataProvider dataProvider) {
        this.contextRef = new WeakReference<>(context);
        this.likePresenter = likePresenter;
        this.dataProvider = dataProvider;
    }

    public void setCallback(InfiniteComicCallback callback) {
        this.callback = callback;
    }

    public long getComicId() {
        // -1 stands in for the id whenever no callback has been set.
        return callback != null ? callback.getCurrentComicId() : -1;
    }

    @Override
    public ComicDetailResponse getComicDetail() {
        if (dataProvider != null) {
            // Returns null when there is no data provider.
            return dataProvider.getComicDetail(getComicId());
        }
        return null;
    }

    @Override
    public LikeActionPresenter getLikeActionPresenter() {
        return likePresenter;
    }

    @Override
    public CommentBottomMenuPresent getBottomMenuPresent() {
        // A new presenter is built on every call, bound to this provider and to the comic comment
        // target type.
        return new CommentBottomMenuPresent.Build(contextRef.get())
                .setProvider(this)
                .setCommentType(APIConstant.CommentType.comic.targetType)
                .build();
    }

    @Override
    public DislikeCommentPresent getDislikeCommentPresent() {
        // Created on first request and reused on every later call.
        if (dislikePresent == null) {
            dislikePresent = new DislikeCommentPresent();
        }
        return dislikePresent;
    }

    @Override
    public String getPageName() {
        return "ComicPage";
    }

    @Override
    public int getPageType() {
        return 1;
    }
}
