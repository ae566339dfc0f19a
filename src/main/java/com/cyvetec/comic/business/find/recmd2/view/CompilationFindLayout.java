/*
 * Shows a recommendation card as a background image with a left panel (title, description,
 * subscribe button), and a horizontal list of banner items that scrolls over it. bindCard accepts
 * only a card with at least two banner children. It fills the panel through setLeftContent, then
 * installs a fresh layout manager, scroll listener and adapter. The list's first row is either a
 * margin spacer or a transparent header whose subscribe text shares subscribeClickListener with
 * the panel, so both toggle the same favouriteDetail. Horizontal scrolling adds up in
 * scrollOffset, which fades the panel out over scrollRange pixels. bindListener is read while
 * binding, so set it before bindCard; container is read when a click happens.
 */
package com.cyvetec.comic.business.find.recmd2.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.comic.business.find.FindModuleClickPresent;
import com.cyvetec.comic.business.find.recmd2.IKCardContainer;
import com.cyvetec.comic.business.find.recmd2.OnBindViewHolderListener;
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel;
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel;
import com.cyvetec.comic.business.find.recmd2.model.FavouriteDetail;
import com.cyvetec.comic.business.find.recmd2.model.GroupViewModel;
import com.cyvetec.comic.business.find.recmd2.track.FindTracker;
import com.cyvetec.comic.librarybusinesscomicbase.ColorUtils;
import com.cyvetec.comic.topic.fav.BeforeCallback;
import com.cyvetec.comic.topic.fav.FavTopicHelper;
import com.cyvetec.comic.track.content.ComicContentTracker;
import com.cyvetec.comic.track.content.FindContentTracker;
import com.cyvetec.comic.ui.view.InterceptRecyclerView;
import com.cyvetec.comic.ui.viewholder.MarginViewHolder;
import com.cyvetec.comic.util.ImageBizTypeUtils;
import com.cyvetec.comic.util.SafelyViewHelper;
import com.cyvetec.crash.aop.AopRecyclerViewUtil;
import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.account.track.entity.LoginSceneModel;
import com.cyvetec.library.businessbase.track.TrackRouterManger;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.client.homefind.R;
import com.cyvetec.library.image.request.KKImageRequestBuilder;
import com.cyvetec.library.image.request.param.ImageWidth;
import com.cyvetec.library.image.request.param.PlayPolicy;
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils;
import com.cyvetec.library.ui.holder.ViewHolderUtils;
import com.cyvetec.library.ui.view.BaseFrameLayout;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.CommonClickTracker;
import com.cyvetec.track.horadric.aop.TrackAspect;

import java.util.List;

/**
 * 合集布局（推荐页）
 */
public class CompilationFindLayout extends BaseFrameLayout {

    /**
     * Horizontal distance in pixels over which the left panel fades from opaque to invisible,
     * resolved once when the class is initialised.
     */
    private static final int scrollRange = UIUtil.getDimensionPixelSize(R.dimen.dimens_125dp);
    TextView titleView, descView, subscribeView;
    public KKSimpleDraweeView bgImage;

    private ViewGroup bottomContent, leftContent;
    private InterceptRecyclerView recyclerView;
    private CompilationAdapter adapter;
    private OnBindViewHolderListener bindListener;
    private IKCardContainer container;
    /**
     * Card last accepted by bindCard, read by getGroup and by the subscribe tracking callback; it
     * stays null until a bind succeeds.
     */
    private CardViewModel cardModel;
    /**
     * Subscription data of the bound card. setFavStatus changes it in place, and the subscribe
     * click reads it to choose the next action.
     */
    private FavouriteDetail favouriteDetail;
    private String moduleTrackType;
    /**
     * Running sum of the dx values seen by the scroll listener since the last resetScrollState; it
     * drives the panel alpha.
     */
    private int scrollOffset = 0;

    public CompilationFindLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompilationFindLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setAttrs(AttributeSet attrs) {

    }

    @Override
    protected int layoutId() {
        return R.layout.compilation_find2_layout;
    }

