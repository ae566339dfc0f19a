package com.cyvetec.library.downloader.ui.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.ad.view.AdFeedTemplateBtn;
import com.cyvetec.comic.business.home.homefind.TabHomeFindFragment;
import com.cyvetec.library.ui.view.standardizedbutton.KKButton;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.R;
import com.dordero.asia.fareast.ShadowMMKV;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The discover page's app ad (jump type 75): its button downloads the app's file from the backend through the app's
 * downloader, the download manager (what its notification opens) lists it, and its install button hands the system
 * the package's view intent.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class AdAppDownloadTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theAdDownloadsItsAppWhichTheManagerListsAndInstalls() throws Exception {
        // the download service bound as the system binds it (for its own intent only)
        Application app = RuntimeEnvironment.getApplication();
        // The service is created here and its binder registered for its own intent only, so the
        // downloader's bindService gets it in this process.
        Service downloads = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, FileDownloadService.SeparateProcessService.class),
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), downloads.onBind(new Intent()));
        // The service, in a process of its own on a device, takes the message flow of this one JVM: the app's side
        // receives the download's messages again
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TabHomeFindFragment page = new TabHomeFindFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The page's tabs and feed come from the local backend and must have loaded before the
        // first child fragment is read.
        BackendRule.idle(30, Duration.ofSeconds(1));
        Fragment firstTab = page.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = firstTab.getView().findViewById(R.id.find2Recycler);
        // the user scrolls down to the app ad and taps its download button
        AdFeedTemplateBtn button = null;
        // The first step scrolls only 1 px so the rows already on screen are laid out and bound.
        // After that it moves 150 px a step, for at most 20 steps. If the ad never shows, the
        // button stays null and the click below fails the test.
        for (int i = 0; i < 20 && button == null; i++) {
            list.scrollBy(0, i == 0 ? 1 : 150);
            BackendRule.idle(4, Duration.ofMillis(500));
            // The ad's button carries this label before the download, and the install label once
            // the download is done.
            button = downloadButton(list, "立即下载");
        }
        button.performClick();
        BackendRule.idle(5, Duration.ofSeconds(1));
        // on mobile data (the JVM's network) the downloader asks first; the user goes on
        Dialog ask = ShadowDialog.getLatestDialog();
        // FIND_VIEWS_WITH_TEXT matches parts of the text and ignores case, so only the view whose
        // text is exactly this label is clicked.
        ArrayList<View> goOn = new ArrayList<>();
        ask.getWindow().getDecorView().findViewsWithText(goOn, "Continue download", View.FIND_VIEWS_WITH_TEXT);
        for (View v : goOn) {
            if (((TextView) v).getText().toString().equals("Continue download")) {
                v.performClick();
            }
        }
        // Waits until the ad's button in the feed switches to the install label.
        BackendRule.idleWhile(30, Duration.ofSeconds(1), () -> downloadButton(list, "安装") == null);
        // downloaded: the ad's button offers the install
        assertTrue(downloadButton(list, "安装").isShown());
        // the download manager, as its notification opens it, lists the app with its install button
        DownloadManagerActivity manager = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
        BackendRule.idle(5, Duration.ofSeconds(1));
        ArrayList<View> titles = new ArrayList<>();
        manager.getWindow().getDecorView().findViewsWithText(titles, "Cloud Chef Recipes", View.FIND_VIEWS_WITH_TEXT);
        View row = titles.get(0);
        // Climbs from the title up to the list row that holds the install button. If the title is
        // not shown, titles.get(0) fails first.
        while (row.findViewById(R.id.button) == null) {
            row = (View) row.getParent();
        }
        KKButton install = row.findViewById(R.id.button);
        assertEquals("安装", install.getText().toString());
        // Drops activities started earlier, so the next started activity is the one the install
        // tap opens.
        shadowOf(app).clearNextStartedActivities();
        install.performClick();
        BackendRule.idle(5, Duration.ofSeconds(1));
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.android.package-archive", view.getType());
        // The offered file must be the app file fetched from the backend.
        assertTrue(view.getData().toString().endsWith("com_fareast_cloudchef_recipes_3.apk"));
    }

    /**
     * Looks only at rows attached to the list right now, and skips hidden buttons. Returns null
     * when no shown button has exactly this text.
     */
    private static AdFeedTemplateBtn downloadButton(RecyclerView list, String text) {
        for (int c = 0; c < list.getChildCount(); c++) {
            AdFeedTemplateBtn button = list.getChildAt(c).findViewById(R.id.adButton);
            if (button != null && button.isShown() && text.equals(String.valueOf(button.getText()))) {
                return button;
            }
        }
        return null;
    }
}
