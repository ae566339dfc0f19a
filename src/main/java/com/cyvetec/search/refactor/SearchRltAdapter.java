/*
 * Adapter for the search result list, built on ViewData items. Item types come from ViewData.type,
 * except type 5, whose view type is the card style chosen by ISearchService, and SearchFactory
 * creates the matching holder. Search holders are bound directly and registered for exposure each
 * time. Universal-model holders are bound through ISearchService, and only the first one bound
 * after setItems is registered, using the SearchTrackController enabled flag as a one-shot switch.
 * Helpers replace the tail from the first post item onward, remove an item by type, and update
 * follow or favourite state in place.
 */
package com.cyvetec.search.refactor;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.rest.model.API.search.LabelBean;
import com.cyvetec.comic.rest.model.API.search.SearchIPTopicModel;
import com.cyvetec.comic.rest.model.SearchComic;
import com.cyvetec.comment.KKUIHelperUtil;
import com.cyvetec.community.consume.feed.model.KUniversalModel;
import com.cyvetec.community.consume.feed.uilist.holder.BaseKUModelHolder;
import com.cyvetec.community.utils.CMConstant;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.businessbase.expose.IViewImpListener;
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.libraryrecycler.adapter.BaseRecyclerAdapter;
import com.cyvetec.library.search.R;
import com.cyvetec.librarysearch.ISearchService;
import com.cyvetec.search.refactor.controller.ISearchAdapterController;
import com.cyvetec.search.refactor.controller.SearchTrackController;
import com.cyvetec.search.refactor.factory.SearchFactory;
import com.cyvetec.search.refactor.holder.SearchBaseViewHolder;
import com.cyvetec.search.view.ViewData;

import java.util.ArrayList;
import java.util.List;

public class SearchRltAdapter extends BaseRecyclerAdapter<ViewData> {
    private ISearchAdapterController controller;
    /**
     * Passed to ISearchService when universal items are bound; exposure registration in
     * trackExposure uses controller.getImpHelper() instead.
     */
    private RecyclerViewImpHelper impHelper;
    /**
     * Starts empty; passed to bindResultItem together with the data provider's keyword.
     */
    private String keyword = "";
    private ArrayList<SearchComic> comics = new ArrayList<>();
    private ArrayList<KUniversalModel> universalModels = new ArrayList<>();
    /**
     * Incremented on each BaseKUModelHolder bind.
     */
    private int itemCounter = 0;

    public SearchRltAdapter(ISearchAdapterController controller) {
        this.controller = controller;
    }

