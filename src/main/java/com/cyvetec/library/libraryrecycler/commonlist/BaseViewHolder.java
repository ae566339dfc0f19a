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
    protected Context context;
    protected ICommonListAdapter adapter;
    /**
     * Text for empty fields. The adapter may replace it through setPlaceholder.
     */
    protected String placeholder = "无";

    public BaseViewHolder(ViewGroup viewGroup, View itemView) {
        super(itemView);
        // The context is taken from the parent, so it exists before the row is attached.
        context = viewGroup.getContext();
    }

    public BaseViewHolder(ViewGroup viewGroup, int layoutResId) {
        this(viewGroup, LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false));
    }

    public void setAdapter2(ICommonListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * A null item leaves the previous item and views untouched and returns false.
     */
    public boolean bindData(T item) {
        if (item == null) {
            return false;
        }
        this.item = item;
        refreshView();
        return true;
    }

    protected abstract void refreshView();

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
                if (TeenageAspect.shouldInterceptClick(view)) {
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
