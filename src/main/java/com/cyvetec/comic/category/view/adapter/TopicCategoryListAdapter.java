/*
 * Feeds a RecyclerView of category topics, showing either one row per topic or a single
 * empty-state placeholder, depending on loadState. refreshTopics replaces the list and
 * appendTopics adds further pages, while loadMoreIfNeeded asks the listener for more once the
 * third-from-last row is reached. Each bound row shows the title, the author or categories, the
 * cover and a stat block chosen by sortType, and it registers an exposure event with impHelper. A
 * click tracks the event and opens the topic through the navigation service. setImpHelper must be
 * called before any row binds, because bindData uses impHelper without a null check.
 */
package com.cyvetec.comic.category.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.business.tracker.bean.KKContentEvent;
import com.cyvetec.comic.category.CategoryUtils;
import com.cyvetec.comic.comicdetails.model.SourceData;
import com.cyvetec.comic.librarybusinesscomicbase.tracker.ReadTopicModel;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.comic.ui.view.TopicRecommendView;
import com.cyvetec.image.TreatedImageLoader;
import com.cyvetec.library.businessbase.expose.IViewImpListener;
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper;
import com.cyvetec.library.businessbase.ui.view.LabelImageView;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.client.homefind.R;
import com.cyvetec.library.client.pageswitcher.config.KKVResultConfig;
import com.cyvetec.library.client.pageswitcher.holder.KKLoadViewHolder;
import com.cyvetec.library.client.pageswitcher.state.KKVResultState;
import com.cyvetec.library.ui.KKTextView;
import com.cyvetec.modularization.provider.IKKNavService;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

import java.util.ArrayList;
import java.util.List;

