/*
 * Shows one user from search results: refreshView turns the bound SearchUser into a CMUser and
 * fills the avatar, head charm, name badges, verification mark, description and follow controls
 * from it. That CMUser, kept in user, is shared by the follow-area click handler, the row click
 * callback and the FollowEvent subscriber, so a bind with non-null data must come first. A
 * FollowEvent that changes the user redraws the buttons, writes the status back into data and
 * posts refresh events.
 */
package com.cyvetec.community.ui.viewHolder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.rest.model.API.SearchResultUserResponse;
import com.cyvetec.comic.ui.listener.OnRecyclerViewItemClickListener;
import com.cyvetec.community.authority.UserIdentityManager;
import com.cyvetec.community.bean.local.CMUser;
import com.cyvetec.community.eventbus.FollowEvent;
import com.cyvetec.community.eventbus.UnFollowEvent;
import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.account.api.model.HeadCharm;
import com.cyvetec.library.account.track.entity.LoginSceneModel;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.image.request.KKImageRequestBuilder;
import com.cyvetec.library.libraryrecycler.commonlist.CommonListAdapter;
import com.cyvetec.library.libraryrecycler.viewholder.BaseEventBusViewHolder;
import com.cyvetec.library.search.R;
import com.cyvetec.librarysearch.ISearchService;
import com.cyvetec.pay.member.ui.view.KKUserNickView;
import com.cyvetec.pay.member.user.UserMemberIconShowEntry;
import com.cyvetec.search.refactor.tacker.SearchTracker;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.entity.RefreshFollowEvent;
import com.cyvetec.track.horadric.aop.TrackAspect;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchUserViewHolder extends BaseEventBusViewHolder<SearchResultUserResponse.SearchUser> implements View.OnClickListener {

    @BindView(R.id.is_live_iv)
    ImageView livingIV;
    @BindView(R.id.user_img_cover)
    KKSimpleDraweeView mUserImgCover;
    @BindView(R.id.user_v)
    ImageView mUserV;
    @BindView(R.id.user_name)
    KKUserNickView mUserName;
    @BindView(R.id.user_desc)
    TextView mUserDesc;
    @BindView(R.id.btn_follow_layout)
    ViewGroup mBtnFollowLayout;
    @BindView(R.id.btn_follow)
    View mBtnFollow;
    @BindView(R.id.followed)
    TextView mBtnFollowed;
    @BindView(R.id.iv_avatar_head_charm)
    KKSimpleDraweeView ivHeadCharmView;

    /**
     * Row-tap callback; when null, row taps neither call back nor get reported to the tracker.
     */
    private OnRecyclerViewItemClickListener itemClickListener;
    /**
     * Rebuilt from data on each bind; null until the first bind with non-null data.
     */
    private CMUser user;
    /**
     * Label sent to SearchTracker on row taps until setSourceTag replaces it.
     */
    private String sourceTag = "无";

    public SearchUserViewHolder(ViewGroup parent, OnRecyclerViewItemClickListener itemClickListener) {
        super(parent, R.layout.listitem_search_user);
        // The follow area is the only view given a direct click listener here; row taps go through
        // setOnItemClickListener in refreshView.
        mBtnFollowLayout.setOnClickListener(this);
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void refreshView() {
        if (data == null) {
            return;
        }
        user = SearchResultUserResponse.transToCMUser(data);
        KKImageRequestBuilder.create()
                .setWidth(ResourcesUtils.dpToPx(71))
                .setUriFromString(user.getAvatar_url())
                .display(mUserImgCover);

        final HeadCharm headCharm = user.getHeadCharm();
        // Setting visibility in both branches stops a recycled row from keeping a previous user's
        // charm.
        if (headCharm != null && headCharm.isValid()) {
            ivHeadCharmView.setVisibility(View.VISIBLE);
            FrescoImageHelper.create().load(headCharm.getUrl()).forceNoPlaceHolder().into(ivHeadCharmView);
        } else {
            ivHeadCharmView.setVisibility(View.GONE);
        }

        if (mUserName.getTvName() != null) {
            // Role 2 puts the administrator icon at the name's end; other roles pass 0, clearing
            // an icon left by a previous bind.
            mUserName.getTvName().setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    user.groupRole == 2 ? R.drawable.ic_feed_super_administrator : 0, 0);
        }
        updateFollowButtons(user);

        UserMemberIconShowEntry.Companion.create()
                .bindUser(user)
                .setSubtitle("SearchPage")
                .setVisible(false)
                .applyToView(mUserName);

        UserIdentityManager.bindUserIdentitySimple(mUserV, 2, user);
        // Replaced on every bind. The parameter user shadows the field, so tracking reads the
        // CMUser via SearchUserViewHolder.this.user, and it reports a one-based position: adapter
        // position 0 becomes 1.
        setOnItemClickListener(new CommonListAdapter.ItemClickListener<SearchResultUserResponse.SearchUser>() {
            @Override
            public void onItemClick(int position, SearchResultUserResponse.SearchUser user) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(user, position);
                    SearchTracker.INSTANCE.reportResultClick(sourceTag, 3, SearchUserViewHolder.this.user.getNickname(),
                            SearchUserViewHolder.this.user.getId(), getAdapterPosition() + 1, "SearchInSearchResult");
                }
            }
        });

        // Non-verified users get the follower count with its unit, two spaces, then the post
        // count.
        if (user.isV()) {
            mUserDesc.setText(buildDescription(user));
        } else {
            String desc = UIUtil.getString(R.string.flowers_count, UIUtil.formatCountWithUnitNoSpace(user.getFollowers())) + "  " +
                    UIUtil.getString(R.string.user_post_count, user.postCount);
            mUserDesc.setText(String.valueOf(desc));
        }
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * Returns uintro, else intro, else the nothing_intro string; a null user yields an empty
     * string.
     */
    private String buildDescription(CMUser cmUser) {
        if (cmUser == null) {
            return "";
        }
        if (!TextUtils.isEmpty(cmUser.getUintro())) {
            return cmUser.getUintro();
        }
        if (!TextUtils.isEmpty(cmUser.getIntro())) {
            return cmUser.getIntro();
        }
        return UIUtil.getStringById(R.string.nothing_intro);
    }

    /**
     * Hides both controls on the viewer's own entry. Otherwise 1 or 4 shows the follow button, 2
     * the following label and 3 the mutual label; other values leave both views as a previous bind
     * set them.
     */
    private void updateFollowButtons(CMUser user) {
        if (user.isMyself()) {
            mBtnFollow.setVisibility(View.GONE);
            mBtnFollowed.setVisibility(View.GONE);
            return;
        }
        // 1、4 未关注，2 已关注，3 互相关注
        switch (user.followStatus) {
            case 1:
            case 4:
                mBtnFollow.setVisibility(View.VISIBLE);
                mBtnFollowed.setVisibility(View.GONE);
                break;
            case 2:
                mBtnFollow.setVisibility(View.GONE);
                mBtnFollowed.setVisibility(View.VISIBLE);
                mBtnFollowed.setText(R.string.user_following);
                break;
            case 3:
                mBtnFollow.setVisibility(View.GONE);
                mBtnFollowed.setVisibility(View.VISIBLE);
                mBtnFollowed.setText(R.string.user_follow_each);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if(TeenageAspect.isClickAllowed(v))return;
        // After this point each path ends with one onViewClickAfter call, the own-entry return
        // included.
        TrackAspect.onViewClickBefore(v);
        if (v.getId() == R.id.btn_follow_layout) {
            //自己不许关注
            if (user.isMyself()) {
                TrackAspect.onViewClickAfter(v);
                return;
            }
            // Both branches open the profile via ISearchService; statuses 1 and 4 first set the
            // favourite-author login scene and pass true, while statuses 2 and 3 pass false.
            switch (user.followStatus) {
                case 1:
                case 4:
                    LoginSceneModel.obtain().sceneFavAuthor().setTriggerPage("SearchResult");
                    ARouter.getInstance().navigation(ISearchService.class).openUserProfileWithSource(user, context, "SearchPage", true);
                    break;
                case 2:
                case 3:
                    ARouter.getInstance().navigation(ISearchService.class).openUserProfileWithSource(user, context, "SearchPage", false);
                    break;
            }
        }
        TrackAspect.onViewClickAfter(v);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void followEvent(FollowEvent followEvent) {
        // Runs on the main thread; acts only when updateUserFollow reports that the event applied
        // to this row's user.
        if (FollowEvent.Companion.updateUserFollow(followEvent, user, true)) {
            updateFollowButtons(user);
            // Keeps data in step, since refreshView converts data into user again on the next
            // bind.
            data.follow_status = user.followStatus;
            EventBus.getDefault().post(new RefreshFollowEvent(getAdapterPosition(), user.followStatus));
            // Statuses 1 and 4 are unfollowed, so an UnFollowEvent with this position is posted as
            // well.
            if (user.followStatus == 1 || user.followStatus == 4) {
                EventBus.getDefault().post(new UnFollowEvent(getAdapterPosition()));
            }
        }
    }

    public void setLiveVisible(Boolean visible) {
        // INVISIBLE keeps the indicator's space, so the row does not shift when it toggles.
        if (visible) {
            livingIV.setVisibility(View.VISIBLE);
        } else {
            livingIV.setVisibility(View.INVISIBLE);
        }
    }

}
