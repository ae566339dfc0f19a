/*
 * Maps a list kind to a new list view holder, inflating its item layout into the given parent.
 * Only MoreTopic is handled, and it yields a VerticalTopicViewHolder over kk_item_topic_vertical.
 */
package com.cyvetec.modularization.find.manager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordero.asia.fareast.R;
import com.cyvetec.modularization.find.BaseCommonListViewHolder;
import com.cyvetec.modularization.find.VerticalTopicViewHolder;

public class ViewHolderManager {

    public enum ViewHolderType {

        // 更多作品列表
        MoreTopic,
        // 最近阅读列表
        ReadHistory,
        // 最近收藏列表
        MyFavourite,
        // 作品类别列表
        CategoryTopicList
    }

    public static BaseCommonListViewHolder createViewHolder(ViewHolderType type, ViewGroup parent) {
        BaseCommonListViewHolder holder = null;
        // Every other type falls through and returns null, so callers must check the result.
        if (type == ViewHolderType.MoreTopic) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kk_item_topic_vertical, parent, false);
            holder = new VerticalTopicViewHolder(parent, view);
        }
        return holder;
    }
}
