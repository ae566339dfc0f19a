/*
 * List adapter whose holders come from an IKKViewHolderTypeCreator found through ARouter, chosen
 * by viewHolderType and viewTag. It keeps a nullable item list and a paging key. Binding the last
 * row while the key is positive asks the DataLoadListener for the next page, and setData,
 * appendData and insertData store the key that comes with each page. Each bind calls
 * BaseViewHolder.bindData and attaches the click listeners again. A removal that empties the list
 * calls the ShowEmptyViewListener.
 */
package com.cyvetec.library.libraryrecycler.commonlist;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.library.businessbase.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class CommonListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ICommonListAdapter<T> {

    protected List<T> items;
    protected IKKViewHolderType viewHolderType;
    /**
     * Key of the next page. Only positive values trigger onLoadMore; setData(List) stores -1,
     * which turns loading off.
     */
    protected long nextPageKey = 0;
    protected String viewTag;
    protected DataLoadListener dataLoadListener;
    protected ShowEmptyViewListener emptyViewListener;
    protected CommonListAdapter.ItemClickListener<T> itemClickListener;
    protected ItemLongClickListener<T> itemLongClickListener;

    public CommonListAdapter(IKKViewHolderType viewHolderType) {
        this.viewHolderType = viewHolderType;
    }

    public CommonListAdapter(IKKViewHolderType viewHolderType, CommonListAdapter.ItemClickListener<T> itemClickListener){
        this.viewHolderType = viewHolderType;
        this.itemClickListener = itemClickListener;
    }

    public void setDataLoadListener(DataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    public void setEmptyViewListener(ShowEmptyViewListener emptyViewListener) {
        this.emptyViewListener = emptyViewListener;
    }

    public long getNextPageKey(){
        return nextPageKey;
    }

    public void setNextPageKey(long nextPageKey){
        this.nextPageKey = nextPageKey;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder is made by the creator found through ARouter and is passed this adapter and
        // viewTag; the viewType argument is not used here.
        return ARouter.getInstance().navigation(IKKViewHolderTypeCreator.class).createViewHolder(viewHolderType, this, parent, viewTag);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(!(holder instanceof BaseViewHolder)){
            return;
        }

        BaseViewHolder baseViewHolder;
        try {
            baseViewHolder = (BaseViewHolder) holder;
        } catch (ClassCastException e) {
            e.printStackTrace();
            return;
        }
        // getItem gives null for an out-of-range position; bindData then returns false and the
        // holder keeps its previous content.
        baseViewHolder.bindData(getItem(position));

        // 设置点击事件
        if(itemClickListener != null){
            baseViewHolder.setOnItemClickListener(itemClickListener);
        }
        if(itemLongClickListener != null){
            baseViewHolder.setOnItemLongClickListener(itemLongClickListener);
        }
        // 触发加载更多
        if(nextPageKey > 0 && position == getItemCount() - 1){
            notifyLoadMore(nextPageKey);
        }
    }

    @Override
    public int getItemCount() {
        return Utility.size(items);
    }

    public T getItem(int position){
        if(getItemCount()==0){
            return null;
        }
        return Utility.getOrNull(items, position);
    }

    public boolean isEmpty(){
        return getItemCount() == 0;
    }

    private void showEmptyView(){
        if(emptyViewListener == null){
            return;
        }
        emptyViewListener.onShowEmpty();
    }

    private void notifyLoadMore(long nextPageKey){
        if(dataLoadListener == null){
            return;
        }
        dataLoadListener.onLoadMore(nextPageKey);
    }

    public void setData(List<T> items){
        setData(items, -1);
    }

    public void appendData(List<T> items){
        appendData(items, -1);
    }

    public void setData(List<T> items, long nextPageKey){
        // The list is emptied or created before the argument is checked, so a null items leaves an
        // empty list, no notification and the old nextPageKey.
        if(this.items != null){
            this.items.clear();
        }else{
            this.items = new ArrayList<>();
        }

        if(items == null){
            return;
        }

        this.nextPageKey = nextPageKey;
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    // 扩充数据
    public void appendData(List<T> items, long nextPageKey){
        // Appends at the current size, or at 0 when there is no list yet.
        insertData(this.items == null ? 0 : this.items.size(), items, nextPageKey);
    }

    public void insertData(int position, List<T> items, long nextPageKey){
        if(items == null){
            return ;
        }
        if(this.items == null){
            // With no list and a zero key, the page becomes the first data set. Otherwise the key
            // is reset to 0, onLoadMore(0) is called and the given items are dropped.
            if(this.nextPageKey == 0){
                setData(items, nextPageKey);
            }else {
                this.nextPageKey = 0;
                dataLoadListener.onLoadMore(this.nextPageKey);
            }
            return ;
        }
        // Position is clamped to the range 0..size, and an empty list always inserts at 0;
        // position 9 on 4 items inserts at 4.
        if(position < 0 || this.items.isEmpty()){
            position = 0;
        }else if(position > this.items.size()){
            position = this.items.size();
        }

        this.nextPageKey = nextPageKey;
        this.items.addAll(position, items);
        notifyItemRangeInserted(position, items.size());
    }

    @Override
    public void removeItem(int position) {
        // Out-of-range positions are ignored; the empty-view callback runs only when this removal
        // leaves no items.
        if (position >= 0 && position < getItemCount()) {
            items.remove(position);
            notifyItemRemoved(position);
            if(isEmpty()) {
                showEmptyView();
            }
        }
    }

    public List<T> getItems() {
        return items;
    }

    public interface DataLoadListener{
        void onLoadMore(long nextPageKey);
    }

    public interface ShowEmptyViewListener{
        void onShowEmpty();
    }

    public interface ItemClickListener<T>{
        void onItemClick(int position, T item);
    }

    public interface ItemLongClickListener<T>{
        void onItemLongClick(int position, T item);
    }
}
