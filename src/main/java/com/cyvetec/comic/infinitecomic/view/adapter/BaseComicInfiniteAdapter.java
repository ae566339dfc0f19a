/*
 * Base RecyclerView adapter for the comic reader, backed by a list of ViewItemData that the caller
 * supplies by reference. Holders come from an InfiniteHolderFactory. Binding dispatches on holder
 * type, then lets the factory run its own bind step. Items at two special indexes get a layout
 * listener that reports their measured height once. Exposure tracking for feed cards and widgets
 * reads the current comic and topic from the controller's data provider. The edit methods
 * (refresh, remove, replace, insert) change the shared list in place and send the matching
 * fine-grained notification, ignoring out-of-range positions.
 */
package com.cyvetec.comic.infinitecomic.view.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.client.library.comic.infinite.api.provider.other.IKKComicInfiniteService;
import com.cyvetec.comic.comment.holder.ComicCommentFloorViewHolder;
import com.cyvetec.comic.comment.model.MediaCommentModel;
import com.cyvetec.comic.comment.view.fragment.CommentListFragment;
import com.cyvetec.comic.infinitecomic.ComicInfiniteDataProvider;
import com.cyvetec.comic.infinitecomic.ComicUtil;
import com.cyvetec.comic.infinitecomic.callback.AdapterDataObserverCallback;
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController;
import com.cyvetec.comic.infinitecomic.event.DataChangedEvent;
import com.cyvetec.comic.infinitecomic.event.UpdateDataEvent;
import com.cyvetec.comic.infinitecomic.model.ViewItemData;
import com.cyvetec.comic.infinitecomic.view.holder.BaseComicInfiniteHolder;
import com.cyvetec.comic.infinitecomic.view.holder.InfiniteHolderFactory;
import com.cyvetec.comic.infinitecomic.view.holder.InfiniteImageComicInfiniteHolder;
import com.cyvetec.comic.rest.model.Widget;
import com.cyvetec.comic.social.biz.provider.internal.IKKBizSocialService;
import com.cyvetec.comic.ui.adapter.home.RecBottomVH;
import com.cyvetec.community.consume.feed.model.KUniversalModel;
import com.cyvetec.community.consume.feed.uilist.holder.BaseKUModelHolder;
import com.cyvetec.community.track.TrackerParam;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.track.entity.PictureButtonExpModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;

/**
 * 漫画阅读页的Adapter基类
 */
