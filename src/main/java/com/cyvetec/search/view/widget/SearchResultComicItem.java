/*
 * Shows one comic topic ("专题") in the search results and routes its taps, favourite icon and
 * tracking through the ISearchService obtained from ARouter. The constructor inflates the layout,
 * looks up the child views and installs the favourite-icon listener. One of the bind methods then
 * fills the views: bindWithTrack, bindWithClickType and bindWithPageClick also set favouriteState
 * to false and attach a row click listener that forwards to jumpToTopic; bindWithKeyword records
 * the keyword that updateAttention later passes on. The bound comic is held in a field that the
 * attention and jump callbacks read when they fire, not when they are created.
 */
package com.cyvetec.search.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.rest.model.API.search.OuterTopicBean;
import com.cyvetec.comic.rest.model.SearchComic;
import com.cyvetec.comic.util.ImageBizTypeUtils;
import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.image.request.KKImageRequestBuilder;
import com.cyvetec.library.image.request.param.KKScaleType;
import com.cyvetec.library.search.R;
import com.cyvetec.librarysearch.ISearchService;
import com.cyvetec.search.utils.BuildConfigServiceUtil;
import com.cyvetec.search.utils.SearchTrackUtil;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

import java.util.List;

/**
 * <p>
 * SearchResultComicItem 搜索结果，专题item
 */
public class SearchResultComicItem extends RelativeLayout {
    public TextView topicName;
    TextView topicAuthor;
    TextView categoryText;
    View likeCommentLayout;
    TextView likeCount;
    TextView commentCount;
    KKSimpleDraweeView cover;
    ImageView attentionIcon;
    /*是否是外链专题*/
    View outerTopicLayout;
    /*外链来源专题*/
    TextView outerTopicTitle;
    /*外链icon*/
    KKSimpleDraweeView outerTopicCover;

    /**
     * Row container; tracking, click listeners and setMarginBottom all act on it rather than on
     * this view.
     */
    private RelativeLayout parentLayout;
    /**
     * Also forwarded to ISearchService in jumpToTopic, so it stays in effect even after a
     * bindWith* method replaces the row click listener.
     */
    private OnItemClickListener itemClickListener = null;
    private TopicAttentionListener attentionListener = null;
    /**
     * Only set by bindWithKeyword; otherwise it stays null when updateAttention passes it to
     * bindComicCover.
     */
    private String searchKeyword;
    private SearchComic comic = null;
    private Context context;
    /**
     * Starts true; each bindWith* method sets it to false before binding, and the attention
     * callback reads the field when the click happens.
     */
    private boolean favouriteState = true;

    public SearchResultComicItem(Context context) {
        this(context, null);
    }

