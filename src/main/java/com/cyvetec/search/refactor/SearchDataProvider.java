/*
 * Keeps the state of one search session and turns server responses into ViewData lists for the
 * result adapter. Launch parameters are read from the activity's intent at construction and
 * applied straight away, which sets the initial keyword and the hot-word mode. Paging state (page,
 * since, offset) is read and written by callers through the accessors, while buildRltItems also
 * updates since and extraKeyword as a side effect. The other build methods only convert their
 * input, apart from the comic positions that buildRecommendComicItems sets.
 */
package com.cyvetec.search.refactor;

import android.text.TextUtils;

import com.cyvetec.comic.launch.LaunchSearch;
import com.cyvetec.comic.rest.model.API.SearchBaseModel;
import com.cyvetec.comic.rest.model.API.SearchResultPostResponse;
import com.cyvetec.comic.rest.model.API.SearchResultRecommendComicResponse;
import com.cyvetec.comic.rest.model.API.search.AdWordH5;
import com.cyvetec.comic.rest.model.API.search.PostBeanX;
import com.cyvetec.comic.rest.model.API.search.SearchRltData;
import com.cyvetec.comic.rest.model.API.search.SearchRltResponse;
import com.cyvetec.comic.rest.model.API.search.SearchSugBean;
import com.cyvetec.comic.rest.model.SearchComic;
import com.cyvetec.community.consume.feed.model.KUniversalModel;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.search.R;
import com.cyvetec.search.manager.HotWordManager;
import com.cyvetec.search.refactor.controller.SearchDelegate;
import com.cyvetec.search.view.ViewData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SearchDataProvider {
    /**
     * Supplies the activity for launch parameters and is queried back inside buildRltItems for the
     * hot-word flag.
     */
    private SearchDelegate delegate;

    private LaunchSearch launchSearch;
    private String keyword;
    // 热词模式
    private boolean hotWordEnabled = false;
    private int page;
    /**
     * Starts at -1, is overwritten by each post block in buildRltItems, and returns to -1 through
     * resetSince.
     */
    private int since = -1;
    /**
     * Never reassigned; getHistoryList hands out this live list.
     */
    private List<String> historyList = new ArrayList<>();
    private boolean loadingMore = false;
    // h5 广告的跳转地址
    private String extraKeyword;
    //搜索请求唯一标识
    private final String requestId = UUID.randomUUID().toString();
    private int offset;

    public SearchDataProvider(SearchDelegate delegate) {
        this.delegate = delegate;
        // The launch parameters may be absent; applyLaunchSearch and the launch getters all handle
        // a null value.
        launchSearch = (LaunchSearch) LaunchSearch.getParam(delegate.getActivity().getIntent());
        applyLaunchSearch();
    }


    /**
     * 应用启动参数，并设置热搜模式
     */
    public void applyLaunchSearch() {
        // Without launch parameters, the keyword and the hot-word mode stay as they are.
        if (launchSearch != null) {
            setKeyword(launchSearch.getKeyword());
            // 记录传递模式
            hotWordEnabled = launchSearch.isAutoFocus();
            // 设置热搜模式
            HotWordManager.getInstance().setHotMode(hotWordEnabled);
        }

    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSince() {
        return since;
    }

    /**
     * Walks the response entries in order: a type 5 entry expands into an optional labels item
     * plus one type 5 item per hit, and any other type becomes a single item of that type.
     * Example: [comic block, post block with labels and 2 hits] gives 4 items.
     */
    public List<ViewData> buildRltItems(SearchRltResponse responseBody) {
        List<ViewData> items = new ArrayList<>();
        // Cleared on each build so an h5 address from an earlier response does not carry over; it
        // is set again only if this response has a type 12 entry.
        if (!TextUtils.isEmpty(getExtraKeyword())) {
            setExtraKeyword("");
        }
        // Empty results give an empty list, except in hot-word mode, where a single 1104 item with
        // data 2 is returned.
        if (CollectionUtils.isEmpty(responseBody.getInfo())) {
            //热搜模式&&空数据，返回空数据item
            if (delegate.getDataProvider().isHotWordEnabled()) {
                ViewData<Integer> empty = new ViewData<Integer>(1104);
                empty.data = 2;
                items.add(empty);
            }

            return items;
        }
        for (SearchRltData searchRltData : responseBody.getInfo()) {
            // Null entries and entries without current data are skipped.
            if (searchRltData == null || searchRltData.getCurrentData() == null) {
                continue;
            }
            if (searchRltData.getType() == 5) {
                PostBeanX postBean = (PostBeanX) searchRltData.getCurrentData();
                String nodeName = postBean.getNodeName();
                //内容格式
                if (postBean.labels != null) {
                    ViewData labels = new ViewData(1105);
                    labels.data = postBean.labels;
                    bindNodeName(postBean, labels);

                    items.add(labels);
                }
                //内容数据
                int uniSize = CollectionUtils.sizeOf(postBean.hit);
                // Set even when the block has no hits; with several post blocks the last one wins.
                since = postBean.since;
                if (uniSize > 0) {
                    for (KUniversalModel uniBean : postBean.hit) {
                        ViewData adapterData = new ViewData(5);
                        adapterData.data = uniBean;
                        bindNodeName(postBean, adapterData);
                        // Assigned directly, so each hit carries the block's node name even when
                        // bindNodeName did not set one.
                        adapterData.nodeName = nodeName;

                        items.add(adapterData);
                    }


                }
            } else {
                // Non-post entries keep the server type as their view type.
                ViewData viewData = new ViewData(searchRltData.getType());
                viewData.data = searchRltData.getCurrentData();
                bindNodeName(searchRltData.getCurrentData(), viewData);

                items.add(viewData);
                //h5 广告数据绑定跳转字段供以后使用
                if (searchRltData.getType() == 12) {
                    // The cast relies on type 12 carrying an AdWordH5; with several such entries
                    // the last address is kept.
                    setExtraKeyword(((AdWordH5) searchRltData.getCurrentData()).url);
                }
            }
        }
        return items;
    }

    /**
     * A null response gives an empty list. Otherwise a 1104 label with data 1 comes first, and if
     * there are comics a 1102 item follows, then one 1101 item for each non-null comic.
     */
    public List<ViewData> buildRecommendComicItems(SearchResultRecommendComicResponse response) {

        List<ViewData> recommendComicItems = new ArrayList<>();
        if (response == null) {
            return recommendComicItems;
        }
        //recommend label
        ViewData<Integer> label = new ViewData<>(1104);
        label.data = 1;
        label.nodeName = response.getNodeName();
        recommendComicItems.add(label);
        List<SearchComic> comics = response.hit;
        if (!CollectionUtils.isEmpty(comics)) {
            recommendComicItems.add(new ViewData(1102));
            int nextPosition = 1;
            int size = comics.size();
            for (int i = 0; i < size; i++) {
                SearchComic comic = comics.get(i);
                if (comic == null) {
                    continue;
                }
                // Positions start at 1 and skip null entries: hits [A, null, B] give A position 1
                // and B position 2.
                comic.setPosition(nextPosition);
                ViewData comicData = new ViewData(1101);
                comicData.data = comic;
                //Recommend nodeName
                comicData.nodeName = response.getNodeName();
                recommendComicItems.add(comicData);
                nextPosition++;
            }
        }

        return recommendComicItems;
    }


    /**
     * Each hit is wrapped as a type 5 item; responseBody itself must be non-null.
     */
    public List<ViewData> buildPostItems(SearchResultPostResponse responseBody) {
        List<ViewData> recommendComicItems = new ArrayList<>();
        if (Utility.size(responseBody.hit) > 0) {
            for (KUniversalModel uniBean : responseBody.hit) {
                ViewData comicData = new ViewData(5, null, uniBean);
                recommendComicItems.add(comicData);
            }
        }
        return recommendComicItems;
    }

    /**
     * Returns the data of the first 1105 item, or null if there is none; the cast to a string list
     * is unchecked.
     */
    public List<String> extractLabels(List<ViewData> mAdapterDatas) {
        for (int i = 0; i < mAdapterDatas.size(); i++) {
            if (mAdapterDatas.get(i).type == 1105) {
                return (List<String>) mAdapterDatas.get(i).data;
            }
        }
        return null;
    }

    /**
     * Each suggestion becomes a ViewData typed by its own getType(), and all of them share the
     * same formatted resource string; sugList must be non-null.
     */
    public List<ViewData<SearchSugBean>> buildSugItems(List<SearchSugBean> sugList) {
        List<ViewData<SearchSugBean>> viewDataList = new ArrayList<>();
        for (SearchSugBean info : sugList) {
            viewDataList.add(new ViewData(info.getType(), ResourcesUtils.getFormattedString(R.string.SearchDataProvider_res_id_59_1641983361, new Object[0]), info));
        }
        return viewDataList;
    }

    //为item 绑定服务端返回的模块字段
    private void bindNodeName(Object obj, ViewData viewData) {
        // Objects that are not a SearchBaseModel leave the item's nodeName unchanged.
        if (obj instanceof SearchBaseModel && viewData != null) {
            viewData.nodeName = ((SearchBaseModel) obj).getNodeName();
        }
    }

    public void resetSince() {
        since = -1;
    }


    public List<String> getHistoryList() {
        return historyList;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public String getExtraKeyword() {
        return extraKeyword;
    }

    public void setExtraKeyword(String extraKeyword) {
        this.extraKeyword = extraKeyword;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getLaunchSource() {
        // Both launch getters return an empty string when no launch parameters were found.
        return launchSearch == null ? "" : launchSearch.getSourceTag();
    }

    public boolean isHotWordEnabled() {
        return hotWordEnabled;
    }

    public String getLaunchKeyword() {
        return launchSearch == null ? "" : launchSearch.getHotWord();
    }
}
