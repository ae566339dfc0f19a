/*
 * Shows the purchasable currency packages as a grid of item views and turns a tap on one into an
 * event on the default EventBus. setRecharge takes the goods list and the pay types from a
 * Recharge model, decides once whether any good carries a present amount, and refreshes the list.
 * For each position, onBindViewHolder passes the good and its index to the holder's bindGood and
 * then calls render, which fills the icon, value, price, present text and corner image. The
 * holder's click handler reads the adapter's payTypes and posts them with the holder's good, so
 * the adapter's data must be set before items can be tapped.
 */
package com.cyvetec.pay.kkb.recharge.activity.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.client.library.pay.R;
import com.cyvetec.client.library.pay.R2;
import com.cyvetec.comic.rest.model.KKBRechargeGood;
import com.cyvetec.comic.rest.model.PayType;
import com.cyvetec.comic.rest.model.Recharge;
import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.common.buildconfig.IBuildConfigService;
import com.cyvetec.library.image.request.param.KKScaleType;
import com.cyvetec.pay.comic.event.RechargeCenterGoodClickEvent;
import com.cyvetec.pay.kkb.BuildConfigServiceUtil;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 支持漫币面板adapter
 */
public class RechargeGoodsAdapter extends RecyclerView.Adapter {

    /**
     * Source of items for getItemCount and onBindViewHolder; it is replaced by setRecharge.
     */
    private List<KKBRechargeGood> rechargeGoods;

    /**
     * setRecharge sets this to true when any good has a present amount above zero. Nothing in this
     * class sets it back to false. render reads it to choose between showing the present texts and
     * hiding both.
     */
    private boolean hasPresentKb = false;

    private Context context;

