/*
 * Shows labels matched by a search keyword, or a single empty-state row when a search with a
 * non-empty keyword found nothing. updateLabels replaces or appends label hits, and sets noResult
 * when both the new batch and the current list are empty. getItemCount and getItemViewType read
 * noResult and keyword to pick between the two modes. Each label row has a follow area that may
 * start a login and otherwise opens the label. A plain row tap saves the keyword, reports tracking
 * and opens a search for the label's name. updateLabelRole applies a follow event to the matching
 * label.
 */
package com.cyvetec.search.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.rest.model.API.search.LabelBean;
import com.cyvetec.comic.util.ImageBizTypeUtils;
import com.cyvetec.community.bean.local.Label;
import com.cyvetec.community.eventbus.LabelOperateSuccessEvent;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.account.api.IKKAccountOperation;
import com.cyvetec.library.account.launch.LaunchLogin;
import com.cyvetec.library.account.track.entity.LoginSceneModel;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.client.pageswitcher.config.KKVResultConfig;
import com.cyvetec.library.client.pageswitcher.holder.KKLoadViewHolder;
import com.cyvetec.library.client.pageswitcher.state.KKVResultState;
import com.cyvetec.library.image.request.KKImageRequestBuilder;
import com.cyvetec.library.search.R;
import com.cyvetec.librarysearch.ISearchService;
import com.cyvetec.search.refactor.tacker.SearchTracker;
import com.cyvetec.search.utils.SearchUtils;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SearchLabelAdapter extends RecyclerView.Adapter {
    private List<LabelBean.LabelHitBean> labels  = new ArrayList<>();
    public String                        keyword = "";
    public int                           offset  = 0;

    /**
     * Once true, it stays true until setNoResult(false), because updateLabels only ever sets it to
     * true.
     */
    private boolean noResult = false;

    private WeakReference<Context> contextRef;

    public SearchLabelAdapter(Context context) {
        contextRef = context == null ? null : new WeakReference<>(context);
    }

    public void setNoResult(boolean noResult) {
        this.noResult = noResult;
    }

    @Override
    public int getItemCount() {
        // The empty-state row needs both noResult and a non-empty keyword; with an empty keyword
        // the label list is shown even when noResult is true.
        if (noResult && !TextUtils.isEmpty(keyword)) {
            return 1;
        }
        return labels.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (noResult && !TextUtils.isEmpty(keyword)) {
            return 0;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new KKLoadViewHolder(parent);
            case 1:
                // The row layout is inflated without a parent view group.
                return new SearchLabelVH(View.inflate(parent.getContext(), R.layout.listitem_search_result_channel_item, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder h, int position) {
        if (h instanceof SearchLabelVH) {
            ((SearchLabelVH) h).bind(labels.get(position), position);
        } else if (h instanceof KKLoadViewHolder) {
            ((KKLoadViewHolder) h).getContainer().showStateWithCallback(KKVResultState.class, false, new KKVResultConfig.Builder()
                    .setStyle(3)
                    .setSubTitle("暂无内容")
                    .build(), null);
        }
    }

    public void clearLabels() {
        labels.clear();
    }

    /**
     * When both the batch and the current list are empty, noResult becomes true and the whole view
     * refreshes. Otherwise append adds the batch after the existing rows, and replace clears the
     * list and refills it.
     */
    public void updateLabels(List<LabelBean.LabelHitBean> newItems, boolean append) {
        if (Utility.isEmpty(newItems) && Utility.isEmpty(labels)) {
            noResult = true;
            notifyDataSetChanged();
        } else {
            if (append) {
                int position = labels.size();
                labels.addAll(newItems);
                notifyItemRangeChanged(position, labels.size());
            } else {
                if (!Utility.isEmpty(labels)) {
                    labels.clear();
                }
                labels.addAll(newItems);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Matches on labelId and changes only the first match. The new role comes from the event,
     * mapped from the current role. The row is redrawn only when notify is true.
     */
    public void updateLabelRole(LabelOperateSuccessEvent event, boolean notify) {
        if (Utility.isEmpty(labels)) {
            return;
        }
        // The index in labels equals the adapter position, because this adapter has no header
        // rows.
        int index = 0;
        for (LabelBean.LabelHitBean l : labels) {
            if (l.labelId == event.getLabelId()) {
                l.setRole(event.mapStatus(l.labelId, l.role));
                if (notify) {
                    notifyItemChanged(index);
                }
                break;
            }
            index++;
        }
    }

    public class SearchLabelVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView newGroupIndicator;
        public KKSimpleDraweeView coverView;
        public TextView titleView;
        public TextView introView;
        public ViewGroup followLayout;
        public ImageView followButton;
        public TextView followedView;
        public View moreMargin;

        Label               label;
        private ViewGroup channelItemLayout;
        /**
         * The bound row position, kept for the click report.
         */
        private int position = 0;

        private long   labelId        = 0;

        public SearchLabelVH(View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            newGroupIndicator = itemView.findViewById(R.id.indicator_new_group);
            coverView = itemView.findViewById(R.id.group_cover_sdv);
            titleView = itemView.findViewById(R.id.group_title);
            followLayout = itemView.findViewById(R.id.btnFollowLay);
            introView = itemView.findViewById(R.id.group_intro_tv);
            followButton = itemView.findViewById(R.id.btn_follow);
            followedView = itemView.findViewById(R.id.followed);
            channelItemLayout =itemView.findViewById(R.id.search_result_channel_item_fl);
            moreMargin = itemView.findViewById(R.id.moreMargin);
            // The new-group indicator is hidden once here, and bind never shows it.
            newGroupIndicator.setVisibility(View.INVISIBLE);

            // The holder handles both the whole-row click and the follow area; onClick tells them
            // apart by view id.
            itemView.setOnClickListener(this);
            followLayout.setOnClickListener(this);
        }

        public void bind(final LabelBean.LabelHitBean model, int pos) {
            if (model == null) {
                return;
            }
            position = pos;
            labelId = model.id;
            label = model.mapToLabel();
            titleView.setText(label.name);
            introView.setText(formatTips(model));
            // The follow area is shown only for labels not yet followed; for followed ones it is
            // made invisible but keeps its space.
            if (model.isNotFollowed()) {
                //未加入
                followLayout.setVisibility(View.VISIBLE);
                followButton.setVisibility(View.VISIBLE);
            } else {
                //已加入
                followLayout.setVisibility(View.INVISIBLE);
            }
            String avatarBaseUrl = model.avatarUrl;
            // An empty avatar URL falls back to the default label drawable instead of loading an
            // image.
            if (TextUtils.isEmpty(avatarBaseUrl)) {
                coverView.setImageResource(R.drawable.ic_search_result_label_nomal);
            } else {
                KKImageRequestBuilder.createForType(false)
                        .setUriFromString(avatarBaseUrl)
                        .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_RESULT_SECOND", "cover"))
                        .setAspectRatio(UIUtil.dpToPx(50f))
                        .display(coverView);
            }
            // Only the last row turns on the bottom margin; bind never turns it off.
            if (pos == labels.size() - 1) {
                moreMargin.setVisibility(View.VISIBLE);
            }
        }


        @Override
        public void onClick(View v) {
            // When isClickAllowed returns true, the click is dropped before any tracking hook
            // runs.
            if (TeenageAspect.isClickAllowed(v)) {
                return;
            }
            TrackAspect.onViewClickBefore(v);

            if (v.getId() == R.id.btnFollowLay) {
                // If launchLogin returns true, the click ends there, with the after-click hook
                // still run. Otherwise the follow area hides and the label opens.
                if (ARouter.getInstance().navigation(IKKAccountOperation.class).launchLogin(itemView.getContext(), LaunchLogin.create(false))) {
                    TrackAspect.onViewClickAfter(v);
                    return;
                }

                if (label != null) {
                    followLayout.setVisibility(View.INVISIBLE);
                    openLabel();
                }
            } else {
                // The keyword is saved first; the tracking calls and navigation below read label,
                // which bind sets from the model.
                SearchUtils.INSTANCE.saveSearchKeyword(keyword);

                SearchTracker.INSTANCE.trackInResultClick(null, -1, "无");
                SearchTracker.INSTANCE.reportResultClick(keyword, 2, label.name, label.id, position, "SearchInSearchResult");

                Context context = itemView.getContext();
                // Navigation happens only for a label name that is not null and not empty.
                if (label.name != null && !label.name.equals("")) {
                    ARouter.getInstance().navigation(ISearchService.class).openSearchLink(context, label.name, "SearchInSearchResult");
                }
            }
            // Pairs with onViewClickBefore; every path except the early isClickAllowed return
            // reaches an after-click hook.
            TrackAspect.onViewClickAfter(v);
        }

        private String formatTips(LabelBean.LabelHitBean model) {
            if (model == null) {
                return "";
            }
            String tips = UIUtil.getStringById(R.string.search_label_item_tips);
            // The template receives the read count and then the participant count, each passed
            // through formatNumberTwoDecimals.
            return String.format(tips, UIUtil.formatNumberTwoDecimals(model.readCount), UIUtil.formatNumberTwoDecimals(model.participants));

        }

        public void openLabel() {
            // The login scene and trigger page are set before the label opens through
            // ISearchService.
            LoginSceneModel.obtain().sceneFavLabel().setTriggerPage("SearchResult");
            ARouter.getInstance().navigation(ISearchService.class).openLabel(itemView.getContext(), label, "SearchInSearchResult");
        }

    }
}
