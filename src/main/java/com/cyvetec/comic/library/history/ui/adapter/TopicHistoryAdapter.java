/*
 * Feeds the reading-history list: a RecyclerView adapter over TopicHistoryInfoModel entries, with
 * at most one header row in front (login card, video reminder or paid activity reminder). Position
 * conversions go through toDataPosition and toAdapterPosition, which shift by one whenever any
 * header condition holds, so list edits and notify calls must use matching coordinates.
 * HistoryComicViewHolder reads adapter state directly when binding and reports clicks back through
 * refreshWithFilters, toggleSelection and notifySelectionChanged. Selection lives in a map keyed
 * by topic id and is published after each change.
 */
package com.cyvetec.comic.library.history.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.launch.LaunchComicDetail;
import com.cyvetec.comic.library.comichistory.R;
import com.cyvetec.comic.library.history.API.ComicVideoRemindResponse;
import com.cyvetec.comic.library.history.API.PayActivityResponse;
import com.cyvetec.comic.library.history.API.TopicActivity;
import com.cyvetec.comic.library.history.account.AccountDataProvider;
import com.cyvetec.comic.library.history.db.model.TopicHistory;
import com.cyvetec.comic.library.history.db.table.TopicHistoryInfoModel;
import com.cyvetec.comic.library.history.event.HistoryBottomTitleEvent;
import com.cyvetec.comic.library.history.impl.IHistoryActionService;
import com.cyvetec.comic.library.history.login.view.LoginGuide;
import com.cyvetec.comic.library.history.login.view.LoginView;
import com.cyvetec.comic.library.history.login.viewholder.LoginViewHolder;
import com.cyvetec.comic.library.history.manager.ComicHistoryExtKt;
import com.cyvetec.comic.library.history.observer.HistorySelectedObserver;
import com.cyvetec.comic.library.history.tracker.HistoryTracker;
import com.cyvetec.comic.library.history.ui.OnComicVideoRemindViewClick;
import com.cyvetec.comic.library.history.ui.adapter.viewholder.HistoryComicVideoRemindHolder;
import com.cyvetec.comic.library.history.ui.adapter.viewholder.HistoryPayActivityRemindHolder;
import com.cyvetec.comic.library.history.ui.adapter.viewholder.HistoryRecommendViewHolder;
import com.cyvetec.comic.library.history.util.BuildConfigServiceUtil;
import com.cyvetec.comic.library.history.util.HistoryConstants;
import com.cyvetec.comic.library.history.util.TopicCouponHelper;
import com.cyvetec.comic.librarybusinesscomicbase.ColorUtils;
import com.cyvetec.comic.librarybusinesscomicbase.LoginViewCloseEvent;
import com.cyvetec.comic.librarybusinesscomicbase.TopicCouponView;
import com.cyvetec.comic.librarytopicdetailapi.ITopicDetailDataProvider;
import com.cyvetec.comic.rest.model.API.topic.UpdateTag;
import com.cyvetec.comic.ui.listener.OnItemLongClickListener;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.businessbase.util.DateUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.collector.exposure.RecyclerViewExposureHandler;
import com.cyvetec.library.common.buildconfig.IBuildConfigService;
import com.cyvetec.library.image.request.KKImageRequestBuilder;
import com.cyvetec.library.image.request.param.ImageWidth;
import com.cyvetec.library.keyValueStorage.sp.KvManager;
import com.cyvetec.library.kv.api.KvMode;
import com.cyvetec.library.ui.KKTextView;
import com.cyvetec.library.ui.holder.ViewHolderUtils;
import com.cyvetec.library.ui.view.SnapeView;
import com.cyvetec.library.ui.view.standardizedbutton.KKButton;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;
import com.cyvetec.user.history.model.RecommendTopicInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TopicHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Changed through setEditMode. While true, position 0 is never the login card.
     */
    private boolean editMode;
    /**
     * Entries in display order. It may also hold the recommended topic, which insertRecommendTopic
     * merges in.
     */
    private List<TopicHistoryInfoModel> topicModels = new ArrayList<>();
    private OnItemLongClickListener itemLongClickListener;
    /**
     * 0 is the normal layout; 1 is handled as the selection layout. In mode 1 rows drop their left
     * padding, taps on the row body or cover toggle selection instead of opening pages, and long
     * clicks are ignored. clearList and deleteSelected reset it to 0.
     */
    private int viewMode = 0;
    private RecommendTopicInfo recommendTopic;
    private EmptyViewListener emptyViewListener;
    /**
     * Set by refreshWithFilters and cleared only by resetModels. It is volatile, so a read through
     * isLoading from another thread sees the latest write.
     */
    private volatile boolean loading = false;
    /**
     * While true, setModels and appendModels add every incoming model to the selection instead of
     * only refreshing. refreshWithFilters and clearSelection turn it off; selectModels and
     * selectAll turn it on.
     */
    private boolean selectMode = false;
    /**
     * Topic ids whose rows show the subscribe tip and button while the topic is not a favourite.
     * An id is removed once subscribing reports success. getPendingTopicIds returns this list
     * itself, so callers edit it in place.
     */
    private List<Long> pendingTopicIds = new ArrayList<Long>();
    private String favourTipsText;
    /**
     * The last entry opened from the row body in normal mode, handed out by getSelectedModel.
     */
    private TopicHistoryInfoModel selectedModel;
    private LoginGuide loginGuide;
    /**
     * Turned off for the rest of this adapter's life when the user closes the login card.
     */
    private boolean showLoginCard = true;
    /**
     * Only records the last value passed to setLogin, so repeated calls skip the refresh. Whether
     * the card shows is read from AccountDataProvider.
     */
    private boolean login;

    private RecyclerViewExposureHandler exposureHandler;

    /**
     * The context is not kept; holders take their context from their own item views.
     */
    public TopicHistoryAdapter(Context context) {
    }

    public List<Long> getPendingTopicIds() {
        return pendingTopicIds;
    }

    public void setFavourTipsText(String tipsText) {
        this.favourTipsText = tipsText;
    }

    public TopicHistoryInfoModel getSelectedModel() {
        return selectedModel;
    }

    //顶部时间线过滤和加载更多
    private boolean titleSelected, titleSecondSelected;

    /**
     * Passed to the history action service before a row opens a page: as push-enabled for the row
     * body, as history-enabled for the cover.
     */
    private boolean bottomVisible;

    public interface onFilterLoadMoreListener {
        void onLoadMore(boolean firstSelected, boolean secondSelected);
    }

    private onFilterLoadMoreListener filterLoadMoreListener;

    public void setFilterLoadMoreListener(onFilterLoadMoreListener filterLoadMoreListener) {
        this.filterLoadMoreListener = filterLoadMoreListener;
    }

    //多选逻辑
    private HashMap<Long, TopicHistoryInfoModel> selectedTopics = new HashMap<>();

    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setExposureHandler(RecyclerViewExposureHandler exposureHandler) {
        this.exposureHandler = exposureHandler;
    }

    public void setEmptyViewListener(EmptyViewListener emptyViewListener) {
        this.emptyViewListener = emptyViewListener;
    }

    /**
     * The card shows only when it has not been closed and no account is logged in.
     */
    private boolean shouldShowLoginCard() {
        return showLoginCard && !AccountDataProvider.isLoggedIn();
    }

    public interface EmptyViewListener {
        void goneEmptyView();
    }

    public void setViewMode(int mode) {
        this.viewMode = mode;
    }

    public int getViewMode() {
        return viewMode;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Starts a filtered reload. It stores both filter flags, drops any selection, leaves select
     * mode and publishes a zero selection count before asking the listener to load. loading stays
     * true until resetModels receives the result.
     */
    public void refreshWithFilters(boolean index, boolean childIndex) {
        this.titleSelected = index;
        this.titleSecondSelected = childIndex;
        if (selectedTopics != null) {
            selectedTopics.clear();
        }
        loading = true;
        selectMode = false;
        notifySelectionChanged();
        if (filterLoadMoreListener != null) {
            filterLoadMoreListener.onLoadMore(index, childIndex);
        }
    }

    public void setTitleSecondSelected(boolean titleSecondSelected) {
        this.titleSecondSelected = titleSecondSelected;
    }

    public void setTitleSelected(boolean titleSelected) {
        this.titleSelected = titleSelected;
    }

    private ComicVideoRemindResponse videoRemindResponse;
    private PayActivityResponse payActivityResponse;

    /**
     * Both reminders share the one header slot, so setting either clears the other.
     */
    public void setVideoRemindResponse(ComicVideoRemindResponse response) {
        this.videoRemindResponse = response;
        this.payActivityResponse = null;
    }

    public void setPayActivityResponse(PayActivityResponse response) {
        this.payActivityResponse = response;
        this.videoRemindResponse = null;
    }

    public void setBottomVisible(boolean visible) {
        this.bottomVisible = visible;
    }

    public boolean isTitleSelected() {
        return titleSelected;
    }

    public boolean isTitleSecondSelected() {
        return titleSecondSelected;
    }

    /**
     * Returns a copy of the selected entries in HashMap order. When nothing is selected it returns
     * null, not an empty list.
     */
    public List<TopicHistoryInfoModel> getSelectedModels() {
        if (selectedTopics == null || selectedTopics.size() == 0) {
            return null;
        }
        Collection<TopicHistoryInfoModel> values = selectedTopics.values();
        return new ArrayList<>(values);
    }

    /**
     * Types 1 and 3 inflate the same row layout with different holders, and any unknown type falls
     * back to a history row. The login card's callbacks are wired here, once per holder, not on
     * each bind.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1: // 历史条目
                return new HistoryComicViewHolder(ViewHolderUtils.inflate(parent, R.layout.comic_history_list_content_item), this);
            case 2: // 登录卡片

                LoginViewHolder loginViewHolder = LoginViewHolder.create(parent);
                loginViewHolder.loginView.setOnListener(new LoginView.OnListener() {
                    @Override
                    public void onLeftClick() {
                        ARouter.getInstance().navigation(IHistoryActionService.class).clearHistory();
                    }

                    @Override
                    public void onRightClick() {
                        ARouter.getInstance().navigation(IHistoryActionService.class).refreshHistory();
                    }

                    @Override
                    public void onCloseClick() {
                        // Closing hides the card for the rest of this adapter's life. The full
                        // refresh moves every row up by one, and the exposure handler is told that
                        // the range starting at position 0 changed.
                        showLoginCard = false;
                        notifyDataSetChanged();
                        if (exposureHandler != null) {
                            exposureHandler.refreshSectionOnRangeChanged(0, 1, false);
                        }
                        LoginViewCloseEvent.obtain().unregister();
                    }
                });
                loginViewHolder.loginView.setTitle(R.string.login_view_history);
                loginViewHolder.loginView.setTriggerPage("ReadHistoryPage");
                return loginViewHolder;

            case 3: // 推荐条目

                return new HistoryRecommendViewHolder(ViewHolderUtils.inflate(parent, R.layout.comic_history_list_content_item), this);

            case 4: // 视频提醒

                return HistoryComicVideoRemindHolder.Companion.create(parent);

            case 5: // 付费活动提醒

                return HistoryPayActivityRemindHolder.Companion.create(parent);

            default:
                return new HistoryComicViewHolder(ViewHolderUtils.inflate(parent, R.layout.comic_history_list_content_item), this);
        }
    }

    /**
     * Each case checks the holder class before casting, so a holder of an unexpected type is left
     * unbound instead of throwing.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        int viewType = getItemViewType(pos);
        switch (viewType) {
            case 1:
                if (holder instanceof HistoryComicViewHolder) {
                    HistoryComicViewHolder h = (HistoryComicViewHolder) holder;
                    h.bindModel(getModelAt(pos));
                }
                break;
            case 2:
                if (holder instanceof LoginViewHolder) {
                    LoginViewHolder l = (LoginViewHolder) holder;
                    l.loginView.setCloseVisible(true);
                    l.loginView.setLoginGuide(getLoginGuide());
                    l.loginView.updateLoginState();
                }
                break;
            case 3:
                if (holder instanceof HistoryRecommendViewHolder) {
                    HistoryRecommendViewHolder h = (HistoryRecommendViewHolder) holder;
                    h.bind((RecommendTopicInfo) getModelAt(pos));
                }
                break;
            case 4:
                if (holder instanceof HistoryComicVideoRemindHolder) {
                    HistoryComicVideoRemindHolder h = (HistoryComicVideoRemindHolder) holder;
                    h.bind(videoRemindResponse, new OnComicVideoRemindViewClick() {
                        @Override
                        public void onClick() {
                            // The position is read when the reminder is tapped, not when it was
                            // bound, since rows may have moved in between.
                            removeVideoRemindItem(holder.getAdapterPosition());
                        }
                    });
                }
                break;
            case 5:
                if (holder instanceof HistoryPayActivityRemindHolder) {
                    HistoryPayActivityRemindHolder h = (HistoryPayActivityRemindHolder) holder;
                    h.bind(payActivityResponse, () -> removeHolderItem(holder));
                }
        }
    }

    private void removeHolderItem(RecyclerView.ViewHolder holder) {
        removePayActivityItem(holder.getAdapterPosition());
    }

    /**
     * On first use, parses the guide from JSON kept in device key-value storage, then caches it.
     * When nothing is stored, the field stays null and storage is read again on the next call.
     */
    public LoginGuide getLoginGuide() {
        if (loginGuide == null) {
            String loginGuideStr = KvManager.INSTANCE.getKeyValueOperation("pref_name_device_info", KvMode.SINGLE_PROCESS_MODE).getString("_read_history_login_guide_", "");
            if (!TextUtils.isEmpty(loginGuideStr)) {
                loginGuide = GsonUtil.fromJsonLegacy(loginGuideStr, LoginGuide.class);
            }
        }

        return loginGuide;
    }

    /**
     * The response is cleared first, so getItemCount has already dropped the header when the
     * removal is reported. Rows from pos onward are then rebound.
     */
    private void removeVideoRemindItem(int pos) {
        videoRemindResponse = null;
        notifyItemRemoved(pos);
        notifyItemRangeChanged(pos, getItemCount());
    }

    /**
     * Same steps as removeVideoRemindItem, for the paid activity header.
     */
    private void removePayActivityItem(int pos) {
        payActivityResponse = null;
        notifyItemRemoved(pos);
        notifyItemRangeChanged(pos, getItemCount());
    }

    /**
     * Converts the adapter position to a list index and reads it through Utility.getOrNull. With a
     * header, position 0 maps to index -1. bindDetails also asks for pos - 1 to find the row
     * above.
     */
    public TopicHistoryInfoModel getModelAt(int pos) {
        return Utility.getOrNull(topicModels, toDataPosition(pos));
    }

    /**
     * In edit mode, or when the login card is hidden, position 0 is the video reminder if one is
     * set, otherwise the paid activity reminder. Otherwise the login card owns position 0 and the
     * reminders get no row. Every other position is typed by its list entry. Example: login card
     * shown, no edit mode, position 3 reads list index 2.
     */
    @Override
    public int getItemViewType(int pos) {
        if (editMode || !shouldShowLoginCard()) {
            if (pos == 0) {
                if (hasComicVideoRemind()) {
                    return 4;
                } else if (hasPayActivityRemind()) {
                    return 5;
                }
            }

            return getContentViewType(toDataPosition(pos));
        } else {
            return pos == 0 ? 2 : getContentViewType(toDataPosition(pos));
        }
    }

    /**
     * Takes a list index, not an adapter position. RecommendTopicInfo entries are type 3. Every
     * other entry, and any index outside the list such as -1, is type 1.
     */
    private int getContentViewType(int pos) {
        boolean isRecommend = topicModels != null && pos >= 0 && pos < topicModels.size() && topicModels.get(pos) instanceof RecommendTopicInfo;
        if (isRecommend) {
            return 3;
        }
        return 1;
    }

    /**
     * Subtracts one whenever any header condition holds. Example: with a video reminder set and 4
     * entries, the adapter has 5 rows and row 1 is list index 0. toAdapterPosition is the inverse
     * under the same conditions.
     */
    private int toDataPosition(int pos) {
        return (hasComicVideoRemind() || hasPayActivityRemind() || shouldShowLoginCard()) ? pos - 1 : pos;
    }

    private int toAdapterPosition(int dataPos) {
        return (hasComicVideoRemind() || hasPayActivityRemind() || shouldShowLoginCard()) ? dataPos + 1 : dataPos;
    }

    /**
     * 1 when the header slot is in use. Holders compare their position with this to find the first
     * content row, which carries the filter toggles.
     */
    public int getHeaderCount() {
        if (hasComicVideoRemind() || hasPayActivityRemind() || shouldShowLoginCard()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * List size plus one when the header slot is in use.
     */
    @Override
    public int getItemCount() {
        int count = Utility.size(topicModels);
        if (hasComicVideoRemind() || hasPayActivityRemind() || shouldShowLoginCard()) {
            count += 1;
        }
        return count;
    }

    /**
     * Finds the entry by equals and removes it through removeItemAt, which takes an adapter
     * position, hence the conversion. An entry that is not in the list is ignored.
     */
    public void removeModel(TopicHistoryInfoModel model) {
        if (topicModels != null) {
            int i = topicModels.indexOf(model);
            if (i >= 0) {
                removeItemAt(toAdapterPosition(i));
            }
        }
    }

    /**
     * Removes the entry behind adapter position pos, reports the removal, then rebinds every row
     * from pos onward. That refresh matters because holders depend on their position: the
     * first-row filter toggles and the timeline labels compared with the row above.
     */
    public void removeItemAt(int pos) {
        Utility.removeAt(topicModels, toDataPosition(pos));
        notifyItemRemoved(pos);
        notifyItemRangeChanged(pos, getItemCount());
    }

    /**
     * Merges fresh history records into entries already in the list, matched by topic id with a
     * linear search per record, then rebinds each matched row. Records for topics not in the list
     * modify no entry. Nothing happens when either list is empty.
     */
    public void updateFromHistories(List<TopicHistory> histories) {
        if (!CollectionUtils.isEmpty(topicModels) && !CollectionUtils.isEmpty(histories)) {
            int[] pos = new int[histories.size()];
            for (int i = 0; i < histories.size(); i++) {
                TopicHistory t = histories.get(i);
                int p = indexOfTopic(t.topicId);
                if (p >= 0) {
                    TopicHistoryInfoModel model = topicModels.get(p);
                    model.setNew(t.isNew);
                    model.setUnreadCount(t.unReadCount);
                    model.setFavourite(t.isFavourite);
                    model.setCoupon(t.getCoupon());
                    model.setActivity(t.getActivity());
                    model.setUpdateTag(t.updateTag);

                    // The last-read comic title is replaced only by a non-empty one, and the comic
                    // ids only by a positive id, so a sparse record keeps the reading position
                    // already stored.
                    if (!TextUtils.isEmpty(t.comicTitle)) {
                        model.setComicTitle(t.comicTitle);
                        if (t.comicId > 0) {
                            model.setContinueReadComicId(t.comicId);
                            model.setComicId(t.comicId);
                        }
                    }
                    model.setUpdateComicTitle(t.updateComicTitle);
                    pos[i] = p;
                }
            }
            for (int p : pos) {
                notifyItemChanged(toAdapterPosition(p));
            }
        }
    }

    /**
     * Returns the index of the first entry with this topic id, or -1 if none matches.
     */
    private int indexOfTopic(Long id) {
        for (int i = 0; i < topicModels.size(); i++) {
            if (topicModels.get(i).getTopicId() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Empties the list and returns to view mode 0 but keeps recommendTopic, so the next setModels,
     * appendModels or resetModels puts it back.
     */
    public void clearList() {
        setViewMode(0);
        if (topicModels != null) {
            topicModels.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike clearList, this also forgets the recommended topic, and it leaves viewMode as it is.
     */
    public void clearModelsAndRecommend() {
        if (topicModels != null) {
            recommendTopic = null;
            topicModels.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list with models, but a null or empty models leaves the current entries in
     * place. The recommended topic is then merged in.
     */
    public void setModels(List<? extends TopicHistoryInfoModel> models) {
        if (topicModels == null) {
            topicModels = new ArrayList<>();
        }

        if (!Utility.isEmpty(models)) {
            topicModels.clear();
            topicModels.addAll(models);
        }
        insertRecommendTopic();

        // In select mode the new page joins the selection and selectModels does the refresh.
        // Otherwise exposure records are cleared before the full refresh, since the rows are new.
        if (selectMode) {
            selectModels(models);
        } else {
            if (exposureHandler != null) {
                exposureHandler.clearSection();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Adds a page to the end and merges the recommended topic again, which may resort the whole
     * list. Unlike setModels, exposure records are kept.
     */
    public void appendModels(List<? extends TopicHistoryInfoModel> models) {
        if (topicModels == null) {
            topicModels = new ArrayList<>();
        }
        if (!Utility.isEmpty(models)) {
            topicModels.addAll(models);
        }
        insertRecommendTopic();
        if (selectMode) {
            selectModels(models);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike setModels, this always empties the list first, so an empty result shows an empty
     * list. It ends the loading state set by refreshWithFilters and clears exposure records.
     */
    public void resetModels(List<TopicHistoryInfoModel> models) {
        if (topicModels == null) {
            topicModels = new ArrayList<>();
        }
        topicModels.clear();
        notifyDataSetChanged();
        if (!Utility.isEmpty(models)) {
            topicModels.addAll(models);
        }
        insertRecommendTopic();
        loading = false;
        if (exposureHandler != null) {//页面曝光
            exposureHandler.clearSection();
        }
        notifyDataSetChanged();
    }

    /**
     * A null topic is ignored and leaves any earlier one in place. After merging, the list is not
     * empty, so the empty view is hidden.
     */
    public void setRecommendTopic(RecommendTopicInfo topic) {
        if (topic == null) {
            return;
        }
        this.recommendTopic = topic;
        insertRecommendTopic();
        notifyDataSetChanged();
        if (emptyViewListener != null) {
            emptyViewListener.goneEmptyView();
        }
    }

    public RecommendTopicInfo getRecommendTopic() {
        return recommendTopic;
    }

    /**
     * Merges recommendTopic into the list. If an equal entry is already present, a discount-type
     * topic only triggers a resort. An empty list gets it as its only entry. A non-empty list
     * takes only the discount type: it either replaces an entry equal to it or is appended, and
     * the list is then sorted by the models' natural order. Other types never join a non-empty
     * list.
     */
    private void insertRecommendTopic() {
        if (topicModels == null) {
            topicModels = new ArrayList<>();
        }
        if (recommendTopic == null) {
            return;
        }
        if (topicModels.contains(recommendTopic)) {
            if (recommendTopic.isDiscountType()) {
                Collections.sort(topicModels);
            }
        } else if (Utility.isEmpty(topicModels)) {
            topicModels.add(0, recommendTopic);
        } else {
            if (recommendTopic.isDiscountType()) {
                for (TopicHistoryInfoModel info : topicModels) {
                    if (info != null && info.equals(recommendTopic)) {
                        // For a VIP time-free module whose push start and end are equal, the
                        // existing entry's read time is used as is. Otherwise the later of the two
                        // is kept: 100 and 250 give 250. sameCovert then takes over data from the
                        // old entry before it is swapped out.
                        if (recommendTopic.isVipTimeFreeModule() && recommendTopic.getPushStartTime() == recommendTopic.getPushEndTime()) {
                            recommendTopic.setReadTime(info.getReadTime());
                        } else {
                            recommendTopic.setReadTime(Math.max(recommendTopic.getReadTime(), info.getReadTime()));
                        }
                        recommendTopic.sameCovert(info);
                        topicModels.add(recommendTopic);
                        topicModels.remove(info);
                        Collections.sort(topicModels);
                        return;
                    }
                }
                topicModels.add(recommendTopic);
                Collections.sort(topicModels);
            }
        }
    }

    /**
     * Does nothing when the mode is unchanged. Changing it can change what position 0 shows, so
     * exposure records are cleared and every row is rebound.
     */
    public void setEditMode(boolean edit) {
        if (editMode == edit) {
            return;
        }
        editMode = edit;
        if (exposureHandler != null) {
            exposureHandler.clearSection();
        }
        notifyDataSetChanged();
    }

    /**
     * The login card is shown only while logged out, so a change of login state refreshes the
     * whole list.
     */
    public void setLogin(boolean login) {
        if (this.login == login) {
            return;
        }
        this.login = login;
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return Utility.isEmpty(topicModels);
    }

    /**
     * Adds or removes the entry under its topic id, so entries sharing a topic id share one
     * selection slot. Nothing is published here; toggleSelected calls notifySelectionChanged right
     * after.
     */
    public void toggleSelection(TopicHistoryInfoModel item) {
        if (selectedTopics == null || item == null) {
            return;
        }
        if (selectedTopics.containsKey(item.getTopicId())) {
            selectedTopics.remove(item.getTopicId());
        } else {
            selectedTopics.put(item.getTopicId(), item);
        }
    }

    /**
     * Only sets the flag; no refresh or selection change happens here.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Adds each model of a newly loaded page to the selection, so select-all stays in effect as
     * pages arrive. Then it refreshes the rows and publishes the count.
     */
    private void selectModels(List<? extends TopicHistoryInfoModel> result) {
        if (!Utility.isEmpty(result)) {
            for (TopicHistoryInfoModel info : result) {
                selectedTopics.put(info.getTopicId(), info);
            }
        }

        selectMode = true;
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    /**
     * Selects every list entry, the recommended row included, so selectedAll can become true.
     */
    public void selectAll() {
        if (!Utility.isEmpty(topicModels)) {
            for (TopicHistoryInfoModel info : topicModels) {
                selectedTopics.put(info.getTopicId(), info);
            }
        }
        selectMode = true;
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    public void clearSelection() {
        if (selectedTopics != null) {
            selectedTopics.clear();
        }
        selectMode = false;
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    /**
     * Publishes the count twice: to HistorySelectedObserver and as a HistoryBottomTitleEvent on
     * the default EventBus.
     */
    public void notifySelectionChanged() {
        if (selectedTopics == null) {
            return;
        }
        int selectedCount = selectedTopics.size();
        // True only when the count equals the list size and is not zero. Example: 5 entries with 5
        // selected gives true; an empty list with none selected gives false.
        boolean selectedAll = selectedCount == Utility.size(topicModels) && selectedCount != 0;
        HistorySelectedObserver
                .getInstance().notifySelectedChanged(selectedCount, selectedAll);
        EventBus.getDefault().post(new HistoryBottomTitleEvent(HistoryConstants.HISTORY_TYPE_TOPIC, selectedCount, selectedAll));
    }

    /**
     * Row holder for one history entry. It keeps the adapter to read view mode, selection, filters
     * and pending ids while binding, and to report clicks.
     */
    public static class HistoryComicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        @BindView(R.id.comic_title)
        TextView title;
        @BindView(R.id.comic_cover)
        KKSimpleDraweeView cover;
        @BindView(R.id.iv_read_record)
        ImageView mIvReadRecord;
        @BindView(R.id.comic_current)
        TextView comicCurrent;
        @BindView(R.id.tv_activity)
        KKTextView mTvActivity;
        @BindView(R.id.shelf_logo)
        View mShelfView;
        @BindView(R.id.snape_view)
        SnapeView snapeView;
        @BindView(R.id.iv_selected)
        ImageView ivSelected;
        @BindView(R.id.iv_new_tag)
        ImageView hasNew;
        @BindView(R.id.tv_unread_comic)
        KKTextView tvUnread;
        @BindView(R.id.tv_update_tag)
        KKTextView tvUpdateTag;
        @BindView(R.id.rl_timeline_selected)
        View rlTimeLineSelected;
        @BindView(R.id.r2_timeline_selected)
        View r2TimeLineSelected;
        @BindView(R.id.tv_timeline)
        TextView tvTimeLine;
        @BindView(R.id.iv_title_selected)
        ImageView ivTitleSelected;
        @BindView(R.id.iv2_title_selected)
        ImageView iv2TitleSelected;
        @BindView(R.id.mTvFavourTips)
        TextView mTvFavourTips;
        @BindView(R.id.mFavTopicButton)
        KKButton mFavTopicButton;// 订阅
        @BindView(R.id.coupon_view)
        TopicCouponView couponView;

        @BindView(R.id.layout_container)
        View mTopicItem;
        public TopicHistoryAdapter adapter;
        public Context context;

        /**
         * ButterKnife.bind runs first because it fills the view fields the listeners are set on.
         * The row body takes clicks and long clicks. The cover, checkbox, both filter toggles and
         * the subscribe button take clicks, all routed to onClick.
         */
        public HistoryComicViewHolder(View itemView, TopicHistoryAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.adapter = adapter;
            context = itemView.getContext();

            cover.setOnClickListener(this);
            snapeView.setOnClickListener(this);
            ivSelected.setOnClickListener(this);
            rlTimeLineSelected.setOnClickListener(this);
            r2TimeLineSelected.setOnClickListener(this);
            snapeView.setOnLongClickListener(this);
            mFavTopicButton.setOnClickListener(this);
        }

        /**
         * Does nothing without a model, which happens when the position maps outside the list.
         * Binding runs in this order: cover and title, details, subscribe prompt, coupon.
         */
        private void bindModel(TopicHistoryInfoModel model) {
            if (model == null || adapter == null) {
                return;
            }
            if (context == null) {
                return;
            }
            if (BuildConfigServiceUtil.isBuildConfigEnabled()) {
                BuildConfigServiceUtil.getComicHistoryAbroadTrackService().trackTopicContent(itemView, model, getAdapterPosition());
            }
            bindCoverAndTitle(model);
            bindDetails(model);
            updateFavourTips(model);
            TopicCouponHelper.bindCoupon(couponView, model.getCoupon());

        }

        /**
         * Walks the pending ids. On the first id equal to this topic, while the topic is not a
         * favourite, it shows the tip and button, using favourTipsText if set, and stops. Each
         * non-matching id hides the pair if the tip is visible, so a recycled row drops a prompt
         * left from another topic.
         */
        private void updateFavourTips(TopicHistoryInfoModel model) {
            List<Long> favPendingIds = adapter.pendingTopicIds;
            for (Long id : favPendingIds) {
                if (!model.isFavourite() && model.getTopicId() == id) {
                    mTvFavourTips.setVisibility(View.VISIBLE);
                    mFavTopicButton.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(adapter.favourTipsText)) {
                        mTvFavourTips.setText(adapter.favourTipsText);
                    }
                    break;
                } else if (mTvFavourTips.getVisibility() == View.VISIBLE) {
                    mTvFavourTips.setVisibility(View.GONE);
                    mFavTopicButton.setVisibility(View.GONE);
                }
            }
        }

        /**
         * In debug builds the second filter toggle is hidden and the first sits 12dp from the
         * edge. Otherwise the first moves to 112dp, and the second appears only on the first
         * content row, showing titleSecondSelected.
         */
        private void updateTimeLineSelection() {
            IBuildConfigService iBuildConfigService = ARouter.getInstance().navigation(IBuildConfigService.class);
            if (iBuildConfigService != null && iBuildConfigService.isDebugBuild()) {
                r2TimeLineSelected.setVisibility(View.GONE);
                UIUtil.setViewRightMargin(rlTimeLineSelected, ResourcesUtils.dp2px(12));
            } else {
                UIUtil.setViewRightMargin(rlTimeLineSelected, ResourcesUtils.dp2px(112));
                if (getAdapterPosition() == adapter.getHeaderCount()) {
                    r2TimeLineSelected.setVisibility(View.VISIBLE);
                    iv2TitleSelected.setSelected(adapter.titleSecondSelected);
                } else {
                    r2TimeLineSelected.setVisibility(View.GONE);
                }
            }
        }

        protected void bindDetails(TopicHistoryInfoModel model) {
            // INVISIBLE rather than GONE keeps the shelf logo's space whether or not the entry is
            // pending.
            mShelfView.setVisibility(ComicHistoryExtKt.isPending(model) ? View.VISIBLE : View.INVISIBLE);
            snapeView.setParentTranslationX(adapter.viewMode);
            int p = ResourcesUtils.dp2px(12f);
            // In view mode 1 the left padding becomes 0; every other side stays at 12dp.
            mTopicItem.setPadding(adapter.viewMode == 1 ? 0 : p, p, p, p);
            ivSelected.setSelected(adapter.selectedTopics.containsKey(model.getTopicId()));
            // Only the first content row, whose position equals the header count, shows the first
            // filter toggle. Example: row 1 with a header, row 0 without.
            if (getAdapterPosition() == adapter.getHeaderCount()) {
                rlTimeLineSelected.setVisibility(View.VISIBLE);
                ivTitleSelected.setSelected(adapter.titleSelected);
            } else {
                rlTimeLineSelected.setVisibility(View.GONE);
            }

            updateTimeLineSelection();
            // The timeline label is computed once and stored on the model. A read time in the
            // future is clamped to now first.
            if (TextUtils.isEmpty(model.getTimeLineStr())) {
                if (model.getReadTime() > System.currentTimeMillis()) {
                    model.setReadTime(System.currentTimeMillis());
                }
                model.setTimeLineStr(DateUtil.formatTimeLine(model.getReadTime()));
            }
            int pos = getAdapterPosition();
            TopicHistoryInfoModel prevModel = adapter.getModelAt(pos - 1);
            // An entry with no read time takes both read time and label from the row above, or
            // uses now when there is no row above.
            if (model.getReadTime() == 0) {
                if (prevModel != null) {
                    model.setReadTime(prevModel.getReadTime());
                    model.setTimeLineStr(prevModel.getTimeLineStr());
                } else {
                    model.setReadTime(System.currentTimeMillis());
                    model.setTimeLineStr(DateUtil.formatTimeLine(model.getReadTime()));
                }
            }
            tvTimeLine.setText(model.getTimeLineStr());
            // The label is hidden when the row above falls in the same timeline, so one label
            // heads each group of rows.
            boolean sameTimeLine = ComicHistoryExtKt.isSameTimeLine(model, prevModel);
            tvTimeLine.setVisibility(sameTimeLine ? View.GONE : View.VISIBLE);

            boolean loggedIn = AccountDataProvider.isLoggedIn();
            if (!loggedIn) {
                tvUnread.setVisibility(View.GONE);
            } else {
                // When logged in, a positive count shows the unread text, zero shows the all-read
                // text unless the topic is pending, and anything else hides it.
                if (model.getUnreadCount() > 0) {
                    String unread = UIUtil.getFormattedString(R.string.read_history_comic_unread, model.getUnreadCount());
                    tvUnread.setText(unread);
                    tvUnread.setVisibility(View.VISIBLE);
                } else if (model.getUnreadCount() == 0 && !ComicHistoryExtKt.isPending(model)) {
                    tvUnread.setText(UIUtil.getStringById(R.string.read_history_comic_all_done));
                    tvUnread.setVisibility(View.VISIBLE);
                } else {
                    tvUnread.setVisibility(View.GONE);
                }
            }

            // 漫画更新tip
            UpdateTag updateTag = model.getUpdateTag();
            // The tag shows only when its text is non-empty. Its font, border and background
            // colors are parsed from the tag's strings, and its corners are 2dp.
            if (updateTag == null || updateTag.getText() == null || TextUtils.isEmpty(updateTag.getText())) {
                tvUpdateTag.setVisibility(View.GONE);
            } else {
                tvUpdateTag.setVisibility(View.VISIBLE);
                tvUpdateTag.setText(updateTag.getText());
                tvUpdateTag.setTextColor(UIUtil.parseColorSafe(updateTag.getFontColor()));
                int borderColor = ColorUtils.parseColorDefault(updateTag.getBorderColor());
                tvUpdateTag.setBackground(UIUtil.createRoundedDrawable(borderColor, ColorUtils.parseColorDefault(updateTag.getBackgroundColor()),
                        0, ResourcesUtils.dp2px(2f)));
            }
        }

        /**
         * Loads the cover at one third of the screen width with 6dp corners.
         */
        private void bindCoverAndTitle(TopicHistoryInfoModel model) {
            KKImageRequestBuilder builder = KKImageRequestBuilder.createForType(true);
            builder.setWidthOption(ImageWidth.ONE_THIRD_SCREEN)
                    .setCornersRadius((float) ResourcesUtils.dp2px(6f))
                    .setUriFromString(model.getTopicImageUrl())
                    .display(cover);

            if (BuildConfigServiceUtil.isBuildConfigEnabled()) {
                title.setMaxEms(9);
            }
            title.setText(model.getTopicTitle());
            // A null update title is stored on the model as an empty string.
            if (model.getUpdateComicTitle() == null) {
                model.setUpdateComicTitle("");
            }
            TopicActivity activity = model.getActivity();
            // An activity title takes the place of the last-read comic line. Without either, the
            // comic line turns INVISIBLE and keeps its space.
            if (activity != null) {
                mTvActivity.setText(model.getActivity().getTitle());
                mIvReadRecord.setVisibility(View.GONE);
                comicCurrent.setVisibility(View.GONE);
                mTvActivity.setVisibility(View.VISIBLE);

            } else {
                mTvActivity.setVisibility(View.GONE);

                if (TextUtils.isEmpty(model.getComicTitle())) {
                    mIvReadRecord.setVisibility(View.GONE);
                    comicCurrent.setVisibility(View.INVISIBLE);
                } else {
                    comicCurrent.setText(model.getComicTitle());
                    mIvReadRecord.setVisibility(View.VISIBLE);
                    comicCurrent.setVisibility(View.VISIBLE);
                }
            }

            hasNew.setVisibility(model.isNew() ? View.VISIBLE : View.GONE);//一级页是否有新漫画
        }

        /**
         * When TeenageAspect.isClickAllowed returns true, the click is dropped before any
         * tracking. After onViewClickBefore, every exit path calls onViewClickAfter exactly once,
         * keeping the two calls paired.
         */
        @Override
        public void onClick(View v) {
            if (TeenageAspect.isClickAllowed(v)) {
                return;
            }
            TrackAspect.onViewClickBefore(v);
            int pos = getAdapterPosition();
            if (pos == -1 || adapter == null || context == null) {
                TrackAspect.onViewClickAfter(v);
                return;
            }
            TopicHistoryInfoModel model = adapter.getModelAt(pos);
            if (model == null) {
                TrackAspect.onViewClickAfter(v);
                return;
            }
            // The list index, used as the tracked position when the topic detail opens.
            int dataPos = adapter.toDataPosition(pos);

            int id = v.getId();
            // Row body: in view mode 1 it toggles selection. Otherwise it records the model as
            // selectedModel. It then opens the topic detail when the entry is pending or has no
            // comic id, and the last-read comic otherwise.
            if (id == R.id.snape_view) {
                if (adapter.viewMode == 1) {
                    toggleSelected(v, model);
                    TrackAspect.onViewClickAfter(v);
                    return;
                }

                adapter.selectedModel = model;

                ARouter.getInstance().navigation(IHistoryActionService.class)
                        .setPushEnabled(adapter.bottomVisible);

                if (ComicHistoryExtKt.isPending(model) || model.getComicId() <= 0) {
                    openTopicDetail(model, dataPos);
                } else {
                    if (BuildConfigServiceUtil.isBuildConfigEnabled()) {
                        BuildConfigServiceUtil.getComicHistoryAbroadTrackService().trackTopicClick(v, model, getAdapterPosition());
                    }
                    LaunchComicDetail.forComicId(model.getComicId())
                            .setTopicId(model.getTopicId())
                            .setTargetUrl(model.getComicTitle())
                            .launch(context);
                }
            } else if (id == R.id.comic_cover) {

                if (adapter.viewMode == 1) {
                    toggleSelected(v, model);
                    TrackAspect.onViewClickAfter(v);
                    return;
                }

                IHistoryActionService ihistoryEventService = ARouter.getInstance().navigation(IHistoryActionService.class);
                ihistoryEventService.setHistoryEnabled(adapter.bottomVisible);
                openTopicDetail(model, dataPos);
            } else if (id == R.id.iv_selected) {
                toggleSelected(v, model);
            } else if (id == R.id.rl_timeline_selected) {
                // Each filter toggle flips its own icon, reloads with the current state of both
                // icons, and tracks whether the filter was turned on or off.
                ivTitleSelected.setSelected(!ivTitleSelected.isSelected());
                adapter.refreshWithFilters(ivTitleSelected.isSelected(), iv2TitleSelected.isSelected());
                String result = UIUtil.getStringById(ivTitleSelected.isSelected() ? R.string.read_history_selected_ok :
                        R.string.read_history_selected_cancel);
                HistoryTracker.trackClickButton(context, result);
            } else if (id == R.id.r2_timeline_selected) {
                iv2TitleSelected.setSelected(!iv2TitleSelected.isSelected());
                adapter.refreshWithFilters(ivTitleSelected.isSelected(), iv2TitleSelected.isSelected());
                String result = UIUtil.getStringById(iv2TitleSelected.isSelected() ? R.string.read_history_selected_wait_coupon_ok :
                        R.string.read_history_selected_wait_coupon_cancel);
                HistoryTracker.trackClickButton(context, result);
            } else if (id == R.id.mFavTopicButton) {
                // The result callback goes to onFavTopicResult, which acts only on its second
                // flag.
                ARouter.getInstance().navigation(IHistoryActionService.class).addToFavorites(itemView.getContext(), model, UIUtil.getStringById(R.string.login_layer_title_subscribe_comic), "ReadHistoryPage", (b, b1) -> onFavTopicResult(model, b, b1));
            }
            TrackAspect.onViewClickAfter(v);
        }

        /**
         * When the second flag is true, hides the prompt on this row and removes the topic id by
         * value from the pending list, so later binds of this topic no longer show it.
         */
        private void onFavTopicResult(TopicHistoryInfoModel model, boolean b, boolean b1) {
            if (b1) {
                mTvFavourTips.setVisibility(View.GONE);
                mFavTopicButton.setVisibility(View.GONE);
                adapter.getPendingTopicIds().remove(Long.valueOf(model.getTopicId()));
            }
        }

        /**
         * Read tracking by list index is skipped for out-of-site entries. Without an
         * ITopicDetailDataProvider the method returns silently, after the read tracking but before
         * the click tracking.
         */
        private void openTopicDetail(TopicHistoryInfoModel model, int pos) {
            if (!model.isOutSite()) {
                HistoryTracker.trackReadHistory(model, pos);
            }
            ITopicDetailDataProvider provider = ARouter.getInstance().navigation(ITopicDetailDataProvider.class);
            if (provider == null) {
                return;
            }
            if (BuildConfigServiceUtil.isBuildConfigEnabled()) {
                BuildConfigServiceUtil.getComicHistoryAbroadTrackService().trackTopicClick(itemView, model, getAdapterPosition());
            }
            provider.openTopicDetailWithFlag(context, model.getTopicId(), 16, model.isOutSite());
        }

        /**
         * Click tracking fires only when going from unselected to selected. The icon flips first,
         * then the adapter's map and the published count follow.
         */
        private void toggleSelected(View v, TopicHistoryInfoModel model) {

            if (BuildConfigServiceUtil.isBuildConfigEnabled() && !ivSelected.isSelected()) {
                BuildConfigServiceUtil.getComicHistoryAbroadTrackService().trackTopicSelectClick(v, model, getAdapterPosition());
            }

            ivSelected.setSelected(!ivSelected.isSelected());
            adapter.toggleSelection(model);
            adapter.notifySelectionChanged();
        }

        /**
         * Passes the adapter position, not the list index, to the listener, and is ignored in view
         * mode 1. Returning false leaves the event unconsumed.
         */
        @Override
        public boolean onLongClick(View v) {
            int pos = getAdapterPosition();
            if (pos != -1 && adapter != null && adapter.viewMode != 1 && adapter.itemLongClickListener != null) {
                adapter.itemLongClickListener.onItemLongClick(pos);
            }
            return false;
        }
    }

    /**
     * Removes every selected entry, ordered by getActPos from highest to lowest (7, 2, 5 become 7,
     * 5, 2); each removal still finds the current index through removeModel. It then drops the
     * recommended topic if it was selected, clears the selection, returns to view mode 0 and
     * rebinds all rows. Nothing happens when no entry is selected.
     */
    public void deleteSelected() {
        if (selectedTopics != null && selectedTopics.size() != 0) {
            List<Map.Entry<Long, TopicHistoryInfoModel>> delList = new ArrayList<>(selectedTopics.entrySet());
            Collections.sort(delList, new Comparator<Map.Entry<Long, TopicHistoryInfoModel>>() {
                @Override
                public int compare(Map.Entry<Long, TopicHistoryInfoModel> o1, Map.Entry<Long, TopicHistoryInfoModel> o2) {
                    return o2.getValue().getActPos() - o1.getValue().getActPos(); //逆向遍历
                }
            });
            for (Map.Entry<Long, TopicHistoryInfoModel> model : delList) {
                removeModel(model.getValue());
            }
            if (selectedTopics.values().contains(recommendTopic)) {
                recommendTopic = null;
            }
            selectedTopics.clear();
            setViewMode(0);
            notifyDataSetChanged();
        }
    }

    /**
     * A set video reminder claims the header slot. It is cleared by setPayActivityResponse or when
     * the reminder row removes itself.
     */
    public boolean hasComicVideoRemind() {
        return videoRemindResponse != null;
    }

    public boolean hasPayActivityRemind() {
        return payActivityResponse != null;
    }

}
