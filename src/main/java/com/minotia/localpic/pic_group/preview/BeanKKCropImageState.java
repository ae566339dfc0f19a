package com.minotia.localpic.pic_group.preview;

import com.cyvetec.library.ui.scaleview.ImageViewState;

/**
 * Crop state of one picked image: the crop view's display state, the crop rectangle in source
 * pixels and the chosen crop shape.
 */
public class BeanKKCropImageState {

    public enum ScaleStyle {
        SCALE_SELF, SCALE_11, SCALE_34, SCALE_43, SCALE_13
    }

    private ImageViewState imageState;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private ScaleStyle scaleStyle;

    public ImageViewState getImageState() {
        return imageState;
    }

    public void setImageState(ImageViewState imageState) {
        this.imageState = imageState;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public ScaleStyle getScaleStyle() {
        return scaleStyle;
    }

    public void setScaleStyle(ScaleStyle scaleStyle) {
        this.scaleStyle = scaleStyle;
    }
}
