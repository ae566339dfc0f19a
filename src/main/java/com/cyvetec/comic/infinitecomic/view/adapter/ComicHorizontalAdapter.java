/*
 * Adapter for the horizontal reading page: it keeps all base adapter behaviour and additionally
 * gives each horizontal image holder the photo tap listener passed in at construction.
 */
package com.cyvetec.comic.infinitecomic.view.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController;
import com.cyvetec.comic.infinitecomic.view.holder.InfiniteHolderFactory;
import com.cyvetec.comic.infinitecomic.view.holder.InfiniteHorizontalImageHolder;
import com.cyvetec.me.relex.photodraweeview.OnPhotoTapListener;

/**
 * <p>
 * 横版阅读页
 */
public class ComicHorizontalAdapter extends BaseComicInfiniteAdapter {

    private OnPhotoTapListener photoTapListener;


    public ComicHorizontalAdapter(OnPhotoTapListener photoTapListener, InfiniteHolderFactory holderFactory, IInfiniteAdapterController controller) {
        super(holderFactory, controller);
        this.photoTapListener = photoTapListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base factory creates the holder. The tap listener is attached only to horizontal
        // image holders, and every other type is returned unchanged.
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        if (viewHolder instanceof InfiniteHorizontalImageHolder) {
            ((InfiniteHorizontalImageHolder) viewHolder).setPhotoTapListener(photoTapListener);
        }
        return viewHolder;
    }
}
