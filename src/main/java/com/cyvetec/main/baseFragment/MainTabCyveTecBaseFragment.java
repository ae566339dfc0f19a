/*
 * Base for main tabs that share a toolbar carrying a game-center entrance icon and a red dot.
 * Sticky EventBus events set whether the entrance is enabled, its URL and its dark style.
 * onSwitchFinished then either shows the entrance through OperateEntranceManager or hides both the
 * icon and the dot. The fragment registers with EventBus in onCreateView and unregisters in
 * onDestroyView, so the sticky events are delivered again to each new view. A switch event that
 * arrives before the entrance view is bound sets a pending flag, which onCreateView checks.
 */
package com.cyvetec.main.baseFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.dordero.asia.fareast.R;
import com.cyvetec.app.KKConfigManager;
import com.cyvetec.comic.business.entrances.OperateEntranceManager;
import com.cyvetec.comic.business.game.GameUtils;
import com.cyvetec.comic.ui.fragment.MainBaseFragment;
import com.cyvetec.community.eventbus.GameRedDot;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.ui.view.KKRedDotView;
import com.cyvetec.librarybase.viewinterface.ScrollToTopable;
import com.cyvetec.main.home.bean.GameCenterBean;
import com.cyvetec.main.home.event.GameSwitchEvent;
import com.cyvetec.main.home.event.ToolBarStyleEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base fragment for main-tab(s) Having same layout(must contains tool bar)
 */
public abstract class MainTabCyveTecBaseFragment extends MainBaseFragment implements ScrollToTopable {
    public @BindView(R.id.main_status_bar_holder) View statusBarHolder;
    /**
     * Starts true, becomes false in onCreateView and becomes true again in onDestroyView, tracking
     * whether a view currently exists.
     */
    private boolean viewDestroyed = true;
    /**
     * Written only by onGameSwitchEvent. It stays false until a config bean has been read.
     */
    private boolean gameCenterEnabled;
    private String gameCenterEntryUrl;
    private boolean toolBarSelected;
    /**
     * Set when a GameSwitchEvent arrives while mImgOperateEntrance is still null. onCreateView
     * then runs onSwitchFinished(true) for it.
     */
    private boolean entranceRefreshPending;

    @BindView(R.id.img_operate_entrance)
    ImageView mImgOperateEntrance;

    @BindView(R.id.home_red_dot)
    KKRedDotView homeOperateEntranceRedDot;//运营配置入口右上角可显示的未读数量红点视图

    public static MainTabCyveTecBaseFragment getInstance() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        UIUtil.adjustHeightForStatusBar(getActivity(), statusBarHolder);
        viewDestroyed = false;
        // EventBus throws if the same subscriber registers twice. The check matters because a
        // fragment can create its view again while it is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Applies a switch event that arrived before the entrance view existed. Passing true also
        // adds the entrance listener.
        if (entranceRefreshPending) {
            onSwitchFinished(true);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        viewDestroyed = true;
        // The entrance listener and the EventBus subscription are dropped together with the view.
        // This undoes the setup in onCreateView and onSwitchFinished, so no callback reaches views
        // being released.
        OperateEntranceManager.getInstance().removeListener(entranceChangedListener);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    //监听运营配置入口按钮右上角会收到的未读消息
    protected OperateEntranceManager.EntranceChangedListener entranceChangedListener = new OperateEntranceManager.EntranceChangedListener() {
        @Override
        public void onEntranceChanged() {
            if (Utility.isActivityGone(getActivity())) return;
            // Passes false because this listener is already registered, so it does not add itself
            // a second time.
            if (isViewReady()) onSwitchFinished(false);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void leftDot(GameRedDot gameRedDot) {
        // Only dots coming from the profile source are applied. getFrom() must be non-null,
        // because equals is called on it.
        if (gameRedDot.getFrom().equals("FROM_PROFILE")) {
            // Both views are optional bindings and are null when the layout lacks them.
            if (homeOperateEntranceRedDot == null || mImgOperateEntrance == null) {
                return;
            }
            OperateEntranceManager.getInstance()
                    .setRedDotVisible(gameRedDot.isVisible(), homeOperateEntranceRedDot,
                            mImgOperateEntrance, isGameCenterEnabled());
        }
    }

    /**
     * Being sticky, this handler also receives the last posted event as soon as register runs in
     * onCreateView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGameSwitchEvent(GameSwitchEvent event) {
        GameCenterBean bean = KKConfigManager.getInstance().getNullableObject("PursuitPageTopBarGameCenterCloudConfig",
                GameCenterBean.class);
        // The entrance counts as enabled only when showGameCenter is 1 and the game cloud config
        // is on. For example, showGameCenter 0 disables it even with the config on. If no bean is
        // stored, the previous flag and URL are kept.
        if (bean != null) {
            gameCenterEnabled = bean.getShowGameCenter() == 1 && GameUtils.isGameCloudConfigOn();
            gameCenterEntryUrl = bean.getGameCenterUrl();
        }

        // Refreshes now and registers the listener when the icon is bound; otherwise the refresh
        // waits for onCreateView.
        if (mImgOperateEntrance != null) {
            onSwitchFinished(true);
        } else {
            entranceRefreshPending = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onToolBarStyleEvent(ToolBarStyleEvent event) {
        if(event != null){
            // The style is stored even when the icon is not bound yet, so a later showEntrance
            // call uses it.
            toolBarSelected = event.getDarkStyle();
            if (mImgOperateEntrance != null) {
                mImgOperateEntrance.setSelected(event.getDarkStyle());
            }
        }
    }

    /**
     * The argument is true when called from an event or from onCreateView, and false when called
     * from the entrance listener. This keeps addListener to the first refresh of a view.
     */
    protected void onSwitchFinished(boolean needRegisterEntranceListener) {
        if (isGameCenterEnabled()) { //配置了入口信息，则刷新入口信息
            OperateEntranceManager.getInstance()
                    .showEntrance(getActivity(), mImgOperateEntrance, homeOperateEntranceRedDot, toolBarSelected, gameCenterEntryUrl);
            if (needRegisterEntranceListener) {
                OperateEntranceManager.getInstance().addListener(entranceChangedListener);
            }
        } else { //没有配置入口信息，则隐藏入口、右上角红点
            // The disabled case hides the icon and the red dot together, so no dot can show
            // without its icon.
            UIUtil.setViewVisibility(mImgOperateEntrance, View.GONE);
            UIUtil.setViewVisibility(homeOperateEntranceRedDot, View.GONE);
        }
    }

    public boolean isGameCenterEnabled() {
        return gameCenterEnabled;
    }

    public void scrollToTop() {

    }
}