    @Override
    protected void findViews() {
        bottomContent = findViewById(R.id.rl_bottom_content);
        bgImage = findViewById(R.id.iv_comic_collection_bg);
        titleView = findViewById(R.id.tv_collection_title);
        descView = findViewById(R.id.tv_collection_desc);
        subscribeView = findViewById(R.id.tv_subscribe);
        recyclerView = findViewById(R.id.rv_collection_banner);
        RecyclerViewUtils.disableItemAnimations(recyclerView);
        leftContent = findViewById(R.id.ll_left_content);
    }

    public void setInterceptView(ViewParent parent) {
        recyclerView.setInterceptView(parent);
    }

    public void setModuleTrackType(String moduleTrackType) {
        this.moduleTrackType = moduleTrackType;
    }

    public void setOnBindViewHolderListener(OnBindViewHolderListener listener) {
        this.bindListener = listener;
    }

    public void setContainer(IKCardContainer container) {
        this.container = container;
    }

    public void bindCard(final CardViewModel card) {
        // A missing card, or one with fewer than two banner children, only hides the bottom
        // content and keeps the previous adapter and cardModel. For example, a card with one child
        // is hidden.
        if (card == null || Utility.size(card.getBannerChildren()) < 2) {
            hide();
            return;
        }
        this.cardModel = card;
        bottomContent.setVisibility(VISIBLE);
        setLeftContent(card);

        // A new manager is built on each bind, so the list starts again at its first item; it
        // never scrolls vertically itself.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setSmoothScrollbarEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Clearing first stops repeated binds on the same layout from stacking offset updaters,
        // each adding dx again.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // When AopRecyclerViewUtil rejects the view, the callback returns before
                // scrollOffset changes.
                if(!AopRecyclerViewUtil.isValid(recyclerView)) return;
                super.onScrolled(recyclerView, dx, dy);
                // Summing dx gives the distance from the start: three scrolls of 40px give 120,
                // and scrolling back subtracts again.
                scrollOffset += dx;
                setLeftContentAlpha(scrollOffset);
            }
        });
        adapter = new CompilationAdapter(getContext(), card);
        recyclerView.setAdapter(adapter);
        // Runs after the new adapter is set, because scrollOffset may still hold the previous
        // card's scroll while the new list starts at its first item.
        resetScrollState();

    }

    public void resetScrollState() {
        this.scrollOffset = 0;
        leftContent.setAlpha(1);
    }

    public void setLeftContentAlpha(int offset) {
        // 半透渐变隐藏
        if (scrollRange <= 0) return;
        // Offset 0 restores full opacity, for example right after a bind or after scrolling back
        // to the start.
        if (offset == 0) { // 初态
            SafelyViewHelper.setAlphaSafely(leftContent, 1);
        } else if (offset > scrollRange) { // 终态
            SafelyViewHelper.setAlphaSafely(leftContent, 0);
        } else { // 中间状态
            // Linear fade: if scrollRange were 300px, an offset of 75 gives 225 / 300 = 0.75 and
            // an offset of 240 gives 0.2.
            float alpha = (float) (scrollRange - offset) / (float) scrollRange;
            // alpha2 only tests the sign of alpha scaled to hundredths; the unscaled float is what
            // gets applied.
            int alpha2 = (int) (alpha * 100);
            if (alpha2 >= 0)
                SafelyViewHelper.setAlphaSafely(leftContent, alpha);
        }

    }

    /**
     * Fills the panel and background from the card. Any exception on the way is caught at the end
     * and hides the bottom content rather than leaving a half-filled panel.
     */
    public void setLeftContent(final CardViewModel card) {

        try {
            this.favouriteDetail = card.getFavouriteDetail();
            boolean isSubscribe = false;
            long targetId = 0L;
            // Both boxed values are checked before unboxing; otherwise the card counts as not
            // subscribed.
            if (favouriteDetail != null && favouriteDetail.getFavourite() != null && favouriteDetail.getTargetId() != null) {
                isSubscribe = favouriteDetail.getFavourite();
                targetId = favouriteDetail.getTargetId();
            }

            // INVISIBLE rather than GONE keeps the panel's space when subscribing is unavailable,
            // using the same rule as the subscribe button's enabled state below.
            leftContent.setVisibility(isSubscribeEnabled(favouriteDetail) ? VISIBLE : INVISIBLE);
            //背景图
            String imageUrl = card.getImage();
            // A null or empty url shows the placeholder directly and issues no image request.
            if (!TextUtils.isEmpty(imageUrl)) {
                KKImageRequestBuilder.create()
                        .setTag(ImageBizTypeUtils.buildImageBizType("recmd2", "compilation", "bg"))
                        .setWidthOption(ImageWidth.FULL_SCREEN)
                        .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                        .setUriFromString(imageUrl)
                        .display(bgImage);
            } else {
                bgImage.setImageResource(R.drawable.ic_common_placeholder_f5f5f5);
            }

            bgImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In every click handler of this class, a true result ends the click before
                    // any tracking hook runs.
                    if (TeenageAspect.isClickAllowed(view)) return;
                    TrackAspect.onViewClickBefore(view);
                    if (container != null) {
                        // A cover click acts on the whole card, while item clicks in the adapter
                        // pass the child item instead.
                        container.getFindPresent().performCoverAction(getContext(), card, getGroup(), null);
                        // Like the performCoverAction call, this runs only when container is set.
                        FindTracker.INSTANCE.trackTabClick(
                                card,
                                null,
                                container.getFindTrack() == null ? "" : container.getFindTrack().getPageNameOrNone(),
                                container.getFindTrack() == null ? false : container.getFindTrack().isTrackEnabled(),
                                container.getFindTrack() == null ? null : container.getFindTrack().getThirdTabName(), "");
                    }

                    TrackAspect.onViewClickAfter(view);
                }
            });

            // The background is reported as position 0, and banner items use their adapter
            // positions, which start at 1 because of the header row, so the two do not collide.
            if (bindListener != null) bindListener.onViewBound(bgImage, card, 0);
            //订阅
            subscribeView.setOnClickListener(subscribeClickListener);
            subscribeView.setEnabled(isSubscribeEnabled(favouriteDetail));
            //标题简介
            if (!TextUtils.isEmpty(card.getTitle()))
                titleView.setText(card.getTitle());
            else
                titleView.setText(" ");
            if (!TextUtils.isEmpty(card.getDescription()))
                descView.setText(card.getDescription());
            else
                descView.setText(" ");
            //文字颜色
            setSubscribeText(isSubscribe);

            // Panel texts and the subscribe outline all take the card's font colour; any exception
            // from here is caught below and hides the card.
            titleView.setTextColor(ColorUtils.parseColorDefault(card.getFontColor()));
            descView.setTextColor(ColorUtils.parseColorDefault(card.getFontColor()));
            subscribeView.setTextColor(ColorUtils.parseColorDefault(card.getFontColor()));
            UIUtil.setStrokeColor(subscribeView, ColorUtils.parseColorDefault(card.getFontColor()), 2);
            // The bottom content is given a transparent background so the background image shows
            // through behind the panel.
            bottomContent.setBackgroundColor(UIUtil.getColor(R.color.transparent));

        } catch (Exception e) {
            //数据异常时隐藏卡片
            hide();
        }
    }

    private void setSubscribeText(boolean isSubscribe) {
        subscribeView.setText(isSubscribe ? R.string.subscribed : R.string.subscribe);
    }

    // 本地刷新收藏状态
    public void setFavStatus(boolean isFav) {
        // Only the cached flag and the panel label change and no request is sent; the next
        // subscribe click inverts this flag.
        if (favouriteDetail != null)
            favouriteDetail.setFavourite(isFav);
        setSubscribeText(isFav);
    }


    public void hide() {
        // INVISIBLE keeps the layout's size, so the surrounding list does not reflow when a card
        // is hidden.
        bottomContent.setVisibility(INVISIBLE);
    }

    public void addScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        // Listeners added here are removed by the next bindCard, which clears all scroll
        // listeners, so callers must add them again after each bind.
        recyclerView.addOnScrollListener(onScrollListener);
    }

    /**
     * Shared by the panel's subscribe text and by the header row's subscribe text in the list.
     */
    private final View.OnClickListener subscribeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (TeenageAspect.isClickAllowed(view)) return;
            TrackAspect.onViewClickBefore(view);

            // Each early return calls onViewClickAfter first, so the Before and After hooks stay
            // paired.
            if (favouriteDetail == null) {
                TrackAspect.onViewClickAfter(view);
                return;
            }
            //防止多次点击
            if (!isSubscribeEnabled(favouriteDetail) || !UIUtil.isClickAllowed(600)) {
                TrackAspect.onViewClickAfter(view);
                return;
            }
            // The current page is recorded as the request's source detail.
            String page = TrackRouterManger.getInstance().getCurrentPage();
            // Without a container or a known favourite flag, the click only closes the tracking
            // bracket. The callback below dereferences container and cardModel, which this check
            // and a completed bindCard guarantee.
            if (container != null && favouriteDetail.getFavourite() != null) {
                // A login scene is registered before the request and removed again in onCallback.
                LoginSceneModel.obtain()
                        .sceneFavTopic()
                        .setTriggerPage("FindNewPage");
                // setSubscribe receives the inverse of the cached flag: a subscribed topic gets
                // unsubscribed, and an unsubscribed one gets subscribed.
                FavTopicHelper.create(view.getContext())
                        .setTopicId(getTargetId())
                        .setSubscribe(!favouriteDetail.getFavourite())
                        .setSource(UIUtil.getStringById(R.string.login_layer_title_subscribe_topic))
                        .setSourceDetail(page)
                        .setUseFavouriteText(true)
                        .setCallback(new BeforeCallback() {
                            @Override
                            public void onBeforeAction(boolean isSubscribe) {
                                // isSubscribe tells which action is about to run. Subscribing also
                                // tracks the group's recommend source; unsubscribing does not.
                                if (isSubscribe) {
                                    FindTracker.INSTANCE.trackFavTopic(getTargetId(), cardModel.getGroupViewModel().getTitle(),
                                            cardModel.getTitle(), cardModel.getGroupViewModel().getRecommendSource(), container.getFindTrack() != null ? container.getFindTrack().getPageNameOrNone() : "", null);
                                } else {
                                    FindTracker.INSTANCE.trackRemoveFavTopic(getTargetId(), cardModel.getGroupViewModel().getTitle(),
                                            cardModel.getTitle(), container.getFindTrack() != null ? container.getFindTrack().getPageNameOrNone() : "");
                                }
                            }

                            @Override
                            public void onCallback(boolean isSubscribe, boolean isPass) {
                                LoginSceneModel.removeModel();
                                // The decision uses the cached pre-click flag. If it is true and
                                // isPass is false, the flag becomes false; if it is false and
                                // isPass is true, it becomes true; the other two cases change
                                // nothing.
                                if (favouriteDetail.getFavourite()) {
                                    if (!isPass) {
                                        setFavStatus(false);
                                    }
                                } else {
                                    if (isPass) {
                                        setFavStatus(true);
                                    }
                                }
                            }
                        }).execute();

            }
            TrackAspect.onViewClickAfter(view);
        }
    };

    /**
     * True only when showFavourite is true and targetId is positive. A null detail or field gives
     * false, and so does showFavourite true with targetId 0.
     */
    boolean isSubscribeEnabled(FavouriteDetail favouriteDetail) {
        boolean isSubscribeEnable = false;
        boolean enableSubscribe = false;
        long targetId = 0;
        if (favouriteDetail != null && favouriteDetail.getShowFavourite() != null && favouriteDetail.getTargetId() != null) {
            enableSubscribe = favouriteDetail.getShowFavourite();
            targetId = favouriteDetail.getTargetId();
        }
        isSubscribeEnable = enableSubscribe && targetId > 0;
        return isSubscribeEnable;
    }

    long getTargetId() {
        // The caller must ensure favouriteDetail is non-null, as the click listener does. A null
        // id maps to 0.
        return favouriteDetail.getTargetId() != null ? favouriteDetail.getTargetId() : 0;
    }

    GroupViewModel getGroup() {
        // Null until the first successful bindCard.
        return cardModel == null ? null : cardModel.getGroupViewModel();
    }

    /**
     * Row 0 is the transparent subscribe header when subscribing is enabled and a margin spacer
     * otherwise; rows 1 to n map to banner children 0 to n-1.
     */
    public class CompilationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<CardChildViewModel> cards;
        private boolean hasHeader;
        private FavouriteDetail favourite;
        private Context context;


        /**
         * Takes the child list, favourite detail and header choice once at construction; bindCard
         * builds a new adapter rather than updating this one.
         */
        CompilationAdapter(Context context, CardViewModel card) {
            this.context = context;
            this.cards = card.getBannerChildren();
            this.favourite = card.getFavouriteDetail();
            this.hasHeader = isSubscribeEnabled(card.getFavouriteDetail());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 1001 and 1003 come from getItemViewType for row 0; every other type, which is 1002,
            // becomes a banner item.
            if (viewType == 1001)
                return new TransparentViewHolder(ViewHolderUtils.inflate(parent, R.layout.find_compilation_header));
            else if (viewType == 1003) {
                return new MarginViewHolder(ViewHolderUtils.inflate(parent, R.layout.collection_margin_view));
            } else {
                return new ComicCollectionViewHolder(ViewHolderUtils.inflate(parent, R.layout.item_compilation_banner));
            }
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            // Margin holders match neither branch and get no binding.
            if (holder instanceof ComicCollectionViewHolder) {
                // getItem subtracts one for the header, so position 1 reads child 0.
                final CardChildViewModel item = getItem(position);
                ((ComicCollectionViewHolder) holder).bindData(item, context, position == getItemCount() - 1);

                if (bindListener != null) bindListener.onViewBound(holder.itemView, item, position);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (TeenageAspect.isClickAllowed(view)) return;
                        TrackAspect.onViewClickBefore(view);
                        if (container != null) {
                            // An item click opens the child item and reports a group click, but
                            // the tab tracking below receives the whole cardModel.
                            container.getFindPresent().performCoverAction(context, item,
                                    getGroup(), null);
                            //click report
                            FindModuleClickPresent.reportGroupClick(getGroup(), item, container);
                            //track
                            FindTracker.INSTANCE.trackTabClick(
                                    cardModel,
                                    null,
                                    container.getFindTrack() == null ? "" : container.getFindTrack().getPageNameOrNone(),
                                    container.getFindTrack() == null ? false : container.getFindTrack().isTrackEnabled(),
                                    container.getFindTrack() == null ? null : container.getFindTrack().getThirdTabName(), "");
                        }
                        TrackAspect.onViewClickAfter(view);
                    }
                });
                // Content tracking counts banner items from zero, so position - 1 removes the
                // header.
                ComicContentTracker.INSTANCE.addItemPos(holder.itemView, position - 1);
                //埋点
                FindContentTracker.INSTANCE.trackFindContent(holder.itemView, item, item, false, null);
                CommonClickTracker.INSTANCE.clkBindData(holder.itemView);
            } else if (holder instanceof TransparentViewHolder) {
                ((TransparentViewHolder) holder).bindSubscribe(this.favourite, subscribeClickListener);
            }

        }

        @Override
        public int getItemCount() {
            int count;
            int headerCount = 0;
            count = Utility.size(cards);
            // The header row exists only when there is at least one child: 4 children give 5 rows,
            // none gives 0. bindCard already requires two or more.
            if (count > 0) headerCount = 1;
            return count + headerCount;
        }

        private CardChildViewModel getItem(int position) {
            return Utility.getOrNull(cards, position - 1);
        }

        @Override
        public int getItemViewType(int position) {
            int type = 0;
            if (position == 0) { // 头部
                // hasHeader is fixed at construction, so the header type does not follow later
                // favourite changes.
                type = hasHeader ? 1001 : 1003;
            } else { // 普通条目
                type = 1002;
            }
            return type;
        }

    }

    /**
     * Starts a cover's animation when it is attached to a window and stops it on detach, so
     * animated covers play only while attached; views that are not KKSimpleDraweeView are ignored.
     */
    private View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            if (v instanceof KKSimpleDraweeView) {
                FrescoImageHelper.startAnimatable((KKSimpleDraweeView) v);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (v instanceof KKSimpleDraweeView) {
                FrescoImageHelper.stopAnimatable((KKSimpleDraweeView) v);
            }
        }
    };

    public class ComicCollectionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_banner_cover)
        KKSimpleDraweeView ivBannerCover;

        @BindView(R.id.tv_banner_title)
        TextView tvBannerTitle;

        @BindView(R.id.last_view)
        View lastView;

        ComicCollectionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindData(CardChildViewModel data, Context context, boolean isLast) {
            // A null item or an invalid context returns early and leaves the holder showing its
            // previous binding.
            if (data == null || Utility.isContextInvalid(context)) return;

            // Animated covers load the dynamic url with the static image as fallback and replay on
            // their own. Static covers load only when an image url exists; otherwise the previous
            // image stays.
            if (data.isGifDynamicUrl()) {
                String str = data.getDynamicUrl();
                KKImageRequestBuilder.createForType(true)
                        .setTag(ImageBizTypeUtils.buildImageBizType("recmd2", "compilation", "cover", "dynamic"))
                        .setWidthOption(ImageWidth.ONE_THIRD_SCREEN)
                        .setPlayPolicy(PlayPolicy.Auto_Always)
                        .setAutoReplay(true)
                        .setFallbackUriFromString(data.getImage())
                        .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                        .setUriFromString(str)
                        .display(ivBannerCover);
                // Removing before adding keeps exactly one attach listener on a recycled cover
                // however often it is rebound. A static bind leaves in place any listener from an
                // earlier animated bind.
                ivBannerCover.removeOnAttachStateChangeListener(attachListener);
                ivBannerCover.addOnAttachStateChangeListener(attachListener);
            } else if (!TextUtils.isEmpty(data.getImage())) {
                KKImageRequestBuilder.create()
                        .setTag(ImageBizTypeUtils.buildImageBizType("recmd2", "compilation", "cover", "static"))
                        .setWidthOption(ImageWidth.ONE_THIRD_SCREEN)
                        .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                        .setUriFromString(data.getImage())
                        .display(ivBannerCover);
            }
            // The last item keeps its trailing view as invisible spacing at the end of the row;
            // other items collapse it with GONE.
            UIUtil.setViewVisibility(lastView, isLast ? View.INVISIBLE : View.GONE);
            // A colour failure is swallowed here, leaving the previous colours, and the title is
            // still set below.
            try {
                //标题色
                UIUtil.setBackgroundColor(tvBannerTitle, ColorUtils.parseColorDefault(data.getBackgroundColor()));
                tvBannerTitle.setTextColor(ColorUtils.parseColorDefault(data.getFontColor()));
            } catch (Exception e) {

            }

            if (!TextUtils.isEmpty(data.getTitle()))
                tvBannerTitle.setText(data.getTitle());
            else
                tvBannerTitle.setText(" ");
        }
    }

    public class TransparentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_left_content)
        ViewGroup leftContent;
        @BindView(R.id.tv_subscribe)
        TextView tvSubscribe;

        public TransparentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindSubscribe(FavouriteDetail favouriteDetail, View.OnClickListener subscribeClickListener) {

            // The header's subscribe text gets a transparent outline and transparent text but
            // keeps the shared listener and enabled rule, so taps on that area in the list reach
            // the same subscribe action as the panel; exceptions are ignored.
            try {
                UIUtil.setStrokeColor(tvSubscribe, getResources().getColor(R.color.transparent), 2);
                tvSubscribe.setEnabled(isSubscribeEnabled(favouriteDetail));
                tvSubscribe.setTextColor(getResources().getColor(R.color.transparent));
                tvSubscribe.setOnClickListener(subscribeClickListener);
            } catch (Exception e) {

            }
        }
    }
}
