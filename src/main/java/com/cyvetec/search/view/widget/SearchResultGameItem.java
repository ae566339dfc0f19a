/*
 * Inflates the game result row layout into this FrameLayout and looks up its cover, name, intro
 * and root views. The constructor is its only logic; nothing in this class fills those views.
 */
package com.cyvetec.search.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.search.R;

public class SearchResultGameItem extends FrameLayout {
    private KKSimpleDraweeView cover;
    private TextView name;
    private TextView introText;

    private FrameLayout rootView;
    private Context context;

    private String title = "";
    private int itemIndex = 0;

    public SearchResultGameItem(Context context, AttributeSet attrs) {
        super(context,attrs);
        LayoutInflater.from(context).inflate(R.layout.listitem_search_result_game_item, this);
        this.context = context;
        cover = (KKSimpleDraweeView) findViewById(R.id.game_cover_sdv);
        name = (TextView) findViewById(R.id.game_name);
        introText = (TextView) findViewById(R.id.game_intro_tv);
        rootView = (FrameLayout) findViewById(R.id.search_game_root_view_fl);
    }
}
