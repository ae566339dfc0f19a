/*
 * A list row for a topic that has auto-pay turned on. refreshView fills the cover, title, purchase
 * text, author and shelf mark from the bound Topic, and shows the extra top or bottom spacer only
 * for the first or last adapter position. The row click records a ReadTopicModel and opens the
 * topic detail page. The cancel button asks for confirmation and calls cancelAutoPay. On success
 * it removes the row, tracks a CancelAutoPay event and shows a success dialog, which a delayed
 * task closes after two seconds unless the user closes it first.
 */
package com.cyvetec.comic.ui.viewholder;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.client.library.pay.R;
import com.cyvetec.client.library.pay.R2;
import com.cyvetec.comic.launch.LaunchTopicDetail;
import com.cyvetec.comic.librarybusinesscomicbase.tracker.ReadTopicModel;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.image.TreatedImageLoader;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.businessbase.ui.BaseActivity;
import com.cyvetec.library.businessbase.ui.view.LabelImageView;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.common.buildconfig.IBuildConfigService;
import com.cyvetec.library.libraryrecycler.commonlist.BaseViewHolder;
import com.cyvetec.library.libraryrecycler.commonlist.CommonListAdapter;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.library.ui.KKDialog;
import com.cyvetec.pay.net.PayInterface;
import com.cyvetec.pay.util.PayTrackUtil;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.entity.CancelAutoPayModel;
import com.cyvetec.track.horadric.aop.TrackAspect;

public class AutoPayTopicViewHolder extends BaseViewHolder<Topic> implements View.OnClickListener {
    @BindView(R2.id.img_topic_cover)
    LabelImageView mImgTopicCover;
    @BindView(R2.id.shelf_logo)
    View mShelfView;
    @BindView(R2.id.tv_topic_title)
    TextView mTvTopicTitle;
    @BindView(R2.id.tv_author_name)
    TextView mTvAuthorName;
    @BindView(R2.id.tv_payed_comics_count)
    TextView mTvPayedComicsCount;
    @BindView(R2.id.btn_cancel_auto_pay)
    Button mBtnCancelAutoPay;
    @BindView(R2.id.view_top_extra_padding)
    View mViewTopPadding;
    @BindView(R2.id.view_bottom_extra_padding)
    View mViewBottomPadding;

