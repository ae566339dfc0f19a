/*
 * Feeds a RecyclerView for an author page as one flat list: a header row, an introduction row, one
 * row per topic and a closing UID row. getItemViewType maps each position to a row kind,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the holder from the
 * adapter's shared state: the topic list, the author summary, the author and the header's minimum
 * height. getItemCount and getItemViewType must agree that topics occupy positions 2 to size+1,
 * with the UID row right after them. Topic rows load rounded covers and get a fresh click handler
 * on each bind.
 */
package com.cyvetec.comic.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordero.asia.fareast.R;
import com.cyvetec.comic.librarybusinesscomicbase.tracker.ReadTopicModel;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.image.ImageQualityManager;
import com.cyvetec.image.TreatedImageLoader;
import com.cyvetec.library.account.api.model.User;
import com.cyvetec.library.businessbase.ui.view.LabelImageView;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.image.request.param.KKRoundingParam;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;
import com.cyvetec.modularization.FROM;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

import java.util.List;

public class AuthorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Topic> topics;
    private String authorSummary;
    private User author;
    private Context context;
    /**
     * Pixel value used as the header row's minimum height, and added to the UID row's height when
     * there are no topics; starts at 0.
     */
    private int headerMinHeight = 0;
    private KKRoundingParam roundingParam;

    public AuthorAdapter(Context context) {
        this.context = context;
        // One rounding setting with corner radius 8 is built here and reused for every topic
        // cover.
        roundingParam = new KKRoundingParam().setCornersRadius(8.0F);
    }

    /**
     * Row kinds returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    static final int VIEW_TYPE_HEADER = 0;
    static final int VIEW_TYPE_INTRODUCTION = 1;
    static final int VIEW_TYPE_TOPIC_ITEM = 2;
    static final int VIEW_TYPE_AUTHOR_UID = 3;

    @Override
    public int getItemViewType(int viewPosition) {
        // Example with 3 topics: position 0 is the header, 1 the introduction, 2 to 4 the topics
        // and 5 (3 + 2) the UID row. With no topics the UID row sits at position 2.
        if (viewPosition == 0) {
            return VIEW_TYPE_HEADER;
        } else if (viewPosition == 1) {
            return VIEW_TYPE_INTRODUCTION;
        } else if (viewPosition == getTopicCount() + 2) {
            return VIEW_TYPE_AUTHOR_UID;
        }
        // Every position not matched above is treated as a topic row.
        return VIEW_TYPE_TOPIC_ITEM;
    }

    private int getTopicCount() {
        // Returns 0 when Utility.isEmpty reports the list empty, otherwise its size. This count
        // must match the one getItemCount uses, or the UID row lands on the wrong position.
        return Utility.isEmpty(topics) ? 0 : topics.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unknown view types fall through to the topic layout. Each layout is inflated against
        // parent without attaching it, so RecyclerView can add the row itself.
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.author_header_view, parent, false));
            case VIEW_TYPE_INTRODUCTION:
                return new IntroductionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.author_info_item, parent, false));
            case VIEW_TYPE_AUTHOR_UID:
                return new AuthorUidViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_author_uid_layout, parent, false));
            default:
                return new TopicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_author_topic, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from position; the casts below rely on it matching the type the
        // holder was created for.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.headerView.setMinimumHeight(headerMinHeight);
                // On API level 15 and older the header also asks for a new layout, so the changed
                // minimum height is measured again.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
                    headerViewHolder.headerView.requestLayout();
                break;
            case VIEW_TYPE_INTRODUCTION:
                IntroductionViewHolder introductionViewHolder = (IntroductionViewHolder) holder;
                // A null or empty summary hides both the intro label and the summary text;
                // otherwise both are shown.
                if (TextUtils.isEmpty(authorSummary)) {
                    introductionViewHolder.hideSummary();
                } else {
                    introductionViewHolder.showSummary();
                    introductionViewHolder.summary.setText(authorSummary);
                }
                // The topic heading is visible only when there is at least one topic.
                introductionViewHolder.authorTopic.setVisibility(Utility.isEmpty(topics) ? View.GONE : View.VISIBLE);
                break;
            case VIEW_TYPE_TOPIC_ITEM:
                final TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
                // the first two rows are the header and the introduction
                final Topic topic = getTopic(position - 2);
                // When getTopic gives null, nothing on the row is updated, so a recycled holder
                // keeps its earlier text, cover and click listener.
                if (topic != null) {
                    topicViewHolder.title.setText(topic.getTitle());
                    topicViewHolder.description.setText(topic.getDescription());
                    String coverUrl = topic.getCover_image_url();
                    String maleCoverUrl = topic.getMaleCoverImageUrl();
                    // Both the regular and the male cover URL are mapped to the quality chosen for
                    // author topic items, and pickUrl then chooses which of the two to show.
                    String defaultCoverUrl = ImageQualityManager.getInstance().getDefaultImageUrl(FROM.AUTHOR_TOPIC_ITEM, coverUrl);
                    String defalutMaleCoverUrl = ImageQualityManager.getInstance().getDefaultImageUrl(FROM.AUTHOR_TOPIC_ITEM, maleCoverUrl);
                    LogUtil.logWithTag("load low url " + defaultCoverUrl);
                    // The label image is the special offer's picture at profile-avatar quality, or
                    // null when the topic has no special offer.
                    topicViewHolder.cover.loadImage(TreatedImageLoader.getInstance().pickUrl(defaultCoverUrl, defalutMaleCoverUrl),
                            roundingParam,
                            LabelImageView.DEFAULT_LABEL_STYLE,
                            topic.getSpecialOffer() != null ? ImageQualityManager.getInstance().getImageUrl(FROM.PROFILE_AVATAR, topic.getSpecialOffer().imageUrl) : null);

                    // A new listener is set on every bind and captures this row's topic, so it
                    // replaces whatever listener a recycled holder carried.
                    topicViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TeenageAspect.isClickAllowed(v)) {
                                return;
                            }
                            // The two tracking calls bracket the click handling: this one before
                            // it, the other at the end.
                            TrackAspect.onViewClickBefore(v);

                            ReadTopicModel model = ReadTopicModel.create()
                                    .triggerPage("AuthorHomePage")
                                    .triggerOrderNumber(0)
                                    .topicId(topic.getId())
                                    .topicName(topic.getTitle()).genderType(DataCategoryManager.getInstance().getCurrentEditionName());
                            if (topic.getUser() != null) {
                                model
                                        .authorId(topic.getUser().getId())
                                        .nickName(topic.getUser().getNickname());
                            }
                            onTopicClicked(topic.getId());

                            TrackAspect.onViewClickAfter(v);

                        }
                    });
                }
                break;
            case VIEW_TYPE_AUTHOR_UID:
                AuthorUidViewHolder authorUidViewHolder = (AuthorUidViewHolder) holder;
                // The height is changed through the row's own layout params, which are cast to
                // RecyclerView.LayoutParams.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) authorUidViewHolder.baseLayout.getLayoutParams();
                // With no topics the UID row fills the space below the header: headerMinHeight
                // plus 300dp, e.g. 200px + 600px = 800px on a 2x screen. Otherwise the row is 50dp
                // tall.
                layoutParams.height = Utility.isEmpty(topics) ? (headerMinHeight + UIUtil.dpToPx(300F)) : UIUtil.dpToPx(50F);
                authorUidViewHolder.baseLayout.setLayoutParams(layoutParams);
                // The row is shown only when the author is known, is the signed-in user and isV is
                // true; otherwise it is GONE, though its height was still set above.
                if (author != null && author.isMyself() && author.isV()) {
                    authorUidViewHolder.baseLayout.setVisibility(View.VISIBLE);
                    // The UID shown is the signed-in account's id from AccountManager, formatted
                    // with user_profile_uid.
                    authorUidViewHolder.uidText.setText(UIUtil.getFormattedString(R.string.user_profile_uid, AccountManager.getUserId()));
                } else {
                    authorUidViewHolder.baseLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Takes an index into the topic list, not an adapter position; onBindViewHolder subtracts 2
     * first.
     */
    public Topic getTopic(int position) {
        return Utility.getOrNull(topics, position);
    }

    @Override
    public int getItemCount() {
        // Three fixed rows (header, introduction and UID) plus one per topic; e.g. 4 topics give
        // 7.
        return topics != null ? topics.size() + 3 : 3;
    }

    /**
     * Holds the header row's view, whose minimum height onBindViewHolder sets from
     * headerMinHeight.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.header_view)
        View headerView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class IntroductionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.author_intro)
        TextView intro;
        @BindView(R.id.author_summary)
        TextView summary;
        @BindView(R.id.author_topic)
        TextView authorTopic;

        public IntroductionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void showSummary() {
            intro.setVisibility(View.VISIBLE);
            summary.setVisibility(View.VISIBLE);
        }

        /**
         * showSummary and hideSummary toggle the intro label and the summary together; hideSummary
         * only writes visibility when a view is not already GONE.
         */
        public void hideSummary() {
            if (intro.getVisibility() != View.GONE) {
                intro.setVisibility(View.GONE);
            }
            if (summary.getVisibility() != View.GONE) {
                summary.setVisibility(View.GONE);
            }
        }
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.topic_cover)
        LabelImageView cover;
        @BindView(R.id.topic_name)
        TextView title;
        @BindView(R.id.topic_description)
        TextView description;

        public TopicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * onBindViewHolder casts baseLayout's layout params to RecyclerView.LayoutParams, so
     * baseLayout must be the row's root view.
     */
    public class AuthorUidViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.uid_text)
        TextView uidText;
        @BindView(R.id.base_layout)
        ViewGroup baseLayout;

        public AuthorUidViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private void onTopicClicked(long topicId) {

    }
}
