/*
 * Feeds a RecyclerView with ShareItem rows inflated from share_item, each forced to the configured
 * width. A click on a row or on its icon is passed to every registered OnActionItemClickListener
 * and increments a per-trackKey click counter in preferences. The same counter decides whether the
 * guide badge appears, so an item flagged with showGuide shows its guide only until the first
 * counted click. The list is held by reference, and setItems does not notify the view of changes.
 */
package com.cyvetec.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordero.asia.fareast.R;
import com.cyvetec.comic.share.OnActionItemClickListener;
import com.cyvetec.storage.kv.PreferencesStorageUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareItemAdapter extends RecyclerView.Adapter {

    protected Context context;
    protected List<ShareItem> items;
    private List<OnActionItemClickListener> actionListeners = new ArrayList<>();
    private int mode = 0;
    /**
     * Applied as the layout width of every inflated row. It stays zero until setItemWidth is
     * called, so set it before the list first lays out.
     */
    private int itemWidth;

    public ShareItemAdapter(Context context) {
        this(context, new ArrayList<ShareItem>());
    }

    public ShareItemAdapter(Context context, List<ShareItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<ShareItem> items) {
        this.items = items;
    }

    public void setItemWidth(int width) {
        this.itemWidth = width;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView iconView;
        ImageView guideView;
        ShareItem boundItem;

        public ViewHolder(final View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.share_title);

            iconView = (ImageView) itemView.findViewById(R.id.share_icon);
            // The icon has its own listener, so an icon tap reports the holder's current adapter
            // position rather than the position captured at bind time.
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyItemClick(itemView, boundItem, getAdapterPosition());
                    // Builds the same preference key that shouldShowGuide reads, so after the
                    // first icon tap the guide stays hidden on later binds.
                    PreferencesStorageUtil.incrementIntPref(String.format("share_item_click_count_%s", boundItem.trackKey, mode));
                }
            });

            guideView = (ImageView) itemView.findViewById(R.id.share_guide);
        }

        public void bind(ShareItem item) {
            // Kept so that the icon listener, created once per holder, acts on whatever item the
            // holder shows now.
            boundItem = item;

            titleView.setText(item.title);
            iconView.setBackgroundResource(item.iconRes);
            if (shouldShowGuide(item)) {
                guideView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the guide's space, so a row has the same layout
                // whether or not its guide shows.
                guideView.setVisibility(View.INVISIBLE);
            }
        }


    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.share_item, parent, false);
        itemView.getLayoutParams().width = this.itemWidth;
        return new ViewHolder(itemView);
    }

    /**
     * Creates a new row listener on every bind, capturing this item and the bind-time position.
     * The counter is incremented before the listeners hear of the click.
     */
    public void bindItemViewHolder(final ViewHolder holder, final int position) {
        final ShareItem item = items.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesStorageUtil.incrementIntPref(String.format("share_item_click_count_%s", item.trackKey));
                notifyItemClick(holder.itemView, item, position);
            }
        });
        holder.bind(item);
    }

    private void notifyItemClick(View view, ShareItem item, int position) {
        for (OnActionItemClickListener listener : actionListeners) {
            listener.onItemClick(view, item, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ViewHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the item in it.
        return position;
    }

    /**
     * Null listeners are dropped. Duplicates are kept and are notified once per registration.
     */
    public void addActionListener(OnActionItemClickListener listener) {
        if (listener != null) {
            actionListeners.add(listener);
        }
    }

    /**
     * Example: an item with showGuide true and trackKey "x" shows its guide while the preference
     * share_item_click_count_x is 0, which is also the default when the key is absent. Once one
     * counted click makes it nonzero, the next bind hides the guide.
     */
    private boolean shouldShowGuide(ShareItem item) {
        String key = String.format("share_item_click_count_%s", item.trackKey);
        return item.showGuide && PreferencesStorageUtil.getIntPref(key, 0) == 0;
    }
}
