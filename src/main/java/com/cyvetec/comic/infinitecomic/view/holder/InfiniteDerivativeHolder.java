/*
 * Shows a comic's derivative-works module: a title plus a horizontal row of items, where tapping
 * an item sends a ComicPageModuleClickModel tracking event. The constructor creates the adapter
 * and a horizontal layout manager. Each DerivativeInfo bind sets the title, gives the adapter its
 * items and a click listener, and then attaches it to the RecyclerView.
 */
package com.cyvetec.comic.infinitecomic.view.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.client.library.comic.infinite.R2;
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController;
import com.cyvetec.comic.infinitecomic.model.ViewItemData;
import com.cyvetec.comic.infinitecomic.view.adapter.ComicDerivativeAdapter;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.rest.model.API.DerivativeInfo;
import com.cyvetec.comic.rest.model.API.DerivativeItem;
import com.cyvetec.comic.ui.listener.OnRecyclerViewItemClickListener;
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils;
import com.cyvetec.track.entity.ComicPageModuleClickModel;

/**
 * 漫画详情页衍生作品模块
 */

public class InfiniteDerivativeHolder extends BaseComicInfiniteHolder {

    /**
     * Created in the constructor and reused; each bind gives it the new items and a new click
     * listener.
     */
    private ComicDerivativeAdapter derivativeAdapter;
    public static final String TAG = "InfiniteDerivativeHolder";

    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.recycler_view)
    RecyclerView recyclerView;

    public InfiniteDerivativeHolder(View view, IInfiniteAdapterController adapterController) {
        super(view, adapterController);
        derivativeAdapter = new ComicDerivativeAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void bindItemData(ViewItemData viewItemData) {
        // Any other payload leaves the title and list untouched, and the RecyclerView has no
        // adapter until a DerivativeInfo has been bound.
        if (viewItemData.getData() instanceof DerivativeInfo) {
            final DerivativeInfo info = (DerivativeInfo) viewItemData.getData();
            title.setText(info.getTitle());
            RecyclerViewUtils.setSupportsChangeAnimations(recyclerView, false);
            recyclerView.addOnItemTouchListener(RecyclerViewUtils.createTouchListener());

            derivativeAdapter.setItems(info.getDerivativeItems());
            derivativeAdapter.setItemClickListener(new OnRecyclerViewItemClickListener<DerivativeItem>() {
                // The comic is looked up through getComicId() when an item is clicked, not at
                // bind; if no detail is found, the click is not tracked.
                @Override
                public void onItemClick(DerivativeItem target, Object... _args) {
                    ComicDetailResponse comicDetailResponse = adapterController.getDataProvider().getComicDetail(getComicId());
                    if(comicDetailResponse == null) {
                        return;
                    }
                    // The module title joins the fixed module name and the info title with an
                    // underscore; for example, info title X gives "精选周边模块_X".
                    ComicPageModuleClickModel.create().setComicID(comicDetailResponse.getComicId())
                            .setTopicID(comicDetailResponse.getTopicId())
                            .setTabModuleType("精选周边模块")
                            .setModuleTitle("精选周边模块_" + info.getTitle())
                            .setModuleItemName(target.getTitle())
                            .track();
                }
            });

            // Set after the items and click listener, so the adapter already has both when the
            // RecyclerView starts using it.
            recyclerView.setAdapter(derivativeAdapter);
        }
    }

    static final int layoutId = R.layout.listitem_comic_derivative;
}
