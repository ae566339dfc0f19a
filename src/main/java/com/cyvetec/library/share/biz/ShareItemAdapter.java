/*
 * Renders share items in a RecyclerView and reports taps to the registered listeners. Each tap
 * also raises a per-item click counter in the default key-value store. Binding reads the same
 * counter to decide whether to show the item's guide badge, so the badge on an item with showGuide
 * disappears after its first recorded click once the row is bound again. When a share request is
 * set, the poster counter is split by the request style.
 */
package com.cyvetec.library.share.biz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.keyValueStorage.sp.KvManager;
import com.cyvetec.library.kv.api.IKvOperation;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

import java.util.ArrayList;
import java.util.List;

public class ShareItemAdapter extends RecyclerView.Adapter {
    /**
     * Notified in registration order, and addListener ignores null.
     */
    private List<OnActionItemClickListener> listeners = new ArrayList<>();
    /**
     * Applied only when a holder is created, so set it before the list lays out its rows.
     */
    private int itemWidth;
    private int selectedIndex = 0;
    private ShareRequest request;

    protected Context context;
    protected List<ShareItem> items;

    public ShareItemAdapter(Context context) {
        this(context, new ArrayList<ShareItem>());
    }

    public ShareItemAdapter(Context context, List<ShareItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so the caller triggers the
     * refresh.
     */
    public void setItems(List<ShareItem> items) {
        this.items = items;
    }

    public void setRequest(ShareRequest request) {
        this.request = request;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.share_item, parent, false);
        view.getLayoutParams().width = itemWidth;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    /**
     * Taps on the row outside the icon use the position captured here at bind time. The icon has
     * its own listener in ViewHolder, which reads the current adapter position instead.
     */
    public void bindItem(final ViewHolder holder, final int position) {
        final ShareItem item = items.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TeenageAspect.isClickAllowed(view)) {
                    return;
                }
                TrackAspect.onViewClickBefore(view);
                // Here the counter is raised before listeners run, while the icon handler notifies
                // first and counts afterwards.
                String clickCountKey = getClickCountKey(item);
                LogUtils.info("shareItemAdapter", "increase share item click count: " + clickCountKey);
                increaseClickCount(clickCountKey);
                notifyListeners(holder.itemView, item, position);
                TrackAspect.onViewClickAfter(view);
            }
        });
        holder.bind(item);
    }

    private void notifyListeners(View view, ShareItem item, int position) {
        for (OnActionItemClickListener l : listeners) {
            l.onActionItemClick(view, item, position);
        }
    }

    /**
     * Uses the position as the id, so ids follow positions rather than items.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addListener(OnActionItemClickListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView iconView;
        ImageView guideView;
        ShareItem item;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.share_title);
            iconView = (ImageView) itemView.findViewById(R.id.share_icon);
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(TeenageAspect.isClickAllowed(view)) {
                        return;
                    }
                    TrackAspect.onViewClickBefore(view);
                    notifyListeners(itemView, item, getAdapterPosition());
                    String clickCountKey = getClickCountKey(item);
                    LogUtils.info("shareItemAdapter", "increase share item click count: " + clickCountKey);
                    increaseClickCount(clickCountKey);
                    TrackAspect.onViewClickAfter(view);
                }
            });
            guideView = (ImageView) itemView.findViewById(R.id.share_guide);
        }

        public void bind(ShareItem item) {
            this.item = item;
            titleView.setText(item.title);
            iconView.setBackgroundResource(item.iconRes);
            // INVISIBLE keeps the badge's space, so rows stay the same size whether or not it
            // shows.
            guideView.setVisibility(shouldShowGuide(item) ? View.VISIBLE : View.INVISIBLE);
        }

    }

    /**
     * Builds the same key as getClickCountKey, and shows the guide only when the item allows it
     * and the stored count is still 0.
     */
    private boolean shouldShowGuide(ShareItem item) {
        String key;
        if ("poster".equals(item.key) && request != null) {
            key = String.format("share_item_click_count_%s_%s", item.key, String.valueOf(request.getStyle()));
        } else {
            key = String.format("share_item_click_count_%s", item.key);
        }
        LogUtils.info("shareItemAdapter", "needShowGuideForItem: " + key + ", currentCount is: " + KvManager.INSTANCE.getDefaultOperation().getInt(key, 0));
        return item.showGuide && KvManager.INSTANCE.getDefaultOperation().getInt(key, 0) == 0;
    }

    /**
     * For example, key poster with request style 2 gives share_item_click_count_poster_2, while
     * WeChat gives share_item_click_count_WeChat; poster without a request uses the plain form.
     */
    public String getClickCountKey(ShareItem item) {
        if ("poster".equals(item.key) && request != null) {
            return String.format("share_item_click_count_%s_%s", item.key, String.valueOf(request.getStyle()));
        } else {
            return String.format("share_item_click_count_%s", item.key);
        }
    }

    /**
     * Reads the stored count with 0 as the default and writes it back plus one, so the first click
     * stores 1.
     */
    public void increaseClickCount(String key) {
        IKvOperation operation = KvManager.INSTANCE.getDefaultOperation();
        operation.putInt(key, operation.getInt(key, 0) + 1).apply();
    }

}
