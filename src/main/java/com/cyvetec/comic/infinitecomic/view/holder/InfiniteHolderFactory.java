/*
 * Builds view holders for the infinite comic list by view type and passes bind events on to
 * registered listeners. createViewHolder first matches the fixed types in its switch, then asks
 * each added Factory in registration order, and finally falls back to an empty holder, so it never
 * returns null. dispatchBind runs every HolderBindDispatcher in the order they were added. Both
 * lists are public and mutable, so callers may also edit them directly.
 */
package com.cyvetec.comic.infinitecomic.view.holder;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController;
import com.cyvetec.comic.infinitecomic.model.ViewItemData;
import com.cyvetec.library.ui.holder.ViewHolderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 无线漫画分页适配器
 *
 * 将分页相关的创建、绑定分发出去
 * 基础的分页类型都内置实现了，其它的交给外部
 */
public class InfiniteHolderFactory {

    /**
     * Extension point for view types outside the built-in switch; return null to let the next
     * factory, or the empty fallback, handle the type.
     */
    public interface Factory {
        ViewHolder createHolder(ViewGroup parent, int viewType);
    }

    /**
     * Called from dispatchBind for every bound item, whatever holder type it is.
     */
    public interface HolderBindDispatcher {
        /**
         * 每次绑定的时候回调
         *
         * @param holder    viewHolder
         * @param itemData  数据
         */
        void onBind(ViewHolder holder, ViewItemData itemData, int position);
    }

    public List<Factory> factories = new ArrayList<>();
    public List<HolderBindDispatcher> bindDispatchers = new ArrayList<>();

    /**
     * Duplicates are not filtered, so adding the same factory twice makes it consulted twice.
     */
    public void addFactory(Factory factory) {
        factories.add(factory);
    }

    public void addBindDispatcher(HolderBindDispatcher dispatcher) {
        bindDispatchers.add(dispatcher);
    }

    /**
     * Like removeBindDispatcher, this removes only the first equal entry, per ArrayList.remove, so
     * a listener added twice stays registered once.
     */
    public void removeFactory(Factory factory) {
        factories.remove(factory);
    }

    public void removeBindDispatcher(HolderBindDispatcher dispatcher) {
        bindDispatchers.remove(dispatcher);
    }

    /**
     * Iterates with a for-each loop, so a dispatcher that adds or removes dispatchers inside
     * onBind causes a ConcurrentModificationException.
     */
    public void dispatchBind(ViewHolder holder, ViewItemData itemData, int position) {
        for (HolderBindDispatcher dispatcher : bindDispatchers) {
            dispatcher.onBind(holder, itemData, position);
        }
    }

    /**
     * 创建分页类型对应的holder
     */
    public ViewHolder createViewHolder(
            ViewGroup parent
            , int viewType
            , IInfiniteAdapterController controller) {

        // Fixed types are matched first, so an external factory cannot take over any of these
        // numbers.
        switch (viewType) {
            case 101:
                return new InfiniteVerticalImageHolder(ViewHolderUtils.inflateLayout(parent, InfiniteVerticalImageHolder.layoutRes), controller);
            case 102:
                return new InfiniteHorizontalImageHolder(ViewHolderUtils.inflateLayout(parent, InfiniteHorizontalImageHolder.layoutId), controller);
            case 103:
                return new InfiniteActionAreaHolder(ViewHolderUtils.inflateLayout(parent, InfiniteActionAreaHolder.layoutRes), controller, true);
            case 104:
                return BaseSwitchHolder.Companion.create(parent, controller);
            // Types 105 and 113 share the common title holder and layout.
            case 105:
            case 113:
                return new InfiniteCommonTitleHolder(ViewHolderUtils.inflateLayout(parent, InfiniteCommonTitleHolder.layoutId), controller);
            case 107:
                return new InfiniteCommentPlaceHolder(ViewHolderUtils.inflateLayout(parent, InfiniteCommentPlaceHolder.layoutId), controller);
            case 108:
                return new InfiniteCommentMoreHolder(ViewHolderUtils.inflateLayout(parent, InfiniteCommentMoreHolder.layoutId), controller);
            case 109:
                return new InfiniteLabelLinkHolder(ViewHolderUtils.inflateLayout(parent, InfiniteLabelLinkHolder.Companion.getLAYOUT_RES()), controller);
            case 130:
                return new InfiniteSocialLabelLinkHolder(ViewHolderUtils.inflateLayout(parent, InfiniteSocialLabelLinkHolder.Companion.getLayoutRes()), controller);
            case 111:
                return new InfiniteAuthorHolder(ViewHolderUtils.inflateLayout(parent, InfiniteAuthorHolder.layoutId), controller);
            case 112:
                return new InfiniteRecommendComicHolder(ViewHolderUtils.inflateLayout(parent, InfiniteRecommendComicHolder.layoutRes), controller);
            case 114:
                return new InfiniteBottomPlaceHolder(ViewHolderUtils.inflateLayout(parent, InfiniteBottomPlaceHolder.layoutId), controller);
            case 100:
                return new InfiniteTopicPlaceHolder(ViewHolderUtils.inflateLayout(parent, InfiniteTopicPlaceHolder.layoutRes), controller);
            case 124:
                return new InfiniteDerivativeHolder(ViewHolderUtils.inflateLayout(parent, InfiniteDerivativeHolder.layoutId), controller);
            case 129:
                return new InfiniteComicVideoHolder(ViewHolderUtils.inflateLayout(parent, InfiniteComicVideoHolder.Companion.getLayoutId()), controller);
            case 128:
                return new InfinitePayComicTipsHolder(ViewHolderUtils.inflateLayout(parent, InfinitePayComicTipsHolder.layoutId), controller);
            // Widget types 118, 122 and 121 inflate the same base widget layout and differ only in
            // holder class.
            case 118:
                return new InfiniteImageWidgetVH(ViewHolderUtils.inflateLayout(parent, InfiniteBaseWidgetVH.Companion.getLayoutId()), controller);
            case 122:
                return new InfiniteVideoWidgetVH(ViewHolderUtils.inflateLayout(parent, InfiniteBaseWidgetVH.Companion.getLayoutId()), controller);
            case 121:
                return new InfiniteMixedWidgetVH(ViewHolderUtils.inflateLayout(parent, InfiniteBaseWidgetVH.Companion.getLayoutId()), controller);
            case 123:
                return InfiniteComicRecPostGroupVH.Companion.create(parent, controller);
            case 125:
                return InfiniteContributionEntranceVH.Companion.create(parent, controller);
            case 126:
                return InfiniteNovelVH.Companion.create(parent, controller);
            case 127:
                return InfiniteComicHeaderVH.Companion.create(parent, controller);
            case 120:
                return new InfiniteUpdateRemindHolder(ViewHolderUtils.inflateLayout(parent, InfiniteUpdateRemindHolder.Companion.getLayoutRes()), controller);

        }
        // The first non-null holder wins; for example, if factories A and then B both handle type
        // 200, only A's holder is used.
        for (Factory factory : factories) {
            final ViewHolder holder = factory.createHolder(parent, viewType);
            if (holder != null) {
                return holder;
            }
        }
        // Unhandled types end here with an empty holder instead of null, so the caller always gets
        // a holder.
        return new InfiniteEmptyComicInfiniteHolder(ViewHolderUtils.inflateLayout(parent, InfiniteEmptyComicInfiniteHolder.emptyLayoutId), controller);
    }
}
