/*
 * Hosts the comic reading page. It reads the launch parameters from the intent, then hands almost
 * all work to a MainController, forwarding lifecycle callbacks, back presses, touch events,
 * activity results and read-time tracking hooks to it. When the launch parameters are missing, it
 * reports the error and finishes without creating the controller, which is why most forwards check
 * for null. It also registers with EventBus and a ReadComicHelper in onCreate and releases both in
 * onDestroy. It serves pay-layer data by looking up a PayLayerController inside the
 * MainController.
 */
package com.cyvetec.comic.infinitecomic.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.comic.business.deeplink.SchemeManager;
import com.cyvetec.comic.business.tracker.ReadComicHelper;
import com.cyvetec.comic.hybrid.manager.HybridCallbackManager;
import com.cyvetec.comic.infinitecomic.BuildConfigServiceUtil;
import com.cyvetec.comic.infinitecomic.ComicUtil;
import com.cyvetec.comic.infinitecomic.controller.MainController;
import com.cyvetec.comic.infinitecomic.controller.PayLayerController;
import com.cyvetec.comic.launch.LaunchComicDetail;
import com.cyvetec.comic.manager.GetRewardManager;
import com.cyvetec.community.ugc.publish.utils.UploadUGCActivityControllerUtil;
import com.cyvetec.game.uninstallgametip.ComicUnPayTipsManager;
import com.cyvetec.library.base.utils.ErrorReporter;
import com.cyvetec.library.businessbase.mvp.BaseMvpActivity;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.tracker.annotation.KKTrackPage;
import com.cyvetec.library.tracker.annotation.ModelTrack;
import com.cyvetec.library.tracker.route.Level;
import com.cyvetec.library.view.exposure.annotation.ViewExposure;
import com.cyvetec.location.UserLocationManager;
import com.cyvetec.pay.comic.api.IComicPayLayerApi;
import com.cyvetec.pay.comic.layer.track.param.ComicBuyReportData;
import com.cyvetec.pay.comic.listener.IComicPayReportData;
import com.cyvetec.track.entity.ReadComicModel;
import com.cyvetec.track.horadric.aop.TrackAspect;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * 漫画详情页Activity
 */
@KKTrackPage(page = "ComicPage", note = "新版漫画详情页", level = Level.NORMAL)
@ModelTrack(modelName = "ComicInfiniteActivity")
@ViewExposure
public class ComicInfiniteActivity extends BaseMvpActivity implements ReadComicHelper.ReadComicTrack, IComicPayReportData {

    public static final String TAG = "ComicInfiniteActivity";

    /** Tag of the reader's scrolling list, for the video views playing in it. */
    public static final String SCROLL_TAG = TAG;

    /**
     * Static, so a single random value is created when the class loads and every instance in the
     * process shares it.
     */
    public static final String sessionId = UUID.randomUUID().toString();

    //跳进详情页的数据
    public LaunchComicDetail comicDetail;

    public Long startTimeMillis;
    private ReadComicHelper readComicHelper;

    //跳进详情页的逻辑管理类
    public MainController mainController;