    /**
     * The holder keeps the good and position from the last bindGood so that render and onClick
     * both act on the same item.
     */
    class RechargeGoodViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R2.id.recharge_item_goods_detail_layout)
        RelativeLayout mRechargeGoodsDetailView;

        @BindView(R2.id.recharge_item_goods_layout)
        RelativeLayout mRechargeGoodsView;

        @BindView(R2.id.recharge_item_kb_icon)
        KKSimpleDraweeView rechargeKBIcon;

        @BindView(R2.id.recharge_item_kb_recharge_value)
        TextView kbRechargeValue;

        @BindView(R2.id.recharge_item_kb_real_money)
        TextView rechargeKBRealMoney;

        private KKBRechargeGood goods;

        private int position;

        @BindView(R2.id.no_present_kkb)
        TextView mNoPresentKkbText;

        @BindView(R2.id.has_present_kkb)
        TextView mPresentKkbText;

        @BindView(R2.id.recharge_good_percent_image)
        KKSimpleDraweeView mPercentImage;

        public RechargeGoodViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Only the detail layout listens for clicks, which is why onClick checks for that id.
            mRechargeGoodsDetailView.setOnClickListener(this);
        }

        /**
         * 绑定商品
         *
         * @param goods
         */
        public void bindGood(KKBRechargeGood goods, int position) {
            // Stores the item only and draws nothing; render must be called afterwards, as
            // onBindViewHolder does.
            this.goods = goods;
            this.position = position;
        }

        /**
         * 渲染
         */
        public void render() {
            // A holder that has had no good bound, or has a negative position, is left untouched.
            if (goods == null || position < 0) {
                return;
            }
            if (BuildConfigServiceUtil.isBuildConfigEnabled()) {
                BuildConfigServiceUtil.getIKKPayAbroadTrackService().trackGoodExposure(itemView, goods, position);
            }
            String icUrl = goods.getKbImageUrl();
            // An empty image URL skips the load, leaving the icon view as it was.
            if (!TextUtils.isEmpty(icUrl)) {
                FrescoImageHelper.create().load(icUrl).placeHolder(R.drawable.ic_common_placeholder_f5f5f5)
                        .scaleType(KKScaleType.CENTER_CROP).into(rechargeKBIcon);
            }

            long value = goods.getRechargeValue();
            // A value of zero or below does not set the text, so the view keeps its previous text.
            if (value > 0) {
                kbRechargeValue.setText(String.valueOf(value));
            }
            // The real price is formatted into the localized template string.
            rechargeKBRealMoney.setText(String.format(UIUtil.getStringById(R.string.recharge_item_real_value), goods.getRealPrice()));

            // When any good in the list has a present amount, a good with explain text shows that
            // text, and a good without it shows the no-present text instead. Its present text
            // becomes INVISIBLE rather than GONE, so it keeps its space in the layout. When no
            // good has a present amount, both texts are GONE.
            if (hasPresentKb) {
                if (goods.getWordsInfo() != null && !TextUtils.isEmpty(goods.getWordsInfo().getExplainText())) {
                    mPresentKkbText.setVisibility(View.VISIBLE);
                    mPresentKkbText.setText(goods.getWordsInfo().getExplainText());
                } else {
                    mPresentKkbText.setVisibility(View.INVISIBLE);
                    mNoPresentKkbText.setVisibility(View.VISIBLE);
                }
            } else {
                mNoPresentKkbText.setVisibility(View.GONE);
                mPresentKkbText.setVisibility(View.GONE);
            }
            // With no image info, the corner image's visibility is not touched at all. With image
            // info but an empty icon URL, the corner image is hidden while keeping its space.
            if (goods.getImageInfo() != null) {
                String imgUrl = goods.getImageInfo().getTopIconImage();
                if (!TextUtils.isEmpty(imgUrl)) {
                    FrescoImageHelper.create().load(imgUrl).scaleType(KKScaleType.CENTER_CROP).into(mPercentImage);
                    mPercentImage.setVisibility(View.VISIBLE);
                } else {
                    mPercentImage.setVisibility(View.INVISIBLE);
                }
            }
        }


        @Override
        public void onClick(View v) {
            // When TeenageAspect.isClickAllowed returns true, the click is dropped before any
            // tracking or event posting.
            if (TeenageAspect.isClickAllowed(v)) {
                return;
            }
            // These before and after calls bracket the click handling, and both run for any id
            // that reaches this point.
            TrackAspect.onViewClickBefore(v);
            if (v.getId() == R.id.recharge_item_goods_detail_layout) {
                if (BuildConfigServiceUtil.isBuildConfigEnabled()) {
                    BuildConfigServiceUtil.getIKKPayAbroadTrackService().trackGoodClick(v, goods, position);
                }
                // payTypes is read from the adapter at click time, so it reflects the most recent
                // setRecharge call, not the one in effect when the item was bound.
                EventBus.getDefault().post(new RechargeCenterGoodClickEvent(payTypes, goods));
            }
            TrackAspect.onViewClickAfter(v);
        }
    }

    public RechargeGoodsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Filled by setRecharge and passed along with each click event; it stays null until a non-null
     * model arrives.
     */
    private List<PayType> payTypes;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The build service is looked up on each view creation. A debug build inflates the
        // alternative item layout. Both layouts are bound to the same holder, so each must contain
        // all of the holder's bound ids.
        IBuildConfigService buildConfigService = ARouter.getInstance().navigation(IBuildConfigService.class);
        if (buildConfigService != null && buildConfigService.isDebugBuild()) {
            return new RechargeGoodViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_recharge_goods_google_play, parent, false));
        }
        return new RechargeGoodViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_recharge_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only this holder type.
        RechargeGoodViewHolder viewHolder = (RechargeGoodViewHolder) holder;
        viewHolder.bindGood(rechargeGoods.get(position), position);
        viewHolder.render();
    }

    /**
     * 设置recharge对象
     *
     * @param model
     */
    public void setRecharge(Recharge model) {
        // A null model keeps the current goods, pay types and present flag, but still triggers a
        // refresh.
        if (model != null) {
            payTypes = model.getPayTypes();
            rechargeGoods = model.getRechargeGoods();
            // The scan stops at the first good with a present amount above zero. For example,
            // amounts 0, 5, 0 set the flag at index 1.
            for (int i = 0; i < rechargeGoods.size(); i++) {
                if (rechargeGoods.get(i).getPresentKb() > 0) {
                    hasPresentKb = true;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Before any data is set the list is empty, so onBindViewHolder is never reached with a
        // null list.
        return rechargeGoods == null ? 0 : rechargeGoods.size();
    }

}
