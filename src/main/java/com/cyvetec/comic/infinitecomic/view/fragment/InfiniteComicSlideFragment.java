/*
 * Fragment for a bottom sheet that lists one comic's footer rows, comment floors, mixed rows and a
 * placeholder, for the comic id passed in its arguments. onActivityCreated builds the list from
 * the provider's cached detail and floors, then starts an asynchronous comment load. When the load
 * returns, an ad is requested and the comment floors are rebuilt, and the ad callback then inserts
 * the ad through the adapter. While the view exists, it listens on EventBus and removes a deleted
 * comment's visible row. A downward fling at the top of the list asks HorizontalController to hide
 * the panel.
 */
package com.cyvetec.comic.infinitecomic.view.fragment;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.cyvetec.ad.controller.AdAllDelCallBack;
import com.cyvetec.ad.controller.AdCallback;
import com.cyvetec.ad.controller.biz.InfiniteAdPos1Controller;
import com.cyvetec.ad.model.AdMessage;
import com.cyvetec.ad.model.param.AdPos1Param;
import com.cyvetec.ad.param.AdParam;
import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.comic.comicdetails.view.widget.SlideCommentRCV;
import com.cyvetec.comic.comment.model.ComicCommentFloorsResponse;
import com.cyvetec.comic.comment.model.MediaComment;
import com.cyvetec.comic.comment.model.MediaCommentModel;
import com.cyvetec.comic.event.RmCommentEvent;
import com.cyvetec.comic.infinitecomic.ComicInfiniteDataProvider;
import com.cyvetec.comic.infinitecomic.ComicUtil;
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController;
import com.cyvetec.comic.infinitecomic.controller.CommentController;
import com.cyvetec.comic.infinitecomic.controller.HorizontalController;
import com.cyvetec.comic.infinitecomic.controller.access.ComicDetailFeatureAccess;
import com.cyvetec.comic.infinitecomic.model.ViewItemData;
import com.cyvetec.comic.infinitecomic.task.TaskResultCallback;
import com.cyvetec.comic.infinitecomic.task.TaskResultData;
import com.cyvetec.comic.infinitecomic.view.adapter.BaseComicInfiniteAdapter;
import com.cyvetec.comic.infinitecomic.view.adapter.InfiniteComicSlideAdapter;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.library.ad.model.AdModel;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.businessbase.ui.ButterKnifeFragment;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 阅读页底部的二楼
 */
