/*
 * Shows a card of recommended comics in the infinite reading list: a title, a horizontal list of
 * items and an optional more link. bindItemData accepts only ComicRecommendPolyphyletic data,
 * stores it in recommendData and sets up the adapter, the exposure helper and the more button. The
 * later click paths all read that stored data. An item click, reported back by the adapter through
 * the listener interface, opens the item's nav action and then sends three tracking reports. A
 * more click either opens the recommend page through the infinite service or runs the more action,
 * then sends one module click report.
 */
package com.cyvetec.comic.infinitecomic.view.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.client.library.comic.infinite.R2;
import com.cyvetec.client.library.comic.infinite.api.provider.other.IKKComicInfiniteService;
import com.cyvetec.client.library.comic.infinite.tracker.DordeRoInfiniteTracker;
import com.cyvetec.comic.business.tracker.bean.KKContentEvent;
import com.cyvetec.comic.infinitecomic.ComicDataFactory;
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController;
import com.cyvetec.comic.infinitecomic.model.ViewItemData;
import com.cyvetec.comic.infinitecomic.view.adapter.InfiniteRecommendComicAdapter;
import com.cyvetec.comic.infinitecomic.view.adapter.InfiniteRecommendComicClkListener;
import com.cyvetec.comic.librarybusinesscomicbase.tracker.KKTrackStaticParam;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.rest.model.API.ComicRecommendPolyphyletic;
import com.cyvetec.comic.rest.model.API.ComicRecommendPolyphyleticItem;
import com.cyvetec.comic.track.content.ComicContentTracker;
import com.cyvetec.comic.util.RecDataReportUtils;
import com.cyvetec.community.ui.view.EnableGestureRecyclerView;
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils;
import com.cyvetec.library.navaction.NavActionHandler;
import com.cyvetec.library.navaction.model.ParcelableNavActionModel;
import com.cyvetec.track.entity.ComicPageModuleClickModel;

public class InfiniteRecommendComicHolder extends BaseComicInfiniteHolder implements InfiniteRecommendComicClkListener {

    static final int layoutRes = R.layout.listitem_comic_bottom_recommend_card_a;

    @BindView(R2.id.comic_recommend_title)
    TextView mRecommendTitle;
    @BindView(R2.id.recommend_items)
    EnableGestureRecyclerView mRecommendListView;
    @BindView(R2.id.more)
    TextView mMoreView;
    /**
     * One adapter per holder, kept across binds; each bind replaces its items and sets it on the
     * list again rather than creating a new adapter.
     */
    private InfiniteRecommendComicAdapter adapter = new InfiniteRecommendComicAdapter();
    /**
     * Created anew on every bind around the item list; checkExposure relies on it, so it is null
     * until the first bind.
     */
    private RecyclerViewImpHelper impHelper;
    /**
     * Last bound card data; the open and track methods return early while it is null, that is,
     * before any bind.
     */
    private ComicRecommendPolyphyletic recommendData;


    public InfiniteRecommendComicHolder(View itemView, IInfiniteAdapterController controller) {
        super(itemView, controller);
    }

    @Override
    protected void bindItemData(ViewItemData data) {
        // Data of any other type is ignored, so the views keep whatever an earlier bind put in
        // them.
        if (data.getData() instanceof ComicRecommendPolyphyletic){
            ComicRecommendPolyphyletic recommendData = (ComicRecommendPolyphyletic) data.getData();
            bindRecommend(recommendData);
            // Registers the card for content tracking under the name from cardTypeName, which is
            // null for card types other than 1 and 2.
            ComicContentTracker.INSTANCE.addModuleData(itemView,
                    cardTypeName(recommendData.getCardType()), recommendData.getTitle(), null);
        }
    }

    private void bindRecommend(ComicRecommendPolyphyletic recommendData) {
        // Stored first because the item list below is built from this field and the click handlers
        // read it later.
        this.recommendData = recommendData;
        mRecommendTitle.setText(recommendData.getTitle());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecommendListView.setLayoutManager(manager);
        RecyclerViewUtils.setSupportsChangeAnimations(mRecommendListView, false);
        mRecommendListView.addOnItemTouchListener(RecyclerViewUtils.createTouchListener());

        adapter.setClkListener(this);
        adapter.updateItems(ComicDataFactory.Companion.buildViewItems(this.recommendData));
        mRecommendListView.setAdapter(adapter);
        // The helper has to exist before it is handed to the adapter, and a fresh one replaces the
        // old one on each bind.
        impHelper = new RecyclerViewImpHelper(mRecommendListView);
        adapter.setImpHelper(impHelper);

        // The more link is shown only when the data carries a more action; otherwise GONE removes
        // it from the layout.
        if (recommendData.getMoreAction() != null) {
            mMoreView.setVisibility(View.VISIBLE);
            mMoreView.setOnClickListener(view -> onMoreViewClick(view));
        } else {
            mMoreView.setVisibility(View.GONE);
        }
    }

