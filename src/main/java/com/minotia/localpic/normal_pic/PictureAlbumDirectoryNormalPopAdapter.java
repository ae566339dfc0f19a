/*
 * Fills a RecyclerView with media folders, each row showing the folder's cover image loaded from a
 * local file, its name and its image count in parentheses. setFolders stores the caller's list and
 * rebinds every row. Tapping a row moves the selected flag on the folder models to that folder,
 * redraws, then reports the folder's name and images through OnItemClickListener. The selection
 * lives in the models, so rebinding never loses it.
 */
package com.minotia.localpic.normal_pic;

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

public class PictureAlbumDirectoryNormalPopAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Empty at first so getItemCount returns 0 before any data arrives; setFolders replaces it
     * with the caller's list rather than a copy.
     */
    private List<LocalMediaModelFolder> folders = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    PictureAlbumDirectoryNormalPopAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself and redraws all rows.
     */
    void setFolders(List<LocalMediaModelFolder> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    List<LocalMediaModelFolder> getFolders() {
        // Swaps a null list for an empty one, so callers always get a list back.
        if (folders == null) {
            folders = new ArrayList<>();
        }
        return folders;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe to cast because onCreateViewHolder only builds this ViewHolder type.
        bindFolderHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFolderHolder(parent, viewType);
    }

    public ViewHolder createFolderHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.picture_album_folder_item, parent, false);
        return new ViewHolder(view);
    }

    public void bindFolderHolder(PictureAlbumDirectoryNormalPopAdapter.ViewHolder holder, int position) {
        final LocalMediaModelFolder folder = folders.get(position);
        String name = folder.getName();
        int imageNum = folder.getCount();
        String imagePath = folder.getCoverPath();
        boolean isChecked = folder.isSelected();
        // The row's selected state mirrors the model, so recycled rows never keep a stale
        // highlight.
        holder.itemView.setSelected(isChecked);

        KKGifPlayer.with(holder.itemView.getContext())
                .playPolicy(PlayPolicy.Auto_Always)
                .load("file://" + imagePath)
                .into(holder.thumbnail);
        // e.g. a count of 5 is shown as "(5)".
        holder.imageCount.setText("(" + imageNum + ")");
        holder.folderName.setText(name);
        // Rebuilt on every bind; it refers to this row's folder object, not its position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from isClickAllowed makes the tap do nothing.
                if (TeenageAspect.isClickAllowed(v)) {
                    return;
                }
                // Selection only moves when a listener is registered.
                if (itemClickListener != null) {
                    // Clears all flags so the tapped folder is the only one marked selected.
                    for (LocalMediaModelFolder mediaFolder : folders) {
                        mediaFolder.setSelected(false);
                    }
                    folder.setSelected(true);
                    // Rows redraw before the callback runs.
                    notifyDataSetChanged();
                    itemClickListener.onItemClick(folder.getName(), folder.getImages());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Called with the tapped folder's name and images.
     */
    public interface OnItemClickListener {
        void onItemClick(String folderName,
            ArrayList<LocalImageModel> images);
    }

    /**
     * Caches the row's child views from picture_album_folder_item.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        KKSimpleDraweeView thumbnail;
        TextView folderName;
        TextView imageCount;
        TextView selectedSign;

        ViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.first_image);
            folderName = view.findViewById(R.id.tv_folder_name);
            imageCount = view.findViewById(R.id.image_num);
            selectedSign = view.findViewById(R.id.tv_sign);
        }
    }
}
