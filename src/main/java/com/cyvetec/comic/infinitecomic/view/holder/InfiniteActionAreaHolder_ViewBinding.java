/*
 * Binds and clears InfiniteActionAreaHolder's view fields for ButterKnife. The constructor looks
 * up each view by id in the row's layout and assigns it to the matching package-visible field.
 * Each lookup fails with the field name in its message when the view is absent or of the wrong
 * type. unbind nulls the same fields, and code in the holder that may run afterwards checks for
 * null.
 */
package com.cyvetec.comic.infinitecomic.view.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.comic.infinitecomic.reward.RewardEntranceView;
import com.cyvetec.image.impl.KKSimpleDraweeView;

public class InfiniteActionAreaHolder_ViewBinding implements Unbinder {
    private InfiniteActionAreaHolder target;

    /**
     * All fifteen lookups are required, so the layout must contain every id, with the declared
     * view types for the typed ones.
     */
    public InfiniteActionAreaHolder_ViewBinding(InfiniteActionAreaHolder target, View source) {
        this.target = target;

        target.fourButtonLayout = Utils.findRequiredView(source, R.id.four_button_layout, "field 'fourButtonLayout'");
        target.likeTv = Utils.findRequiredViewAsType(source, R.id.comic_like, "field 'likeTv'", TextView.class);
        target.favImg = Utils.findRequiredViewAsType(source, R.id.comic_fav_img, "field 'favImg'", ImageView.class);
        target.favLay = Utils.findRequiredViewAsType(source, R.id.comic_fav, "field 'favLay'", ViewGroup.class);
        target.favTv = Utils.findRequiredViewAsType(source, R.id.comic_fav_text, "field 'favTv'", TextView.class);
        target.shareTv = Utils.findRequiredViewAsType(source, R.id.comic_share, "field 'shareTv'", TextView.class);
        target.mIconShareAward = Utils.findRequiredView(source, R.id.icon_share_award, "field 'mIconShareAward'");
        target.comicRewardGif = Utils.findRequiredViewAsType(source, R.id.comic_reward_gif, "field 'comicRewardGif'", KKSimpleDraweeView.class);
        target.hotRewardCount = Utils.findRequiredViewAsType(source, R.id.hot_reward_count, "field 'hotRewardCount'", TextView.class);
        target.shareOrRewardLayout = Utils.findRequiredViewAsType(source, R.id.comic_share_or_reward, "field 'shareOrRewardLayout'", RelativeLayout.class);
        target.likeContent = Utils.findRequiredView(source, R.id.like_content, "field 'likeContent'");
        target.likeImg = Utils.findRequiredView(source, R.id.like_image, "field 'likeImg'");
        target.line = Utils.findRequiredView(source, R.id.line_fav, "field 'line'");
        target.rewardEntranceView = Utils.findRequiredViewAsType(source, R.id.reward_entrance, "field 'rewardEntranceView'", RewardEntranceView.class);
        target.likeAnimationSkinView = Utils.findRequiredViewAsType(source, R.id.likeAnimationSkinView, "field 'likeAnimationSkinView'", KKSimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        InfiniteActionAreaHolder target = this.target;
        // A second unbind throws, because target is cleared before the fields are nulled.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.fourButtonLayout = null;
        target.likeTv = null;
        target.favImg = null;
        target.favLay = null;
        target.favTv = null;
        target.shareTv = null;
        target.mIconShareAward = null;
        target.comicRewardGif = null;
        target.hotRewardCount = null;
        target.shareOrRewardLayout = null;
        target.likeContent = null;
        target.likeImg = null;
        target.line = null;
        target.rewardEntranceView = null;
        target.likeAnimationSkinView = null;
    }
}
