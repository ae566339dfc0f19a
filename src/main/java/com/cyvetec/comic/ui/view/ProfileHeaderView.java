/*
 * Shows the profile header: the avatar and nickname of the signed-in account, or a transparent
 * avatar and a fixed string when signed out. While attached, it listens for account changes. Each
 * change fetches the user from MainProfileManager and renders it again through setUser. Taps on
 * the avatar, the login area and the like area go to onViewClicked, which tracks the click and
 * then opens editing or the login sheet, or records the like click.
 */
package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dordero.asia.fareast.R;
import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.business.MainProfileManager;
import com.cyvetec.comic.business.tracker.ClickButtonTracker;
import com.cyvetec.comic.business.tracker.LoginSceneTracker;
import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.account.api.KKAccountAction;
import com.cyvetec.library.account.api.KKAccountChangeListener;
import com.cyvetec.library.account.api.model.User;
import com.cyvetec.library.account.track.entity.LoginSceneModel;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.image.request.param.KKResizeSizeOption;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;
import com.cyvetec.main.mine.IProfileHeaderView;
import com.cyvetec.pay.member.ui.view.KKUserNickView;

import dordero.asia.fareast.tracker.common.service.IMineAbroadTrackService;

public class ProfileHeaderView extends RelativeLayout implements IProfileHeaderView {

    public static final String TAG = "ProfileHeaderView";
    @BindView(R.id.content_login)
    View userContent;
    @BindView(R.id.login_name)
    KKUserNickView loginName;
    @BindView(R.id.user_desc)
    TextView userDesc;
    @BindView(R.id.avatar)
    KKSimpleDraweeView avatar;
    @BindView(R.id.avatar_head_charm)
    KKSimpleDraweeView avatarHeadCharm;
    @BindView(R.id.avatar_content)
    FrameLayout avatarContent;
    /**
     * Target decode size for the avatar image, 60dp.
     */
    private int avatarSize = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_60dp);
    /**
     * Reads the user again on every account action instead of using data from the action itself.
     */
    private final KKAccountChangeListener accountListener = new KKAccountChangeListener() {
        @Override
        public void onChange(KKAccountAction action) {
            User user = MainProfileManager.getInstance().getUser();
            setUser(user);
        }
    };

    public ProfileHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ProfileHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        // Inflating with this view as root attaches the layout before binding fills the fields.
        View view = inflate(getContext(), R.layout.main_profile_header_view, this);
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onAttachedToWindow() {
        // The registration below is paired with removal in onDetachedFromWindow, so each attach
        // registers once and a detached view gets no account callbacks.
        super.onAttachedToWindow();
        //监听登录状态变化
        AccountManager.addAccountListener(accountListener);
    }

    @OnClick({R.id.avatar_content, R.id.content_login, R.id.like_content})
    public void onViewClicked(View view) {
        // The avatar and the login area both track a Login click and toggle login; they differ
        // only in the login scene they record.
        int i = view.getId();
        if (i == R.id.avatar_content) {
            trackClick(view, "Login");
            LoginSceneModel.obtain().sceneClickAvatar().setTriggerPage("MyHomePage");
            toggleLogin();
        } else if (i == R.id.content_login) {
            trackClick(view, "Login");
            LoginSceneTracker.trackLoginEntry("MyHomePage");
            toggleLogin();
        } else if (i == R.id.like_content) {
            trackLikeClick();
        }
    }

    private void trackClick(View view, String label) {
        // When navigation yields no service, tracking is skipped.
        IMineAbroadTrackService service = ARouter.getInstance().navigation(IMineAbroadTrackService.class);
        if (service != null) {
            service.trackClick(view, label);
        }
    }

    @Override
    public void setUser(User user) {
        // A null user and a signed-out state both give the signed-out look, so a leftover user
        // object is never shown while signed out.
        if (!AccountManager.isLoggedIn() || user == null) {
            //未登录或信息不全显示未登录
            avatar.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            avatarHeadCharm.setVisibility(INVISIBLE);
            loginName.setTextSizeSp(28.0F);
            loginName.setText(ResourcesUtils.getString(R.string.ProfileHeaderView_res_id_139_1641867744));
        } else {
            String url = user.getAvatar_url();
            // An empty avatar url leaves the previous avatar drawable in place.
            if (!TextUtils.isEmpty(url)) {
                FrescoImageHelper.create()
                        .load(url)
                        .forceNoPlaceHolder()
                        .resizeOptions(KKResizeSizeOption.ofSize(avatarSize))
                        .into(avatar);
            }
            //头像框
            avatarHeadCharm.setVisibility(INVISIBLE);
            String name = user.getNickname();
            int nameLength = Utility.length(name);
            // Long names get the smaller size: a Utility.length of 8 or more gives 22sp, and 7
            // gives 28sp, the same size as the signed-out text.
            loginName.setTextSizeSp(nameLength >= 8 ? nameTextSizeSmall : nameTextSizeLarge);
            loginName.setText(name);
        }
    }

    private void toggleLogin() {
        // Signed-in users go to editing or login through AccountManager; everyone else gets the
        // login sheet.
        if (AccountManager.isLoggedIn()) {
            AccountManager.startEditOrLogin(getContext());
        } else {
            AccountManager.showLoginSheet(getContext());
        }
    }

    private void trackLikeClick() {
        ClickButtonTracker.trackMyHomeButton("我的-获赞");
    }

    /**
     * These are compile-time constants, so declaring them after setUser does not matter.
     */
    private final float nameTextSizeLarge = 28;
    private final float nameTextSizeSmall = 22;
    private int avatarContentSize = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_73dp);

    @Override
    protected void onDetachedFromWindow() {
        // Removes the listener added on attach, so account changes stop rendering into a detached
        // view.
        super.onDetachedFromWindow();
        AccountManager.removeAccountListener(accountListener);
    }
}
