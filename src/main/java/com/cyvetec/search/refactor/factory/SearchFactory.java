/*
 * Central construction point for the search screen: maps integer view types to result view
 * holders, builds suggestion list holders, and maps controller class names to controller
 * instances. Each result holder built in the switch, except TitleVH, receives the same
 * ISearchAdapterController passed in, which is how rows reach the delegate and adapter. View types
 * not matched here go to the ISearchService found through ARouter, so this switch and that service
 * together must cover every type the adapter produces. createController has no fallback and yields
 * null for unknown names.
 */
package com.cyvetec.search.refactor.factory;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.library.search.R;
import com.cyvetec.library.ui.holder.ViewHolderUtils;
import com.cyvetec.librarysearch.ISearchService;
import com.cyvetec.search.refactor.controller.ISearchAdapterController;
import com.cyvetec.search.refactor.controller.SearchBaseController;
import com.cyvetec.search.refactor.controller.SearchDelegate;
import com.cyvetec.search.refactor.controller.SearchEditController;
import com.cyvetec.search.refactor.controller.SearchFragmentController;
import com.cyvetec.search.refactor.controller.SearchHistoryRecommendController;
import com.cyvetec.search.refactor.controller.SearchPostController;
import com.cyvetec.search.refactor.controller.SearchPostLabelController;
import com.cyvetec.search.refactor.controller.SearchRltController;
import com.cyvetec.search.refactor.controller.SearchSugController;
import com.cyvetec.search.refactor.controller.SearchTipsController;
import com.cyvetec.search.refactor.controller.SearchTrackController;
import com.cyvetec.search.refactor.holder.CommonUserHolder;
import com.cyvetec.search.refactor.holder.GameHolder;
import com.cyvetec.search.refactor.holder.PostCardTabHolder;
import com.cyvetec.search.refactor.holder.SearchBigCardHolder;
import com.cyvetec.search.refactor.holder.SearchCategoryHolder;
import com.cyvetec.search.refactor.holder.SearchComicTipHolder;
import com.cyvetec.search.refactor.holder.SearchGuessLikeHolder;
import com.cyvetec.search.refactor.holder.SearchIPTopicRefactorVH;
import com.cyvetec.search.refactor.holder.SearchNoResultTipsVH;
import com.cyvetec.search.refactor.holder.SearchNoResultTopicViewHolder;
import com.cyvetec.search.refactor.holder.SearchNoRltViewHolder;
import com.cyvetec.search.refactor.holder.SearchRelatedHolder;
import com.cyvetec.search.refactor.holder.SearchSugListVH;
import com.cyvetec.search.refactor.holder.SearchTopicCardVH;
import com.cyvetec.search.refactor.holder.SearchVipUserCardVH;
import com.cyvetec.search.refactor.holder.VipUserViewHolder;
import com.cyvetec.search.view.adapter.SearchComicRecommendAdapter;

public class SearchFactory {
    /**
     * activity is used only by the service fallback; the numbered cases use only parent,
     * controller and sometimes viewType. Case order does not matter because each case returns
     * directly.
     */
    public static RecyclerView.ViewHolder createViewHolder(Context activity, ViewGroup parent, ISearchAdapterController controller, int viewType) {
        switch (viewType) {
            // Case numbers must match the view types the adapter reports for its items; changing
            // one here without the adapter sends that type to the service fallback instead.
            case 7:
                return  SearchBigCardHolder.Companion.create(controller, parent);
            case 9:
                return  SearchVipUserCardVH.Companion.create(controller, parent);
            case 6:
                return SearchIPTopicRefactorVH.Companion.create(controller, parent);
            // Category and related holders are the only cases that also receive viewType.
            case 10:
                return  SearchCategoryHolder.Companion.create(controller, parent, viewType);
            case 11:
                return SearchComicTipHolder.Companion.create(controller, parent);
            // Built directly from an inflated layout and, unlike the other cases, without the
            // controller.
            case 1102:
                return new SearchComicRecommendAdapter.TitleVH(ViewHolderUtils.inflateLayout(parent, R.layout.holder_guess_you_like));
            // Built with its constructor and a layout inflated into parent rather than a Companion
            // factory; case 1105 below follows the same pattern.
            case 8:
                return new SearchTopicCardVH(controller, ViewHolderUtils.inflateLayout(parent, R.layout.listitem_exact_search_comic));
            case 3:
                return CommonUserHolder.Companion.create(controller, parent);
            // These two factories take only the controller, not parent.
            case 1101:
                return SearchGuessLikeHolder.Companion.create(controller);
            case 1104:
                return SearchNoRltViewHolder.Companion.create(controller);
            case 2:
                return VipUserViewHolder.Companion.create(controller, parent);
            case 14:
                return SearchNoResultTipsVH.Companion.create(controller, parent);
            case 1:
                return SearchRelatedHolder.Companion.create(controller, parent, viewType);
            case 13:
                return SearchNoResultTopicViewHolder.Companion.create(controller, parent);
            case 4:
                return GameHolder.Companion.create(controller, parent);
            case 1105:
                return new PostCardTabHolder(controller, ViewHolderUtils.inflateLayout(parent, R.layout.layout_post_search_result));
        }

        // Any other view type is provided by the search service
        return ARouter.getInstance().navigation(ISearchService.class).createResultViewHolder(activity, parent, controller, viewType);
    }

    /**
     * viewType is ignored, so every suggestion row uses the same holder.
     */
    public static RecyclerView.ViewHolder createSugListViewHolder(ViewGroup parent, int viewType) {
        return SearchSugListVH.Companion.create(parent);
    }

    /**
     * controller must be the exact simple class name, matched case-sensitively; for example
     * "SearchSugController" yields a SearchSugController bound to delegate, while any other string
     * returns null, so callers must check the result. A null name throws NullPointerException in
     * the string switch.
     */
    public static SearchBaseController createController(String controller, SearchDelegate delegate) {
        SearchBaseController searchController = null;
        switch (controller) {
            case "SearchFragmentController":
                searchController = new SearchFragmentController(delegate);
                break;
            case "SearchRltController":
                searchController = new SearchRltController(delegate);
                break;
            case "SearchEditController":
                searchController = new SearchEditController(delegate);
                break;
            case "SearchTipsController":
                searchController = new SearchTipsController(delegate);
                break;
            case "SearchSugController":
                searchController = new SearchSugController(delegate);
                break;
            case "SearchTrackController":
                searchController = new SearchTrackController(delegate);
                break;
            case "SearchHistoryRecommendController":
                searchController = new SearchHistoryRecommendController(delegate);
                break;
            case "SearchPostLabelController":
                searchController = new SearchPostLabelController(delegate);
                break;
            case "SearchPostController":
                searchController = new SearchPostController(delegate);
                break;
        }
        return searchController;
    }

}