    public void setImpHelper(RecyclerViewImpHelper impHelper) {
        this.impHelper = impHelper;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the delegate's activity as the context, and the viewType computed by
        // getItemViewType.
        return SearchFactory.createViewHolder(controller.getDelegate().getActivity(), parent, controller, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        //设置瀑布流中本身item为顶层view的时候，span bound
        KKUIHelperUtil.setFullSpan(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewData columnData = getItem(position);
        if(holder instanceof SearchBaseViewHolder) {
            SearchBaseViewHolder itemHolder = (SearchBaseViewHolder) holder;
            itemHolder.bindData(getItem(position));

            trackExposure(columnData, holder);
        } else if (holder instanceof BaseKUModelHolder) {
            BaseKUModelHolder universalHolder = (BaseKUModelHolder) holder;
            KUniversalModel universalModel = (KUniversalModel) getItem(position).data;
            // When universalModels is empty the running itemCounter serves as the position;
            // otherwise the model's index in that list is used.
            int positionForParams = Utility.isEmpty(universalModels) ? itemCounter : universalModels.indexOf(universalModel);
            itemCounter++;
            ARouter.getInstance().navigation(ISearchService.class)
                    .bindResultItem(universalHolder, position, getItemViewType(position), impHelper, universalModel, keyword,
                            controller.getDelegate().getDataProvider().getKeyword(), positionForParams);

            SearchTrackController trackController = (SearchTrackController) controller.getDelegate().findController("SearchTrackController");
            // Returns if there is no track controller or tracking is already enabled. After
            // setItems clears the flag, the first universal item bound registers exposure and sets
            // the flag, so later universal binds skip it.
            if (trackController == null || trackController.isTrackEnabled()) {
                return;
            }

            trackExposure(columnData, holder);

            trackController.setTrackEnabled(true);
        }
    }

    /**
     * Registers the holder under the ViewData's hashCode string. On exposure it reads the item at
     * the holder's adapter position at that moment and tracks that item's category name.
     */
    private void trackExposure(ViewData columnData, RecyclerView.ViewHolder holder) {
        if (columnData == null || holder == null) {
            return;
        }

        controller.getImpHelper().register(holder.getAdapterPosition(), String.valueOf(columnData.hashCode()),
                holder.itemView, new IViewImpListener() {
                    @Override
                    public void onExposed() {
                        SearchTrackController trackController = (SearchTrackController) controller.getDelegate().findController("SearchTrackController");
                        if(trackController != null) {
                            ViewData viewData = getItem(holder.getAdapterPosition());
                            if(viewData != null) {
                                trackController.trackKeyword(ViewData.getCategoryName(viewData.type));
                            }
                        }
                    }
                }, 1);
    }

    @Override
    public int getItemViewType(int position) {
        ViewData columnData = getItem(position);

        if (columnData != null) {
            if (columnData.type == 5) {
                KUniversalModel universalModel = (KUniversalModel) columnData.data;
                return ARouter.getInstance().navigation(ISearchService.class).getCardStyle(universalModel, CMConstant.ListStyle.GRID);
            }
            return columnData.type;
        }

        return -1;
    }

    /**
     * Returns the index of the first item of the given type, or -1 when there is none or the list
     * is empty.
     */
    public int findTypePosition(int type) {
        if(CollectionUtils.isEmpty(getItems())) {
            return -1;
        }

        for (int i = 0; i < getItems().size(); i++) {
            if (getItems().get(i).type == type) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 从头向尾部找到第一个type=TYPE_POST的元素
     * 替换掉该元素的尾部内容
     */
    public void replaceTailItems(List<ViewData> newItems) {
        // Example: [label 1104, labels 1105, post, post] gives postPosition 2 and titlePosition 1;
        // the items from the first post onward are replaced by newItems, and the list scrolls to
        // the labels item. With no type 5 item, nothing changes and newItems are not added.
        if (getItems() == null) {
            return;
        }

        //从头向尾部找到第一个type=TYPE_POST的元素
        int postPosition = -1;
        for (int i = 0, len = getItems().size(); i < len; i++) {
            if (getItems().get(i).type == 5) {
                postPosition = i;
                break;
            }
        }
        //数据.title
        int titlePosition = postPosition - 1;

        if (postPosition > -1 && getItems() != null) {
            //删除之后的所有item，替换为当前的正常onLoadMore的数据集
            List<ViewData> data = getItems();
            CollectionUtils.removeRange(data, postPosition, data.size() - 1);

            data.addAll(newItems);
            // Removal and insertion both change the list, so the whole list is refreshed rather
            // than a range.
            notifyDataSetChanged();
            RecyclerView recyclerView = (RecyclerView) controller.getDelegate().findView(R.id.recycler_view);
            recyclerView.scrollToPosition(titlePosition);
        }
    }

    /**
     * Only the first item of that type is removed.
     */
    public void removeItemByType(int viewType) {
        if (this.items != null) {
            int position = findTypePosition(viewType);
            if (position >= 0) {
                items.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * Every item whose data is a LabelHitBean with this id gets role 1 when followed and 0
     * otherwise, and each match is refreshed on its own.
     */
    public void updateLabelRole(long labelId, boolean followed) {
        int itemCount = Utility.size(this.items);
        for (int i = 0; i < itemCount; i++) {
            ViewData viewData = this.items.get(i);
            if (viewData != null && viewData.data instanceof LabelBean.LabelHitBean) {
                LabelBean.LabelHitBean labelHitBean = (LabelBean.LabelHitBean)viewData.data;
                if (labelHitBean.labelId == labelId) {
                    labelHitBean.role = followed ? 1 : 0;
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Only type 6 items holding a SearchIPTopicModel are checked. The favourite count drops by one
     * when fav becomes false and is left as is when fav becomes true.
     */
    public void updateIpTopicFav(long topicId, boolean fav) {
        int itemCount = this.items == null ? 0 : this.items.size();
        for (int i = 0; i < itemCount; i++) {
            ViewData viewData = this.items.get(i);
            if (viewData != null && viewData.type == 6 && viewData.data instanceof SearchIPTopicModel) {
                SearchIPTopicModel topicModel = (SearchIPTopicModel) viewData.data;
                if (topicId == topicModel.getId()) {
                    topicModel.setFav(fav);
                    if (!fav) {
                        topicModel.setFavouriteCount(topicModel.getFavouriteCount() - 1);
                    }

                    notifyItemChanged(i);
                }
            }
        }
    }



    @Override
    public void setItems(List<ViewData> list) {
        super.setItems(list);
        controller.getImpHelper().clearAll();
        //重置里面的状态
        SearchTrackController trackController = (SearchTrackController) controller.getDelegate().findController("SearchTrackController");
        if (trackController != null) {
            trackController.setTrackEnabled(false);
        }

    }
}
