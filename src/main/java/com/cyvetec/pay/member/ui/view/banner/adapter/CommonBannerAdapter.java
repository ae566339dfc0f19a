package com.cyvetec.pay.member.ui.view.banner.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.library.libraryrecycler.commonlist.BaseViewHolder;
import com.cyvetec.library.libraryrecycler.commonlist.ICommonListAdapter;
import com.cyvetec.library.libraryrecycler.commonlist.IKKViewHolderType;
import com.cyvetec.library.libraryrecycler.commonlist.IKKViewHolderTypeCreator;
import com.cyvetec.pay.member.ui.view.banner.listener.OnBannerListener;
import com.cyvetec.pay.member.ui.view.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pages built from the holder registered for one view holder type. In loop mode the list is
 * shown with one extra page at each end (last item first, first item last) so it can wrap.
 */
public class CommonBannerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ICommonListAdapter<T> {

    private final IKKViewHolderType viewHolderType;
    private final List<T> datas = new ArrayList<>();
    private boolean infiniteLoop = true;
    private OnBannerListener<T> onBannerListener;

    public CommonBannerAdapter(IKKViewHolderType viewHolderType, List<T> datas) {
        this.viewHolderType = viewHolderType;
        // A null list gives an empty adapter. Items are copied, so later changes to the caller's
        // list do not show.
        if (datas != null) {
            this.datas.addAll(datas);
        }
    }

    public void setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
    }

    /**
     * Loop pages are added only when there is more than one real page.
     */
    public boolean isLooping() {
        return infiniteLoop && getRealCount() > 1;
    }

    public void setOnBannerListener(OnBannerListener<T> listener) {
        this.onBannerListener = listener;
    }

    public int getRealCount() {
        return datas.size();
    }

    /**
     * Maps a pager item to a real index. In loop mode the extra end pages map to the real last and
     * first items.
     */
    public int getRealPosition(int position) {
        return BannerUtils.getPreviousLoopIndex(isLooping(), position, getRealCount());
    }

    public T getData(int realPosition) {
        // Out-of-range indexes give null, so holders can be bound with null data.
        if (realPosition < 0 || realPosition >= datas.size()) {
            return null;
        }
        return datas.get(realPosition);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every page uses the holder created for viewHolderType; viewType is ignored.
        RecyclerView.ViewHolder holder = ARouter.getInstance().navigation(IKKViewHolderTypeCreator.class)
                .createViewHolder(viewHolderType, this, parent, null);
        // ViewPager2 pages must fill the pager.
        holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The real index and data are captured at bind time and reported on click.
        final int realPosition = getRealPosition(position);
        final T data = getData(realPosition);
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder<T>) holder).bindData(data);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still applies.
                if (onBannerListener != null) {
                    onBannerListener.onBannerClick(data, realPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // For example, 3 real items give 5 pager items and 1 real item gives 1.
        return isLooping() ? getRealCount() + 2 : getRealCount();
    }

    @Override
    public void removeItem(int position) {
        // Takes a pager position. A full refresh follows, because a removal can end looping and
        // shift every position.
        int realPosition = getRealPosition(position);
        if (realPosition >= 0 && realPosition < datas.size()) {
            datas.remove(realPosition);
            notifyDataSetChanged();
        }
    }
}