public final class InfiniteComicSlideFragment extends ButterKnifeFragment implements
        Animation.AnimationListener {
    public static final String TAG = "InfiniteComicSlideFragment";
    /**
     * Argument key for the comic id, read back with a default of -1 in onActivityCreated.
     */
    private static final String KEY_COMIC_ID = "comic_id";
    @BindView(R.id.recycler_view)
    SlideCommentRCV mRecyclerView;

    /**
     * Must be set through setFeatureAccess before onActivityCreated, which dereferences it without
     * a check.
     */
    private ComicDetailFeatureAccess featureAccess;
    private LinearLayoutManager layoutManager;

    private InfiniteComicSlideAdapter adapter;
    private long comicId;

    //<editor-fold desc="信息流">
    private InfiniteAdPos1Controller adPos1Controller;
    //</editor-fold>

    public static InfiniteComicSlideFragment newInstance(long comicId) {
        // The comic id travels in the arguments bundle, which Android restores when the fragment
        // is recreated.
        InfiniteComicSlideFragment fragment = new InfiniteComicSlideFragment();
        Bundle b = new Bundle();
        b.putLong(KEY_COMIC_ID, comicId);
        fragment.setArguments(b);
        return fragment;
    }

    public void setFeatureAccess(ComicDetailFeatureAccess featureAccess) {
        this.featureAccess = featureAccess;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Entering slides in from the bottom and leaving slides out to the bottom, both loaded
        // with the global context.
        if (enter) {
            return AnimationUtils.loadAnimation(Global.getContext(), R.anim.slide_in_from_bottom);
        } else {
            return AnimationUtils.loadAnimation(Global.getContext(), R.anim.slide_out_to_bottom);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.comic_detail_slide_comments;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If no id was passed, -1 is used, and when ComicUtil.hasId rejects the id, setup stops
        // and the recycler never gets an adapter.
        comicId = getArguments().getLong(KEY_COMIC_ID, -1L);
        if (!ComicUtil.hasId(comicId)) {
            return;
        }

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(layoutManager);

        // The anonymous controller reads the adapter field on each call, so it sees the adapter
        // assigned on the next line. Provider lookups go through featureAccess each time.
        IInfiniteAdapterController controller = new IInfiniteAdapterController() {
            @Override
            public BaseComicInfiniteAdapter getAdapter() {
                return adapter;
            }

            @Override
            public ComicInfiniteDataProvider getDataProvider() {
                return featureAccess.getDataProvider();
            }
        };
        adapter = new InfiniteComicSlideAdapter(featureAccess.getViewHolderFactory(), controller);
        //手势监听
        mRecyclerView.setGestureDetector(new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!mRecyclerView.canScrollVertically(-1) && velocityY > 1000) {//第一个item完全显示的时候下拉且的加速度大于1000隐藏
                    HorizontalController horizontalController = featureAccess.findController(HorizontalController.class);
                    horizontalController.hideSlideFragment();
                }
                // Returns the base listener's result, so the fling is not reported as handled even
                // when the panel hides.
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });

        ComicInfiniteDataProvider dataProvider = featureAccess.getDataProvider();
        ComicDetailResponse detailResponse = dataProvider.getComicDetail(comicId);
        // Without a cached detail, no list is set, no ad controller is created and no comments are
        // loaded.
        if (detailResponse == null) {
            return;
        }
        // Build order: footer rows first, comment floors after the last type-103 row, then mixed
        // and placeholder rows appended by the provider.
        List<ViewItemData> viewItems = dataProvider.buildFooterItems(detailResponse);
        //插入热门评论
        ComicCommentFloorsResponse floorsResponse = dataProvider.getCommentFloors(comicId);
        viewItems = insertCommentFloors(viewItems, floorsResponse);

        dataProvider.addMixedItem(viewItems, detailResponse);
        dataProvider.addPlaceholderItem(viewItems, comicId);
        adapter.setViewItems(viewItems);
        mRecyclerView.setAdapter(adapter);
        // The impression helper is attached after setAdapter, to the same recycler.
        adapter.initImpHelper(mRecyclerView);
        adapter.notifyDataSetChanged();

        //初始化信息流
        adPos1Controller = new InfiniteAdPos1Controller();
        // Only the first ad of a loaded batch is used; the other callbacks do nothing.
        adPos1Controller.setCallback(new AdCallback<List<? extends AdModel>>() {
            @Override
            public void onAdLoaded(AdParam param, List<? extends AdModel> data) {
                if (data.size() > 0) {
                    adapter.addAd(data.get(0));
                }
            }

            @Override
            public void onAdEvent(AdMessage requestAdMessage) {

            }

            @Override
            public void onAdReplaced(List<? extends AdModel> realAd) {

            }

            @Override
            public void onAdDeleteResult(boolean isVerticalComicDetail, AdAllDelCallBack callBack) {

            }
        });
        // Tied to the fragment lifecycle and detached in onDestroy.
        getLifecycle().addObserver(adPos1Controller);
        //异步加载评论
        loadComments(comicId);
    }

    /**
     * Builds the request from the cached detail plus the provider's scroll mode. It sends nothing
     * when the detail is missing.
     */
    private void requestAd() {
        ComicDetailResponse detailResponse = featureAccess.getDataProvider().getComicDetail(comicId);
        if (detailResponse == null) {
            return;
        }
        AdPos1Param param = new AdPos1Param(detailResponse);
        param.setPageScrollMode(featureAccess.getDataProvider().resolvePageScrollMode());

        adPos1Controller.notifyAdReplaced(param);
    }

    private void loadComments(long comicId) {
        if (!ComicUtil.hasId(comicId)) {
            return;
        }
        final TaskResultData resultData = new TaskResultData(1, comicId);
        resultData.setCallback(new TaskResultCallback() {
            @Override
            public void onResult(long itemId, TaskResultData taskResultData) {
                // A result that arrives after featureAccess is gone or the fragment is finishing
                // is dropped.
                if (featureAccess == null || isFinishing()) {
                    return;
                }
                onCommentsLoaded(itemId, taskResultData.getCommentFloorsResponse());
            }
        });
        CommentController commentController = featureAccess.findController(CommentController.class);
        commentController.loadComments(resultData, resultData.getComicId());
    }

    private void onCommentsLoaded(long comicId, ComicCommentFloorsResponse response) {
        // A null response or one for another comic id is ignored.
        if (response == null || comicId != this.comicId) {
            return;
        }

        // The ad is requested before the rebuild; addAd later inserts into whatever list the
        // adapter holds at that moment.
        requestAd();
        //删除之前的评论楼层
        List<ViewItemData> viewItems = adapter.removeInsertedItems();
        viewItems = insertCommentFloors(viewItems, response);

        adapter.setViewItems(viewItems);
        adapter.notifyDataSetChanged();
    }

    /**
     * Inserts the provider's comment rows one past the last type-103 row. If lastIndexOfItem
     * reports -1, they go at index 0. The list is changed in place and the same reference is
     * returned.
     */
    private List<ViewItemData> insertCommentFloors(List<ViewItemData> viewItems, ComicCommentFloorsResponse response) {
        ComicInfiniteDataProvider dataProvider = featureAccess.getDataProvider();
        //插入到最后一个 103 类型条目之后
        ViewItemData searchEntity = new ViewItemData<>(comicId);
        searchEntity.setViewType(103);
        searchEntity.setMatchIndexOnly(true);
        // addCommentItems receives a fresh empty list, and what it returns is the block that is
        // inserted.
        viewItems.addAll(ComicUtil.lastIndexOfItem(searchEntity, viewItems) + 1, dataProvider.addCommentItems(comicId, new ArrayList(), response));
        return viewItems;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        LogUtil.logTagged(TAG, " onAnimationStart ");
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        LogUtil.logTagged(TAG, " onAnimationEnd ");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * 接受删除评论消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RmCommentEvent event) {
        // Events are ignored until onActivityCreated has built the adapter.
        if (adapter == null) return;
        if (event.type == 101) {
            if (event.comicId != featureAccess.getDataProvider().getCurrentComicId()) return;
            // Only on-screen rows are searched, from last to first. realLast clamps the last
            // visible position to the adapter's bounds: with 10 items and a reported last of 12 it
            // becomes 9. A result of 0 or less returns at once, so a lone row 0 is never checked.
            int firstPosition = RecyclerViewUtils.getFirstVisiblePosition(layoutManager);
            int lastPosition = RecyclerViewUtils.getLastVisiblePosition(layoutManager);
            int realLast = Math.min(adapter.getItemCount() - 1, lastPosition);
            if (realLast <= 0) return;
            for (int i = realLast; i >= firstPosition; i--) {
                if (adapter.getItemViewType(i) == 106) {
                    // The cast relies on each type-106 row holding a MediaCommentModel, as
                    // insertComment builds them.
                    MediaCommentModel mediaCommentModel = (MediaCommentModel) adapter.getViewItems().get(i).getData();
                    MediaComment comment = mediaCommentModel.getRootComment();
                    if (comment != null && comment.getCommentId() == event.commentId) {
                        // Only the first matching row is removed, then the handler returns.
                        adapter.removeItem(i);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the ad controller added in onActivityCreated.
        getLifecycle().removeObserver(adPos1Controller);
    }
}
