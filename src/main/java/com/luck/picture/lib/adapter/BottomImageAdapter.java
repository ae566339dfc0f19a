/*
 * Shows a list of ImageUrlModel thumbnails, numbered from 1 in adapter order, and tracks which one
 * the user last tapped. setImages sets a base set whose size becomes baseCount. addImage appends
 * after it, and replaceExtraImages swaps everything past baseCount for a new list. Tapping an
 * image that is not completed stores its position in selectedPosition and starts
 * ScaleTypeSelectActivity with values read back through the getSelected methods. The close button
 * posts a PicDeleteEvent on RxBus rather than editing the list itself.
 */
package com.luck.picture.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.teenager.TeenageAspect;
import com.luck.picture.lib.R;
import com.luck.picture.lib.ScaleTypeSelectActivity;
import com.luck.picture.lib.model.ImageUrlModel;
import com.luck.picture.lib.observable.PicDeleteEvent;
import com.luck.picture.lib.rxbus2.RxBus;

import java.util.ArrayList;
import java.util.List;

public class BottomImageAdapter extends RecyclerView.Adapter {

    /**
     * setImages wraps the caller's list in a new ArrayList, so adds and removals here leave the
     * caller's list unchanged.
     */
    private List<ImageUrlModel> images = new ArrayList<>();
    private Context context;
    /**
     * Size of the list from the last setImages call. replaceExtraImages treats indices from here
     * on as replaceable. It stays 0 until setImages runs, so until then every image is
     * replaceable.
     */
    int baseCount = 0;
    /**
     * -1 means nothing has been tapped yet. Each getSelected getter checks this against the list
     * bounds and returns its own default (null, -1, 0 or 1) when it is out of range.
     */
    int selectedPosition = -1;

    public BottomImageAdapter(Context context) {
        this.context = context;
    }

    public void setImages(List<ImageUrlModel> models) {

        // A null list is ignored, and the current images and baseCount are kept.
        if (models == null) {
            return;
        }
        images = new ArrayList<>(models);

        baseCount = images.size();

    }

    public String getSelectedPath() {
        if (selectedPosition >= 0 && selectedPosition < images.size()) {
            return images.get(selectedPosition).url;
        }
        return null;
    }

    public int getSelectedMediaType() {
        if (selectedPosition >= 0 && selectedPosition < images.size()) {
            return images.get(selectedPosition).type;
        }
        return -1;
    }

    public int getSelectedCropMode() {
        if (selectedPosition >= 0 && selectedPosition < images.size()) {
            return images.get(selectedPosition).state;
        }
        return 0;
    }

    /**
     * Returns the selected model's position field, which is passed as the first argument to
     * ScaleTypeSelectActivity.start. It falls back to 1 when nothing valid is selected.
     */
    public int getSelectedFlags() {
        if (selectedPosition >= 0 && selectedPosition < images.size()) {
            return images.get(selectedPosition).position;
        }
        return 1;
    }

    public void addImage(ImageUrlModel model) {

        if (model == null) {
            return;
        }

        // The size is read before adding, so it equals the new item's index for
        // notifyItemInserted. For example, 4 existing images give index 4.
        int pos = images.size();
        images.add(model);
        notifyItemInserted(pos);

    }

    /**
     * Replaces every image added after the initial set with the given list.
     */
    public void replaceExtraImages(List<ImageUrlModel> newModels) {
        if (newModels == null) {
            return;
        }
        List<ImageUrlModel> extraModels = new ArrayList<>();
        // Walks from the last index down to baseCount. With baseCount 3 and 5 images, indices 4
        // and 3 are collected and 2 items are reported removed at position 3. A new list of 4 then
        // lands at positions 3 to 6. If there are no more images than baseCount, the loop collects
        // nothing and an empty range is reported.
        for (int i = images.size() - 1; i >= baseCount; i--) {
            extraModels.add(images.get(i));
        }
        images.removeAll(extraModels);
        notifyItemRangeRemoved(baseCount, extraModels.size());
        images.addAll(newModels);
        notifyItemRangeInserted(baseCount, newModels.size());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_bottom_image, viewGroup, false);
        return new BottomImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BottomImageViewHolder holder = (BottomImageViewHolder) viewHolder;

        holder.bind(images.get(i));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class BottomImageViewHolder extends RecyclerView.ViewHolder {

        public KKSimpleDraweeView imageView;
        public TextView numberText;
        public ImageView closeButton;
        public View coverView, editCoverView;
        public View editPaintView;
        private ImageUrlModel image;

        public BottomImageViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageSrc);
            numberText = itemView.findViewById(R.id.imageNum);
            closeButton = itemView.findViewById(R.id.imageClose);
            coverView = itemView.findViewById(R.id.imageCover);
            editCoverView = itemView.findViewById(R.id.editImageCover);
            editPaintView = itemView.findViewById(R.id.editPaint);
            coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TeenageAspect.isClickAllowed(v)) {

                    }

                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TeenageAspect.isClickAllowed(v)) {

                    } else {
                        // The picker opens only when isClickAllowed returns false, the same gate
                        // the other listeners use, and only if image.isCompleted() is false.
                        if (image != null && !image.isCompleted()) {

                            // Set before start so that the getSelected getters read the tapped
                            // item.
                            selectedPosition = getAdapterPosition();

                            ScaleTypeSelectActivity.start(context, getSelectedFlags(), getSelectedPath(),
                                    getAdapterPosition(), getSelectedCropMode(), getSelectedMediaType());
                        }
                    }

                }
            });

        }

        public void bind(ImageUrlModel model) {
            if (model == null) {
                return;
            }
            image = model;

            // Requests a 50 by 50 dp decode size, converted to pixels, for the thumbnail.
            FrescoImageHelper.create()
                    .load(model.url)
                    .resizeOptions(ResourcesUtils.dpToPx(50), ResourcesUtils.dpToPx(50))
                    .into(imageView);

            // Numbers are shown 1-based, so adapter position 0 reads "1".
            numberText.setText("" + (getAdapterPosition() + 1));
            // The close button and coverView are mutually exclusive. Both depend on model.checked being
            // true and model.compressed being false.
            closeButton.setVisibility(model.checked && !model.compressed ? View.VISIBLE : View.GONE);
            coverView.setVisibility(model.checked && !model.compressed ? View.GONE : View.VISIBLE);
            // The edit cover and paint views appear only in the same state that shows the close
            // button, and then only while isCompleted() is false.
            editCoverView.setVisibility(model.checked && !model.compressed && !model.isCompleted() ? View.VISIBLE : View.GONE);
            editPaintView.setVisibility(model.checked && !model.compressed && !model.isCompleted() ? View.VISIBLE : View.GONE);

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TeenageAspect.isClickAllowed(v)) {
                        return;
                    }
                    // Only the URL and the current adapter position are sent; this handler does
                    // not change images.
                    RxBus.getDefault().post(new PicDeleteEvent(model.url, getAdapterPosition()));
                }
            });
        }
    }

}
