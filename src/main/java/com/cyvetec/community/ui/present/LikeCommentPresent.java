/*
 * Toggles the like state of a post comment through the social API and broadcasts the result as a
 * PostCommentFavStateEvent on the default EventBus. One entry point updates a PostComment the
 * caller already has. The other builds a new PostComment from an id, liked flag and count. Both
 * disable the tapped view while the request runs and re-enable it on success or failure, so
 * repeated taps cannot send overlapping requests.
 */
package com.cyvetec.community.ui.present;

import android.view.View;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.social.biz.net.SocialBizAPIRestClient;
import com.cyvetec.community.bean.local.PostComment;
import com.cyvetec.community.bean.remote.PostCommentLikeDislikeResponse;
import com.cyvetec.community.eventbus.PostCommentFavStateEvent;
import com.cyvetec.community.eventbus.source.CommentSource;
import com.cyvetec.library.account.api.IKKAccountDataProvider;
import com.cyvetec.library.businessbase.mvp.BasePresent;
import com.cyvetec.library.businessbase.mvp.BindV;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;

import org.greenrobot.eventbus.EventBus;

/**
 * 帖子评论点赞present
 *
 */

public class LikeCommentPresent extends BasePresent {
    //region 操作帖子回复点赞
    @BindV
    LikeCommentPresentListener likeCommentPresentListener;
    public interface LikeCommentPresentListener {
    }

    //根据PostComment操作
    public void onLikeComment(final View view, final PostComment postComment) {
        // A null comment or an id of zero or below returns before the view is disabled, so no
        // request is sent and the button stays clickable.
        if (postComment == null || postComment.getId() <= 0) {
            return;
        }
        view.setClickable(false);

        // The flag sent is the state before the toggle, for example a liked comment with 10 likes
        // sends 1, and after success it becomes unliked with 9 likes.
        final int liked = postComment.is_liked() ? 1 : 0;
        SocialBizAPIRestClient.INSTANCE.likeOrDislikeComment(postComment.getId(), liked).enqueueWith(new UiCallBack() {
            @Override
            public void onFailure(NetException exception) {
                view.setClickable(true);
            }

            @Override
            public void onSuccessful(Object object) {
                PostCommentLikeDislikeResponse response = (PostCommentLikeDislikeResponse) object;
                handleSuccess(response);
            }

            public void handleSuccess(PostCommentLikeDislikeResponse response) {
                view.setClickable(true);
                postComment.setIs_liked(liked == 1 ? false : true);
                postComment.setLikes_count(postComment.getLikes_count() + (liked == 1 ? -1 : 1));
                // The fav state is taken from the response, not computed locally like the liked
                // flag and count.
                postComment.setFavState(response.getFavState());
                EventBus.getDefault().post(new PostCommentFavStateEvent(CommentSource.LIKE, postComment));
            }
        }, mvpView.getUiContext());
    }
    //endregion

    //根据id操作
    public void onLikeComment(final View view, final long id, final boolean liked, final long likesCount) {
        if (id <= 0) {
            return;
        }
        view.setClickable(false);

        SocialBizAPIRestClient.INSTANCE.likeOrDislikeComment(id, liked ? 1 : 0).enqueueWith(new UiCallBack() {
            @Override
            public void onFailure(NetException exception) {
                view.setClickable(true);
            }

            @Override
            public void onSuccessful(Object object) {
                PostCommentLikeDislikeResponse response = (PostCommentLikeDislikeResponse) object;
                handleSuccess(response);
            }

            public void handleSuccess(PostCommentLikeDislikeResponse response) {
                view.setClickable(true);
                // The event carries a new object with only the id, liked flag, count and possibly
                // authorFavCount set, not the caller's comment.
                PostComment postComment = new PostComment();
                postComment.setId(id);
                postComment.setIs_liked(!liked);
                postComment.setLikes_count(likesCount + (liked ? -1 : 1));
                IKKAccountDataProvider provider = ARouter.getInstance().navigation(IKKAccountDataProvider.class);
                // When the signed-in user is an author, authorFavCount moves by the same step as
                // the like count, starting from the new object's default value.
                if (provider != null && provider.getSignUserInfo().isAuthor()) {
                    postComment.authorFavCount += liked ? -1L : 1L;
                }
                EventBus.getDefault().post(new PostCommentFavStateEvent(CommentSource.LIKE, postComment));
            }
        }, mvpView.getUiContext());
    }
}
