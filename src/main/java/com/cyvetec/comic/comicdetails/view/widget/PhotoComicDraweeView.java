package com.cyvetec.comic.comicdetails.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.cyvetec.comic.comicdetails.view.ComicAttacher;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.me.relex.photodraweeview.OnPhotoTapListener;

/**
 * 横向阅读的漫画图片控件：可双指缩放、拖动和双击缩放（由 [ComicAttacher] 处理），
 * 图片加载完成后需调用 [update] 告知图片尺寸。
 */
public class PhotoComicDraweeView extends KKSimpleDraweeView {

    private ComicAttacher attacher;

    public PhotoComicDraweeView(Context context) {
        super(context);
        init();
    }

    public PhotoComicDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoComicDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs from every constructor and again on attach; builds a new attacher only when none exists
     * yet or the old one no longer holds an image view.
     */
    private void init() {
        if (attacher == null || attacher.getImageView() == null) {
            attacher = new ComicAttacher(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Save and restore keep the attacher's zoom and pan matrix to this image's own drawing.
        int saveCount = canvas.save();
        canvas.concat(attacher.getDrawMatrix());
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onAttachedToWindow() {
        init();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        attacher.onDetachedFromWindow();
        super.onDetachedFromWindow();
    }

    /** Long presses are detected by the attacher, which takes all touches of this view. */
    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        attacher.setOnLongClickListener(listener);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    /**
     * Forwards the loaded image's width and height to the attacher.
     */
    public void update(int imageInfoWidth, int imageInfoHeight) {
        attacher.update(imageInfoWidth, imageInfoHeight);
    }
}
