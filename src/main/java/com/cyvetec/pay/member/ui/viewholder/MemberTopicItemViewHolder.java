/*
 * Binds one topic row in a member-area list: title, description, cover image, like and comment
 * counts, shelf mark and a time-limit countdown label. bind fills every view from the Topic and
 * registers two hooks. An exposure listener reports the item through the pay service with a true
 * flag, and a click listener reports it with false and then opens the topic. The pay and
 * navigation services are looked up through ARouter only when needed, and each call is skipped
 * when the lookup returns null. updateTimeLimit can also be called on its own to refresh the
 * countdown text.
 */
package com.cyvetec.pay.member.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.client.library.pay.R;
import com.cyvetec.comic.launch.LaunchTopicList;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.image.ImageQualityManager;
import com.cyvetec.image.TreatedImageLoader;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.businessbase.expose.IViewImpListener;
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper;
import com.cyvetec.library.businessbase.ui.view.LabelImageView;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.client.pay.api.provider.other.IKKPayService;
import com.cyvetec.library.libraryrecycler.viewholder.ButterKnifeViewHolder;
import com.cyvetec.modularization.FROM;
import com.cyvetec.modularization.provider.IKKNavService;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

/**
 * 会员专区专题Item项
 */
public class MemberTopicItemViewHolder extends ButterKnifeViewHolder {
    @BindView(R.id.shelf_logo)
    View mShelfView;
    @BindView(R.id.topic_cover)
    LabelImageView mImageIcon;
    @BindView(R.id.topic_name)
    TextView mTitle;
    @BindView(R.id.topic_author)
    TextView mDetail;
    @BindView(R.id.topic_attention)
    ImageView mTopicAttention;
    @BindView(R.id.topic_like_comment_layout)
    LinearLayout mTopicLikeCommentLayout;
    @BindView(R.id.topic_like_count)
    TextView mTopicLikeCount;
    @BindView(R.id.topic_comment_count)
    TextView mTopicCommentCount;
    @BindView(R.id.img_free)
    KKSimpleDraweeView freeImg;
    @BindView(R.id.time_limit)
    TextView timeLimitText;

