/*
 * Shows and hides a back-to-top button for vertical reading and, when tapped, jumps the vertical
 * list back to the start of the current comic. Scroll and page-mode change events feed the current
 * position to BackTopPresenter, which calls back into showBackTopView. That method never touches
 * the view itself: it asks the float-window manager to show or dismiss the button, so visibility
 * changes only in the request's callbacks. History-skip action events also reach the presenter,
 * together with the image count of the target comic.
 */
package com.cyvetec.comic.infinitecomic.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.annotation.ad.FloatWindowGroup;
import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.client.library.comic.infinite.api.provider.other.IKKComicInfiniteService;
import com.cyvetec.comic.comicdetails.presenter.BackTopPresenter;
import com.cyvetec.comic.infinitecomic.ComicInfiniteDataProvider;
import com.cyvetec.comic.infinitecomic.ComicUtil;
import com.cyvetec.comic.infinitecomic.event.ActionEvent;
import com.cyvetec.comic.infinitecomic.event.DataChangedEvent;
import com.cyvetec.comic.infinitecomic.model.ComicSkipInfo;
import com.cyvetec.comic.infinitecomic.model.SkipToParams;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.library.base.utils.CallbackUtil;
import com.cyvetec.library.businessbase.floatwindow.FloatWindowCallbackAdapter;
import com.cyvetec.library.businessbase.floatwindow.FloatWindowReason;
import com.cyvetec.library.businessbase.floatwindow.FloatWindowRequest;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

import org.greenrobot.eventbus.Subscribe;

/**
 * 点击回到顶部view，屏幕下滑后，出现在右下角，滑动到第一张后view隐藏
 */
@FloatWindowGroup(groupName = "backTopIcon",
    groupTag = "infiniteActivity", pageName = "right_bottom")
public class BackTopController extends BaseComicDetailController implements View.OnClickListener, BackTopPresenter.BackTopView {

    private static final String TAG = "BackTopController";

    /**
     * Must exist in the layout under R.id.back_top_view; it is looked up once in initView and then
     * used by both the click handler and the float-window callbacks.
     */
    private View backTopView;
    private BackTopPresenter presenter;

    public BackTopController(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The context must be an Activity, since the presenter is built from it; super.onCreate
        // has already registered this controller with EventBus.
        Activity activity = (Activity) context;
        initView(activity);
    }

    private void initView(Activity activity) {
        backTopView = viewAccess.findViewById(R.id.back_top_view);
        backTopView.setOnClickListener(this);
        presenter = new BackTopPresenter(activity, this);
    }

    /**
     * Overrides the base subscriber, so the base type filter and handleDataChanged are bypassed
     * and every DataChangedEvent reaches this switch.
     */
    @Override
    public void onDataChanged(DataChangedEvent event) {
        ComicInfiniteDataProvider dataProvider = featureAccess.getDataProvider();
        switch (event.type) {
            case SCROLL_INFO:
                //仅非看漫期间才需要展示
                if (!ComicUtil.isHorizontalScroll(dataProvider)) {
                    // Positions are reported only outside horizontal mode, and the second argument
                    // is always 0 here.
                    int currentPosition = dataProvider.getCurrentPosition();
                    presenter.onScrollChange(currentPosition, 0);
                }
                break;
            case PAGE_MODE:
                //阅读模式时变更了阅读方向，隐藏回到顶部View
                if (ComicUtil.isHorizontalScroll(dataProvider)) {
                    // Only hides the button; a switch back to vertical does nothing in this
                    // branch.
                    showBackTopView(false);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void handleActionEvent(ActionEvent event) {
        switch (event.getAction()) {
            case SKIP_HISTORY_POS:
                ComicSkipInfo skipInfo = (ComicSkipInfo)event.getData();
                // Uses the dataProvider field cached by the base class; when the target comic's
                // detail is not loaded, the skip is not reported to the presenter.
                ComicDetailResponse detailResponse = dataProvider.getComicDetail(skipInfo.getComicId());
                if(detailResponse != null){
                    presenter.onSkipPosition(skipInfo.getPosition(), detailResponse.getImageSize());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showBackTopView(boolean show) {
        // The group tag and distinct id equal the strings in this class's FloatWindowGroup
        // annotation, and priority 100 goes to the float-window manager; the view becomes VISIBLE
        // only in onShown and GONE only in onDismissed.
        FloatWindowRequest request = FloatWindowRequest.newRequest(
            "infiniteActivity").setDistinctId(
            "backTopIcon")
            .setPriority(100)
            .setCallback(CallbackUtil.contextProxy(new FloatWindowCallbackAdapter() {
                @Override
                public void onShown() {
                    backTopView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onDismissed(FloatWindowReason reason) {
                    backTopView.setVisibility(View.GONE);
                }
            }, context));

        if (show) {
            request.show();
        } else {
            request.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // When isClickAllowed returns true, the method returns before any tracking, so neither
        // onViewClickBefore nor onViewClickAfter runs for that click.
        if (TeenageAspect.isClickAllowed(v)) return;
        TrackAspect.onViewClickBefore(v);

        int id = v.getId();
        if (id == R.id.back_top_view) {
            //点击回到顶部，松开手指自动滑动到第一张
            VerticalController controller =
                featureAccess.findController(VerticalController.class);
            // The jump needs both the current comic detail and a VerticalController; without
            // either, the tap only gets tracked.
            ComicDetailResponse response = featureAccess.getDataProvider().getCurrentComicDetail();
            if(response != null && controller != null){
                //停止当前的滑动逻辑
                controller.stopScroll();
                //跳转到第一张
                controller.skipTargetPosition(response.getComicId(),
                        SkipToParams.create(response.getComicId(), 0, 1));
                // The timer is paused only after a jump was issued, and only when the service
                // resolves through ARouter.
                IKKComicInfiniteService kkService = ARouter.getInstance().navigation(IKKComicInfiniteService.class);
                if (null != kkService){
                    kkService.pauseTimer();
                }
            }
        }
        TrackAspect.onViewClickAfter(v);
    }

    /**
     * Only a true argument has an effect: it sets the view GONE directly, without a float-window
     * request; false leaves the view as it is.
     */
    public void updateBackTopViewVisibility(boolean show) {
        if (show) {
            backTopView.setVisibility(View.GONE);
        }
    }
}
