/*
 * RecyclerView adapter for a popup list of local media folders, showing each folder's cover, name
 * and item count. A row tap marks that folder as the only selected one, refreshes the list and
 * passes the folder's name and images to the registered listener. setFolders replaces the list and
 * redraws, and getFolders hands back the same list.
 */
package com.minotia.localpic.chartstory_pic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.image.impl.KKGifPlayer;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.image.request.param.PlayPolicy;
import com.cyvetec.teenager.TeenageAspect;
import com.luck.picture.lib.R;
import com.minotia.model.LocalImageModel;
import com.minotia.model.LocalMediaModelFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出相册列表
 */
public class PictureAlbumDirectorycChartStoryPopAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Held by reference: setFolders stores the caller's list, and selection changes in the click
     * handler alter those folder objects.
     */
    private List<LocalMediaModelFolder> folders = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    PictureAlbumDirectorycChartStoryPopAdapter(Context context) {
        this.mContext = context;
    }

    void setFolders(List<LocalMediaModelFolder> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    /**
     * Swaps a null list for a new empty one so callers can iterate without a null check.
     */
    List<LocalMediaModelFolder> getFolders() {
        if (this.folders == null) {
            this.folders = new ArrayList<>();
        }
        return folders;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast is valid because createItemViewHolder only makes this adapter's ViewHolder.
        bindItem((ViewHolder) viewHolder, i);
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public void bindItem(final ViewHolder holder, int position) {
        final LocalMediaModelFolder folder = folders.get(position);
        String name = folder.getName();
        int imageNum = folder.getCount();
        String imagePath = folder.getCoverPath();
        boolean isChecked = folder.isSelected();
        // Row selection state follows the folder's selected flag, so the row can show which folder
        // is current.
        holder.itemView.setSelected(isChecked);
        KKGifPlayer
                .with(holder.itemView.getContext())
                .setPlayPolicy(PlayPolicy.Auto_Always)
                .load("file://" + imagePath)
                .into(holder.firstImage);
        // The count is shown in parentheses, so 12 items show as (12).
        holder.imageCount.setText("(" + imageNum + ")");
        holder.folderName.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TeenageAspect.isClickAllowed(v)) return;
                // Without a listener the tap changes nothing, selection included.
                if (itemClickListener != null) {
                    // All folders are cleared first, so only the tapped folder stays selected.
                    for (LocalMediaModelFolder folder1 : folders) {
                        folder1.setSelected(false);
                    }
                    folder.setSelected(true);
                    // A full refresh is needed because the row that lost selection may be anywhere
                    // in the list.
                    notifyDataSetChanged();
                    itemClickListener.onItemClick(folder.getName(), folder.getImages());
                }
            }
        });
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.picture_album_folder_item, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(String folderName, ArrayList<LocalImageModel> images);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        KKSimpleDraweeView firstImage;
        TextView folderName;
        TextView imageCount;
        TextView signText;

        public ViewHolder(View itemView) {
            super(itemView);
            firstImage = (KKSimpleDraweeView) itemView.findViewById(R.id.first_image);
            folderName = (TextView) itemView.findViewById(R.id.tv_folder_name);
            imageCount = (TextView) itemView.findViewById(R.id.image_num);
            signText = (TextView) itemView.findViewById(R.id.tv_sign);
        }
    }
}