    public MemberTopicItemViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * startTime is the reference time that the topic's start and end times are compared against,
     * and membershipScope picks which countdown style updateTimeLimit uses.
     */
    public void bind(final Topic topic, RecyclerViewImpHelper impHelper, final int position, final LaunchTopicList launchTopicList, int membershipScope, long startTime){
        // Exposure tracking is optional; with a null helper the row still binds but reports
        // nothing when shown.
        if (impHelper != null) {
            // The anonymous listener captures this call's topic, position and list, and reports
            // them whenever the helper signals exposure.
            impHelper.addImpListener(position, itemView, new IViewImpListener() {
                @Override
                public void onExposed() {
                    IKKPayService kkPayService = ARouter.getInstance().navigation(IKKPayService.class);
                    if (kkPayService != null) {
                        kkPayService.showTopicListPay(topic, launchTopicList, position, true);
                    }
                }
            });
        }
        mTitle.setText(topic.getTitle());
        String category = topic.categoryMaxString();
        String recommendText = topic.recommended_text;
        // Recommended text wins when present; an empty or null string falls back to the topic's
        // largest category string.
        if (TextUtils.isEmpty(recommendText)) {
            mDetail.setText(category);
        } else {
            mDetail.setText(recommendText);
        }
        String imageUrl = ImageQualityManager.getInstance().getImageUrl(FROM.TOPIC_ITEM_BANNER, topic.getCover_image_url());
        String maleImageUrl = ImageQualityManager.getInstance().getImageUrl(FROM.TOPIC_ITEM_BANNER, topic.getMaleCoverImageUrl());
        // Both cover URLs are first adjusted for the banner size, then pickUrl decides which of
        // the two is shown.
        String pickUrl = TreatedImageLoader.getInstance().pickUrl(imageUrl, maleImageUrl);
        // The special-offer image URL is passed only when the topic has a special offer, otherwise
        // null; a fixed placeholder drawable shows while loading.
        mImageIcon.loadImage(pickUrl, R.drawable.ic_common_placeholder_f5f5f5, topic.getSpecialOffer()!=null ? topic.getSpecialOffer().imageUrl : null);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isClickAllowed returns true the handler returns early, skipping both
                // tracking calls and the topic click.
                if (TeenageAspect.isClickAllowed(v)) return;
                // The before and after tracking calls wrap handleTopicClick, so the after call
                // runs once the service and navigation calls have returned.
                TrackAspect.onViewClickBefore(v);
                handleTopicClick(topic, position, launchTopicList);
                TrackAspect.onViewClickAfter(v);
            }
        });

        //订阅和点赞
        mTopicLikeCommentLayout.setVisibility(View.VISIBLE);
        mTopicCommentCount.setText(UIUtil.formatCountShort(topic.getComments_count()));
        mTopicLikeCount.setText(UIUtil.formatCountShort(topic.getLikes_count()));
        // In this row the attention icon is always hidden while the like and comment layout is
        // always shown.
        mTopicAttention.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the shelf logo's space, so the layout does not shift
        // between shelved and unshelved topics.
        mShelfView.setVisibility(topic.isShelf() ? View.VISIBLE : View.INVISIBLE);
        updateTimeLimit(startTime, topic.getStartTime(), topic.getEndTime(), membershipScope);
    }


    /**
     * The label shows only when the reference time and both topic limits are positive; any zero or
     * negative value hides it before the scope is consulted.
     */
    public void updateTimeLimit(long mStartTime, long startTimeLimit, long endTimeLimit, int membershipScope) {
        if (mStartTime > 0L && startTimeLimit > 0 && endTimeLimit > 0) {
            timeLimitText.setVisibility(View.VISIBLE);
            updateTimeLimitByType(mStartTime, startTimeLimit, endTimeLimit, membershipScope);
        } else {
            timeLimitText.setVisibility(View.GONE);
        }
    }

    /**
     * Scope 2 counts down to the end of an active window: reference 1000 with window 500 to 4000
     * gives 4000 - 1000 = 3000 with the prefix string. Scope 4 counts down to a window that has
     * not opened: reference 1000 with start 2500 gives 1500 with the suffix string. Outside those
     * ranges the label is hidden.
     */
    private void updateTimeLimitByType(long mStartTime, long startTimeLimit, long endTimeLimit, int limitType) {
        switch (limitType) {
            case 2:

                // The window is half-open: a reference equal to the start counts as active, one
                // equal to the end does not.
                if (mStartTime < endTimeLimit && mStartTime >= startTimeLimit) {
                    showPrefixCountdown(endTimeLimit - mStartTime);
                } else {
                    timeLimitText.setVisibility(View.GONE);
                }
                break;
            case 4:
                if (mStartTime < startTimeLimit) {
                    showSuffixCountdown(startTimeLimit - mStartTime);
                } else {
                    timeLimitText.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * The resource string goes before the formatted countdown here and after it in
     * showSuffixCountdown.
     */
    private void showPrefixCountdown(long milliSecondCount) {
        timeLimitText.setText(ResourcesUtils.getString(R.string.MemberTopicItemViewHolder_res_id_221_1642497487) + com.cyvetec.library.businessbase.util.DateUtil.formatCountdown(milliSecondCount));
    }

    private void showSuffixCountdown(long milliSecondCount) {
        timeLimitText.setText(com.cyvetec.library.businessbase.util.DateUtil.formatCountdown(milliSecondCount) + ResourcesUtils.getString(R.string.MemberTopicItemViewHolder_res_id_81_1642497487));
    }

    /**
     * A null topic makes the click do nothing; otherwise launchTopicList is dereferenced, so
     * callers need to pass a non-null list.
     */
    private void handleTopicClick(Topic topic, int position, LaunchTopicList launchTopicList) {
        IKKPayService kkPayService = ARouter.getInstance().navigation(IKKPayService.class);
        if (topic != null) {
            // For type-one lists the service gets the four-argument report and then the
            // three-argument one; other lists get only the three-argument report.
            if (launchTopicList.isTypeOne() && kkPayService != null) {
                kkPayService.showTopicListPay( topic,launchTopicList, position,false);
            }
            if (kkPayService != null) {
                kkPayService.showTopicListPay(topic, position,false);
            }
            IKKNavService navService = ARouter.getInstance().navigation(IKKNavService.class);
            if(navService!=null){
                // The topic page opens from the item view's own context.
                navService.openTopicAt(itemView.getContext(), topic, 7);
            }
        }
    }

}
