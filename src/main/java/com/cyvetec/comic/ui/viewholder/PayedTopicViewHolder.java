/*
 * Renders one purchased-topic row and opens that topic's detail page when the row is tapped. The
 * constructor registers a click handler that reads the currently bound Topic, records a read-topic
 * tracking model and then navigates. bindData fills the cover, title, purchased count and latest
 * chapter name from the same Topic. The first row shows an extra top spacer and the last row an
 * extra bottom spacer. The bottom case needs the holder's adapter set, which ViewHolderManager
 * does for this type.
 */
package com.cyvetec.comic.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.dordero.asia.fareast.R;
import com.cyvetec.comic.librarybusinesscomicbase.tracker.ReadTopicModel;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.image.TreatedImageLoader;
import com.cyvetec.library.businessbase.ui.view.LabelImageView;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.libraryrecycler.commonlist.BaseViewHolder;
import com.cyvetec.library.libraryrecycler.commonlist.CommonListAdapter;
import com.cyvetec.navigation.NavUtils;

public class PayedTopicViewHolder extends BaseViewHolder<Topic> {

    /**
     * PayedTopicViewHolder_ViewBinding assigns these fields from listitem_payed_topic, and its
     * unbind sets them back to null.
     */
    @BindView(R.id.img_topic_cover)
    LabelImageView mImgTopicCover;
    @BindView(R.id.shelf_logo)
    View mShelfView;
    @BindView(R.id.tv_topic_title)
    TextView mTvTopicTitle;
    @BindView(R.id.tv_payed_comics_count)
    TextView mTvPayedComicsCount;
    @BindView(R.id.tv_last_comic_name)
    TextView mTvLastComicName;
    @BindView(R.id.view_top_extra_padding)
    View mViewTopPadding;
    @BindView(R.id.view_bottom_extra_padding)
    View mViewBottomPadding;

    public PayedTopicViewHolder(ViewGroup parent) {
        super(parent, R.layout.listitem_payed_topic);
        setOnItemClickListener(new CommonListAdapter.ItemClickListener<Topic>() {
            @Override
            public void onItemClick(int position, Topic t) {
                // The handler ignores its position and item arguments and uses the holder's own
                // data field, so it acts on whatever Topic bindData last received.
                Topic topic = data;
                // Tracking and navigation are both skipped when there is no context, no bound
                // topic, or a topic id of zero or less.
                if(context == null || null == topic || topic.getId() <= 0) {
                    return;
                }

                // Fills a ReadTopicModel with the page label PayedTopicPage, the topic id and
                // title, and the edition name from DataCategoryManager.
                ReadTopicModel.create().triggerPage("PayedTopicPage").topicId(topic.getId())
                        .topicName(topic.getTitle()).genderType(DataCategoryManager.getInstance().getCurrentEditionName());

                // Opens the detail screen for the bound Topic, passing the fixed value 13 through
                // unchanged.
                NavUtils.openTopicDetail(context, topic, 13);
            }
        });
    }

    @Override
    protected void bindData() {
        Topic topic = data;
        String imageUrl = topic.getCover_image_url();
        String imageUrlMale = topic.getMaleCoverImageUrl();
        // The cover is loaded only when at least one of the two URLs is non-empty. pickUrl chooses
        // between them, and the special offer's imageUrl, when present, goes in as the third
        // argument.
        if(!TextUtils.isEmpty(imageUrl) || !(TextUtils.isEmpty(imageUrlMale))){
            mImgTopicCover.loadImage(TreatedImageLoader.getInstance().pickUrl(imageUrl, imageUrlMale),
                    com.cyvetec.library.ui.R.drawable.ic_common_placeholder_f5f5f5,
                    topic.getSpecialOffer() != null ? topic.getSpecialOffer().imageUrl : null);
        }
        mTvTopicTitle.setText(topic.getTitle());
        mTvPayedComicsCount.setText(UIUtil.getFormattedString(R.string.payed_comic_count , topic.getPurchasedComicCount()));
        String lastComicTitle = topic.getLatest_comic_title();
        // A null latest title is replaced by an empty string, so the formatter always receives a
        // non-null argument.
        if(lastComicTitle == null) {
            lastComicTitle = "";
        }
        // Shelf topics hide the latest-chapter line entirely. Both branches set visibility because
        // recycled holders keep the state left by their previous item.
        if(topic.isShelf()){
            mTvLastComicName.setVisibility(View.GONE);
        }else{
            mTvLastComicName.setVisibility(View.VISIBLE);
        }
        mTvLastComicName.setText(UIUtil.getFormattedString(R.string.payed_topic_last_comic_name, lastComicTitle));

        // Only the first position shows the top spacer. For example, in a five-row list position 0
        // shows it and positions 1 to 4 hide it.
        if(getAdapterPosition() == 0) {
            mViewTopPadding.setVisibility(View.VISIBLE);
        }else{
            mViewTopPadding.setVisibility(View.GONE);
        }

        // The bottom spacer appears only at getItemCount() - 1, for example position 4 of 5 rows.
        // With no adapter set it stays hidden.
        if(adapter != null && getAdapterPosition() == adapter.getItemCount() - 1) {
            mViewBottomPadding.setVisibility(View.VISIBLE);
        }else{
            mViewBottomPadding.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the shelf logo's space in the layout for topics that
        // are not on the shelf.
        mShelfView.setVisibility(topic.isShelf() ? View.VISIBLE :View.INVISIBLE);
    }
}
