/*
 * Pins Android home-screen shortcuts for comic topics and routes launches from those shortcuts
 * back into the app. createShortcut fetches a topic's detail and picks a cover URL by the reader's
 * edition. It passes that URL to createTopicShortcut, which builds a navigation intent carrying
 * the topic id and hands it to pinShortcut. pinShortcut downloads the cover, crops it square and
 * asks the launcher to pin it, then reports back through a Fresco target that shows a toast and
 * records a tracking event. When the shortcut is tapped, handleShortcutIntent reads the type extra
 * and tries actions in actionsByType first, then the built-in hybrid and topic types.
 */
package com.cyvetec.comic.business.shortcut;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.hybrid.manager.KKWebAgentManager;
import com.cyvetec.comic.launch.LaunchHybrid;
import com.cyvetec.comic.librarybusinesscomicbase.tracker.ReadTopicModel;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.rest.model.TopicDetail;
import com.cyvetec.comic.share.model.IComicShareModel;
import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.image.ImageQualityManager;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.manager.ActivityRecordMgr;
import com.cyvetec.library.base.utils.ImageUtils;
import com.cyvetec.library.businessbase.R;
import com.cyvetec.library.businessbase.track.TrackRouterManger;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.common.shortcut.ShortCutAction;
import com.cyvetec.library.image.request.param.KKPriority;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.modularization.FROM;
import com.cyvetec.modularization.provider.IKKNavService;
import com.cyvetec.net.BizAPIRestClient;
import com.cyvetec.track.entity.AddToHomePageModel;
import com.cyvetec.utils.BizPreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class ShortCutManager {
    private static ShortCutManager instance;
    /**
     * Keyed by the shortcut type string read from a launch intent, and an entry here takes
     * precedence over the built-in types in handleShortcutIntent. Weak keys mean an entry can be
     * removed once nothing else holds its key string.
     */
    private static WeakHashMap<String, ShortCutAction> actionsByType = new WeakHashMap<>();
    private final List<Object> pendingObjects;

    private ShortCutManager() {
        pendingObjects = new ArrayList<>();
    }

    /**
     * Both checks run inside the class lock, so every call synchronizes, and only the first call
     * creates the instance.
     */
    public static ShortCutManager getInstance() {
        synchronized (ShortCutManager.class) {
            if (instance == null) {
                synchronized (ShortCutManager.class) {
                    instance = new ShortCutManager();
                }
            }
            return instance;
        }
    }

    /**
     * Does nothing for a null model. The topic detail callback runs on the UI thread, so the
     * toasts and the pin request below start on the main thread, and a network failure ends with
     * the create-failed toast.
     */
    public void createShortcut(IComicShareModel shareModel) {
        if (shareModel == null) return;
        BizAPIRestClient.INSTANCE.getTopicDetail(shareModel.topicId(), 0, 0, null, false, 0).setCallbackOnUiThread(true).enqueueWith(new UiCallBack() {
            @Override
            public void onSuccessful(Object o) {
                handleTopicDetail((TopicDetail) o);
            }

            @Override
            public void onFailure(NetException exception) {
                UIUtil.showToastResId(Global.getApplication(), R.string.share_2_short_cut_create_failed);
            }

            public void handleTopicDetail(TopicDetail topicDetail) {
                String imageUrl = topicDetail.getCover_image_url();
                // For the male edition the male cover replaces the default even when it is empty,
                // and an empty result then ends in the failure toast inside createTopicShortcut.
                imageUrl = DataCategoryManager.getInstance().isMale() ? topicDetail.getMaleCoverImageUrl() : imageUrl;
                createTopicShortcut(shareModel, imageUrl);
            }
        }, null);
    }

    private void createTopicShortcut(final IComicShareModel shareModel, String imageUrl) {
        if (shareModel == null) return;
        if (TextUtils.isEmpty(imageUrl)) {
            UIUtil.showToastResId(Global.getApplication(), R.string.share_2_short_cut_create_failed);
            return;
        }
        // The navigation service builds the intent for the topic type, and handleShortcutIntent
        // reads the "intent_key_topic_id" extra back when the shortcut is tapped.
        Intent intent = getShortcutIntent("SHORTCUT_TYPE_TOPIC");
        intent.putExtra("intent_key_topic_id", shareModel.topicId());
        // The topic name serves as both the shortcut id and its label, so a second topic with the
        // same name reuses that id. The success toast and tracking run only when a decoded bitmap
        // arrives.
        pinShortcut(shareModel.topicName(), imageUrl, intent, new FrescoImageHelper.Target() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (bitmap == null) return;
                UIUtil.showToastResId(Global.getApplication(), R.string.share_2_short_cut_create);
                trackAddToHomePage(shareModel);
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    /**
     * Returns null when ARouter cannot resolve the navigation service.
     */
    public static Intent getShortcutIntent(String type) {
        IKKNavService kkNavService = ARouter.getInstance().navigation(IKKNavService.class);
        return kkNavService != null ? kkNavService.buildIntent(type) : null;
    }

    public static void pinShortcut(final String selfDefinePop, String imageUrl, Intent intent, FrescoImageHelper.Target target) {
        // The URL is first switched to its high-quality variant, then fetched at high priority and
        // decoded against the application context.
        imageUrl = ImageQualityManager.getInstance().getHighQualityImageUrl(FROM.COMIC_BRIEF_H5, imageUrl);
        FrescoImageHelper.create().load(imageUrl).requestPriority(KKPriority.HIGH).fetchDecode(Global.getApplication(), new FrescoImageHelper.Target() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (bitmap == null) return;
                bitmap = ImageUtils.cropToSquare(bitmap);
                Application context = Global.getApplication();
                // The pin request is made only while the app is in the foreground and the launcher
                // supports pinning. Otherwise nothing is pinned, yet the target below still
                // receives the bitmap.
                if (ActivityRecordMgr.getInstance().isAppForeground() && ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                    ShortcutManagerCompat.requestPinShortcut(context, new ShortcutInfoCompat.Builder(context, selfDefinePop)
                            .setIcon(IconCompat.createWithBitmap(bitmap)).setShortLabel(selfDefinePop)
                            .setIntent(intent).build(), null);
                }
                if (target != null) target.onSuccess(bitmap);
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A failed download already shows the create-failed toast here before the caller's
                // onFailure runs.
                UIUtil.showToastResId(Global.getApplication(), R.string.share_2_short_cut_create_failed);
                if (target != null) target.onFailure(throwable);
            }
        });
    }

    public void setHomeShortcutPrompted(Context context, boolean prompted) {
        BizPreferenceUtils.setTopicShortcutShown(context, prompted);
    }

    private void trackAddToHomePage(IComicShareModel shareModel) {
        if (shareModel == null) return;
        // The model is fetched from the track agent for this event type and filled with topic and
        // author fields, then sent by track with the same type.
        AddToHomePageModel eventModel = (AddToHomePageModel) KKTrackAgent.getInstance().getModel(EventType.AddToHomePage);
        eventModel.TopicID = shareModel.topicId();
        eventModel.TopicName = shareModel.topicName();
        eventModel.AuthorID = shareModel.authorId();
        eventModel.NickName = shareModel.nickName();
        KKTrackAgent.getInstance().track(EventType.AddToHomePage);
    }

    /**
     * Returns true when the intent was handled. A registered action wins, the hybrid type opens
     * the URL extra in the web agent, and the topic type opens the topic page. A topic intent
     * without an id (default -1) falls through to false, as do unknown types and intents lacking
     * the type extra.
     */
    public static boolean handleShortcutIntent(Activity activity, Intent intent) {
        if (intent == null) return false;
        String shortType = intent.getStringExtra("INTENT_SHORTCUT_TYPE");
        if (shortType == null) return false;
        ShortCutAction action = actionsByType.get(shortType);
        if (action != null) {
            action.execute(activity);
            return true;
        }
        switch (shortType) {
            case "SHORTCUT_TYPE_HYBRID": {
                String url = intent.getStringExtra("intent_key_hybrid_url");
                KKWebAgentManager.instance.launch(activity, LaunchHybrid.create(url));
                return true;
            }
            case "SHORTCUT_TYPE_TOPIC": {
                long topicId = intent.getLongExtra("intent_key_topic_id", -1);
                LogUtil.logWithTag("topicId " + topicId);
                if (topicId != -1) {
                    // Tracking context is set before the topic page opens, tagging the read with
                    // the "HomeScreen" trigger and the current edition name.
                    TrackRouterManger.getInstance().setCurrentById(34);
                    ReadTopicModel.create().triggerPage("HomeScreen").genderType(DataCategoryManager.getInstance().getCurrentEditionName());
                    IKKNavService kkNavService = ARouter.getInstance().navigation(IKKNavService.class);
                    if (kkNavService != null)
                        kkNavService.openTopicById(activity, topicId);
                    // True is returned even when the navigation service is missing and no page
                    // opens.
                    return true;
                }
                break;
            }
            default:
                return false;
        }
        return false;
    }

    /**
     * Only checks that the type extra is present without examining its value, so an intent can
     * pass here yet still be rejected by handleShortcutIntent.
     */
    public static boolean isShortcutIntent(Intent intent) {
        return intent != null ? intent.hasExtra("INTENT_SHORTCUT_TYPE") : false;
    }
}
