/*
 * Binds one Topic into a list row: cover image, title, subtitle, up to two category tags, and a
 * follow button styled by the topic's favourite flag. The holder is the click listener for both
 * the row and the button. A row click opens the topic's detail page, and a button click on a
 * favourite topic opens a dialog. Clicks go through TeenageAspect first and are bracketed by
 * TrackAspect calls.
 */
package com.cyvetec.modularization.find;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dordero.asia.fareast.R;
import com.cyvetec.comic.launch.LaunchTopicDetail;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.image.request.KKImageRequestBuilder;
import com.cyvetec.library.ui.KKDialog;
import com.cyvetec.modularization.find.view.KKFlowLayout;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

import java.util.List;

public class VerticalTopicViewHolder extends BaseCommonListViewHolder<Topic> implements View.OnClickListener {

    /**
     * Taken from the item view and used for dp-to-px conversion, color lookup and creating the tag
     * views.
     */
    private Context context;

    private KKSimpleDraweeView coverImage;
    private TextView nameView;
    private TextView followButton;
    private TextView descView;
    private KKFlowLayout categoryLayout;

    public VerticalTopicViewHolder(ViewGroup parentView, View itemView) {
        super(parentView, itemView);

        this.context = itemView.getContext();

        coverImage = itemView.findViewById(R.id.image);
        nameView = itemView.findViewById(R.id.name);
        followButton = itemView.findViewById(R.id.button);
        descView = itemView.findViewById(R.id.desc);
        categoryLayout = itemView.findViewById(R.id.flowlayout);

        // The holder is registered on both views, so onClick tells them apart by view id.
        followButton.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    @Override
    protected void bindView() {

        // data is not null here, because BaseCommonListViewHolder.setData returns before calling
        // bindView when the item is null.
        Topic data = this.data;

        descView.setText(data.getSubTitle());

        nameView.setText(data.getTitle());


        // The two states differ in text string, text color and the background passed to
        // setStrokeAndFillBackground. A non-favourite topic gets width 1dp with color_e6e6e6 as
        // the first color; a favourite gets width 0 with color_F7F9FA as the second. Both use
        // 50dp.
        if (!data.getFavourite()) {
            followButton.setText(ResourcesUtils.getFormattedString(R.string.LibFind_common_res_id_2_1641867744));
            followButton.setTextColor(UIUtil.getColorById(R.color.color_333333));
            UIUtil.setStrokeAndFillBackground(followButton, ContextCompat.getColor(context, R.color.color_e6e6e6), Color.TRANSPARENT,
                    UIUtil.dipToPx(context, 1f), UIUtil.dipToPx(context, 50f));
        } else {
            followButton.setText(ResourcesUtils.getFormattedString(R.string.VerticalTopicViewHolder_res_id_3_1641867744));
            followButton.setTextColor(UIUtil.getColorById(R.color.color_cccccc));
            UIUtil.setStrokeAndFillBackground(followButton, Color.TRANSPARENT, ContextCompat.getColor(context, R.color.color_F7F9FA),
                    0, UIUtil.dipToPx(context, 50f));
        }

        // The button is styled and then made INVISIBLE, so it keeps its layout space but is not
        // drawn.
        followButton.setVisibility(View.INVISIBLE);

        final int placeholderRes = R.drawable.kk_common_placeholder_144;

        // The cover loads from the topic's image string with a 3dp corner radius, showing
        // kk_common_placeholder_144 until the image arrives.
        KKImageRequestBuilder.create()
                .setPlaceholderResId(placeholderRes)
                .setCornersRadius((float) UIUtil.dipToPx(coverImage.getContext(), 3f))
                .setUriFromString(data.getImage())
                .display(coverImage);

        addCategories(data);
    }


    private void addCategories(Topic topic) {
        // Tags from the previously bound topic are removed first, because holders are reused for
        // other rows.
        categoryLayout.removeAllViews();

        // 最多显示两个标签
        int sizeToAdd = Math.min(CollectionUtils.sizeOf(topic.getCategoryList()), 2);
        // The count is capped at 2: five categories add two tags, one category adds one tag, and
        // an empty list returns here with no tags added.
        if (sizeToAdd <= 0) {
            return;
        }

        List<String> items = topic.getCategoryList();

        for (int i = 0; i < sizeToAdd; i++) {
            TextView textView = createCategoryView(items.get(i));
            categoryLayout.addView(textView);
        }
    }

    private TextView createCategoryView(String group) {
        TextView textView = new TextView(context);
        textView.setTextSize(12f);
        textView.setText(group);
        textView.setTextColor(UIUtil.getColorById(R.color.color_333333));

        // Padding is 8dp horizontally and half that vertically. At density 2 this gives 16px on
        // the sides and 8px at the top and bottom.
        int padding8 = UIUtil.dipToPx(context, 8f);
        int paddingV4 = padding8 / 2;
        textView.setPadding(padding8, paddingV4, padding8, paddingV4);
        textView.setIncludeFontPadding(false);

        UIUtil.setStrokeAndFillBackground(textView, Color.TRANSPARENT, Color.parseColor("#F5F5F5"),
                0, UIUtil.dipToPx(context, 3f));

        return textView;
    }


    @Override
    public void onClick(View v) {
        // When TeenageAspect.isClickAllowed returns true the click is dropped before any tracking.
        if (TeenageAspect.isClickAllowed(v)) {
            return;
        }

        TrackAspect.onViewClickBefore(v);

        int id = v.getId();
        Topic data = this.data;
        if(id == R.id.button){
            // A button click on a non-favourite topic only closes the tracking bracket. The early
            // return calls onViewClickAfter itself because it skips the call at the end.
            if (!data.getFavourite()) {
                TrackAspect.onViewClickAfter(v);
                return;
            }
            // For a favourite topic, the click opens a cancelable KKDialog with a title and
            // positive and negative buttons from string resources, shown through show2.
            new KKDialog.Builder(v.getContext())
                    .setTitle(ResourcesUtils.getFormattedString(R.string.VerticalTopicViewHolder_res_id_11_1641867744))
                    .setCancelable(true)
                    .setPositiveButton(ResourcesUtils.getFormattedString(R.string.VerticalTopicViewHolder_res_id_4_1641867744), new KKDialog.OnClickListener() {
                        @Override
                        public void onClick(KKDialog dialog, View v) {
                        }
                    })
                    .setNegativeButton(ResourcesUtils.getFormattedString(R.string.VerticalTopicViewHolder_res_id_1_1641867744))
                    .show2();

        }else{
            // Any click other than the button, which here means the row itself, opens the detail
            // page with the topic id cast to long.
            LaunchTopicDetail.create()
                    .setTopicId((long)data.getId())
                    .launch(v.getContext());

        }


        TrackAspect.onViewClickAfter(v);

    }
}