    //记录onPause的时间
    private long pauseTimeMillis = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        comicDetail = (LaunchComicDetail) LaunchComicDetail.getParam(getIntent());
        startTimeMillis = System.currentTimeMillis();
        // The helper is given the same start time that is stored above, so read timing on both
        // sides starts from one instant.
        readComicHelper = new ReadComicHelper(ComicInfiniteActivity.class.getName(), this, startTimeMillis);
        readComicHelper.registerListeners();
        boolean isParamError = comicDetail == null;
        ReadComicModel.sIsContinueRead = true;
        setContentView(R.layout.activity_comic_infinite);
        // Registers before the parameter check, so the unconditional unregister in onDestroy has a
        // matching registration even when the activity finishes at once.
        EventBus.getDefault().register(this);
        // On missing launch data the error is reported and finish() is called. mainController
        // stays null for the rest of the activity's life.
        if (isParamError) {
            ErrorReporter.getInstance()
                    .report(new IllegalArgumentException(Utility.concat("onCreate ", ", LaunchComicDetail# is null")));
            finish();
        } else {
            SchemeManager.handleDeepLink(this, getIntent());
            mainController = new MainController(this);
            mainController.onCreate();
            HybridCallbackManager.getInstance().notifyAction(HybridCallbackManager.HybridForwardAction.enterAc);
        }
        UploadUGCActivityControllerUtil.Companion.getInstance().recordActivity(this);
        // Track context fields set for every launch, whether or not the parameters were valid.
        trackContext.addData("IsContinueRead", true)
                .addData("IsLight", false)
                .addData("TriggerPage", "ComicPage");
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent on the running page is first handed to deep-link handling. It replaces the
        // current comic only when it carries launch data with a comic or topic ID; otherwise it is
        // dropped.
        super.onNewIntent(intent);
        SchemeManager.handleDeepLink(this, intent);
        LaunchComicDetail detail = (LaunchComicDetail) LaunchComicDetail.getParam(intent);
        if (detail == null) {
            return;
        }
        if (!ComicUtil.hasAnyId(detail.getComicId(), detail.getTopicId())) {
            return;
        }
        comicDetail = detail;
        // Flags the intent as coming from outside before the controller sees it.
        intent.putExtra("key_from_out", true);
        mainController.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(mainController != null){
            mainController.onStart();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mainController != null) {
            mainController.onResume();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mainController != null) {
            mainController.onRestart();
        }
    }

    @Override
    protected void onPause() {
        // Stored so onDestroy can log how long passed between the last pause and destruction.
        pauseTimeMillis = System.currentTimeMillis();
        trackContext.addData("ContentID", String.valueOf(mainController.getCurTrackComicId()));
        trackContext.addData("ContentName", mainController.getCurTrackComicName());
        trackContext.addData("ClkItemType", "漫画");
        super.onPause();
        if (mainController != null) {
            mainController.onPause();
        }
        // The abroad track event is sent only when the pause is part of finishing, so a plain
        // switch to another app does not report it.
        if (isFinishing() && BuildConfigServiceUtil.isAbroad()) {
            BuildConfigServiceUtil.getIAbroadTrackService().trackEvent(this, "ComicPage", comicDetail.getTopicId());
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (mainController != null) {
            mainController.onStop();
        }
    }

    @Override
    public void finish() {
        // The controller finishes and the unpaid-tips request goes out with the current comic
        // before the activity finishes. When launch failed, only the base finish runs.
        if(mainController != null){
            mainController.finish();
            ComicUnPayTipsManager.requestUnPayTips(this,mainController.getCurrentComic());
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Called with a null argument before teardown.
        UserLocationManager.getInstance().requestLocation(null);
        if (mainController != null) {
            mainController.onDestroy();
        }
        LogUtil.logTagged(TAG, " time " + (System.currentTimeMillis() - pauseTimeMillis));
        HybridCallbackManager.getInstance().notifyAction(HybridCallbackManager.HybridForwardAction.finishAc);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // The helper's listeners are released last, after the base onDestroy.
        if (readComicHelper != null) {
            readComicHelper.unregisterListeners();
        }
    }

    @Override
    public void onBackPressed() {
        // When the aspect reports the press as handled, nothing else runs.
        if (TrackAspect.onBackPressedBefore()) return;
        GetRewardManager.INSTANCE.getRewardByType(1);
        // The controller can consume the back press, for example to close an inner layer, and then
        // the activity stays open.
        if (mainController.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected boolean isSwipeBackEnable() {
        // Swipe-back is off while no controller exists.
        return mainController != null ? mainController.isSwipeBackEnable() : false;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The controller sees every touch first; when it returns true the event never reaches the
        // views.
        if (mainController.dispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The base handler runs first, then the controller receives the same request and result codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mainController.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public LaunchComicDetail getLaunchDetail() {
        return comicDetail;
    }

    /**
     * The five track callbacks below come from ReadComicHelper and forward to the controller's
     * read-time methods. They are skipped when no controller exists.
     */
    @Override
    public void onTrackStart() {
        if (mainController != null) {
            mainController.beginTrackTime();
        }
    }

    @Override
    public void onTrackPause() {
        if (mainController != null) {
            mainController.pauseTrackTime();
        }
    }

    @Override
    public void onTrackStop() {
        if (mainController != null) {
            mainController.resumeTrackTime();
        }
    }

    @Override
    public void onTrackEnd() {
        if (mainController != null) {
            mainController.endTrackTime();
        }
    }

    @Override
    public void onTrackReport() {
        if (mainController != null) {
            mainController.trackHoradricReadComic();
        }
    }

    /**
     * Reads the buy report data from the controller's PayLayerController and returns null when no
     * such controller is registered.
     */
    @Override
    public ComicBuyReportData getReportData(long comicId) {
        if (mainController.findController(PayLayerController.class) != null) {
            return ((PayLayerController) mainController.findController(PayLayerController.class)).getComicBuyReportData(comicId);
        } else {
            return null;
        }
    }

    @Override
    public IComicPayLayerApi getPayLayerApi() {
        if (mainController.findController(PayLayerController.class) != null) {
            return ((PayLayerController) mainController.findController(PayLayerController.class)).getComicLayerTypePresent();
        } else {
            return null;
        }
    }

    public LaunchComicDetail getComicDetail() {
        return comicDetail;
    }

}
