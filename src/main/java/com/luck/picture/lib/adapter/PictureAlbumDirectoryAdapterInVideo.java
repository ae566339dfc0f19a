/*
 * Lists media folders and lets the user pick one. onCreateViewHolder and onBindViewHolder delegate
 * to createFolderViewHolder and bindFolderItem. bindFolderItem fills each row from a
 * LocalMediaFolder: the name, the count in parentheses, a cover from the first image path (or an
 * audio placeholder in audio mode), and a sign when the folder has checked items. A row tap, when
 * a listener is set, makes that folder the only checked one, redraws the list and passes the
 * folder's name and images to OnItemClickListener.
 */
package com.luck.picture.lib.adapter;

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
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

import java.util.ArrayList;
import java.util.List;

public class PictureAlbumDirectoryAdapterInVideo extends RecyclerView.Adapter {
    private Context context;
    private List<LocalMediaFolder> folders = new ArrayList<>();
    /**
     * Compared with PictureMimeType.ofAudio() in bindFolderItem. setMediaType does not redraw, so
     * a new value shows only on rows bound afterwards.
     */
    private int mediaType;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindFolderItem((ViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createFolderViewHolder(viewGroup, i);
    }

    public PictureAlbumDirectoryAdapterInVideo(Context context) {
        this.context = context;
    }

    public void setFolders(List<LocalMediaFolder> folders) {
        // Keeps the caller's list reference. Null is accepted, because getFolders swaps it for an
        // empty list and getItemCount then returns 0.
        this.folders = folders;
        notifyDataSetChanged();
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public List<LocalMediaFolder> getFolders() {
        if (folders == null) {
            folders = new ArrayList<>();
        }
        return folders;
    }

    public ViewHolder createFolderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.picture_album_folder_item_in_video, parent, false);
        return new ViewHolder(view);
    }

    public void bindFolderItem(ViewHolder holder, final int position) {
        final LocalMediaFolder folder = getFolders().get(position);
        String name = folder.getName();
        int imageNum = folder.getImageNum();
        String imagePath = folder.getFirstImagePath();
        boolean isChecked = folder.isChecked();
        int signValue = folder.getCheckedNum();
        // INVISIBLE rather than GONE keeps the sign's space in the row whether or not the folder
        // has checked items.
        holder.signText.setVisibility(signValue > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.selectView.setSelected(isChecked);

        if(mediaType == PictureMimeType.ofAudio()){
            holder.coverImage.setImageResource(R.drawable.audio_placeholder);
        }else {
            KKGifPlayer.with(holder.itemView.getContext())
                    .playPolicy(PlayPolicy.Auto_Always)
                    .load("file://" + imagePath)
                    .into(holder.coverImage);
        }

        holder.imageCountText.setText("(" + imageNum + ")");
        holder.folderNameText.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from TeenageAspect.isClickAllowed ends the handler without
                // selecting anything.
                if(TeenageAspect.isClickAllowed(v)){
                    return;
                }if (null != itemClickListener) {
                    // Without a listener nothing changes. Otherwise every folder is unchecked
                    // before the tapped one is checked, so only it stays checked.
                    // notifyDataSetChanged then redraws all rows, because the position of the
                    // previously checked row is not tracked.
                    for (LocalMediaFolder mediaFolder : folders) {
                        mediaFolder.setChecked(false);
                    }
                    folder.setChecked(true);
                    notifyDataSetChanged();
                    itemClickListener.onFolderSelected(folder.getName(), folder.getImages());
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return getFolders().size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        KKSimpleDraweeView coverImage;
        TextView folderNameText;
        TextView imageCountText;
        TextView signText;
        View selectView;

        public ViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.first_image);
            folderNameText = itemView.findViewById(R.id.tv_folder_name);
            imageCountText = itemView.findViewById(R.id.image_num);
            signText = itemView.findViewById(R.id.tv_sign);
            selectView = itemView.findViewById(R.id.selectImage);
        }

    }

    public interface OnItemClickListener {
        void onFolderSelected(String folderName, List<LocalMedia> images);
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;

    }

}
