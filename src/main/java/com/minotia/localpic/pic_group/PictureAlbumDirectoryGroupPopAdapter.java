/*
 * Lists media folders in a RecyclerView, showing each folder's cover image, name and image count,
 * and keeps exactly one folder marked as selected. A caller fills the list with setFolders and
 * registers an OnItemClickListener. When a row is tapped, the adapter clears every folder's
 * selected flag, marks the tapped folder, redraws all rows and then passes that folder's name and
 * images to the listener. The selected flag is stored on the folder objects themselves, so the
 * list the caller passed in is changed directly.
 */
package com.minotia.localpic.pic_group;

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

public class PictureAlbumDirectoryGroupPopAdapter extends RecyclerView.Adapter<PictureAlbumDirectoryGroupPopAdapter.ViewHolder> {
    private List<LocalMediaModelFolder> folders = new ArrayList<>();
    private Context context;
    private OnItemClickListener itemClickListener;

    PictureAlbumDirectoryGroupPopAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * The caller's list reference is kept as is and every row is redrawn; later taps change the
     * selected flags on these same objects.
     */
    void setFolders(List<LocalMediaModelFolder> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    /**
     * A null list is replaced by an empty one here, so callers of this method can always iterate
     * the result.
     */
    List<LocalMediaModelFolder> getFolders() {
        if (folders == null)
            folders = new ArrayList<>();
        return folders;
    }

    public ViewHolder inflateItemView(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.picture_album_folder_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemView(parent, viewType);
    }

    public void bindFolderView(final ViewHolder holder, int position) {
        final LocalMediaModelFolder folder = folders.get(position);
        String name = folder.getName();
        int imageNum = folder.getCount();
        String coverPath = folder.getCoverPath();
        boolean isSelected = folder.isSelected();
        holder.itemView.setSelected(isSelected);
        KKGifPlayer.with(holder.itemView.getContext())
                .playPolicy(PlayPolicy.Auto_Always)
                .load("file://" + coverPath)
                .into(holder.image);
        // The count is wrapped in parentheses; for example, 12 images shows "(12)".
        holder.imageCount.setText("(" + imageNum + ")");
        holder.folderName.setText(name);
        // The handler captures this row's folder object rather than its position, so it acts on
        // the folder the row was bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When TeenageAspect.isClickAllowed returns true, the tap ends here and the
                // selection does not change.
                if (TeenageAspect.isClickAllowed(v)) {
                    return;
                }
                // With no listener registered, a tap changes nothing, not even the selection.
                if (itemClickListener != null) {
                    // only one folder stays selected
                    for (LocalMediaModelFolder mediaFolder : folders) {
                        mediaFolder.setSelected(false);
                    }
                    folder.setSelected(true);
                    // A full refresh is needed because the row that was selected before may be
                    // anywhere in the list and must be redrawn as unselected.
                    notifyDataSetChanged();
                    itemClickListener.onItemClick(folder.getName(), folder.getImages());
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindFolderView(holder, position);
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String folderName, ArrayList<LocalImageModel> images);
    }

    /**
     * Holds the row's child views, which are looked up once when the row is inflated and then
     * reused on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        KKSimpleDraweeView image;
        TextView folderName;
        TextView imageCount;
        TextView signText;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.first_image);
            folderName = itemView.findViewById(R.id.tv_folder_name);
            imageCount = itemView.findViewById(R.id.image_num);
            signText = itemView.findViewById(R.id.tv_sign);
        }
    }
}
