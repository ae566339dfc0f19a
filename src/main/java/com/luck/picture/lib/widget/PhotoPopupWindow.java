package com.luck.picture.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.luck.picture.lib.R;

/**
 * The capture chooser of the picker: take a photo (item 0) or record a video (item 1).
 * canTakePhoto and canRecordVideo tell the picker whether each capture is allowed now.
 */
public class PhotoPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Gets 0 for the photo item and 1 for the video item. Cancel and backdrop taps send nothing.
     */
    public interface OnItemClickListener {
        void onPhotoPopupItemClick(int index);
    }

    /**
     * Both captures are allowed by default. onClick never reads these flags; the listener has to
     * check them.
     */
    public boolean canTakePhoto = true;
    public boolean canRecordVideo = true;

    private OnItemClickListener onItemClickListener;

    public PhotoPopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.picture_camera_pop_layout, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Translucent black backdrop, alpha 123 of 255.
        setBackgroundDrawable(new ColorDrawable(Color.argb(123, 0, 0, 0)));
        View content = getContentView();
        content.findViewById(R.id.picture_tv_photo).setOnClickListener(this);
        content.findViewById(R.id.picture_tv_video).setOnClickListener(this);
        content.findViewById(R.id.picture_tv_cancel).setOnClickListener(this);
        // A tap on the content root outside the items also closes the popup, with no callback.
        content.setOnClickListener(this);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dismissed before the listener check, so every tap closes the popup even when no listener
        // is set.
        dismiss();
        if (onItemClickListener == null) {
            return;
        }
        if (id == R.id.picture_tv_photo) {
            onItemClickListener.onPhotoPopupItemClick(0);
        } else if (id == R.id.picture_tv_video) {
            onItemClickListener.onPhotoPopupItemClick(1);
        }
    }
}
