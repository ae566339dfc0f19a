package com.cyvetec.library.ui.view.ninegrid;

import android.content.Context;
import android.view.View;

import com.cyvetec.image.impl.KKSimpleDraweeView;

import java.util.List;

/**
 * 九宫格图片的数据与行为：由子类决定每格怎么加载图片、点击后做什么。
 */
public abstract class NineGridViewAdapter {

    protected Context context;
    /**
     * Held as passed, not copied; getImageInfo hands back this same list.
     */
    private final List<ImageInfo> imageInfo;

    public NineGridViewAdapter(Context context, List<ImageInfo> imageInfo) {
        this.context = context;
        this.imageInfo = imageInfo;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    /**
     * 在一格中显示图片
     *
     * @param totalCount 图片总数
     */
    public abstract void onDisplayImage(Context context, int totalCount, KKSimpleDraweeView simpleDraweeView, ImageInfo imageInfo);

    /**
     * 点击第 index 张图片
     */
    public void onImageItemClick(Context context, View view, int index, List<ImageInfo> imageInfo) {
    }
}
