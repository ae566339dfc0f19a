/*
 * Turns a list of local media folders into RecyclerView rows, each showing a cover image, the
 * folder name and a bracketed image count. Folders come in through setFolders, which redraws every
 * row, and a listener is registered with setOnItemClickListener. A row click clears the selected
 * flag on every folder in the shared list, marks the clicked one, redraws, and passes that
 * folder's name and images to the listener.
 */
package com.minotia.localpic.default_pic;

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

public class PictureAlbumDirectoryDefaultPopAdapter extends RecyclerView.Adapter<PictureAlbumDirectoryDefaultPopAdapter.ViewHolder> {
    private Context context;
    /**
     * Starts empty so getItemCount works before setFolders is called; selection flags are written
     * onto the folder objects held in this list.
     */
    private List<LocalMediaModelFolder> folders = new ArrayList<>();
    /**
     * Stays null until setOnItemClickListener is called; while it is null, row clicks change
     * nothing.
     */
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(String folderName, ArrayList<LocalImageModel> imageModelList);
    }

    PictureAlbumDirectoryDefaultPopAdapter(Context context) {
        this.context = context;
    }


    /**
     * Keeps a reference to the caller's list rather than a copy, then redraws every row.
     */
    void setFolders(List<LocalMediaModelFolder> folders) {
        this.folders = folders;
        this.notifyDataSetChanged();
    }

    /**
     * Replaces a null list with a new empty one, so callers always receive a non-null list.
     */
    List<LocalMediaModelFolder> getFolders() {
        if (folders == null) {
            folders = new ArrayList<>();

        }
        return folders;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; passing the
        // parent still lets its layout params apply.
        View view = LayoutInflater.from(context).inflate(R.layout.picture_album_folder_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final LocalMediaModelFolder folder = folders.get(position);
        String name = folder.getName();
        int imageNum = folder.getCount();
        String imagePath = folder.getCoverPath();
        boolean isChecked = folder.isSelected();
        // Sets the row's selected state from the folder on every bind, so a recycled row does not
        // keep another folder's state.
        holder.itemView.setSelected(isChecked);
        KKGifPlayer.with(holder.itemView.getContext())
                .playPolicy(PlayPolicy.Auto_Always)
                .load("file://"+imagePath)
                .into(holder.thumbnail);
        // The count is wrapped in brackets, e.g. 12 images shows "(12)".
        holder.imageCount.setText("(" + imageNum + ")");
        holder.folderName.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When TeenageAspect.isClickAllowed returns true, the click is dropped before any
                // selection change.
                if(TeenageAspect.isClickAllowed(v)){
                    return;
                }

                if (itemClickListener != null) {
                    // Clearing every flag first leaves exactly one folder selected, e.g. tapping
                    // the third row after the first leaves only the third flagged.
                    for (LocalMediaModelFolder mediaFolder : folders) {
                        mediaFolder.setSelected(false);
                    }
                    folder.setSelected(true);
                    // A full redraw is needed because the previously selected row can be anywhere
                    // in the list.
                    notifyDataSetChanged();
                    // Uses the folder captured when the row was bound, not a lookup by position.
                    itemClickListener.onItemClick(folder.getName(), folder.getImages());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        KKSimpleDraweeView thumbnail;
        TextView folderName;
        TextView imageCount;
        TextView signView;

        public ViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.first_image);
            folderName = view.findViewById(R.id.tv_folder_name);
            imageCount = view.findViewById(R.id.image_num);
            signView = view.findViewById(R.id.tv_sign);
        }
    }

    /**
     * The listener is read at click time, so setting it later still affects rows that are already
     * bound.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }



}