public class TopicCategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These two state codes are also returned as view types, so one value picks both the item
     * count and the holder kind.
     */
    private static final int STATE_TOPIC_LOAD_SUCCESS = 1002;
    private static final int STATE_TOPIC_EMPTY = 1003;

    /**
     * Owned by the adapter: refresh and append copy the caller's entries into it rather than
     * keeping the caller's list.
     */
    private List<Topic> topics = new ArrayList<>();
    private Context context;
    private final CategoryAdapterListener listener;
    RecyclerViewImpHelper impHelper;
    private String triggerPage;
    /**
     * With SUCCESS the item count is topics.size(); with EMPTY it is 1, for the placeholder.
     */
    private int loadState = STATE_TOPIC_LOAD_SUCCESS;
    /**
     * Only the value 4 switches the hot stat block to popularity numbers; any other value shows
     * the view count with an icon.
     */
    private int hotSortType = 2;
    /**
     * Picks the row's stat block: 1 shows likes and comments, 2 or 4 shows the hot block, and 3
     * shows the latest chapter title; other values leave the layouts as the recycled row had them.
     */
    private int sortType;
    /**
     * Passed as the category in the click's ReadTopicModel and as the source module when opening
     * the topic.
     */
    private String sourceModule = "全部";
    private boolean showCategory;    //是专题时显示作者或者分类标签 true显示分类 false显示作者
    private String sourceTag;

    public TopicCategoryListAdapter(Context context, CategoryAdapterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setTriggerPage(String triggerPage) {
        this.triggerPage = triggerPage;
    }

    public void setImpHelper(RecyclerViewImpHelper impHelper) {
        this.impHelper = impHelper;
    }

    public void setShowCategory(boolean showCategory) {
        this.showCategory = showCategory;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setHotSortType(int hotSortType) {
        this.hotSortType = hotSortType;
    }

    public boolean isTopicsEmpty() {
        return Utility.isEmpty(topics);
    }

    /**
     * A null list is ignored, leaving the old topics and state in place. Otherwise it switches
     * back to the list state, empties the list and appends with a full refresh.
     */
    public void refreshTopics(List<Topic> topics, int sortType) {
        if (topics == null) {
            return;
        }
        this.sortType = sortType;
        this.loadState = STATE_TOPIC_LOAD_SUCCESS;
        if (this.topics == null) {
            this.topics = new ArrayList<>();
        } else {
            this.topics.clear();
        }
        appendTopics(topics, true);

    }

    /**
     * Drops every topic and switches to the single placeholder row, redrawing everything.
     */
    public void showEmptyState() {
        if(this.topics != null) {
            this.topics.clear();
        }
        this.loadState = STATE_TOPIC_EMPTY;
        notifyDataSetChanged();
    }

    /**
     * The topics argument must be non-null, since ArrayList.addAll throws on null. oldSize and
     * newSize come from getItemCount, so with 20 topics shown, appending 10 notifies an insert of
     * 10 rows at 20; force redraws everything instead.
     */
    public void appendTopics(List<Topic> topics, boolean force) {
        int start = this.topics.size();
        int oldSize = getItemCount();
        // Inserting at index size() is the same as appending at the end.
        this.topics.addAll(start, topics);
        int newSize = getItemCount();
        if (force) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(oldSize, (newSize - oldSize));
        }
    }

    public void setSourceModule(String sourceModule) {
        this.sourceModule = sourceModule;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // viewType comes from getItemViewType, so this chooses between a topic row and the
        // placeholder holder.
        if (viewType == STATE_TOPIC_LOAD_SUCCESS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_find_category, parent, false);
            holder = new TopicHorizontalViewHolder(view);//专题
        } else {
            holder = new KKLoadViewHolder(parent);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position has the same type, because the whole list is either topics or the
        // placeholder.
        return loadState == STATE_TOPIC_LOAD_SUCCESS ? STATE_TOPIC_LOAD_SUCCESS : STATE_TOPIC_EMPTY;
    }

    /**
     * One topic row; its fields are filled by the matching ViewBinding class when ButterKnife.bind
     * runs.
     */
    public class TopicHorizontalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.topic_cover)
        LabelImageView mLabelImage;
        @BindView(R.id.topic_name)
        TextView mTitle;
        @BindView(R.id.topic_author)
        TextView mDetail;
        @BindView(R.id.topic_like_comment_layout)
        LinearLayout mTopicLikeCommentLayout;
        @BindView(R.id.topic_like_count)
        TextView mTopicLikeCount;
        @BindView(R.id.topic_comment_count)
        TextView mTopicCommentCount;
        @BindView(R.id.topic_like_comment_hot_layout)
        LinearLayout mHotTopicOrderLayout;
        @BindView(R.id.topic_hot_count)
        TextView mHotCount;
        @BindView(R.id.topic_like_comment_new_layout)
        LinearLayout mNewTopicOrderLayout;
        @BindView(R.id.topic_new_comic_title)
        TextView mNewComicTitle;
        @BindView(R.id.bottom_line)
        View mLine;
        @BindView(R.id.layout_recommend)
        TopicRecommendView layoutRecommend;
        @BindView(R.id.topic_rank_number)
        KKTextView rankNum;

        public TopicHorizontalViewHolder(View itemView) {
            super(itemView);
            // Binding has to happen here, before bindData touches any field.
            ButterKnife.bind(this, itemView);
        }

        /**
         * position is captured by the exposure and click listeners, so they report the position
         * the row had when it was bound.
         */
        private void bindData(final int position) {
            final Topic topic = topics.get(position);
            // The exposure event reports itemPos as 1-based (position 0 gives 1), with inItemPos
            // fixed at 1.
            impHelper.addImpListener(position, itemView, new IViewImpListener() {
                @Override
                public void onExposed() {
                    // 专题类型
                    new KKContentEvent(System.currentTimeMillis())
                            .topicId(topic.id)
                            .topicName(topic.title)
                            .inItemPos(1)
                            .itemPos(position + 1)
                            .topicType()
                            .cacheItemImp();
                }
            });
            mTitle.setText(topic.getTitle());
            // showCategory picks the categories text; otherwise the author's nickname, or null
            // when the topic has no user.
            String detail = showCategory ? topic.categoryString()
                    : (topic.getUser() != null ? topic.getUser().getNickname() : null);
            // A null detail becomes an empty string, so a recycled row never keeps the previous
            // topic's text.
            mDetail.setText(detail != null ? detail : "");
            //显示封面
            String coverUrlCombined = topic.getCover_image_url();
            String coverUrlOne = topic.getMaleCoverImageUrl();
            String rectangleUrl = topic.getSpecialOfferImageUrl();
            // When a special-offer image exists, it becomes the cover label and the recommendation
            // animation is stopped. Otherwise the label is null and the recommendation text
            // decides what layoutRecommend shows.
            if (!TextUtils.isEmpty(rectangleUrl)) {
                layoutRecommend.stopAnimation();
                mLabelImage.bindImage(TreatedImageLoader.getInstance().pickUrl(coverUrlCombined, coverUrlOne), LabelImageView.DEFAULT_LABEL_TYPE, rectangleUrl);
            } else {
                mLabelImage.bindImage(TreatedImageLoader.getInstance().pickUrl(coverUrlCombined, coverUrlOne), LabelImageView.DEFAULT_LABEL_TYPE, null);
                //栏目推荐
                String strategyRecommendation = topic.getStrategyRecommendation();
                if (TextUtils.isEmpty(strategyRecommendation)) {
                    // Stopping here keeps a recycled row from continuing the previous topic's
                    // animation.
                    layoutRecommend.stopAnimation();
                } else {
                    UIUtil.setViewVisibility(layoutRecommend, View.VISIBLE);
                    layoutRecommend.setText(strategyRecommendation);
                    layoutRecommend.startAnimation();
                }
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When isClickAllowed returns true, the click ends here with no tracking and
                    // no navigation.
                    if (TeenageAspect.isClickAllowed(v)) {
                        return;
                    }
                    TrackAspect.onViewClickBefore(v);
                    //打开专题阅读页
                    new KKContentEvent(System.currentTimeMillis())
                            .topicId(topic.id)
                            .topicName(topic.title)
                            .inItemPos(1)
                            .itemPos(position + 1)
                            .topicType()
                            .trackItemClk();
                    // triggerPage falls back to "CategoryPage" when unset. triggerOrderNumber is
                    // the 0-based position, unlike the 1-based itemPos above.
                    ReadTopicModel readTopicModel = ReadTopicModel.create()
                            .triggerPage(TextUtils.isEmpty(triggerPage) ? "CategoryPage" : triggerPage)
                            .triggerOrderNumber(position)
                            .category(sourceModule)
                            .topicId(topic.getId())
                            .topicName(topic.getTitle());
                    if (topic.getUser() != null) {
                        readTopicModel.authorId(topic.getUser().getId())
                                .nickName(topic.getUser().getNickname());
                    }
                    readTopicModel.genderType(DataCategoryManager.getInstance().getCurrentEditionName());
                    openTopic(position);
                    TrackAspect.onViewClickAfter(v);
                }
            });
            // The rank badge is hidden first, so recycled rows only show it when the hot branch
            // below turns it on again.
            rankNum.setVisibility(View.GONE);
            if (sortType == 1) {
                mTopicLikeCommentLayout.setVisibility(View.VISIBLE);
                mHotTopicOrderLayout.setVisibility(View.INVISIBLE);
                mNewTopicOrderLayout.setVisibility(View.INVISIBLE);
                mTopicCommentCount.setText(UIUtil.formatCountShort(topic.getComments_count()));
                mTopicLikeCount.setText(UIUtil.formatCountShort(topic.getLikes_count()));
            } else if (sortType == 2 || sortType == 4) {
                // Hot ordering, reached for sortType 2 or 4.
                mTopicLikeCommentLayout.setVisibility(View.INVISIBLE);
                mHotTopicOrderLayout.setVisibility(View.VISIBLE);
                mNewTopicOrderLayout.setVisibility(View.INVISIBLE);
                mHotCount.setText(UIUtil.formatCountShort(hotSortType == 4 ? topic.getPopularityValue() : topic.getView_count()));
                // value becomes the final text of mHotCount, replacing the text set just above.
                // With hotSortType 4 and a zero weekly popularity, it stays null and the hot
                // layout is hidden. With hotSortType 2 it is the formatted view count, shown with
                // the popularity icon.
                String value = null;
                if (hotSortType == 4) {
                    // Popularity mode shows no icon, so any icon left over from a recycled row is
                    // removed.
                    mHotCount.setCompoundDrawables(null, null, null, null);
                    if (topic.getWeekPopularity() != 0L) {
                        value = UIUtil.getStringById(R.string.find_category_order_popularity) + UIUtil.formatCountShort(topic.getWeekPopularity());
                    } else {
                        mHotTopicOrderLayout.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mHotCount.setCompoundDrawablesWithIntrinsicBounds(UIUtil.getDrawableById(R.drawable.ic_category_popularity_normal), null, null, null);
                    value = UIUtil.formatCountShort(topic.getView_count());
                }
                mHotCount.setText(value);
                // Only positions 0 to 29 get a rank badge, so the top 30 topics are numbered.
                if (position < 30) {
                    rankNum.setVisibility(View.VISIBLE);
                    CategoryUtils.bindRankView(rankNum, position);
                }
            } else if (sortType == 3) {
                mTopicLikeCommentLayout.setVisibility(View.INVISIBLE);
                mHotTopicOrderLayout.setVisibility(View.INVISIBLE);
                mNewTopicOrderLayout.setVisibility(View.VISIBLE);
                // An empty latest-chapter title is shown as empty text, which also clears a
                // recycled row.
                mNewComicTitle.setText(!TextUtils.isEmpty(topic.getLatest_comic_title()) ? topic.getLatest_comic_title() : "");
            }
        }
    }

    /**
     * Looks the topic up again by its bound position. It returns quietly if that entry is null or
     * no navigation service is registered.
     */
    private void openTopic(int position) {
        Topic topic = topics.get(position);
        if (topic == null) return;
        SourceData sourceData = SourceData.create().sourceModule(sourceModule);
        final IKKNavService navService = ARouter.getInstance().navigation(IKKNavService.class);
        if (navService == null) return;
        navService.openComicWithSource(context, triggerPage, sourceData, topic.getId(), -1L);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder rows get a result view with style 3 and a fixed no-content subtitle; only a
        // KKLoadViewHolder is configured.
        if (getItemViewType(position) != STATE_TOPIC_LOAD_SUCCESS) {
            if (holder instanceof KKLoadViewHolder) {
                KKVResultConfig resultConfig = new KKVResultConfig.Builder()
                        .setStyle(3)
                        .setSubTitle("暂无内容").build();
                ((KKLoadViewHolder) holder).getContainer().showStateWithCallback(
                        KKVResultState.class, false, resultConfig, null);
            }
        } else {
            ((TopicHorizontalViewHolder) holder).bindData(position);
        }
    }

    /**
     * An empty list returns early, so the placeholder never triggers loading. Otherwise the
     * listener fires only when position is exactly getItemCount() - 3; for example, with 20
     * topics, binding position 17 requests the next page.
     */
    public void loadMoreIfNeeded(int sortType, int position) {
        if (topics == null || topics.size() == 0) return;
        if (getItemViewType(position) == STATE_TOPIC_LOAD_SUCCESS && position == getItemCount() - 3 && listener != null) {
            listener.onLoadMore();
        }

    }

    @Override
    public int getItemCount() {
        // In the empty state, count 1 yields the single placeholder row.
        return loadState == STATE_TOPIC_LOAD_SUCCESS ? topics.size() : 1;
    }

    /**
     * No notify is sent, so the new sort shows only as rows are bound again.
     */
    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    /**
     * The list is cleared without notifying, so the caller must refresh or notify the RecyclerView
     * afterwards.
     */
    public void clearTopics() {
        if (topics != null) {
            topics.clear();
        }
    }

    /**
     * Callback for requesting the next page of topics, invoked from loadMoreIfNeeded.
     */
    public interface CategoryAdapterListener {
        void onLoadMore();
    }
}