public abstract class BaseComicInfiniteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //数据源
    protected List<ViewItemData> viewItems;
    //页面管理者的API
    protected IInfiniteAdapterController controller;
    /**
     * Stays null when the infinite-comic service cannot be found through ARouter.
     */
    protected RecyclerViewImpHelper impHelper;

    //ViewHolder创建的工厂
    private InfiniteHolderFactory holderFactory;

    //自动阅读广告位首次布局回调时跳过高度上报
    private boolean skipAdLayout = true;

    /**
     * Ensures the first-display event is sent once per adapter, for the first image holder
     * attached.
     */
    private boolean imageFirstDisplayed;
    public BaseComicInfiniteAdapter(InfiniteHolderFactory holderFactory, IInfiniteAdapterController controller){
        this.holderFactory = holderFactory;
        this.controller = controller;
    }

    public void initImpHelper(RecyclerView recyclerView) {
        IKKComicInfiniteService service = ARouter.getInstance().navigation(IKKComicInfiniteService.class);
        if(service != null){
            impHelper = service.createExposeHelper(recyclerView);
        }
    }

    public RecyclerViewImpHelper getImpHelper(){
        return impHelper;
    }


    /***
     * 单一数据管理，通过该方法更新数据
     */
    public void setViewItems(List<ViewItemData> dataItems) {
        this.viewItems = dataItems;
    }

    /***
     * 清除数据
     */
    public void clearData() {
        if(viewItems != null){
            viewItems.clear();
        }
        // Full refresh, because the whole list was emptied.
        notifyDataSetChanged();
    }

    @Override
    public void onViewAttachedToWindow(final RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        LogUtil.logTagged("onView", "onViewAttachedToWindow-->name=" + holder.getClass().getSimpleName() + ";position" + holder.getAdapterPosition());
        // Makes every attached item span all columns in a staggered grid, using the feed holder's
        // own method when it has one.
        if (holder instanceof BaseKUModelHolder) {
            ((BaseKUModelHolder) holder).applyFullSpan();
        } else if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) (holder.itemView.getLayoutParams())).setFullSpan(true);
        }
        // Keeps attached item views out of saved instance state.
        holder.itemView.setSaveEnabled(false);
        if (!imageFirstDisplayed && holder instanceof InfiniteImageComicInfiniteHolder) {
            imageFirstDisplayed = true;
            // Built on the thread pool rather than inline during the attach pass.
            ThreadPoolUtils.post(new Runnable() {
                @Override
                public void run() {
                    new UpdateDataEvent(DataChangedEvent.Type.COMIC_IMAGE_FIRST_DISPLAY, holder.itemView.getContext())
                            .unregister();
                }
            });
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        LogUtil.logTagged("onView", "onViewDetachedFromWindow-->name=" + holder.getClass().getSimpleName() + ";position" + holder.getAdapterPosition());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return holderFactory.createViewHolder(parent, viewType, controller);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions outside the list give null, and the holder is then left unbound, including the
        // factory dispatch below.
        final ViewItemData data = Utility.getOrNull(viewItems, position);
        if (data == null) {
            return;
        }
        if (holder instanceof BaseComicInfiniteHolder) {
            ((BaseComicInfiniteHolder) holder).bindData(data);
        } else if (holder instanceof ComicCommentFloorViewHolder) {
            ((ComicCommentFloorViewHolder) holder).setPlayPosition(data.getItemId());
            ((ComicCommentFloorViewHolder) holder).bind((MediaCommentModel) data.getData(), data.isSelected(), CommentListFragment.COMMENT_TAB.HOTEST);
        } else if (holder instanceof RecBottomVH) {
            ((RecBottomVH) holder).updateHasMore(controller.getDataProvider().isPostCardActive(data.getItemId()));
        } else if (holder instanceof BaseKUModelHolder) {
            String comicName = "无";
            String topicName = "无";
            long topicId = 0L;
            long comicId = 0L;
            if (controller != null && controller.getDataProvider() != null) {
                ComicInfiniteDataProvider dataProvider = controller.getDataProvider();
                // Non-positive IDs are sent as 0 in the feed tracking parameters.
                topicId = dataProvider.getTopicId() > 0 ? dataProvider.getTopicId() : 0L;
                comicId = dataProvider.getCurrentComicId() > 0 ? dataProvider.getCurrentComicId() : 0L;

                if (controller.getDataProvider().getCurrentComicDetail() != null) {
                    comicName = !TextUtils.isEmpty(dataProvider.getCurrentComicDetail().getComicName()) ? dataProvider.getCurrentComicDetail().getComicName() : "无";
                    topicName = !TextUtils.isEmpty(dataProvider.getCurrentComicDetail().getTopicName()) ? dataProvider.getCurrentComicDetail().getTopicName() : "无";
                }
            }
            // Feed exposure is tracked only when the social service is available; otherwise the
            // card binds without tracking.
            IKKBizSocialService ser = ARouter.getInstance().navigation(IKKBizSocialService.class);
            if (ser != null) {
                TrackerParam param = new TrackerParam(
                        "ComicPage",
                        position,
                        "无",
                        "无",
                        topicId,
                        comicId,
                        comicName,
                        topicName,
                        0L,
                        "无");
                ser.trackFeedItemExposure(holder, position, param, "双排feed", (KUniversalModel) data.getData()
                        , getItemViewType(position), getImpHelper());
            }
        }
        // Runs for every holder type after the type-specific binding above.
        holderFactory.dispatchBind(holder, data, position);
        // Items at index 911 or 910 get a listener that reports their height after layout.
        if (data.getIndex() == 911
                || data.getIndex() == 910) {
            skipAdLayout = true;//跳过首次布局回调
            final ViewItemData capturedData = data;
            holder.itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The first layout after the bind is skipped. The next one sends the item ID
                    // and its current height, then removes the listener. Each rebind adds a new
                    // listener, so one item can report more than once.
                    if (skipAdLayout) {
                        skipAdLayout = false;
                    } else {
                        Pair<Long, Integer> itemIdHeight = new Pair<>(capturedData.getItemId(), holder.itemView.getHeight());
                        new DataChangedEvent(DataChangedEvent.Type.AUTO_READ_INSERT_AD,
                                holder.itemView.getContext(), itemIdHeight)
                                .unregister();
                        holder.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    /***
     * 上报指定范围内图片组件(Widget)的展现
     */
    public void trackWidgetExposure(int firstCompletelyVisiblePosition, int lastCompletelyVisiblePosition) {
        // The IDs stay 0 without a provider. Unlike the feed tracking in bind, provider values are
        // passed through as they are, even when not positive.
        long comicId = 0L;
        long topicId = 0L;
        if (controller != null && controller.getDataProvider() != null) {
            ComicInfiniteDataProvider dataProvider = controller.getDataProvider();
            comicId = dataProvider.getCurrentComicId();
            topicId = dataProvider.getTopicId();
        }
        // Both ends are included. Positions past the list give null and are skipped, and only
        // items whose data is a Widget are reported.
        for (int i = firstCompletelyVisiblePosition; i <= lastCompletelyVisiblePosition; i++) {
            ViewItemData data = Utility.getOrNull(viewItems, i);
            if (data != null && data.getData() instanceof Widget) {
                //利用track统一上报框体位展现
                PictureButtonExpModel.create()
                        .comicID(comicId)
                        .topicID(topicId)
                        .controlName(((Widget) data.getData()).getFirstWidgetName())
                        .activityID(((Widget) data.getData()).getFirstWidgetActivityId())
                        .track();
            }
        }
    }


    @Override
    public int getItemCount() {
        return Utility.size(viewItems);
    }

    /***
     * 供外部使用的只读数据列表
     */
    public List<ViewItemData> getViewItems() {
        // Returns a read-only view of the live list, so later edits show through it. It returns a
        // new empty list when none is set.
        return viewItems == null ? new ArrayList<>() : Collections.unmodifiableList(viewItems);
    }

    @Override
    public int getItemViewType(int position) {
        return ComicUtil.getItemViewType(viewItems, position);
    }

    public void refreshItem(int position) {
        // Valid positions are 0 to count minus 1; anything else is ignored without notifying.
        if (position >= getItemCount() || position < 0) {
            return;
        }
        notifyItemChanged(position);
    }

    /**
     * 刷新数据，同时通过回调变更数据源
     */
    public void refreshItemWithCallback(int position, AdapterDataObserverCallback callback) {
        if (position >= getItemCount() || position < 0) {
            return;
        }
        if (callback == null) {
            return;
        }
        // The callback changes the item before the notification, so the rebind that follows sees
        // the new values.
        callback.onChanged(viewItems.get(position));
        notifyItemChanged(position);
    }

    public void removeItem(int position) {
        if (position >= getItemCount() || position < 0) {
            return;
        }
        viewItems.remove(position);
        notifyItemRemoved(position);
        // Also refreshes every item after the removed one so their bound positions are updated.
        // With 10 items and position 3 removed, 9 remain and items 3 to 8, six items, are
        // re-bound.
        notifyItemRangeChanged(position, viewItems.size() - position);
    }

    /***
     * 替换指定位置的数据
     */
    public void replaceItem(int position, ViewItemData viewItem) {
        if (position >= getItemCount() || position < 0) {
            return;
        }
        viewItems.set(position, viewItem);
        notifyItemChanged(position);
    }

    public void insertItem(int position, ViewItemData data) {
        // Unlike the other edits, position may equal the count, which appends at the end.
        if (position > getItemCount() || position < 0) {
            return;
        }
        viewItems.add(position, data);
        notifyItemInserted(position);
    }

    /**
     * 插入分页数据到指定的Position位置处
     */
    public void insertItems(final int startPosition, List<ViewItemData> viewItemData, final AdapterDataObserverCallback<Integer> callback) {
        final int size = Utility.size(viewItemData);
        if (size <= 0) {
            return;
        }
        if (startPosition > getItemCount() || startPosition < 0) {
            return;
        }
        if (callback != null) {
            // The one-shot observer is registered before notifying, so the insert below triggers
            // it. It reports the inserted count and then unregisters itself.
            registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    callback.onChanged(size);
                    unregisterAdapterDataObserver(this);
                }
            });
        }
        viewItems.addAll(startPosition, viewItemData);
        notifyItemRangeInserted(startPosition, size);
    }
}
