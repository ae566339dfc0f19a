/*
 * Binds a list of local video folders into rows that show a cover image, the folder name and the
 * item count, and tracks which folder is selected. The popup window gives it the folder list and a
 * click listener. A tap marks the tapped folder as the only selected one, redraws every row and
 * reports that folder's name and videos to the listener.
 */
package com.minotia.localvideo.struct_video;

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
import com.minotia.model.LocalMediaModelFolder;
import com.minotia.model.LocalVideoModel;

import java.util.ArrayList;

public class PictureAlbumDirectoryStructVideoPopAdapter extends RecyclerView.Adapter {
    private Context context;
    private OnItemClickListener itemClickListener;
    /**
     * Starts empty so the count is zero before setFolders; setFolders stores the caller's list
     * reference itself.
     */
    private ArrayList<LocalMediaModelFolder> folders = new ArrayList<>();

    PictureAlbumDirectoryStructVideoPopAdapter(Context context) {
        this.context = context;
    }

    /**
     * Any change triggers a full rebind of every row.
     */
    void setFolders(ArrayList<LocalMediaModelFolder> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    /**
     * Replaces a null list with a new empty one so that callers such as refreshFolders always get
     * a list.
     */
    ArrayList<LocalMediaModelFolder> getFolders() {
        if (folders == null) {
            folders = new ArrayList<>();
        }
        return folders;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createFolderViewHolder(viewGroup, i);
    }

    public interface OnItemClickListener {
        /**
         * Receives the tapped folder's name and its videos.
         */
        void onItemClick(String title, ArrayList<LocalVideoModel> imageFolder);
    }

    public ViewHolder createFolderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.picture_album_folder_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        bindViewHolder(holder, i);
    }


    public void bindViewHolder(ViewHolder holder, int position) {
        LocalMediaModelFolder folder = folders.get(position);
        String name = folder.getName();
        int imageNum = folder.getCount();
        String imagePath = folder.getCoverPath();
        boolean isChecked = folder.isSelected();
        // Selection state is kept on the model, so a recycled row shows the state of the folder it
        // now holds.
        holder.itemView.setSelected(isChecked);

        //设置兼容动图
        KKGifPlayer.with(holder.itemView.getContext())
                .playPolicy(PlayPolicy.Auto_Always)
                .load("file://" + imagePath)
                .into(holder.firstImage);

        // Count is shown in parentheses, so 12 becomes (12).
        holder.imageCount.setText("(" + imageNum + ")");
        holder.folderName.setText(name);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TeenageAspect.isClickAllowed(v)) {
                    return;
                }

                // Without a listener the tap changes nothing, not even the selection.
                if (itemClickListener != null) {
                    // Clearing every folder first keeps at most one selected; tapping row 2 while
                    // row 0 is selected leaves only row 2 marked after the rebind.
                    for (LocalMediaModelFolder folder : folders) {
                        folder.setSelected(false);
                    }
                    // folder is the one captured for this row at bind time, not whatever the row
                    // holds later.
                    folder.setSelected(true);
                    notifyDataSetChanged();
                    itemClickListener.onItemClick(folder.getName(), folder.getVideos());
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        KKSimpleDraweeView firstImage;
        TextView folderName;
        TextView imageCount;
        TextView signText;

        public ViewHolder(View itemView) {
            super(itemView);
            firstImage = itemView.findViewById(R.id.first_image);
            folderName = itemView.findViewById(R.id.tv_folder_name);
            imageCount = itemView.findViewById(R.id.image_num);
            signText = itemView.findViewById(R.id.tv_sign);
        }
    }
}
