/*
 * Inflates the group ("专区") result row layout and exposes its cover, title, intro and follow views
 * as public fields, so callers can fill them directly. The "new" indicator starts INVISIBLE, which
 * keeps its space in the layout.
 */
package com.cyvetec.search.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.search.R;

import java.lang.ref.WeakReference;

/**
 * <p>
 * SearchResultGroupItem 搜索结果，专区item
 */
public class SearchResultGroupItem extends FrameLayout {
    private String label = "";
    private int count = 0;
    private int status = 0;
    private long timestamp = 0;

    private final WeakReference<Context> contextRef;
    public TextView newIndicator;
    public KKSimpleDraweeView cover;
    public TextView introText;
    public TextView titleText;
    public ViewGroup followLayout;
    public ImageView followButton;
    public TextView followedText;
    private ViewGroup channelLayout;

    public SearchResultGroupItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Held weakly, so this view does not keep the Context alive through its own field.
        this.contextRef = new WeakReference<Context>(context);
        LayoutInflater.from(context).inflate(R.layout.listitem_search_result_label, this);
        newIndicator = (TextView) findViewById(R.id.indicator_new_group);
        cover = (KKSimpleDraweeView) findViewById(R.id.group_cover_sdv);
        introText = (TextView) findViewById(R.id.group_intro_tv);
        titleText = (TextView) findViewById(R.id.group_title);
        followLayout = (ViewGroup) findViewById(R.id.btnFollowLay);
        followButton = (ImageView) findViewById(R.id.btn_follow);
        followedText = (TextView) findViewById(R.id.followed);
        channelLayout = (ViewGroup) findViewById(R.id.search_result_channel_item_fl);
        newIndicator.setVisibility(INVISIBLE);
    }
}