    /**
     * The views must be inflated and looked up before setupAttention, because that method sets a
     * listener on attentionIcon.
     */
    public SearchResultComicItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(getContext(), R.layout.listitem_search_result_comic_item, this);
        initViews();
        setupAttention();
    }

    private void initViews() {
        parentLayout = findViewById(R.id.search_topic_parent_rl);
        topicName = findViewById(R.id.topic_name);
        topicAuthor = findViewById(R.id.topic_author);
        categoryText = findViewById(R.id.tv_topic_category);
        likeCommentLayout = findViewById(R.id.topic_like_comment_layout);
        likeCount = findViewById(R.id.topic_like_count);
        commentCount = findViewById(R.id.topic_comment_count);
        cover = findViewById(R.id.topic_cover);
        attentionIcon = findViewById(R.id.topic_attention);
        outerTopicLayout = findViewById(R.id.layout_outer_topic);
        outerTopicTitle = findViewById(R.id.tv_outer_topic_title);
        outerTopicCover = findViewById(R.id.iv_outer_topic);
    }

    /**
     * A null comic returns at once and leaves the previous binding, including the stored comic,
     * unchanged. reportFlag only reaches SearchTrackUtil.reportContentClick, which runs only when
     * BuildConfigServiceUtil is disabled.
     */
    public void bind(SearchComic comic, int position, boolean reportFlag) {
        if (comic == null) {
            return;
        }

        // Stored before any listener can fire, so the attention and jump callbacks act on the most
        // recently bound comic.
        this.comic = comic;

        topicName.setText(comic.title);

        // Category tags are joined with spaces, e.g. ["A","B"] shows as "A B ".
        categoryText.setText(joinWords(comic.category));

        KKImageRequestBuilder.createForType(false)
                .setUriFromString(comic.vertical_image_url)
                .setWidth(UIUtil.dpToPx(75F))
                .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_RESULT", "cover"))
                .display(cover);

        bindTopicInfo(comic);

        // Uses one tracking path or the other, never both: the enabled branch passes the row and
        // the favourite icon to the search-abroad service, the other branch reports the row click
        // through SearchTrackUtil.
        if (BuildConfigServiceUtil.isEnabled()) {
            BuildConfigServiceUtil.getSearchAbroadTrackService().trackComicItem(parentLayout, comic, position);
            BuildConfigServiceUtil.getSearchAbroadTrackService().trackComicExposure(attentionIcon, comic, position);
        } else {
            SearchTrackUtil.INSTANCE.reportContentClick(parentLayout, comic, comic.id + "", "专题", position, reportFlag);
        }

        // Runs after the tracking calls above; reportElement for the favourite icon runs after it
        // and on both branches.
        ARouter.getInstance().navigation(ISearchService.class).unbindSearchView(parentLayout);
        SearchTrackUtil.INSTANCE.reportElement(attentionIcon, ResourcesUtils.getFormattedString(R.string.fav), ResourcesUtils.getFormattedString(R.string.fav_button), position);
    }

    private void bindTopicInfo(SearchComic comic) {
        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift between
        // favourited and unfavourited rows.
        attentionIcon.setVisibility(comic.is_favourite ? View.INVISIBLE : View.VISIBLE);
        // Outer topics show the source layout and hide the like/comment counts; other topics do
        // the reverse. Each branch sets every view it owns, so a reused item never keeps stale
        // values from a topic of the other kind.
        if (comic.isOuter) {
            UIUtil.setViewVisibility(outerTopicLayout, View.VISIBLE);
            UIUtil.setViewVisibility(likeCommentLayout, View.GONE);
            OuterTopicBean bean = comic.outerTopicInfo;

            if (bean != null) {
                FrescoImageHelper.create()
                        .load(bean.getTopicSourceIcon())
                        .scaleType(KKScaleType.CENTER_CROP)
                        .into(outerTopicCover);
                outerTopicTitle.setText(bean.getTopicSourceName());
                topicAuthor.setText(bean.getAuthorName());
            } else {
                // Cleared so a recycled item does not show the previous topic's author.
                topicAuthor.setText("");
            }
        } else {
            UIUtil.setViewVisibility(outerTopicLayout, View.GONE);
            UIUtil.setViewVisibility(likeCommentLayout, View.VISIBLE);
            // The counts are widened to long before short formatting; the exact output comes from
            // UIUtil.formatCountShort.
            String like = UIUtil.formatCountShort((long) comic.likes_count);
            likeCount.setText(like);
            String comment = UIUtil.formatCountShort((long) comic.comment_count);
            commentCount.setText(comment);
            if (comic.user != null) {
                topicAuthor.setText(comic.user.getNickname());
            } else {
                topicAuthor.setText("");
            }
        }
    }

    /**
     * Does nothing for a null comic. A row tap is reported as click type 1.
     */
    public void bindWithTrack(final SearchComic comic, final String keyword, final int position, final String trackSource) {
        if (comic != null) {
            favouriteState = false;
            bind(comic, position, false);

            parentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When isClickAllowed returns true the tap is dropped without tracking or
                    // navigation.
                    if (TeenageAspect.isClickAllowed(v)) {
                        return;
                    }
                    TrackAspect.onViewClickBefore(v);
                    jumpToTopic(keyword, trackSource, position, 1);
                    TrackAspect.onViewClickAfter(v);
                }
            });
            // Builds a new attention listener and sets it on the icon again, replacing the one
            // from the constructor.
            setupAttention();
        }
    }

    public void bindWithClickType(final SearchComic comic, final String keyword, final int position, final int clickType, final String trackSource) {
        if (comic != null) {
            favouriteState = false;
            bind(comic, position, false);

            parentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TeenageAspect.isClickAllowed(v)) {
                        return;
                    }
                    TrackAspect.onViewClickBefore(v);
                    // Only 20 is special: clickType 20 reports 12, and any other value, e.g. 5,
                    // reports 11.
                    int realClickType = clickType == 20 ? 12 : 11;
                    jumpToTopic(keyword, trackSource, position, realClickType);
                    TrackAspect.onViewClickAfter(v);
                }
            });
            setupAttention();
        }
    }

    /**
     * Same as bindWithTrack, but a row tap is reported as click type 6.
     */
    public void bindWithPageClick(final SearchComic comic, final int position, final String keyword, final String trackSource) {
        if (comic != null) {
            favouriteState = false;
            bind(comic, position, false);

            parentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TeenageAspect.isClickAllowed(v)) {
                        return;
                    }

                    TrackAspect.onViewClickBefore(v);
                    jumpToTopic(keyword, trackSource, position, 6);
                    TrackAspect.onViewClickAfter(v);
                }
            });
            setupAttention();
        }
    }

    /**
     * The comic and itemClickListener are read when this runs, so the tap acts on the latest
     * binding.
     */
    private void jumpToTopic(String keyword, String trackSource, int position, int clickType) {
        ARouter.getInstance().navigation(ISearchService.class).bindComicItem(keyword, trackSource, position, clickType, itemClickListener, comic, context);
    }

    /**
     * Unlike the bindWith* methods, this has no null check, leaves favouriteState unchanged, adds
     * no row click listener, and uses the comic's own position with reportFlag true.
     */
    public void bindWithKeyword(SearchComic comic, String keyword) {
        searchKeyword = keyword;
        bind(comic, comic.getPosition(), true);
    }

    /**
     * Appends every word followed by a space, so a non-empty result always ends in a space and an
     * empty list gives "".
     */
    private String joinWords(List<String> words) {
        StringBuilder joined = new StringBuilder();
        for (int i = 0, size = words.size(); i < size; i++) {
            String tag = words.get(i);
            joined.append(tag).append(' ');
        }
        return joined.toString();
    }

    private void setupAttention() {
        attentionListener = new TopicAttentionListener() {
            @Override
            public void onAttention() {
                // Ignores taps that come before any comic has been bound.
                if (comic == null) return;
                updateAttention(favouriteState);
            }
        };

        // ISearchService wraps the callback in the real click listener, with the page name
        // "SearchPage" and the fav_topic string.
        attentionIcon.setOnClickListener(
                (ARouter.getInstance().navigation(ISearchService.class).createAttentionListener(
                        attentionListener, context, "SearchPage", UIUtil.getStringById(R.string.fav_topic))));
    }


    /**
     * The parameter hides the field; callers inside this class pass the field's current value.
     */
    public void updateAttention(boolean favouriteState) {
        ARouter.getInstance().navigation(ISearchService.class).bindComicCover(favouriteState, comic, context, searchKeyword, attentionIcon);
    }

    /**
     * Replaces any row click listener set by a bindWith* method. Calling a bindWith* method
     * afterwards replaces this one in turn, but the stored listener is still forwarded through
     * jumpToTopic.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
        parentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TeenageAspect.isClickAllowed(view)) {
                    return;
                }
                TrackAspect.onViewClickBefore(view);
                // A null listener passed in would fail here when the row is tapped.
                itemClickListener.onItemClick();
                TrackAspect.onViewClickAfter(view);
            }
        });
    }

    /**
     * Casts to RelativeLayout.LayoutParams, so parentLayout must sit directly inside a
     * RelativeLayout or this throws ClassCastException.
     */
    public void setMarginBottom(int marginBottom) {
        LayoutParams params = (LayoutParams) parentLayout.getLayoutParams();
        params.bottomMargin = marginBottom;
        parentLayout.setLayoutParams(params);
    }


    public interface TopicAttentionListener {
        void onAttention();
    }

    public interface OnItemClickListener {
        void onItemClick();
    }
}
