/*
 * Toggles a post's like state through SocialBizAPIRestClient.likePost. On success it flips the
 * post's liked flag, moves its like count by one, posts a PostDetailEvent and notifies an optional
 * LikePostListener. The overloads differ mainly in where the request's UIContext comes from: the
 * presenter's mvpView, a BaseView wrapped around a plain Context, or NetUtil.getUiContext. Each
 * request disables the tapped view, and onSucceed or onFailure enables it again.
 */
package com.cyvetec.community.ui.present;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.social.biz.net.SocialBizAPIRestClient;
import com.cyvetec.community.bean.local.Post;
import com.cyvetec.library.net.model.EmptyResponse;
import com.cyvetec.community.eventbus.PostDetailEvent;
import com.cyvetec.community.eventbus.source.PostSource;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.base.ui.UIContext;
import com.cyvetec.library.businessbase.mvp.BasePresent;
import com.cyvetec.library.businessbase.mvp.BaseView;
import com.cyvetec.library.businessbase.util.NetUtil;
import com.cyvetec.library.client.skin.api.provider.external.IKKSkinApiExternalService;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.trello.rxlifecycle3.LifecycleTransformer;

import org.greenrobot.eventbus.EventBus;

/**
 * 操作热门帖子（喜欢/取消喜欢）
 *
 */

public class LikePostPresent extends BasePresent {
    /**
     * Optional caller callback, invoked after the shared success or failure handling has run.
     */
    public interface LikePostListener {
        void onSuccess(EmptyResponse emptyResponse);

        void onFailure(NetException exception);
    }

    /**
     * @param view 按钮
     */
    public void onLikePost(View view, Post post) {
        // Uses the presenter's own view for the UIContext and passes no listener.
        likePost(mvpView, view, post, null);
    }

    /**
     * @param view 按钮
     * @param id   帖子编号
     * @param liked 是否已喜欢
     * @param likeCount 喜欢数量
     */
    public void onLikePost(View view, long id, boolean liked, long likeCount) {
        onLikePost(view, id, liked, likeCount, null);
    }

    /**
     * @param view      按钮
     * @param id        帖子编号
     * @param liked     是否已喜欢
     * @param likeCount 喜欢数量
     * @param listener  回调
     */
    public void onLikePost(View view, long id, boolean liked, long likeCount, LikePostListener listener) {
        if (id <= 0) {
            return;
        }
        // The event and listener see this new Post, which holds only the id, liked flag and count
        // passed in.
        Post post = new Post();
        post.setId(id);
        post.setLiked(liked);
        post.setLikeCount(likeCount);
        // The view's context is resolved to a UIContext through NetUtil in the Context overload.
        likePost(view.getContext(), view, post, listener);
    }

    //给view加个点赞的动画
    public static void likePost(Context context, View view, Post post, KKSimpleDraweeView likeIconView) {
        // The icon step runs before the request is sent, whether or not the request later
        // succeeds.
        startPlayLikeAnimation(context, post, likeIconView);
        likePost(context, view, post);
    }

    //给view加个点赞的动画
    private static void startPlayLikeAnimation(Context context, Post post, KKSimpleDraweeView likeView) {
        // Skin is applied only when a valid post is about to be liked, not when it is being
        // unliked, and only if the skin service can be found.
        if (post != null && post.getId() > 0 && !post.isLiked()) {
            IKKSkinApiExternalService skinService = ARouter.getInstance().navigation(IKKSkinApiExternalService.class);
            if (skinService != null) {
                skinService.applySkinToView(likeView);
            }
        }
    }

    /**
     * 点赞接口
     *
     * @param context 上下文
     * @param view    按钮
     * @param post    帖子实体
     */
    public static void likePost(final Context context, final View view, final Post post) {
        // Adapts a plain Context to BaseView for the overload below, which reads only
        // getUiContext, so the other methods return null.
        likePost(new BaseView() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> LifecycleTransformer<T> bindUntilDestroy() {
                return null;
            }

            @Override
            public Context getCtx() {
                return context;
            }

            @Override
            public ViewGroup getContainerView() {
                return null;
            }

            @Override
            public UIContext getUiContext() {
                // Checks the context itself, then one level of base context, for example a
                // ContextWrapper around an activity that implements UIContext yields that
                // activity, and otherwise gives null.
                if (context instanceof UIContext) {
                    return (UIContext) context;
                }

                if (context instanceof ContextWrapper) {
                    final Context contextWrapper = ((ContextWrapper) context).getBaseContext();
                    if (contextWrapper instanceof UIContext) {
                        return (UIContext) contextWrapper;
                    }
                }
                return null;
            }

        }, view, post, null);
    }

    //region 操作帖子
    public static void likePost(final BaseView iView, final View view, final Post post, final LikePostListener listener) {
        // An invalid post returns before the view is disabled, so nothing changes and no callback
        // fires.
        if (post == null || post.getId() <= 0) {
            return;
        }
        view.setClickable(false);
        // Captured at tap time, so onSucceed inverts this value even if the post changes during
        // the request: liked with 5 likes becomes unliked with 4.
        final boolean liked = post.isLiked();
        SocialBizAPIRestClient.INSTANCE.likePost(post.getId(), liked).enqueueWith(new UiCallBack() {
            @Override
            public void onFailure(NetException exception) {
                LikePostPresent.onFailure(exception, view, listener);
            }

            @Override
            public void onSuccessful(Object object) {
                EmptyResponse emptyResponse = (EmptyResponse) object;
                handleSuccess(emptyResponse);
            }

            public void handleSuccess(EmptyResponse emptyResponse) {
                onSucceed(emptyResponse, view, post, listener, liked);
            }
        }, iView.getUiContext());
    }
    //endregion


    //region 根据Context操作帖子
    public static void likePost(final Context context, final View view, final Post post, final LikePostListener listener) {
        // Same flow as the BaseView overload, but the UIContext comes from NetUtil.
        if (post == null || post.getId() <= 0) {
            return;
        }
        view.setClickable(false);
        final boolean liked = post.isLiked();
        SocialBizAPIRestClient.INSTANCE.likePost(post.getId(), liked).enqueueWith(new UiCallBack() {
            @Override
            public void onFailure(NetException exception) {
                LikePostPresent.onFailure(exception, view, listener);
            }

            @Override
            public void onSuccessful(Object object) {
                EmptyResponse emptyResponse = (EmptyResponse) object;
                handleSuccess(emptyResponse);
            }

            public void handleSuccess(EmptyResponse emptyResponse) {
                onSucceed(emptyResponse, view, post, listener, liked);
            }
        }, NetUtil.getUiContext(context));
    }

    private static void onSucceed(EmptyResponse emptyResponse, View view, Post post, LikePostListener listener,
                                  boolean liked) {
        // Updates the given Post in place, so any holder of the same object sees the new state
        // before the event arrives.
        view.setClickable(true);
        post.setLiked(!liked);
        post.setLikeCount(post.getLikeCount() + (liked ? -1 : 1));
        EventBus.getDefault().post(new PostDetailEvent(PostSource.LIKE, post));
        if (listener != null) {
            listener.onSuccess(emptyResponse);
        }
    }

    /**
     * On failure the post is left unchanged, and only the button and listener are updated.
     */
    private static void onFailure(NetException exception, View view, LikePostListener listener) {
        view.setClickable(true);
        if (listener != null) {
            listener.onFailure(exception);
        }
    }
    //endregion
}
