/*
 * Wraps an existing adapter so that an optional header row sits before its items and an optional
 * footer row sits after them; a type of 0 means the row is absent. The helper holds headerType and
 * footerType. The inner WrapperAdapter reads them to shift positions by one when a header exists,
 * to give header and footer their own view types, and to pass every other call to the inner
 * adapter. Inner change notifications reach RecyclerView through AdapterDataObserverDelegate,
 * which adds the same header offset. On grid and staggered layouts the header and footer span the
 * full width.
 */
package com.cyvetec.library.libraryrecycler.commonlist;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class HeaderFooterHelper<T extends RecyclerView.ViewHolder> {

    /**
     * Each type also works as a presence flag: 0 means none, and any other value goes to the
     * creator, such as a layout id with the default creator.
     */
    private int headerType;
    private int footerType;

    private T headerHolder;
    private T footerHolder;

    private WrapperAdapter wrapperAdapter;

    public void setFooterType(int footerType) {
        this.footerType = footerType;
        // Notifies through the inner adapter, whose observers are the delegates, so RecyclerView
        // gets onChanged and rebuilds every row, including the footer.
        wrapperAdapter.innerAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the header at position 0; the creator receives headerType, e.g. a layout id.
     */
    public void addHeader(int headerType) {
        this.headerType = headerType;
        wrapperAdapter.innerAdapter.notifyDataSetChanged();
    }

    public boolean hasHeader() {
        // hasHeader decides the +1 offset that the observer delegates add to inner positions.
        return headerType != 0;
    }

    public HeaderFooterHelper(Context context,
                              RecyclerView.Adapter<T> adapter, HeaderFooterHolderCreator<T> creator) {
        this(context, adapter, creator, null);
    }

    public HeaderFooterHelper(Context context,
                              RecyclerView.Adapter<T> adapter, HeaderFooterHolderCreator<T> creator, HeaderFooterHolderBinder<T> binder) {
        // The constructors only build the wrapper; the header and footer appear only once
        // getWrapperAdapter's result is set on the RecyclerView.
        this.wrapperAdapter = new WrapperAdapter(context, adapter, creator, binder);
    }

    public RecyclerView.Adapter<T> getWrapperAdapter() {
        return wrapperAdapter;
    }

    public interface HeaderFooterHolderCreator<T> {
        T createHolder(Context context, int headerType, ViewGroup parent);
    }

    public interface HeaderFooterHolderBinder<T> {
        void bindHeaderFooter(T holder, int headerType, int position, List<Object> payloads);
    }

    public class WrapperAdapter extends RecyclerView.Adapter<T> {
        private final Context context;
        private final HeaderFooterHolderCreator<T> creator;
        private final RecyclerView.Adapter<T> innerAdapter;
        private HeaderFooterHolderBinder<T> binder;
        private GridLayoutManager.SpanSizeLookup spanSizeLookup;
        /**
         * One delegate for each registered observer, created on first registration; the delegate
         * is what the inner adapter actually notifies.
         */
        private List<AdapterDataObserverDelegate> observerDelegates;

        private WrapperAdapter(Context context, RecyclerView.Adapter<T> innerAdapter, HeaderFooterHolderCreator<T> creator, HeaderFooterHolderBinder<T> binder) {
            this.context = context;
            this.creator = creator;
            this.binder = binder;
            assert innerAdapter != null;
            this.innerAdapter = innerAdapter;
        }

        @Override
        public void onBindViewHolder(T holder, int position, List<Object> payloads) {
            // With a binder, the header or footer row is bound here. The position is then mapped
            // to an inner index: with a header, position 3 becomes inner 2 and the header's 0
            // becomes -1, which is skipped.
            if (binder != null) {
                if (isHeaderPosition(position)) {
                    binder.bindHeaderFooter(holder, headerType, position, payloads);
                } else if (isFooterPosition(position)) {
                    binder.bindHeaderFooter(holder, footerType, position, payloads);
                }
            }
            int innerAdapterPos = headerType != 0 ? position - 1 : position;
            if (innerAdapterPos >= 0 && innerAdapterPos < innerAdapter.getItemCount()) {
                if (!isFooterPosition(position)) {
                    innerAdapter.onBindViewHolder(holder, innerAdapterPos, payloads);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Header and footer types are shifted by fixed offsets, and onCreateViewHolder matches
            // the same expressions; headerType 100 gives view type -23001. Other rows use the
            // inner adapter's type at the shifted position.
            if (isHeaderPosition(position)) {
                return headerType - 23101;
            }
            if (isFooterPosition(position)) {
                return footerType - 22231;
            }
            return innerAdapter.getItemViewType(headerType != 0 ? position - 1 : position);
        }

        @Override
        public void setHasStableIds(boolean hasStableIds) {
            innerAdapter.setHasStableIds(hasStableIds);
        }

        @Override
        public long getItemId(int position) {
            // Header and footer report id -1; other positions are shifted by the header offset
            // before asking the inner adapter.
            if (isHeaderPosition(position) || isFooterPosition(position)) {
                return -1;
            }
            return innerAdapter.getItemId(headerType != 0 ? position - 1 : position);
        }

        @Override
        public void onViewRecycled(T holder) {
            innerAdapter.onViewRecycled(holder);
        }

        @Override
        public boolean onFailedToRecycleView(T holder) {
            return innerAdapter.onFailedToRecycleView(holder);
        }

        @Override
        public void onViewAttachedToWindow(T holder) {
            innerAdapter.onViewAttachedToWindow(holder);

            // The layout position at attach time decides whether this holder is the header or the
            // footer.
            int position = holder.getLayoutPosition();
            if (isStaggeredItem(holder)) {
                setFullSpan(holder, position);
            }
        }

        /**
         * 该holder能否显示为瀑布流的一项
         */
        private boolean isStaggeredItem(RecyclerView.ViewHolder holder) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // True only when the holder's layout params come from StaggeredGridLayoutManager,
            // which is what makes the cast in setFullSpan valid.
            return lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams;
        }

        /**
         * When set this holder to full span
         */
        protected void setFullSpan(RecyclerView.ViewHolder holder, int position) {
            if (isHeaderPosition(position) || isFooterPosition(position)) {
                StaggeredGridLayoutManager.LayoutParams lp
                        = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                // A full-span header or footer covers every staggered column.
                lp.setFullSpan(true);
            }

        }

        @Override
        public void onViewDetachedFromWindow(T holder) {
            innerAdapter.onViewDetachedFromWindow(holder);
        }

        @Override
        public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            // The list is created on first use, and an observer that is already wrapped is not
            // registered again.
            if (observerDelegates == null) {
                observerDelegates = new ArrayList<>();
            }
            for (AdapterDataObserverDelegate observerDelegate : observerDelegates) {
                if (observerDelegate.observer == observer) {
                    return;
                }
            }
            AdapterDataObserverDelegate observerDelegate = new AdapterDataObserverDelegate(observer);
            observerDelegates.add(observerDelegate);
            // The delegate, not the observer, goes on the inner adapter, so inner notifications
            // are shifted before RecyclerView sees them. Changes therefore have to be announced
            // through the inner adapter, as setFooterType and addHeader do.
            innerAdapter.registerAdapterDataObserver(observerDelegate);
        }

        @Override
        public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            for (AdapterDataObserverDelegate observerDelegate : observerDelegates) {
                if (observerDelegate.observer == observer) {
                    innerAdapter.unregisterAdapterDataObserver(observerDelegate);
                    // break follows the removal straight away, so the for-each iterator is not
                    // used after the list changes.
                    observerDelegates.remove(observerDelegate);
                    break;
                }
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            innerAdapter.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
                // One lookup is kept and reused across attaches. It gives header and footer the
                // full span count and every other item one span, replacing the layout's previous
                // lookup.
                if (spanSizeLookup == null) {
                    spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return isHeaderPosition(position) || isFooterPosition(position) ? gridLayoutManager.getSpanCount() : 1;
                        }
                    };
                }
                gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
            }
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            innerAdapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public T onCreateViewHolder(ViewGroup parent, int viewType) {
            // The type is matched first, then headerHolder or footerHolder is replaced, so each
            // field holds only the most recent holder of its kind.
            if (headerType != 0 && viewType == headerType - 23101) {
                headerHolder = creator.createHolder(context, headerType, parent);
                return headerHolder;
            } else if (footerType != 0 && viewType == footerType - 22231) {
                footerHolder = creator.createHolder(context, footerType, parent);
                return footerHolder;
            }
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(T holder, int position) {
            if (!isHeaderPosition(position) && !isFooterPosition(position)) {
                // Skips header and footer; other positions are shifted down by one while a header
                // exists.
                innerAdapter.onBindViewHolder(holder, headerType != 0 ? position - 1 : position);
            }
        }

        @Override
        public int getItemCount() {
            // 10 inner items with both header and footer give 12 rows: header at 0, items at
            // 1..10, footer at 11.
            return innerAdapter.getItemCount() + (headerType != 0 ? 1 : 0) + (footerType == 0 ? 0 : 1);
        }

        private boolean isHeaderPosition(int position) {
            return headerType != 0 && position == 0;
        }

        private boolean isFooterPosition(int position) {
            // The footer is always the last wrapper row, so its position moves as the inner item
            // count changes.
            return footerType != 0 && position == getItemCount() - 1;
        }
    }

    /**
     * Sits between the inner adapter and one RecyclerView observer and adds one to each position
     * while a header is shown. hasHeader is read when each event arrives, so adding a header
     * affects only later events.
     */
    private class AdapterDataObserverDelegate extends RecyclerView.AdapterDataObserver {

        private RecyclerView.AdapterDataObserver observer;

        public AdapterDataObserverDelegate(RecyclerView.AdapterDataObserver observer) {
            this.observer = observer;
        }

        @Override
        public void onChanged() {
            // A full change carries no positions, so no offset applies.
            observer.onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            observer.onItemRangeChanged(hasHeader() ? positionStart + 1 : positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            observer.onItemRangeChanged(hasHeader() ? positionStart + 1 : positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            observer.onItemRangeInserted(hasHeader() ? positionStart + 1 : positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            observer.onItemRangeRemoved(hasHeader() ? positionStart + 1 : positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            observer.onItemRangeMoved(hasHeader() ? fromPosition + 1 : fromPosition, hasHeader() ? toPosition + 1 : toPosition, itemCount);
        }
    }
}
