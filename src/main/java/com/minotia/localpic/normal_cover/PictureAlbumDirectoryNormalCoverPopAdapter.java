/*
 * Binds LocalMediaModelFolder entries to rows showing a cover thumbnail, the folder name and an
 * image count, and keeps track of the selected folder. The popup supplies the list through
 * setFolders, which keeps the caller's list and redraws. bindFolderHolder gives each row a click
 * handler that moves the selected flag to the tapped folder and hands its name and images to the
 * registered OnItemClickListener. Selection is stored in the folder objects themselves, so it
 * survives rebinding and refresh.
 */
package com.minotia.localpic.normal_cover;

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

public class PictureAlbumDirectoryNormalCoverPopAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Starts empty so getItemCount works before setFolders is called; setFolders swaps in the
     * caller's list without copying it.
     */
    private List<LocalMediaModelFolder> folders = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    PictureAlbumDirectoryNormalCoverPopAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps a reference to the caller's list and rebinds every row.
     */
    void setFolders(List<LocalMediaModelFolder> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    List<LocalMediaModelFolder> getFolders() {
        // Replaces null with an empty list, so the returned value is never null.
        if (folders == null) {
            folders = new ArrayList<>();
        }
        return folders;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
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

    public void bindFolderHolder(PictureAlbumDirectoryNormalCoverPopAdapter.ViewHolder holder, int position) {
        // The position comes from RecyclerView and stays below getItemCount, which is
        // folders.size().
        final LocalMediaModelFolder folder = folders.get(position);
        String name = folder.getName();
        int imageNum = folder.getCount();
        String imagePath = folder.getCoverPath();
        boolean isChecked = folder.isSelected();
        // The highlight comes from the model, so a recycled row shows the correct state for its
        // new folder.
        holder.itemView.setSelected(isChecked);

        KKGifPlayer.with(holder.itemView.getContext())
                .playPolicy(PlayPolicy.Auto_Always)
                .load("file://" + imagePath)
                .into(holder.thumbnail);
        // The count is shown in parentheses, e.g. 12 becomes "(12)".
        holder.imageCount.setText("(" + imageNum + ")");
        holder.folderName.setText(name);
        // A fresh listener is attached on every bind and captures this row's folder object, not
        // its position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isClickAllowed returns true the tap is ignored.
                if (TeenageAspect.isClickAllowed(v)) {
                    return;
                }
                // With no listener set, a tap changes nothing, not even the selection.
                if (itemClickListener != null) {
                    // Every flag is cleared first so that only the tapped folder ends up marked as
                    // selected.
                    for (LocalMediaModelFolder mediaFolder : folders) {
                        mediaFolder.setSelected(false);
                    }
                    folder.setSelected(true);
                    // Redraws before the callback so the highlight has moved by the time the
                    // caller reacts.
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
     * Receives the tapped folder's name together with its image list.
     */
    public interface OnItemClickListener {
        void onItemClick(String folderName, ArrayList<LocalImageModel> images);
    }

    /**
     * Looks up the row's child views once per inflated row; onBind only fills them in.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        KKSimpleDraweeView thumbnail;
        TextView folderName;
        TextView imageCount;
        TextView selectedSign;

        public ViewHolder(View view) {
            super(view);
            thumbnail = (KKSimpleDraweeView) view.findViewById(R.id.first_image);
            folderName = (TextView) view.findViewById(R.id.tv_folder_name);
            imageCount = (TextView) view.findViewById(R.id.image_num);
            selectedSign = (TextView) view.findViewById(R.id.tv_sign);
        }
    }
}