    AutoPayTopicViewHolder(ViewGroup parent) {
        super(parent, R.layout.listitem_auto_pay_topic);
        setOnItemClickListener(new CommonListAdapter.ItemClickListener<Topic>() {
            @Override
            public void onItemClick(int position, Topic item) {
                // The click reads the holder's current data rather than the item argument. It
                // fills the read-topic model with trigger page AutoPayPage, the topic id and
                // title, and the current edition name.
                ReadTopicModel.create()
                        .triggerPage("AutoPayPage")
                        .topicId(AutoPayTopicViewHolder.this.data.getId())
                        .topicName(AutoPayTopicViewHolder.this.data.getTitle())
                        .genderType(DataCategoryManager.getInstance().getCurrentEditionName());
                // The cast requires the Topic to be Parcelable, since it is handed to the detail
                // launcher together with page index 22.
                LaunchTopicDetail.create()
                        .setTopicOrMix((Parcelable) AutoPayTopicViewHolder.this.data)
                        .setPageIndex(22)
                        .launch(AutoPayTopicViewHolder.this.context);
            }
        });

        mBtnCancelAutoPay.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
        // With no data bound, the views keep whatever they showed before.
        if (data == null) return;

        //图片
        String coverImageUrl = data.getCover_image_url();
        String maleImageUrl = data.getMaleCoverImageUrl();
        // The cover is loaded only when at least one URL is present, and pickUrl chooses between
        // the two. The special offer's imageUrl is passed as the third argument, or null when
        // there is no offer. When both URLs are empty, the image view is not touched.
        if (!TextUtils.isEmpty(coverImageUrl) || !TextUtils.isEmpty(maleImageUrl)) {
            String picUrl = TreatedImageLoader.getInstance().pickUrl(coverImageUrl, maleImageUrl);

            mImgTopicCover.loadImage(picUrl, R.drawable.ic_common_placeholder_f5f5f5, data.getSpecialOffer() != null ? data.getSpecialOffer().imageUrl : null);
        }

        //title
        mTvTopicTitle.setText(data.getTitle());

        //payed topic comic count
        IBuildConfigService iBuildConfigService = ARouter.getInstance().navigation(IBuildConfigService.class);
        // Debug builds show the last purchase deal time. Other builds show the purchase info text
        // and fall back to payed_comic_count, formatted with the purchased count, when that text
        // is empty.
        if (iBuildConfigService != null && iBuildConfigService.isDebugBuild()) {
            mTvPayedComicsCount.setText(data.getPurchasedComicLastDealTime());
        } else {
            mTvPayedComicsCount.setText(TextUtils.isEmpty(data.getPurchaseComicInfo()) ?
                    UIUtil.getFormattedString(R.string.payed_comic_count, data.getPurchasedComicCount()) : data.getPurchaseComicInfo());
        }

        //author name
        String title = "";
        // The author falls back to an empty string when the user or the nickname is null, so a
        // recycled row does not keep the previous author.
        if (data.getUser() != null) {
            String nickname = data.getUser().getNickname();
            if (nickname != null) {
                title = nickname;
            }
        }
        mTvAuthorName.setText(title);

        //首尾额外的padding
        int adapterPosition = getAdapterPosition();
        // Each bind sets both spacers explicitly, because a recycled holder may have shown them
        // for another position.
        if (adapterPosition == 0) {
            mViewTopPadding.setVisibility(View.VISIBLE);
        } else {
            mViewTopPadding.setVisibility(View.GONE);
        }

        // The bottom spacer needs an adapter and stays hidden without one. For example, with 5
        // items only position 4 shows it.
        if (adapter != null && adapterPosition == adapter.getItemCount() - 1) {
            mViewBottomPadding.setVisibility(View.VISIBLE);
        } else {
            mViewBottomPadding.setVisibility(View.GONE);
        }

        //上架状态
        mShelfView.setVisibility(data.isShelf() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // When TeenageAspect.isClickAllowed returns true, the click is dropped here, before
        // onViewClickBefore, so neither tracking call runs.
        if (TeenageAspect.isClickAllowed(v)) {
            return;
        }
        TrackAspect.onViewClickBefore(v);

        // Nothing happens without a context, bound data and a positive topic id, because the
        // cancel request is keyed by that id.
        if (context != null && data != null && data.getId() > 0) {
            if (v.getId() == R.id.btn_cancel_auto_pay) {//点击取消自动支付
               // Only the positive button issues the request; the negative button's handler is
               // empty.
               new KKDialog.Builder(context)
                        .setTitle(ResourcesUtils.getString(R.string.auto_pay_cancel_dialog_title))
                        .setMessage(ResourcesUtils.getString(R.string.auto_pay_cancel_dialog_message))
                        .setCanceledOnTouchOutside(true)
                        .setPositiveButton(ResourcesUtils.getString(R.string.confirm), new KKDialog.OnClickListener() {
                            @Override
                            public void onClick(KKDialog dialog, View which) {
                                // The request is tied to the host BaseActivity when the context is
                                // one, and null is passed otherwise.
                                PayInterface.Companion.getInst().cancelAutoPay(data.getId())
                                        .enqueueWith(new UiCallBack<EmptyDataResponse>() {
                                            @Override
                                            public void onSuccessful(EmptyDataResponse object) {
                                                //刷新列表
                                                if (adapter != null) {
                                                    // Removes the row at its position when the response
                                                    // arrives rather than when the user clicked, since
                                                    // the list may have changed while the request ran.
                                                    adapter.removeItem(getAdapterPosition());
                                                }

                                                //track
                                                trackCancelAutoPay(context, data.getTitle());

                                                //弹框提示
                                                showCancelSuccessDialog();
                                            }

                                            // A failed request shows nothing and leaves the row in
                                            // the list.
                                            @Override
                                            public void onFailure(NetException exception) {
                                            }
                                        }, context instanceof BaseActivity ? (BaseActivity) context : null);
                            }
                        }).setNegativeButton(ResourcesUtils.getString(R.string.cancel), new KKDialog.OnClickListener() {
                            @Override
                            public void onClick(KKDialog dialog, View which) {
                            }
                        }).show();
            } else {
                ReadTopicModel.create()
                        .triggerPage("AutoPayPage")
                        .topicId(AutoPayTopicViewHolder.this.data.getId())
                        .topicName(AutoPayTopicViewHolder.this.data.getTitle())
                        .genderType(DataCategoryManager.getInstance().getCurrentEditionName());
                LaunchTopicDetail.create()
                        .setTopicOrMix((Parcelable) AutoPayTopicViewHolder.this.data)
                        .setPageIndex(22)
                        .launch(AutoPayTopicViewHolder.this.context);
            }
        }

        TrackAspect.onViewClickAfter(v);
    }

    /**
     * Fetches the CancelAutoPay model from KKTrackAgent by event type, sets the trigger page and
     * the title (passed through textOrDefault), then sends that same event type.
     */
    private static void trackCancelAutoPay(Context context, String title) {
        CancelAutoPayModel cancelAutoPayModel = (CancelAutoPayModel) KKTrackAgent.getInstance().getModel(EventType.CancelAutoPay);
        cancelAutoPayModel.TriggerPage = "AutoPayPage";
        cancelAutoPayModel.TopicName = PayTrackUtil.Companion.textOrDefault(title);
        KKTrackAgent.getInstance().track(EventType.CancelAutoPay);
    }

    /**
     * Keeps the latest success dialog so that dismissTask can close it; each
     * showCancelSuccessDialog call replaces it.
     */
    private KKDialog dialog;

    /**
     * Shows the success notice and schedules dismissTask after 2000 ms. Tapping confirm closes the
     * dialog at once and removes the pending task so it does not run later.
     */
    private void showCancelSuccessDialog() {
        dialog = new KKDialog.Builder(context)
                .setTitle(ResourcesUtils.getString(R.string.auto_pay_cancel_dialog_title))
                .setMessage(ResourcesUtils.getString(R.string.auto_pay_cancel_dialog_title_success))
                .setCanceledOnTouchOutside(true)
                .setPositiveButton(ResourcesUtils.getString(R.string.confirm), new KKDialog.OnClickListener() {
                    @Override
                    public void onClick(KKDialog dialog, View which) {
                        dialog.dismiss();
                        ThreadPoolUtils.removeCallbacks(dismissTask);
                    }
                })
                .show();

        ThreadPoolUtils.postDelayed(dismissTask, 2000L);
    }

    /**
     * The isShowing check skips a dialog that is already closed, for example by the user's confirm
     * tap.
     */
    private Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    };
}
