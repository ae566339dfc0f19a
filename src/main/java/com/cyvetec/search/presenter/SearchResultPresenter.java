/*
 * Turns one keyword search into an ordered list of result rows and pages more posts and
 * recommended comics into the bound view. searchAll sends the combined request. Its callback
 * passes the response to setOrder, which calls getValidOrder to replace empty sections with "null"
 * in the server's comma-separated sequence. setOrder then turns each remaining token into ViewData
 * rows and view types, while checkNodeName and the two head-card helpers build a comma-joined
 * title. When the sequence is empty and the request is not search-all, searchRecommendComic
 * fetches comics once and getRecommendComicData hands them out 20 per page from hitAllList.
 * searchAll creates the title builder, so the title-building paths rely on it having run first.
 */
package com.cyvetec.search.presenter;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.net.SearchInterface;
import com.cyvetec.comic.rest.model.API.SearchBaseModel;
import com.cyvetec.comic.rest.model.API.SearchResultPostResponse;
import com.cyvetec.comic.rest.model.API.SearchResultRecommendComicResponse;
import com.cyvetec.comic.rest.model.API.search.CategoryBean;
import com.cyvetec.comic.rest.model.API.search.GameBean;
import com.cyvetec.comic.rest.model.API.search.LabelBean;
import com.cyvetec.comic.rest.model.API.search.PostBeanX;
import com.cyvetec.comic.rest.model.API.search.SearchIPTopicModel;
import com.cyvetec.comic.rest.model.API.search.SearchResultAllResponse;
import com.cyvetec.comic.rest.model.API.search.TopicBean;
import com.cyvetec.comic.rest.model.API.search.UserBean;
import com.cyvetec.comic.rest.model.SearchComic;
import com.cyvetec.community.consume.feed.model.KUniversalModel;
import com.cyvetec.library.account.api.IKKAccountDataProvider;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.businessbase.mvp.BaseIView;
import com.cyvetec.library.businessbase.mvp.BasePresent;
import com.cyvetec.library.businessbase.mvp.BindV;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.search.R;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.net.codehandler.SearchCodeHandler;
import com.cyvetec.search.view.ViewData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SearchResultPresenter extends BasePresent {
    /**
     * View-type ids shared with the view; each ViewData row is built with one of them, and
     * getSearchTypeString maps them to section labels. The value 8 is not assigned.
     */
    public static final int CATEGORY = 0;
    public static final int TOPIC = 1;
    public static final int AUTHOR_TITLE = 2;
    public static final int AUTHOR_CONTENT = 3;
    public static final int LABEL = 4;
    public static final int USER_TITLE = 5;
    public static final int USER_CONTENT = 6;
    public static final int GAME = 7;
    public static final int POST = 9;
    public static final int RECOMMEND_COMIC_ITEM_TITLE = 10;
    public static final int RECOMMEND_COMIC_ITEM = 11;
    public static final int UNFOLDED_POST_TITLE = 12;
    public static final int UNFOLDED_POST_ITEM = 13;
    public static final int NO_TOPIC_RESULT = 14;
    public static final int BANNER = 15;
    public static final int RECOMMEND = 16;
    public static final int RECOMMEND_COMIC_ITEM_HZ_TITLE = 17;
    public static final int AUTHOR_CARD = 18; // 作者合集卡片
    public static final int GAME_CENTER = 19; // 游戏中心卡片
    public static final int SIMILAR_TOPIC_TITLE = 20; // 相似的专题标题
    public static final int SIMILAR_TOPIC__COMIC_ITEM = 21; // 相似的专题漫画

    public static final int SEARCH_AWARD = 22;
    public static final int TOPIC_STYLE_CARD = 23; // 特型资源位卡片
    public static final int IP_TOPIC_CARD = 24; // 头部大卡片（形象专题）
    public static final int TOPIC_SELECTION = 25; // 漫画选集卡片
    public static final int SEARCH_POST_TAB = 26; // tab列表

    public static final int userMaxNum = 4;
    @BindV
    SearchResultView searchResultView;
    /**
     * Last non-empty server sequence; searchAll resets it to "" and keeps "" when the response had
     * none.
     */
    private String sequence;
    /**
     * Comma-joined section titles, each ending in ",". Head cards and the horizontal recommend
     * section are inserted at the front and the rest appended, so "a," with an IP card titled "I"
     * becomes "I,a,". Null until the first searchAll and recreated on each one.
     */
    private StringBuilder searchResultTitle;

    /**
     * Contract the callbacks report to; showData from BaseIView receives the row list and, for
     * paged calls, the raw hits.
     */
    public interface SearchResultView extends BaseIView<List<ViewData<?>>, List<?>> {
        void showSearchResult(SearchResultAllResponse response);

        void showHits(List<KUniversalModel> hits);

        void appendViewData(List<ViewData<?>> targetList);

        void updateViewTypes(List<Integer> viewTypes);

        void showTabPosts(List<ViewData<?>> targetList);
    }

    /**
     * Paging cursor for posts, seeded by the combined response and overwritten by every post
     * response; a negative value stops searchPost.
     */
    private int postSince = 0;
    /**
     * Set false while a searchPost request is in flight so a second call returns at once; set true
     * again in the callbacks.
     */
    private boolean canSearchPost = true;// 是否可以搜索帖子

    /**
     * Cursor from the last recommend response; a negative value stops searchRecommendComic, and
     * searchAll resets it to 0 before each recommend fetch.
     */
    private int recommendComicSince = 0;
    private boolean canSearchRecommend = true;// 是否可以搜索大家都在看漫画
    /**
     * All comics from one recommend fetch, cleared before each fetch and on destroy, and sliced
     * into pages of 20 by getNextPageData.
     */
    private final List<SearchComic> hitAllList = new ArrayList<>();
    /**
     * Next page index for getRecommendComicData; reset to 0 per fetch and incremented on every
     * call, even when the page turns out empty.
     */
    private int pageNum = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Puts the special topic card row and its view type at index 0 and prefixes its topic name, or
     * "无" when empty, to the title. setOrder calls this before initIPTopic, so the IP card ends up
     * above this card in both the rows and the title.
     */
    private void initTopicBanner(SearchResultAllResponse response, List<ViewData<?>> viewDataList, List<Integer> viewTypes) {
        if (response.topicStyleCard == null) {
            return;
        }
        ViewData viewData = new ViewData(TOPIC_STYLE_CARD);
        viewData.data = response.topicStyleCard;
        viewTypes.add(0, TOPIC_STYLE_CARD);
        viewData.updateNodeName(response.topicStyleCard);
        viewDataList.add(0, viewData);
        String topicName = response.topicStyleCard.getTopicName();
        if (TextUtils.isEmpty(topicName)) {
            searchResultTitle.insert(0, "无,");
        } else {
            searchResultTitle.insert(0, topicName + ",");
        }
    }

    /**
     * Copies the title into the model's node name before building the row, then, like
     * initTopicBanner, prepends the row, its type and a title piece ("无" when the title is empty).
     */
    private void initIPTopic(SearchResultAllResponse response, List<ViewData<?>> viewDataList, List<Integer> viewTypes) {
        SearchIPTopicModel searchIpTopicModel = response.searchIpTopicModel;
        if (searchIpTopicModel == null) {
            return;
        }
        searchIpTopicModel.setNodeName(searchIpTopicModel.getTitle());
        ViewData viewData = new ViewData(IP_TOPIC_CARD);
        viewData.data = searchIpTopicModel;
        viewTypes.add(0, IP_TOPIC_CARD);
        viewData.updateNodeName(searchIpTopicModel);
        viewDataList.add(0, viewData);
        String title = searchIpTopicModel.getTitle();
        if (TextUtils.isEmpty(title)) {
            searchResultTitle.insert(0, "无,");
        } else {
            searchResultTitle.insert(0, title + ",");
        }
    }

    /**
     * Builds the rows in display order: banner first when present, then one block per sequence
     * token, then the fallback recommend block and the two head cards at the top. The
     * empty-sequence path returns early, before updateViewTypes and the head cards.
     */
    private List<ViewData<?>> setOrder(SearchResultAllResponse response, boolean isSearchAll) {
        List<Integer> viewTypes = new ArrayList<>();
        List<ViewData<?>> viewDataList = new ArrayList<>();

        boolean isBannerEmpty = response.isBannerEmpty();
        if (!isBannerEmpty) {
            ViewData viewData = new ViewData(BANNER);
            viewData.data = response.banner;
            viewData.updateNodeName(response.banner);
            viewDataList.add(viewData);
            viewTypes.add(BANNER);
        }
        // Local copy of the response sequence; it shadows the field, which searchAll's callback
        // sets.
        String sequence = response.sequence;
        if (TextUtils.isEmpty(sequence)) {
            // NO_TOPIC_RESULT goes above the banner, at index 0.
            viewDataList.add(0, new ViewData(NO_TOPIC_RESULT, null, sequence));
            viewTypes.add(0, NO_TOPIC_RESULT);

            if (!isSearchAll) {
                // Added last on purpose: setRecommendNodeName later looks for this title row at
                // the end of the list. Its type is recorded as RECOMMEND_COMIC_ITEM.
                viewDataList.add(new ViewData(RECOMMEND_COMIC_ITEM_TITLE));
                viewTypes.add(RECOMMEND_COMIC_ITEM);
            }
            return viewDataList;
        }
        // Slot 0 carries the sequence in and out; slots 2 and 3 start false and come back true
        // when topics are empty or an author card is present. The loop below splits the cleaned
        // sequence from slot 0.
        Object[] params = getValidOrder(new Object[]{sequence, false, false, false}, isSearchAll, response);
        boolean isTopicEmpty = (boolean) params[2];
        boolean hasAuthorCard = (boolean) params[3]; // 是否有 作者合集 卡片
        // Example: "topic,null,post" gives the topic rows then the post rows. Tokens with no case
        // below, such as "author", add nothing.
        String[] sequenceArr = ((String) params[0]).split(",");
        boolean hasIPTopic = false;
        for (String str : sequenceArr) {
            if ("null".equals(str) || TextUtils.isEmpty(str)) {
                continue;
            }
            switch (str) {
                case "category":
                    ViewData viewDataCategory = new ViewData(CATEGORY);
                    viewDataCategory.data = response.category;
                    viewDataCategory.updateNodeName(response.category);
                    viewDataList.add(viewDataCategory);
                    viewTypes.add(CATEGORY);
                    checkNodeName(CATEGORY, response.category);
                    break;
                case "topic":
                    ViewData viewDataTopic = new ViewData(TOPIC);
                    if (response.topic != null) {
                        // Topic rows are capped at 2 when an author card is shown, otherwise at 4.
                        response.topic.max_hit_count = hasAuthorCard ? 2 : 4;
                    }
                    viewDataTopic.data = response.topic;
                    viewDataTopic.updateNodeName(response.topic);
                    viewDataList.add(viewDataTopic);
                    viewTypes.add(TOPIC);
                    checkNodeName(TOPIC, response.topic);
                    break;
                // No checkNodeName call here, so the author card adds nothing to the title.
                case "author_card":
                    ViewData authorCardViewData = new ViewData(AUTHOR_CARD);
                    authorCardViewData.data = response.author_card;
                    authorCardViewData.updateNodeName(response.author_card);
                    viewDataList.add(authorCardViewData);
                    viewTypes.add(AUTHOR_CARD);
                    break;
                case "label":
                    ViewData viewDataLabel = new ViewData(LABEL);
                    viewDataLabel.data = response.label;
                    viewDataLabel.updateNodeName(response.label);
                    viewDataList.add(viewDataLabel);
                    viewTypes.add(LABEL);
                    checkNodeName(LABEL, response.label);
                    break;
                case "user":
                    ViewData viewDataUser = new ViewData(USER_CONTENT);
                    viewDataUser.data = response.user;
                    viewDataUser.updateNodeName(response.user);
                    viewDataList.add(viewDataUser);

                    viewTypes.add(USER_CONTENT);
                    checkNodeName(USER_CONTENT, response.user);
                    break;
                case "game":
                    ViewData viewDataGame = new ViewData(GAME);
                    viewDataGame.data = response.game;
                    viewDataGame.updateNodeName(response.game);
                    viewDataList.add(viewDataGame);
                    viewTypes.add(GAME);
                    checkNodeName(GAME, response.game);
                    break;
                // A post block is a title row, an optional tab row when labels exist, then one row
                // per hit. Only one UNFOLDED_POST_ITEM view type is recorded whatever the row
                // count.
                case "post":
                    ViewData viewDataPostTitle = new ViewData(UNFOLDED_POST_TITLE);
                    viewDataPostTitle.data = response.post;
                    viewDataPostTitle.updateNodeName(response.post);
                    viewDataList.add(viewDataPostTitle);
                    if (!CollectionUtils.isEmpty(response.post.labels)) {
                        ViewData postTabViewData = new ViewData(SEARCH_POST_TAB, null, response.post.labels);
                        postTabViewData.updateNodeName(response.post);
                        viewDataList.add(postTabViewData);
                    }

                    if (Utility.size(response.post.hit) > 0) {
                        for (KUniversalModel universalModel : response.post.hit) {
                            ViewData viewDataPostChild = new ViewData(UNFOLDED_POST_ITEM, null, universalModel);
                            viewDataPostChild.updateNodeName(response.post);
                            viewDataList.add(viewDataPostChild);
                        }
                    }
                    viewTypes.add(UNFOLDED_POST_ITEM);
                    checkNodeName(UNFOLDED_POST_ITEM, response.post);
                    break;
                case "game_center": // 专区
                    ViewData gameCenterData = new ViewData(GAME_CENTER);
                    gameCenterData.updateNodeName(response.game_center);
                    gameCenterData.data = response.game_center;
                    viewDataList.add(gameCenterData);
                    viewTypes.add(GAME_CENTER);
                    checkNodeName(GAME_CENTER, response.game_center);
                    break;
                // Header row followed by one row per hit, each carrying the section's node name.
                case "similar_topic": // 专区
                    TopicBean similar_topic = response.similar_topic;
                    ViewData similar_topic_header = new ViewData(SIMILAR_TOPIC_TITLE);
                    similar_topic_header.data = similar_topic;
                    similar_topic_header.updateNodeName(response.similar_topic);
                    viewDataList.add(similar_topic_header);
                    List<SearchComic> hits = similar_topic.hit;
                    for (SearchComic hit : hits) {
                        ViewData similar_topic_data = new ViewData(SIMILAR_TOPIC__COMIC_ITEM);
                        similar_topic_data.data = hit;
                        similar_topic_data.updateNodeName(response.similar_topic);
                        viewDataList.add(similar_topic_data);
                    }
                    viewTypes.add(SIMILAR_TOPIC__COMIC_ITEM);
                    checkNodeName(SIMILAR_TOPIC__COMIC_ITEM, response.similar_topic);
                    break;
                // Only sets the flag; initIPTopic adds the card itself at the end.
                case "ip_topic_card": // 头部大卡片
                    hasIPTopic = true;
                    break;
            }
        }
        boolean noCategoryResult = response.category == null || Utility.isEmpty(response.category.hit);
        // Fallback when nothing would head the page: no category hits, no topics, no author card
        // and no IP card, outside search-all. NO_TOPIC_RESULT is put at row 0 while its type is
        // appended.
        if (noCategoryResult && !isSearchAll && isTopicEmpty && !hasAuthorCard && !hasIPTopic) {
            viewDataList.add(0, new ViewData(NO_TOPIC_RESULT, null, sequence));
            viewTypes.add(NO_TOPIC_RESULT);
            boolean isRecommendEmpty = response.isRecommendEmpty();
            if (!isRecommendEmpty) {
                ViewData viewDataRecommendTitle = new ViewData(RECOMMEND_COMIC_ITEM_HZ_TITLE);
                viewDataRecommendTitle.updateNodeName(response.recommend);
                // Places the recommend block right after NO_TOPIC_RESULT and the banner. With a
                // banner: NO_TOPIC_RESULT at 0, banner at 1, title at 2, RECOMMEND row at 3.
                int index = isBannerEmpty ? 1 : 2;
                viewDataList.add(index, viewDataRecommendTitle);
                viewTypes.add(index, RECOMMEND);

                ViewData viewDataRecommend = new ViewData(RECOMMEND);
                viewDataRecommend.data = response.recommend;
                viewDataRecommend.updateNodeName(response.recommend);
                viewDataList.add(index + 1, viewDataRecommend);
                // RECOMMEND prepends its name to the title instead of appending it.
                checkNodeName(RECOMMEND, response.recommend);
            }
        }
        // The view receives the types before the two head-card helpers insert theirs at index 0.
        searchResultView.updateViewTypes(viewTypes);
        initTopicBanner(response, viewDataList, viewTypes);
        initIPTopic(response, viewDataList, viewTypes);
        return viewDataList;
    }

    /**
     * 根据类型把模块标题追加到搜索结果标题中。
     */
    private void checkNodeName(int type, SearchBaseModel children) {
        // Derives one title piece per section type and appends it with a trailing comma. Each cast
        // assumes the model matches the given type. POST and unknown types leave the title null,
        // so nothing is added.
        String title = null;
        switch (type) {
            case CATEGORY:
                CategoryBean category = (CategoryBean) children;
                title = UIUtil.getFormattedString(R.string.search_result_category_mod, category.title);
                break;
            case GAME:
                GameBean game = (GameBean) children;
                if (TextUtils.isEmpty(game.getNodeName())) {
                    title = "相关游戏";
                } else {
                    title = game.getNodeName();
                }
                break;
            case TOPIC:
                TopicBean topic = (TopicBean) children;
                // Count shortened by formatCountShort and trimmed before formatting, as for
                // labels.
                title = UIUtil.getFormattedString(R.string.search_topic_num, UIUtil.formatCountShort(topic.total).trim());
                break;
            case POST:
                break;
            case LABEL:
                LabelBean label = (LabelBean) children;
                title = UIUtil.getFormattedString(R.string.search_relation_num, UIUtil.formatCountShort(label.total).trim());
                break;
            case RECOMMEND_COMIC_ITEM_TITLE:
                title = children.getNodeName();
                break;
            case UNFOLDED_POST_ITEM:
                PostBeanX postBeanX = (PostBeanX) children;
                int total = postBeanX.total;
                // Here the trim is applied to the whole formatted string instead of the count.
                title = UIUtil.getFormattedString(R.string.search_post_num, UIUtil.formatCountShort(total)).trim();
                break;
            // Falls back to a resource string when the node name is empty, inserts at the front
            // and returns, skipping the append below.
            case RECOMMEND:
                String nodeName = TextUtils.isEmpty(children.getNodeName()) ?
                        UIUtil.getStringById(R.string.search_recommend_word) : children.getNodeName();
                searchResultTitle.insert(0, nodeName + ",");
                return;
            case GAME_CENTER: // 游戏中心
                if (TextUtils.isEmpty(children.getNodeName())) {
                    title = UIUtil.getStringById(R.string.search_game_center);
                } else {
                    title = children.getNodeName();
                }
                break;
            case USER_CONTENT:
                UserBean userBean = (UserBean) children;
                // The raw total is passed, not the shortened form used for topics and labels.
                title = UIUtil.getFormattedString(R.string.search_user_num, userBean.total);
                break;
            case SIMILAR_TOPIC__COMIC_ITEM:
                title = children.getNodeName();
                break;
            case IP_TOPIC_CARD:  // ip_topic_card
                if (TextUtils.isEmpty(children.getNodeName())) {
                    title = "头部大卡片";
                } else {
                    title = children.getNodeName();
                }
                break;
            case TOPIC_STYLE_CARD:
                title = "特型卡片";
                break;
            case TOPIC_SELECTION:
                title = "漫画选集";
                break;
            default:
                break;

        }
        // An empty piece, such as a recommend title with no node name, leaves the title unchanged.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        setResultTitle(title);
    }

    /**
     * 更新order，把空数组转为null，返回已经转为null的order
     */
    private Object[] getValidOrder(Object[] params, boolean isSearchAll, SearchResultAllResponse response) {
        // Each empty section's word becomes "null" so setOrder skips it. The \b boundaries treat
        // "_" as a word character, so "game" does not match inside "game_center" and "topic" does
        // not match "similar_topic" or "ip_topic_card". Example: empty game turns
        // "game,game_center" into "null,game_center". The ip_topic_card token is never replaced
        // here.
        String sequence = (String) params[0];
        if (response.isAuthorEmpty()) {
            sequence = sequence.replaceAll("\\bauthor\\b", "null");
        }
        if (response.isGameEmpty()) {
            sequence = sequence.replaceAll("\\bgame\\b", "null");
        }
        if (response.isLabelEmpty()) {
            sequence = sequence.replaceAll("\\blabel\\b", "null");
        }
        if (response.isPostEmpty()) {
            sequence = sequence.replaceAll("\\bpost\\b", "null");
        }
        if (response.isTopicEmpty()) {
            sequence = sequence.replaceAll("\\btopic\\b", "null");
            // Tells setOrder that topics were empty, which feeds the fallback check.
            params[2] = true;
        }
        if (response.isUserEmpty()) {
            sequence = sequence.replaceAll("\\buser\\b", "null");
        }

        if (response.isCategoryEmpty()) {
            sequence = sequence.replaceAll("\\bcategory\\b", "null");
        }
        if (response.isAuthorCardEmpty()) {
            sequence = sequence.replaceAll("\\bauthor_card\\b", "null");
        } else { // 有作者合集卡片时，topic最多展示2个
            params[3] = true;
        }

        if (response.isGameCenterEmpty()) {
            sequence = sequence.replaceAll("\\bgame_center\\b", "null");
        }

        if (response.isSimilarTopicEmpty()) {
            sequence = sequence.replaceAll("\\bsimilar_topic\\b", "null");
        }

        // Writes the cleaned sequence back into the caller's array, which is also the return
        // value.
        params[0] = sequence;
        return params;
    }

    public String getSequence() {
        return sequence;
    }

    /**
     * Returns "" before the first search.
     */
    public String searchResultTitle() {
        if (searchResultTitle == null) {
            return "";
        }
        return searchResultTitle.toString();
    }

    /**
     * Example: appending "a" then "b" gives "a,b,".
     */
    private void setResultTitle(String title) {
        searchResultTitle.append(title).append(',');
    }

    /**
     * An empty keyword returns before any state is reset, so the previous results stay as they
     * were.
     */
    public void searchAll(String keyword, final boolean searchAll) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Clears the state of the previous search before the request; the title builder must exist
        // before setOrder runs in the callback.
        sequence = "";
        searchResultTitle = new StringBuilder();
        // Type 2 for search-all, 1 otherwise. The keyword is URI-encoded and each request gets a
        // fresh random UUID.
        int type = searchAll ? 2 : 1;
        SearchInterface.Companion.getSearchInst().getSearchResultAll(Uri.encode(keyword), UUID.randomUUID().toString(), type)
                .setBizCodeHandler2(new SearchCodeHandler(mvpView.getCtx()))
                .enqueueWith(new UiCallBack<SearchResultAllResponse>() {
                    @Override
                    public void onSuccessful(SearchResultAllResponse searchResultAllResponse) {
                        handleAllResponse(searchResultAllResponse);
                    }

                    private void handleAllResponse(SearchResultAllResponse response) {
                        // The view gets the raw response before the rows are built.
                        searchResultView.showSearchResult(response);

                        List<ViewData<?>> viewDataList = setOrder(response, searchAll);
                        // Same test as setOrder's early return, so on this path outside search-all
                        // the rows end with the recommend title row that setRecommendNodeName
                        // looks for.
                        boolean showRecommend = TextUtils.isEmpty(response.sequence);

                        SearchResultPresenter.this.sequence = showRecommend ? "" : response.sequence;
                        if (response.post != null) {
                            // Seeds the post cursor so a later searchPost continues after the
                            // posts already shown.
                            postSince = response.post.since;
                        }
                        if (searchAll) {
                            searchResultView.showData(viewDataList, null);
                        } else {
                            if (showRecommend) {
                                recommendComicSince = 0;
                                // On this path the rows reach the view through
                                // getRecommendComicData's showData call once the recommend request
                                // returns.
                                searchRecommendComic(viewDataList);
                            } else {
                                searchResultView.showData(viewDataList, null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        // A failure only drops the search tracking model; the view is not told.
                        KKTrackAgent.getInstance().removeModel(EventType.Search);
                    }
                }, mvpView.getUiContext());
    }

    /**
     * A null viewDataList means append mode: new rows go to appendViewData. Otherwise they are
     * added to the caller's list and the whole list is passed to showData. Requests 20 posts from
     * postSince.
     */
    public void searchPost(String keyword, final List<ViewData<?>> viewDataList, String sequence, int labelId) {
        if (postSince < 0 || !canSearchPost) {
            return;
        }
        // The flag is set again in both callbacks, including the early return on an empty page in
        // append mode.
        canSearchPost = false;
        // User id comes from the account provider resolved through ARouter.
        long userId = ARouter.getInstance().navigation(IKKAccountDataProvider.class).getUserId();
        SearchInterface.Companion.getSearchInst().getSearchResultPost(Uri.encode(keyword),
                userId, 2, postSince, 0, 20, UUID.randomUUID().toString(), sequence, labelId)
                .enqueueWith(new UiCallBack<SearchResultPostResponse>() {
                    @Override
                    public void onSuccessful(SearchResultPostResponse searchResultPostResponse) {
                        handlePostResponse(searchResultPostResponse);
                    }

                    private void handlePostResponse(SearchResultPostResponse response) {
                        // The cursor is updated before any rows are built, even when the page is
                        // empty.
                        postSince = response.since;
                        int size = Utility.size(response.hit);
                        List<ViewData<?>> appendedList = null;
                        boolean appendData = viewDataList == null;
                        if (appendData) {
                            appendedList = new ArrayList<>();
                        }
                        if (size > 0) {
                            for (KUniversalModel universalModel : response.hit) {
                                ViewData viewDataPostChild = new ViewData(UNFOLDED_POST_ITEM, null, universalModel);
                                if (appendData) {
                                    appendedList.add(viewDataPostChild);
                                } else {
                                    viewDataList.add(viewDataPostChild);
                                }
                            }
                        } else {
                            // An empty page in append mode shows nothing. Outside append mode
                            // showData still runs with the list unchanged.
                            if (appendData) {
                                canSearchPost = true;
                                return;
                            }
                        }

                        if (appendData) {
                            // In append mode the view gets the raw hits first, then the rows.
                            searchResultView.showHits(response.hit);
                            searchResultView.appendViewData(appendedList);
                        } else {
                            searchResultView.showData(viewDataList, response.hit);
                        }

                        canSearchPost = true;
                    }

                    @Override
                    public void onFailure(NetException e) {
                        canSearchPost = true;
                    }
                }, mvpView.getUiContext());
    }

    /**
     * 搜索并获取tab对应的帖子列表
     *
     * @param keyword 搜索关键词
     */
    public void searchPostForTab(String keyword, String sequence, int since, int postLabelId) {
        // Unlike searchPost, this skips the canSearchPost gate and the postSince check. It sends 0
        // where searchPost sends postSince and passes the caller's since in the next argument.
        if (TextUtils.isEmpty(sequence)) {
            return;
        }
        long userId = ARouter.getInstance().navigation(IKKAccountDataProvider.class).getUserId();
        SearchInterface.Companion.getSearchInst().getSearchResultPost(Uri.encode(keyword),
                userId, 2, 0, since, 20, UUID.randomUUID().toString(), sequence, postLabelId)
                .enqueueWith(new UiCallBack<SearchResultPostResponse>() {
                    @Override
                    public void onSuccessful(SearchResultPostResponse searchResultPostResponse) {
                        handleTabPostResponse(searchResultPostResponse);
                    }

                    private void handleTabPostResponse(SearchResultPostResponse response) {
                        // Overwrites the shared cursor that searchPost also reads.
                        postSince = response.since;
                        List<ViewData<?>> tabDataList = new ArrayList<>();
                        int size = Utility.size(response.hit);
                        if (size > 0) {
                            for (KUniversalModel universalModel : response.hit) {
                                ViewData viewDataPostChild = new ViewData(UNFOLDED_POST_ITEM, null, universalModel);
                                tabDataList.add(viewDataPostChild);
                            }
                        }
                        // Called every time, with an empty list when there are no hits.
                        searchResultView.showTabPosts(tabDataList);
                    }

                    @Override
                    public void onFailure(NetException e) {
                        canSearchPost = true;
                    }
                }, mvpView.getUiContext());
    }

    /**
     * Gated by canSearchRecommend and the cursor. Each fetch restarts paging from page 0 over a
     * freshly cleared hitAllList, and the request does not depend on the search keyword.
     */
    public void searchRecommendComic(List<ViewData<?>> viewDataList) {
        if (recommendComicSince < 0 || !canSearchRecommend) {
            return;
        }
        canSearchRecommend = false;
        pageNum = 0;
        hitAllList.clear();
        SearchInterface.Companion.getSearchInst().getSearchResultRecommendComic(Uri.encode(""), 0, 100, UUID.randomUUID().toString(), 0)
                .enqueueWith(new UiCallBack<SearchResultRecommendComicResponse>() {
                    @Override
                    public void onSuccessful(SearchResultRecommendComicResponse searchResultRecommendComicResponse) {
                        handleRecommendResponse(searchResultRecommendComicResponse);
                    }

                    private void handleRecommendResponse(SearchResultRecommendComicResponse response) {
                        recommendComicSince = response.since;
                        int size = Utility.size(response.hit);
                        // The RECOMMEND_COMIC_ITEM view type is reported only when comics arrived.
                        if (size > 0) {
                            hitAllList.addAll(response.hit);
                            List<Integer> viewTypes = new ArrayList<>();
                            viewTypes.add(RECOMMEND_COMIC_ITEM);
                            searchResultView.updateViewTypes(viewTypes);
                        }
                        if (size == 0) {
                            // Replaces an empty hit list with a new one, so showData always gets a
                            // non-null list.
                            response.hit = new ArrayList<>();
                        }
                        // The node name must be set first, because getRecommendComicData stamps
                        // recommendNodeName onto every row it builds.
                        setRecommendNodeName(viewDataList, response);
                        getRecommendComicData(viewDataList, response.hit);
                        canSearchRecommend = true;
                    }

                    @Override
                    public void onFailure(NetException e) {
                        canSearchRecommend = true;
                    }
                }, mvpView.getUiContext());
    }

    /**
     * Node name of the last recommend response for which a title row was found; copied into each
     * recommend comic row.
     */
    private String recommendNodeName = null;
    /**
     * Acts only when the last row is RECOMMEND_COMIC_ITEM_TITLE, as setOrder leaves it on the
     * no-sequence path. Otherwise recommendNodeName keeps its previous value.
     */
    private void setRecommendNodeName(List<ViewData<?>> viewDataList, SearchResultRecommendComicResponse response) {
        if ((viewDataList.size() - 1) >= 0) {
            ViewData viewData = viewDataList.get(viewDataList.size() - 1);
            if (viewData.type == RECOMMEND_COMIC_ITEM_TITLE) {
                viewData.updateNodeName(response);
                recommendNodeName = response.getNodeName();
                checkNodeName(RECOMMEND_COMIC_ITEM_TITLE, response);
            }
        }
    }

    /**
     * Post-increment: the first call after a fetch serves page 0, the next page 1, and so on. A
     * null viewDataList switches to append mode as in searchPost. hit is only forwarded to
     * showData.
     */
    public void getRecommendComicData(List<ViewData<?>> viewDataList, List<SearchComic> hit) {
        List<SearchComic> list = getNextPageData(hitAllList, pageNum++);
        int size = Utility.size(list);
        List<ViewData<?>> appendedList = null;
        boolean appendData = viewDataList == null;
        if (appendData) {
            appendedList = new ArrayList<>();
        }

        if (size > 0) {
            for (SearchComic searchComic : list) {
                ViewData viewData = new ViewData(RECOMMEND_COMIC_ITEM);
                viewData.data = searchComic;
                viewData.nodeName = recommendNodeName;
                if (appendData) {
                    appendedList.add(viewData);
                } else {
                    viewDataList.add(viewData);
                }
            }
        } else {
            // Past the last page in append mode nothing is sent to the view.
            if (appendData) {
                return;
            }
        }
        if (appendData) {
            searchResultView.appendViewData(appendedList);
        } else {
            searchResultView.showData(viewDataList, hit);
        }
    }

    /**
     * Slices one page of 20 into a new list. For 45 items: page 0 gives 0..20, page 1 gives
     * 20..40, page 2 gives 40..45 and page 3 is empty. For exactly 40, page 1 takes the else
     * branch and still gives 20..40.
     */
    private List<SearchComic> getNextPageData(List<SearchComic> list, int page) {
        int size = Utility.size(list);
        List<SearchComic> sub = new ArrayList<>();
        if (size > 0) {
            int end = (page + 1) * 20;
            if (size > end) {
                sub.addAll(list.subList(page * 20, end));
            } else {
                int start = page * 20;
                if (size > start) {
                    sub.addAll(list.subList(start, size));
                }
            }
        }
        return sub;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the cached recommend comics along with the presenter.
        if (Utility.size(hitAllList) > 0) {
            hitAllList.clear();
        }
    }

    /**
     * Label for a section type; several types share one label. Types not listed, such as BANNER or
     * GAME_CENTER, give "".
     */
    public static String getSearchTypeString(int type) {
        switch (type) {
            case CATEGORY:
            case TOPIC:
                return "相关漫画";
            case UNFOLDED_POST_TITLE:
            case UNFOLDED_POST_ITEM:
            case POST:
                return "相关帖子";
            case USER_TITLE:
            case USER_CONTENT:
                return "相关用户";
            case GAME:
                return "相关游戏";
            case LABEL:
                return "相关标签";
            case RECOMMEND_COMIC_ITEM_TITLE:
            case RECOMMEND_COMIC_ITEM:
                return "大家都在看·竖滑";
            case RECOMMEND_COMIC_ITEM_HZ_TITLE:
            case RECOMMEND:
                return "大家都在看·横滑";
            case AUTHOR_CARD:
                return "相关作者";
            case IP_TOPIC_CARD: // ip_topic_card
                return "头部大卡片";
            case TOPIC_STYLE_CARD:
                return "特型卡片";
            case TOPIC_SELECTION:
                return "漫画选集";
        }
        return "";
    }
}
