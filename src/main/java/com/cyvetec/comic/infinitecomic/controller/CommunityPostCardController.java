/*
 * Loads community post cards shown under a comic chapter that has no next chapter, and builds the
 * view holders for them. loadCommunityPost checks that the comic is loaded, readable and last in
 * line. It takes the feed cursor from cached PostCardData when that data belongs to the same
 * comic, then calls loadPostCard. loadPostCard posts a unified feed request and passes the
 * response back to TaskResultData. holderFactory3 builds a RecBottomVH for view type -2 and hands
 * every other type to the social service found through ARouter.
 */
package com.cyvetec.comic.infinitecomic.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.client.library.comic.infinite.net.DordeRoInfiniteAPIRestClient;
import com.cyvetec.comic.infinitecomic.ComicInfiniteDataProvider;
import com.cyvetec.comic.infinitecomic.ComicUtil;
import com.cyvetec.comic.infinitecomic.callback.DataCallback;
import com.cyvetec.comic.infinitecomic.model.PostCardData;
import com.cyvetec.comic.infinitecomic.task.TaskResultData;
import com.cyvetec.comic.infinitecomic.view.holder.InfiniteHolderFactory;
import com.cyvetec.comic.net.NetJsonPartHelper;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.social.biz.provider.internal.IKKBizSocialService;
import com.cyvetec.comic.ui.adapter.home.RecBottomVH;
import com.cyvetec.community.bean.local.KUniversalModelsResponse;
import com.cyvetec.community.consume.feed.model.KUniversalRequest;
import com.cyvetec.community.utils.CMConstant;
import com.cyvetec.library.base.utils.TextUtil;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.ui.toast.KKToast;

public class CommunityPostCardController extends BaseComicDetailController {

    public CommunityPostCardController(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Registers holderFactory3 so that post card rows can get holders.
        holderFactory.addFactory(holderFactory3);
    }

    public void loadCommunityPost(long comicId, TaskResultData taskResultData) {
        // Skips comic ids that ComicUtil.hasId rejects.
        if (!ComicUtil.hasId(comicId)) return;

        ComicInfiniteDataProvider dataProvider = featureAccess.getDataProvider();
        ComicDetailResponse comicDetailResponse = dataProvider.getComicDetail(comicId);

        if (comicDetailResponse == null || !comicDetailResponse.isCanView()) {
            // 不可阅读的不拉取
            return;
        }

        // 有下一话时不加载底部卡片
        if (ComicUtil.hasId(comicDetailResponse.getNext_comic_id())) return;

        // 0为第一页，非0为下一页
        long lastFeedCursor = 0;
        PostCardData postCardData = dataProvider.getPostCardData();

        // The cursor continues only for the comic the cached data belongs to; for a different
        // comic the request starts again from cursor 0.
        if (postCardData != null && postCardData.getComicId() == comicId) {
            if (postCardData.hasNoMore()) {
                // 同一话已拉完
                return;
            }
            lastFeedCursor = postCardData.getLastCursor();
        }

        loadPostCard(comicDetailResponse, lastFeedCursor, new DataCallback<KUniversalModelsResponse>() {
            @Override
            public void onSuccess(KUniversalModelsResponse data) {
                // The response is stored and then the count drops; on failure only onComplete
                // runs, so the count drops with no response stored.
                taskResultData.setRecPostFeedResponse(data);
                onComplete();
            }

            @Override
            public void onComplete() {
                taskResultData.countDown();
            }
        });
    }

    private void loadPostCard(ComicDetailResponse comicDetailResponse, long lastFeedCursor, final DataCallback<KUniversalModelsResponse> callback) {
        if (comicDetailResponse == null) return;

        // The request carries the COMIC_BOTTOM feed type, the cursor, a page size of 20, the topic
        // id, the comic id, a flag that is true when the previous comic id is 0, a flag that is
        // true when a next comic id exists, the title, the topic name and the related author ids.
        KUniversalRequest request = new KUniversalRequest(
                CMConstant.FeedV5Type.COMIC_BOTTOM.getType(), lastFeedCursor,
                20, null, null, null,
                null, null, null,
                null, null, null,
                null, null, comicDetailResponse.getTopicId(),
                Long.valueOf(comicDetailResponse.getId()), Boolean.valueOf(comicDetailResponse.getPrevious_comic_id() == 0),
                Boolean.valueOf(comicDetailResponse.getNext_comic_id() != 0), comicDetailResponse.getTitle(), comicDetailResponse.getTopicName(),
                ComicUtil.getRelatedAuthorIds(comicDetailResponse),
                null, null, null, null, null,
                null, null, null, false, null, null);

        DordeRoInfiniteAPIRestClient.INSTANCE.fetchUnifiedFeedList(NetJsonPartHelper.createJsonBody(request.buildRequestBody()))
                .enqueueWith(new UiCallBack<KUniversalModelsResponse>() {

                    @Override
                    public void onSuccessful(KUniversalModelsResponse data) {
                        // The data is passed on before the exception check, so a response carrying
                        // exception code 20200521 is still delivered and its message is also shown
                        // as a toast, with a null message made safe by safeString.
                        callback.onSuccess(data);

                        if (data.getExceptionInfo() != null
                                && data.getExceptionInfo().getCode() == 20200521) {

                            KKToast.makeTextString(TextUtil.safeString(data.getExceptionInfo().getMessage())).show();
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        callback.onComplete();
                    }
                }, featureAccess.getMvpActivity());
    }

    private final InfiniteHolderFactory.Factory holderFactory3 = new InfiniteHolderFactory.Factory() {
        @Override
        public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {

            // View type -2 gets the bottom layout, inflated without attaching to the parent.
            if (viewType == -2) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_rec_bottom, parent, false);
                return new RecBottomVH(view);
            }

            // Every other type comes from the social service with fixed argument 18; if ARouter
            // finds no service, null is returned.
            IKKBizSocialService kkBizSocialService = ARouter.getInstance().navigation(IKKBizSocialService.class);
            return kkBizSocialService != null ? kkBizSocialService.createModelHolder(parent, viewType, 18, null, null) : null;
        }
    };

}
