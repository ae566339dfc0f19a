/*
 * Shows album folders in a RecyclerView, each row with a cover image, a name and a selection mark.
 * A single selectedPosition, shared by the adapter and its view holders, decides which row is
 * marked. A row click moves that position, rebinds the old and new rows, and passes the clicked
 * folder to the hosting AlbumView when the context is one. The folder list is held by reference
 * and can be swapped with setFolderInfos.
 */
package com.cyvetec.comic.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordero.asia.fareast.R;
import com.cyvetec.comic.ui.photo.album.AlbumFolderInfo;
import com.cyvetec.comic.ui.photo.album.AlbumView;
import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.image.request.param.KKScaleType;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

import java.io.File;
import java.util.List;

public class AlbumFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<AlbumFolderInfo> folderInfos;
    /**
     * Starts at 0, so the first folder is marked before any click.
     */
    private int selectedPosition = 0;

    public AlbumFolderAdapter(Context context, List<AlbumFolderInfo> folderInfos) {
        this.context = context;
        this.folderInfos = folderInfos;
    }

    /**
     * Replaces the list without any notify call, so rows already on screen keep their old content
     * until the adapter is told to redraw.
     */
    public void setFolderInfos(List<AlbumFolderInfo> folderInfos) {
        this.folderInfos = folderInfos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.album_directory_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
        // The selection state is set before the null check on the folder, so even a row without
        // data shows the right mark.
        boolean selected = (position == selectedPosition);
        folderViewHolder.folderName.setSelected(selected);
        folderViewHolder.folderSelected.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        AlbumFolderInfo folderInfo = getFolderInfo(position);
        if (folderInfo != null) {
            File coverUri = folderInfo.getCoverFile();
            String folderNameStr = folderInfo.getFolderName();
            folderViewHolder.folderName.setText(folderNameStr);
            FrescoImageHelper.create()
                    .load(coverUri)
                    .scaleType(KKScaleType.CENTER_INSIDE)
                    .errorPlaceHolder(R.drawable.img_error)
                    .into(folderViewHolder.folderIcon);
        }
    }

    public AlbumFolderInfo getFolderInfo(int position) {
        return Utility.getOrNull(folderInfos, position);
    }

    @Override
    public int getItemCount() {
        return Utility.size(folderInfos);
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.iv_album_cover)
        KKSimpleDraweeView folderIcon;

        @BindView(R.id.tv_directory_name)
        TextView folderName;

        @BindView(R.id.iv_select_icon)
        ImageView folderSelected;

        public FolderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // When TeenageAspect.isClickAllowed returns true the click is dropped before tracking
            // starts, which keeps the before and after tracking calls paired.
            if(TeenageAspect.isClickAllowed(v)) return;
            TrackAspect.onViewClickBefore(v);
            int position = getAdapterPosition();
            int lastPosition = selectedPosition;
            selectedPosition = position;
            // Both the old and the new position are rebound so that the old row loses its mark and
            // the new one gains it; clicking the marked row again just rebinds that row twice.
            notifyItemChanged(lastPosition);
            notifyItemChanged(selectedPosition);
            if (context instanceof AlbumView) {
                ((AlbumView) context).onFolderSelected(getFolderInfo(position));
            }
            TrackAspect.onViewClickAfter(v);
        }
    }


}
