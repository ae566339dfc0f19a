package com.cyvetec.library.libraryrecycler.commonlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvetec.library.libraryrecycler.viewholder.ButterKnifeViewHolder;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

/**
 * 带item 数据实体
 *
 */
public abstract class BaseViewHolder<T> extends ButterKnifeViewHolder {
    protected T item;
    /**
     * The same bound item as {@link #item}, under the name many holders read; both are set
     * together in {@link #bindData(Object)}.
     */
    protected T data;
    protected Context context;
    protected ICommonListAdapter adapter;
    /**
     * Text for empty fields. The adapter may replace it through setPlaceholder.
     */
    protected String placeholder = "无";
    protected String controlLabel;

    public BaseViewHolder(ViewGroup viewGroup, View itemView) {
        super(itemView);
        // The context is taken from the parent, so it exists before the row is attached.
        context = viewGroup.getContext();
    }

    public BaseViewHolder(ViewGroup viewGroup, int layoutResId) {
        this(viewGroup, LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false));
    }

    public void setAdapter(ICommonListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 列表的控制标签，由创建方传入
     */
    public void setControlLabel(String controlLabel) {
        this.controlLabel = controlLabel;
    }

    /**
     * A null item leaves the previous item and views untouched and returns false.
     */
    public boolean bindData(T item) {
        if (item == null) {
            return false;
        }
        this.item = item;
        this.data = item;
        refreshView();
        return true;
    }

    /**
     * Fills the views from {@link #item}. By default it runs the {@link #bindData()} and
     * {@link #bind()} hooks, so a holder overrides whichever of the three it uses.
     */
    protected void refreshView() {
        bindData();
        bind();
    }

    /**
     * Binding hook run by the default {@link #refreshView()}; does nothing unless overridden.
     */
    protected void bindData() {
    }

    /**
     * Second binding hook run by the default {@link #refreshView()}, after {@link #bindData()}.
     */
    protected void bind() {
    }

    /**
     * Frees what the holder keeps (listeners, running work); nothing by default.
     */
    public void release() {
    }

    /**
     * 有些空字段需要用占位符替代，本功能Adapter控制
     */
    public void setPlaceholder(String placeholderStr) {
        placeholder = placeholderStr;
    }

    /**
     * Each call replaces the previous listener, and null removes it. The position is read when the
     * click happens, so it follows inserts above the row. It may be -1 (NO_POSITION) while an
     * update is pending.
     */
    public void setOnItemClickListener(final CommonListAdapter.ItemClickListener<T> listener) {
        if (itemView == null) {
            return;
        }

        if (listener == null) {
            itemView.setOnClickListener(null);
            return;
        }

        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // An intercepted click skips both tracking hooks and the listener.
                if (TeenageAspect.isClickAllowed(view)) {
                    return;
                }
                TrackAspect.onViewClickBefore(view);
                listener.onItemClick(getAdapterPosition(), item);
                TrackAspect.onViewClickAfter(view);
            }
        });
    }

    public void setOnItemLongClickListener(final CommonListAdapter.ItemLongClickListener<T> listener) {
        if (itemView == null) {
            return;
        }

        if (listener == null) {
            itemView.setOnLongClickListener(null);
            return;
        }

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                listener.onItemLongClick(getAdapterPosition(), item);
                // Consuming the long press keeps it from also counting as a click.
                return true;
            }
        });
    }
}
