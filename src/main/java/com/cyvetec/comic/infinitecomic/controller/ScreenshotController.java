/*
 * Listens for screenshots while the screen is in the foreground. onCreate gives a
 * ComicScreenShotManager two callbacks: one returns the current comic detail from the data
 * provider, the other returns the visible comic image positions from the dispatch controller.
 * onResume starts listening and onPause stops.
 */
package com.cyvetec.comic.infinitecomic.controller;

import android.content.Context;

import com.cyvetec.comic.comicdetails.presenter.ComicScreenShotManager;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.share.screenshot.ScreenShotDialog;
import com.cyvetec.library.businessbase.ui.BaseActivity;

/**
 * 截图分享控制器
 */
public class ScreenshotController extends BaseComicDetailController {
    private static final String TAG = "ScreenshotController";

    private ComicScreenShotManager screenShotManager;
    private final ScreenShotDialog.OnShareListener shareListener = new ScreenShotDialog.OnShareListener() {
        @Override
        public void onShare(String selectedType) {
        }
    };

    public ScreenshotController(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setupScreenshotCallbacks();
    }

    /**
     * 处理 onResume - 启动截图监听
     */
    @Override
    public void onResume() {
        super.onResume();
        if (screenShotManager != null) {
            // The context is cast to BaseActivity, so this controller needs an activity of that
            // type.
            screenShotManager.listenForScreenShot((BaseActivity) context);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 处理 onPause - 停止截图监听
     */
    @Override
    public void onPause() {
        super.onPause();
        if (screenShotManager != null) {
            screenShotManager.stopListening();
        }
    }

    /**
     * 设置截图管理器的回调函数
     *
     */
    private void setupScreenshotCallbacks() {
        // An existing manager is kept if setup runs again.
        if (screenShotManager == null) {
            screenShotManager = new ComicScreenShotManager();
        }

        // 设置漫画数据提供者
        screenShotManager.setComicDataProvider(new kotlin.jvm.functions.Function0<ComicDetailResponse>() {
            @Override
            public ComicDetailResponse invoke() {
                return featureAccess.getDataProvider().getCurrentComicDetail();
            }
        });

        // 设置可见图片位置提供者
        screenShotManager.setTriggerOrderProvider(new kotlin.jvm.functions.Function0<int[]>() {
            @Override
            public int[] invoke() {
                // Returns null when no dispatch controller is found.
                return featureAccess.findDispatchController() == null
                        ? null
                        : featureAccess.findDispatchController().getVisibleComicImageItemPositions();
            }
        });
    }
}
