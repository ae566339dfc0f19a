package com.cyvetec.client.library.kkpage.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.client.library.kklog.KKLogger;
import com.cyvetec.client.library.kklog.KKLoggerWriter;
import com.cyvetec.client.library.kklog.LogManager;
import com.cyvetec.comic.hybrid.model.eventbus.HybridLoginStausEvent;
import com.cyvetec.comic.hybrid.protocol.kkaction.WebEvent;
import com.cyvetec.comic.ui.photo.album.AlbumActivity;
import com.cyvetec.library.webview.model.HybridParam;
import com.cyvetec.main.settings.SettingsActivity;
import com.cyvetec.pay.ext.WebUrlConfigManager;
import com.cyvetec.pay.kkb.wallet.WalletActivity;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.R;
import com.dordero.asia.fareast.ShadowMMKV;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivityInVideo;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** The app's web pages: the page a link names loads in the web view, and the page's bridge calls reach the app. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class KKHybridActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theUserAgreementLoadsItsPageWhoseBridgeCallSetsTheTitle() throws Exception {
        WebView web = openFrom(Robolectric.buildActivity(SettingsActivity.class, new Intent()).setup().get(), R.id.user_agreement);
        assertEquals(server.backend().baseUrl() + "pro/202110/protocol/", shadowOf(web).getLastLoadedUrl());

        String call = "kkmhhybrid://set_title?callback=cb&param=" + URLEncoder.encode("{\"title\":\"Terms of use\"}", "UTF-8");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, call));
        BackendRule.idle(5, Duration.ofMillis(200));
        assertEquals("javascript:cb('{\"code\":200,\"message\":\"OK\",\"data\":{\"status\":1}}')", shadowOf(web).getLastLoadedUrl());
        assertTrue(BackendRule.shows(web.getRootView(), "Terms of use"));

        // the page may turn the swipe back off
        call = "kkmhhybrid://swipe_back_control?callback=cb&param=" + URLEncoder.encode("{\"status\":0}", "UTF-8");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, call));
        BackendRule.idle(5, Duration.ofMillis(200));
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("javascript:cb('{\"code\":200"));
    }

    @Test
    public void aLinkOfTheStaticUrlConfigLoadsTheAddressTheBackendGave() throws Exception {
        WebUrlConfigManager.INSTANCE.initConfigInfo();
        BackendRule.idle(5, Duration.ofMillis(200));
        WebView web = openFrom(Robolectric.buildActivity(WalletActivity.class, new Intent()).setup().get(), R.id.icon_help);
        assertEquals(server.backend().baseUrl() + "h5/pay_help", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aPageThatHidesTheTitleBarStillShowsItsWebView() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class, new Intent()).setup().get();
        BackendRule.idle(10, Duration.ofMillis(500));
        settings.findViewById(R.id.user_agreement).performClick();
        Intent page = shadowOf(settings).getNextStartedActivity();
        HybridParam param = page.getParcelableExtra("params");
        page.putExtra("params", param.setShowTitleBar(false));
        Activity hybrid = Robolectric.buildActivity(KKHybridActivity.class, page).setup().get();
        BackendRule.idle(5, Duration.ofMillis(200));
        WebView web = find(hybrid.getWindow().getDecorView());
        assertNotNull(web);
        assertEquals(server.backend().baseUrl() + "pro/202110/protocol/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void thePagesScriptBridgeStillAnswersAfterThePageWasHiddenAndShownAgain() throws Exception {
        ActivityController<KKHybridActivity> page = openAgreement();
        page.pause().stop().restart().start().resume();
        BackendRule.idle(5, Duration.ofMillis(200));
        WebView web = find(page.get().getWindow().getDecorView());
        ((WebEvent) shadowOf(web).getJavascriptInterface("kkmh")).sendLoginResultCallBack();
        BackendRule.idle(5, Duration.ofMillis(200));
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("javascript:getLoginStatus('{\"status\":"));
    }

    @Test
    public void aLoginWhileThePageIsHiddenReachesItsScript() throws Exception {
        ActivityController<KKHybridActivity> page = openAgreement();
        page.pause().stop();
        new HybridLoginStausEvent().post();
        BackendRule.idle(5, Duration.ofMillis(200));
        WebView web = find(page.get().getWindow().getDecorView());
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("javascript:getLoginStatus('{\"status\":"));
    }

    @Test
    public void aPageMayTurnTheScreenWithoutNamingFullScreenAndAskForFullScreenWithoutNamingTheTurn() throws Exception {
        ActivityController<KKHybridActivity> page = openAgreement();
        WebView web = find(page.get().getWindow().getDecorView());
        String ok = "javascript:cb('{\"code\":200,\"message\":\"OK\",\"data\":{\"status\":1}}')";

        assertEquals(ok, call(web, "kkmhhybrid://set_screen_display_mode", "{\"type\":1}"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.get().getRequestedOrientation());

        // asking only for full screen keeps the page in landscape
        assertEquals(ok, call(web, "kkmhhybrid://set_screen_display_mode", "{\"full_screen\":1}"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.get().getRequestedOrientation());
        assertTrue((page.get().getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);
    }

    @Test
    public void thePagesShareEventShowsAndHidesTheShareButton() throws Exception {
        ActivityController<KKHybridActivity> page = openAgreement();
        WebView web = find(page.get().getWindow().getDecorView());

        assertTrue(call(web, "kkhybrid://set_action_bar_share", "{\"btn_show\":1}").startsWith("javascript:cb('{\"errno\":0"));
        assertEquals(View.VISIBLE, shareButton(page.get()).getVisibility());

        assertTrue(call(web, "kkhybrid://set_action_bar_share", "{\"btn_show\":0}").startsWith("javascript:cb('{\"errno\":0"));
        assertEquals(View.GONE, shareButton(page.get()).getVisibility());
    }

    /** The page's bridge call with its callback cb and its param, and the answer loaded back into the page. */
    private static String call(WebView web, String event, String param) throws Exception {
        String call = event + "?callback=cb&param=" + URLEncoder.encode(param, "UTF-8");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, call));
        BackendRule.idle(5, Duration.ofMillis(200));
        return shadowOf(web).getLastLoadedUrl();
    }

    /** The right end of the page's title bar, where its share button shows. */
    private static View shareButton(Activity page) {
        ViewGroup bar = (ViewGroup) page.findViewById(R.id.title_actionbar).findViewById(R.id.toolbar_nav_icon).getParent();
        return bar.getChildAt(bar.getChildCount() - 1);
    }

    /** The device's media store, as the album picker reads it: one picture, at {@link #path}. */
    public static class Pictures extends ContentProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {path, new File(path).getName(), "pick", new File(path).length()});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static final byte[] PICTURE = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10};

    @Test
    public void aPictureThePagePicksFromTheAlbumReachesItAsPicked() throws Exception {
        Pictures.path = picture().getAbsolutePath();
        Robolectric.setupContentProvider(Pictures.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<KKHybridActivity> page = openAgreement();
        WebView web = find(page.get().getWindow().getDecorView());
        call(web, "kkhybrid://album", "{\"key\":\"k1\"}");
        ShadowActivity.IntentForResult pick = shadowOf(page.get()).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), pick.intent.getComponent().getClassName());

        Activity album = Robolectric.buildActivity(AlbumActivity.class, pick.intent).setup().get();
        BackendRule.idle(20, Duration.ofMillis(100));
        ((RecyclerView) album.findViewById(R.id.images_recycler_view)).getChildAt(0).performClick();
        album.findViewById(R.id.select_button).performClick();
        shadowOf(page.get()).receiveResult(pick.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());

        String answer = answer(web);
        assertTrue(answer, answer.contains("\"key\":\"k1\",\"status\":1"));
        assertTrue(answer, answer.contains("\"img_base64\":\"" + Base64.getEncoder().encodeToString(PICTURE) + "\""));
    }

    @Test
    public void aPictureThePageTakesWithTheCameraReachesItAsTaken() throws Exception {
        File picture = picture();
        ActivityController<KKHybridActivity> page = openAgreement();
        WebView web = find(page.get().getWindow().getDecorView());
        call(web, "kkhybrid://camera", "{\"key\":\"k2\"}");
        ShadowActivity.IntentForResult camera = shadowOf(page.get()).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivityInVideo.class.getName(), camera.intent.getComponent().getClassName());

        LocalMedia shot = new LocalMedia();
        shot.setPath(picture.getAbsolutePath());
        shot.setMimeType("image/png");
        shadowOf(page.get()).receiveResult(camera.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(Collections.singletonList(shot)));

        String answer = answer(web);
        assertTrue(answer, answer.contains("\"key\":\"k2\",\"status\":1"));
        assertTrue(answer, answer.contains("\"img_base64\":\"" + Base64.getEncoder().encodeToString(PICTURE) + "\""));
    }

    @Test
    public void aCrashLogThePageAsksForIsUploadedAndThePageToldWhere() throws Exception {
        System.setProperty("cos.endpoint", server.backend().baseUrl());
        com.cyvetec.client.library.kklog.Config log = new com.cyvetec.client.library.kklog.Config();
        log.setLogDir(new File(RuntimeEnvironment.getApplication().getFilesDir(), "kklog").getAbsolutePath());
        LogManager.INSTANCE.enableKKLogger(log);
        try {
            KKLogger.getLogger("test").logInfo("test", "a line of the app's log");
            ActivityController<KKHybridActivity> page = openAgreement();
            WebView web = find(page.get().getWindow().getDecorView());
            call(web, "kkhybrid://common", "{\"getinfo\":\"upload_crash_log\"}");

            String answer = answer(web);
            assertTrue(answer, answer.startsWith("javascript:cb('{\"errno\":0,"));
            assertTrue(answer, answer.contains("\"upload_crash_log\":{\"logs\":[\"media"));
            assertTrue(server.backend().reports().stream().anyMatch(r -> r.get("path").getAsString().startsWith("/cos/media/13/")));
        } finally {
            System.clearProperty("cos.endpoint");
            // the log writer is the process's; the next tests run without one, as the app does
            ((List<?>) ReflectionHelpers.getField(LogManager.INSTANCE, "writers")).removeIf(writer -> writer instanceof KKLoggerWriter);
        }
    }

    /** A small picture file of the user's. */
    private static File picture() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Pictures/pick.png");
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), PICTURE);
        return picture;
    }

    /** The app's answer to the page's callback, once it is loaded into the page. */
    private static String answer(WebView web) throws Exception {
        BackendRule.idleWhile(50, Duration.ofMillis(200), () -> !String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:cb("));
        return String.valueOf(shadowOf(web).getLastLoadedUrl());
    }

    /** Opens the user agreement's web page from Settings. */
    private static ActivityController<KKHybridActivity> openAgreement() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class, new Intent()).setup().get();
        BackendRule.idle(10, Duration.ofMillis(500));
        settings.findViewById(R.id.user_agreement).performClick();
        ActivityController<KKHybridActivity> page = Robolectric.buildActivity(KKHybridActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        BackendRule.idle(5, Duration.ofMillis(200));
        return page;
    }

    /** Taps the link and opens the web page it starts. */
    private static WebView openFrom(Activity activity, int link) throws Exception {
        BackendRule.idle(10, Duration.ofMillis(500));
        activity.findViewById(link).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(KKHybridActivity.class.getName(), page.getComponent().getClassName());
        Activity hybrid = Robolectric.buildActivity(KKHybridActivity.class, page).setup().get();
        BackendRule.idle(5, Duration.ofMillis(200));
        return find(hybrid.getWindow().getDecorView());
    }

    private static WebView find(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView web = find(((ViewGroup) view).getChildAt(i));
            if (web != null) return web;
        }
        return null;
    }
}
