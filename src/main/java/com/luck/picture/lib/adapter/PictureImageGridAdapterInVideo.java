/*
 * Shows local media as a grid with an optional camera tile at position 0, so media indices are
 * adapter positions minus one while showCamera is true. Settings are copied once from
 * PictureSelectionConfig in the constructor. The selection lives in selectedMedias, whose entries
 * are matched to grid items by path. selectMedia and deselectMedia keep selectionFull in step with
 * maxSelectNum, post it as a PicFilledEvent on RxBus and report changes to
 * OnPhotoSelectChangedListener. When numbered is set, selected entries carry 1-based numbers in
 * selection order: selectMedia sets the number directly, and resortSelectedNumbers rewrites all of
 * them after a replace or removal.
 */
package com.luck.picture.lib.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.image.impl.KKGifPlayer;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.image.request.param.KKResizeSizeOption;
import com.cyvetec.library.image.request.param.PlayPolicy;
import com.cyvetec.library.ui.toast.KKToast;
import com.cyvetec.teenager.TeenageAspect;
import com.luck.picture.lib.R;
import com.luck.picture.lib.anim.OptAnimationLoader;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.observable.PicFilledEvent;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.DebugUtil;
import com.luck.picture.lib.tools.StringUtils;
import com.luck.picture.lib.tools.VoiceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureImageGridAdapterInVideo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnPhotoSelectChangedListener selectListener;

    private Context context;
    private List<LocalMedia> medias = new ArrayList<>();
    /**
     * Replaced wholesale by setSelectedMedias and deselectMedia. Entries added by selectMedia are
     * new LocalMedia objects built from the tapped item, so isSelected matches them by path rather
     * than by identity.
     */
    private List<LocalMedia> selectedMedias = new ArrayList<>();
    private int maxSelectNum;
    /**
     * A value of 1 hides the check box on every cell. Combined with enableCrop, it also sends
     * image taps to onItemClick instead of selecting them.
     */
    private int selectionMode = 2;
    private boolean showCamera = true;
    private boolean enablePreview = false;
    private boolean enableCrop;
    private boolean enableDelete = false;
    public boolean sameTypeOnly = false;
    private Animation checkAnimation;
    /**
     * True once the selection reaches maxSelectNum. While it is set, unselected cells show
     * filledCover.
     */
    private boolean selectionFull = false;
    private boolean numbered;
    private PictureSelectionConfig config;

    private boolean soundEnabled;

    private int cropWidth;
    private int cropHeight;
    private float aspectRatio;

    private boolean enableScaleAnimation;
    private int mediaType;


    public PictureImageGridAdapterInVideo(Context context, PictureSelectionConfig config) {
        this.context = context;
        this.config = config;
        this.selectionMode = config.selectionMode;
        this.showCamera = config.showCamera;
        this.maxSelectNum = config.maxSelectNum;
        this.enableCrop = config.enableCrop;
        this.enablePreview = config.enablePreview;
        this.enableDelete = config.enableDelete;
        this.numbered = config.numbered;
        this.cropWidth = config.cropWidth;
        this.cropHeight = config.cropHeight;
        this.soundEnabled = config.soundEnabled;
        this.aspectRatio = config.aspectRatio;
        this.mediaType = config.mimeType;
        this.enableScaleAnimation = config.zoomAnim;
        // checkAnimation may be null; changeSelectState checks for that before starting it.
        checkAnimation = OptAnimationLoader.loadAnimation(context, R.anim.modal_in);
    }

    @Override
    public int getItemViewType(int position) {
        // 1: camera header, 2: media item
        if (showCamera && position == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_item_camera_in_video, parent, false);
            return new HeaderViewHolder(view);
        }else{
            // The item layout depends on whether config.gridItemStyle equals 2.
            View view = LayoutInflater.from(parent.getContext()).inflate(config.gridItemStyle == 2?R.layout.short_video_picture_image_grid_item:R.layout.picture_image_grid_item, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if(viewType == 1){
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            // Only forwards the tap to onCameraClick; without a listener the tap does nothing.
            headerHolder.cameraView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(TeenageAspect.isClickAllowed(v)){
                        return;
                    }
                    if(selectListener != null){
                        selectListener.onCameraClick();
                    }
                }
            });
        }else{
            final ViewHolder gridHolder = (ViewHolder) holder;
            // Skips the camera tile: with showCamera set, adapter position 5 reads medias index 4.
            final LocalMedia media = showCamera ? medias.get(position - 1) : medias.get(position);
            gridHolder.media = media;
            // media.a receives this cell's adapter position. resortSelectedNumbers later calls
            // notifyItemChanged with the a value of each selected entry.
            media.a = gridHolder.getAdapterPosition();
            final String path = media.getPath();
            final String mimeType = media.getMimeType();

            gridHolder.checkLayout.setVisibility(selectionMode == 1 ?
                    View.GONE : View.VISIBLE);

            if (numbered) {
                refreshNumber(gridHolder, media);
            }
            // Sets the check state and overlay colour without animation. It must run before the
            // filledCover check below, which reads checkText.isSelected().
            changeSelectState(gridHolder, isSelected(media), false);

            final int type = PictureMimeType.getMediaType(mimeType);
            final boolean isGif = PictureMimeType.isGif(mimeType);

            // In audio mode every cell shows the duration with an audio icon. Otherwise the video
            // icon is used, and the duration is visible only when getMediaType returned 2.
            if (mediaType == PictureMimeType.ofAudio()) {
                gridHolder.durationText.setVisibility(View.VISIBLE);
                Drawable left = ContextCompat.getDrawable(context, R.drawable.picture_audio);
                StringUtils.modifyTextViewDrawable(gridHolder.durationText, left, 0);
            } else {
                Drawable left = ContextCompat.getDrawable(context, R.drawable.video_icon);
                StringUtils.modifyTextViewDrawable(gridHolder.durationText, left, 0);
                gridHolder.durationText.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
            }
            media.getWidth();
            long duration = media.getDuration();
            gridHolder.durationText.setText(DateUtils.formatDuration(duration));

            if (mediaType == PictureMimeType.ofAudio()) {
                gridHolder.thumbnail.setImageResource(R.drawable.audio_placeholder);
            } else {
                if (isGif) {
                    KKGifPlayer.with(context)
                            .load("file://" + path)
                            .autoTag(true)
                            .playPolicy(PlayPolicy.Not_Auto)
                            .into(gridHolder.thumbnail);
                } else {
                    // Decodes at a square a quarter of the screen width, so a 1080 px wide screen
                    // gives 270 by 270. A width of 0 or less skips resizing.
                    int w = getScreenWidth(context) / 4;
                    if (w <= 0) {
                        FrescoImageHelper.create()
                                .load("file://" + path)
                                .autoTag(true)
                                .into(gridHolder.thumbnail);
                    } else {
                        FrescoImageHelper.create()
                                .load("file://" + path)
                                .autoTag(true)
                                .resizeOptions(new KKResizeSizeOption(w, w))
                                .into(gridHolder.thumbnail);
                    }
                }
            }

            // The null check covers a layout without filled_cover_image, since findViewById then
            // returns null.
            if (gridHolder.filledCover != null) {
                if (selectionFull && !gridHolder.checkText.isSelected()) {
                    gridHolder.filledCover.setVisibility(View.VISIBLE);
                } else {
                    gridHolder.filledCover.setVisibility(View.GONE);
                }
            }

            // The check-box listener is attached only when one of these flags holds. It toggles
            // the cell: a selected cell is deselected, and otherwise the file must still exist on
            // disk before selectMedia runs.
            if (enableCrop || enablePreview || enableDelete) {
                gridHolder.checkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(TeenageAspect.isClickAllowed(v)){
                            return;
                        }
                        if (gridHolder.checkText.isSelected()) {
                            deselectMedia(gridHolder, media);
                        } else {
                            File file = new File(path);
                            if (!file.exists()) {
                                KKToast.makeText(R.string.picture_error, 1).show();
                                return;
                            }
                            selectMedia(gridHolder, media);
                        }
                    }
                });
            }

            // Tapping the cell body checks that the file exists first. In the enableCrop with
            // selectionMode 1 case, an item of type 1 goes to onItemClick with the position
            // shifted back by one when the camera tile is shown. Every other case calls
            // selectMedia, so this path never deselects.
            gridHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(TeenageAspect.isClickAllowed(v)){
                        return;
                    }
                    File file = new File(path);
                    if (!file.exists()) {
                        KKToast.makeText(R.string.picture_error, 1).show();
                        return;
                    }
                    if (type == 1) {
                        if (enableCrop && selectionMode == 1) {
                            int p = showCamera ? position - 1 : position;
                            selectListener.onItemClick(media, p);
                        } else {
                            selectMedia(gridHolder, media);
                        }
                    } else {
                        selectMedia(gridHolder, media);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the camera tile.
        return showCamera ? medias.size() + 1 : medias.size();
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setMedias(List<LocalMedia> medias) {
        this.medias = medias;
        notifyDataSetChanged();
    }

    public void setSelectedMedias(List<LocalMedia> medias) {
        // Copies the given list so the adapter's later adds and removals leave the caller's list
        // unchanged, though the entries themselves are shared. A null argument is not accepted,
        // because the loop iterates it.
        List<LocalMedia> resetMedias = new ArrayList<>();
        for (LocalMedia media : medias) {
            resetMedias.add(media);
        }
        this.selectedMedias = resetMedias;

        // The selection is full when its size reaches maxSelectNum. With a limit of 9, passing 9
        // or more entries sets selectionFull.
        if (selectedMedias.size() >= maxSelectNum) {
            selectionFull = true;
        } else {
            selectionFull = false;
        }

        resortSelectedNumbers();
        RxBus.getDefault().post(new PicFilledEvent(selectionFull));

        if (selectListener != null) {
            selectListener.onSelectionChanged(selectedMedias);
        }
    }

    public List<LocalMedia> getSelectedMedias() {
        if (selectedMedias == null) {
            selectedMedias = new ArrayList<>();
        }
        return selectedMedias;
    }

    public List<LocalMedia> getMedias() {
        if (medias == null) {
            medias = new ArrayList<>();
        }
        return medias;
    }

    /**
     * Linear search that compares paths with equals, so a selected entry matches its grid item
     * even though they are different objects.
     */
    public boolean isSelected(LocalMedia image) {
        for (LocalMedia media : selectedMedias) {
            if (media.getPath().equals(image.getPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the badge first, so a recycled cell shows no number unless its path is selected. On a
     * match, the grid item takes the selected entry's number and the entry takes the grid item's
     * position.
     */
    private void refreshNumber(ViewHolder holder, LocalMedia media) {
        holder.checkText.setText("");
        for (LocalMedia m : selectedMedias) {
            if (m.getPath().equals(media.getPath())) {
                media.setNum(m.getNum());
                m.setPosition(media.getPosition());
                holder.checkText.setText(String.valueOf(media.getNum()));
            }
        }
    }

    /**
     * Acceptance rules, checked in order. An item must be the same kind as the first selected
     * item; with sameTypeOnly, items where PictureMimeType.isVideo is true are also rejected. Images are
     * then limited by maxSelectNum, 8 MiB (8388608 bytes) for GIFs and 20 MiB for other images.
     * Non-images are limited to 15 minutes (900000 ms) and 100 MiB, and are allowed only when
     * nothing else is selected. Each rejection redraws the grid.
     */
    private void selectMedia(ViewHolder holder, LocalMedia media) {
        if(media == null){
            return;
        }
        String resultMimeType = "";
        // resultMimeType stays empty when nothing is selected, so the kind check below runs only
        // if sameTypeOnly is set.
        if (selectedMedias.size() > 0) {
            resultMimeType = selectedMedias.get(0).getMimeType();
        }
        String mimeType = media.getMimeType();
        if (!TextUtils.isEmpty(resultMimeType) || sameTypeOnly) {
            if (!PictureMimeType.isSameType(resultMimeType, media.getMimeType())
                    || (sameTypeOnly && PictureMimeType.isVideo(media.getMimeType()))) {
                KKToast.makeTextWithDuration("暂不支持同时选择图片和视频喔(>▽<)", 1).show();
                return;
            }
        }
        if (mimeType.startsWith("image")) {
            if (selectedMedias.size() >= maxSelectNum) {
                KKToast.makeTextWithDuration(context.getString(R.string.picture_message_max_num, maxSelectNum), 1).show();
                notifyDataSetChanged();
                return;
            }
            if (PictureMimeType.isGif(mimeType)) {
                if (media.getSize() > 8 * 1024 * 1024) {
                    KKToast.makeTextWithDuration("动图不能大于8M喔(>▽<)", 1).show();
                    notifyDataSetChanged();
                    return;
                }
            } else {
                if (media.getSize() > 20 * 1024 * 1024) {
                    KKToast.makeTextWithDuration("图片不能大于20M喔(>▽<)", 1).show();
                    notifyDataSetChanged();
                    return;
                }
            }
        } else {
            if (media.getDuration() > 15 * 60 * 1000L) {
                KKToast.makeText(R.string.picture_message_video_max_duration, 1).show();
                notifyDataSetChanged();
                return;
            }
            if (media.getSize() > 100 * 1024 * 1024) {
                KKToast.makeText(R.string.picture_message_video_max_size, 1).show();
                notifyDataSetChanged();
                return;
            }
            if (selectedMedias.size() >= 1) {
                KKToast.makeTextWithDuration("最多选择一个视频喔(>▽<)", 1).show();
                notifyDataSetChanged();
                return;
            }
        }

        // The stored entry has a 0-based index and a 1-based number, so the third pick gets index
        // 2 and number 3.
        LocalMedia m = new LocalMedia(media);
        selectedMedias.add(m);
        m.setIndex(selectedMedias.size() - 1);

        DebugUtil.log("selectImages add::", "" + config.selectionMedias.size());

        m.setNum(selectedMedias.size());
        VoiceUtils.playVoice(context, soundEnabled);
        startScaleAnimation(holder.thumbnail);
        // Redraws every cell when the count reaches maxSelectNum, so unselected cells gain
        // filledCover, and also when the count lands one below the limit. Otherwise only this cell
        // is refreshed. With a limit of 9, the 9th pick sets selectionFull and the 8th clears it,
        // both with a full redraw.
        if (selectedMedias.size() >= maxSelectNum) {
            selectionFull = true;
            notifyDataSetChanged();
        } else if (selectedMedias.size() == maxSelectNum - 1) {
            selectionFull = false;
            notifyDataSetChanged();
        } else {
            selectionFull = false;
        }

        RxBus.getDefault().post(new PicFilledEvent(selectionFull));

        // notifyItemChanged rebinds the cell from selectedMedias. changeSelectState then marks it
        // selected with the check animation and the selected overlay.
        notifyItemChanged(holder.getAdapterPosition());
        changeSelectState(holder, true, true);

        if (selectListener != null) {
            selectListener.onMediaAdded(m);
        }
    }

    private void deselectMedia(ViewHolder holder, LocalMedia media) {
        List<LocalMedia> newMedias = new ArrayList<>();
        int s = 0;
        for (LocalMedia media1 : selectedMedias) {
            // Drops entries with the tapped path whose isChecked() is false. Matching entries with
            // isChecked() true are kept, and null entries are kept without an index. Survivors get
            // new consecutive 0-based indices, so removing the second of three leaves indices 0
            // and 1.
            if (media1 != null && media1.getPath().equals(media.getPath()) && !media1.isChecked()) {
                continue;
            }

            if (media1 != null) {
                media1.setIndex(s++);
            }
            newMedias.add(media1);
        }

        selectedMedias = newMedias;
        resortSelectedNumbers();

        // Leaving the full state redraws every cell so that filledCover is removed. With a limit
        // of 9 and 9 selected, removing one drops the count to 8 and clears selectionFull.
        if (selectedMedias.size() >= maxSelectNum) {
            selectionFull = true;
            notifyDataSetChanged();
        } else if (selectionFull) {
            selectionFull = false;
            notifyDataSetChanged();
        }

        RxBus.getDefault().post(new PicFilledEvent(selectionFull));

        notifyItemChanged(holder.getAdapterPosition());
        changeSelectState(holder, true, true);

        if (selectListener != null) {
            selectListener.onSelectionChanged(selectedMedias);
        }
    }

    /**
     * Width of the current display in pixels, read from the context's resources.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LocalMedia media;
        KKSimpleDraweeView thumbnail;
        TextView checkText;
        LinearLayout checkLayout;
        TextView durationText;
        View filledCover;
        View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            thumbnail = itemView.findViewById(R.id.iv_picture);
            checkText = itemView.findViewById(R.id.check);
            checkLayout = itemView.findViewById(R.id.ll_check);
            filledCover = itemView.findViewById(R.id.filled_cover_image);
            durationText = itemView.findViewById(R.id.tv_duration);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        View cameraView;
        TextView titleText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.cameraView = itemView;
            titleText = itemView.findViewById(R.id.tv_title_camera);
            // The camera tile title is chosen once, when the holder is created, from mediaType.
            String cameraTitle = mediaType == PictureMimeType
                    .ofAudio() ? context.getString(R.string.picture_tape) :
                    context.getString(R.string.picture_take_picture);
            titleText.setText(cameraTitle);
        }
    }

    private void resortSelectedNumbers() {
        // Does nothing unless numbered is set. Otherwise it renumbers selected entries 1, 2, 3 in
        // list order and redraws the cell recorded in each entry's a value.
        if (numbered) {
            int i = 0;
            for (LocalMedia media : selectedMedias) {
                media.setNum(++i);
                notifyItemChanged(media.a);
            }
        }
    }

    /**
     * reverse is the selected state to show, and the overlay colour applied with SRC_ATOP follows
     * it. The check animation runs only when anim is true and checkAnimation was loaded.
     */
    public void changeSelectState(ViewHolder holder, boolean reverse, boolean anim) {
        holder.checkText.setSelected(reverse);
        if (reverse) {
            if (anim && null != checkAnimation) {
                holder.checkText.startAnimation(checkAnimation);
            }
            holder.thumbnail.setColorFilter(ContextCompat.getColor(context, R.color.image_overlay_true), PorterDuff.Mode.SRC_ATOP);
        } else {
            holder.thumbnail.setColorFilter(ContextCompat.getColor(context, R.color.image_overlay_false), PorterDuff.Mode.SRC_ATOP);
        }

    }

    public void setOnPhotoSelectChangedListener(OnPhotoSelectChangedListener selectedImageChangedListener) {
        this.selectListener = selectedImageChangedListener;
    }

    private void startScaleAnimation(ImageView iv) {
        // When zoom animation is enabled, grows the thumbnail to 1.12 times on both axes over 450
        // ms. Nothing in this method scales it back.
        if (enableScaleAnimation) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(iv, "scaleX", 1, 1.12f),
                    ObjectAnimator.ofFloat(iv, "scaleY", 1, 1.12f));
            set.setDuration(450);
            set.start();
        }
    }

    /**
     * onItemClick receives an index into medias, already adjusted for the camera tile.
     * onMediaAdded receives the newly stored selected entry. onSelectionChanged receives the
     * adapter's own selectedMedias list.
     */
    public interface OnPhotoSelectChangedListener {
        void onItemClick(LocalMedia media, int position);

        void onMediaAdded(LocalMedia media);

        void onSelectionChanged(List<LocalMedia> medias);

        void onCameraClick();
    }
}