    private void onMoreViewClick(View view) {
        // Proceeds only when UIUtil reports that 300 ms have elapsed, so a quick double tap opens
        // the target once; onMoreClick from the adapter has no such check.
        if (UIUtil.isClickIntervalElapsed(300)) {
            openMoreAction();
            trackMoreClick();
        }
    }

    /**
     * Asks the exposure helper to recompute the visible items; this must not be called before a
     * bind has created impHelper.
     */
    public void checkExposure(){
        impHelper.calculateVisibleItems();
    }

    @Override
    public void onItemClick(ComicRecommendPolyphyleticItem item, int pos) {
        // Navigation runs first and tracking second; the tracking does not use the navigation
        // result.
        openItemAction(item);
        trackItemClick(item, pos);
    }

    @Override
    public void onMoreClick() {
        openMoreAction();
        trackMoreClick();
    }

    private void openMoreAction() {
        if (recommendData == null) {
            return;
        }
        ParcelableNavActionModel moreAction = recommendData.getMoreAction();
        if (moreAction == null) {
            return;
        }
        String url = moreAction.getTargetWebUrl();
        // action type 10 with a web url opens the recommend page through the infinite service
        if (moreAction.getActionType() == 10 && null != url) {
            IKKComicInfiniteService infiniteService =
                    ARouter.getInstance().navigation(IKKComicInfiniteService.class);
            // When the service lookup returns null, nothing is opened and the nav action handler
            // is not tried instead.
            if (null != infiniteService) {
                infiniteService.openRecommendPage(context, url, recommendData);
            }
        } else {
            // The extras tag the navigation with the comic page, the card's track type and its
            // title.
            new NavActionHandler.Builder(context, recommendData.getMoreAction())
                    .putExtra("nav_action_triggerPage", "ComicPage")
                    .putExtra("nav_action_clickItemType", recommendData.getTrackType())
                    .putExtra("nav_action_clickItemName", recommendData.getTitle())
                    .execute();
        }
    }

    private void openItemAction(ComicRecommendPolyphyleticItem item) {
        new NavActionHandler
                .Builder(context, item.getAction())
                .putExtra("nav_action_triggerPage", "ComicPage")
                .execute();
    }

    private void trackItemClick(ComicRecommendPolyphyleticItem item, int pos) {
        if (recommendData == null) {
            return;
        }
        // Comic and topic ids for the report come from the detail of this holder's comic, looked
        // up through the data provider.
        ComicDetailResponse response = adapterController.getDataProvider().getComicDetail(getComicId());
        ComicPageModuleClickModel.create()
                .setComicID(response.getComicId())
                .setTopicID(response.getTopicId())
                .setTabModuleType(recommendData.getTrackType())
                .setModuleTitle(recommendData.getTitle())
                .setModuleItemName(item.getTitle())
                .modelClkItem("漫画推荐-内容")
                .track();

        DordeRoInfiniteTracker.trackTopicPage(
                item.getTopicId(), item.getTitle(), 1, recommendData.getTitle());
        //上报点击推荐流内容
        String recMapString = RecDataReportUtils.toJson(item.getRecDataReport());
        KKTrackStaticParam.recMap(recMapString);
        // The position is sent 1-based: the adapter's pos 0 is reported as inItemPos 1.
        new KKContentEvent()
                .itemName(recommendData.getTitle())
                .curPage("ComicPage")
                .topicName(item.getTitle())
                .topicId(item.getTopicId())
                .recMap(recMapString)
                .inItemPos(pos + 1)
                .trackItemClk();
    }

    private void trackMoreClick() {
        if (recommendData == null) {
            return;
        }
        ComicDetailResponse response = adapterController.getDataProvider().getComicDetail(getComicId());
        ComicPageModuleClickModel.create()
                .setComicID(response.getComicId())
                .setTopicID(response.getTopicId())
                .setTabModuleType(recommendData.getTrackType())
                .setModuleTitle(recommendData.getTitle())
                .modelClkItem("漫画推荐-更多")
                .track();
    }

    /**
     * Maps card type 1 and card type 2 to their tracking names; any other value yields null.
     */
    private String cardTypeName(int cardType) {
        switch (cardType) {
            case 1:
                return "漫画推荐-普通";
            case 2:
                return "漫画推荐-榜单";
        }
        return null;

    }

}
