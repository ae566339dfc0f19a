package com.cyvetec.comic.ui.photo.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.cyvetec.comic.comment.view.CommentListActivity;
import com.cyvetec.community.ui.view.PostNineGridView;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.R;
import com.dordero.asia.fareast.ShadowMMKV;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.io.File;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;

/** The full-screen preview of a comment's picture: a tap on it in the comment list opens it, and its save button downloads it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ImagePreviewActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theTappedPictureOpensAndIsSavedFromTheBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A comment of comic 4004 holds a picture; the user taps it in the comment list
        Intent list = new Intent().putExtra("comic_id", 4004L).putExtra("_extra_id_", 302L);
        CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class, list).setup().get();
        // Idling lets the comment list load from the backend before the picture grid is searched.
        BackendRule.idle(10, Duration.ofMillis(500));
        View picture = picture(comments.getWindow().getDecorView());
        picture.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        // The list may start other activities first, so they are skipped until the preview's
        // intent turns up.
        while (started != null && !started.getComponent().getClassName().equals(ImagePreviewActivity.class.getName())) {
            started = shadowOf(app).getNextStartedActivity();
        }
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, started).setup().get();
        BackendRule.idle(5, Duration.ofMillis(200));
        // A single picture means page 0 and a "1 of 1" title.
        assertEquals(0, preview.mViewPager.getCurrentItem());
        assertEquals(preview.getString(R.string.progress_number_text, 1, 1), preview.mPagerTitle.getText().toString());
        assertTrue(preview.mImageDownload.isShown());

        // A device with shared storage, the permission given, and the download service bound as the system binds it
        // (for its own intent only: the app's other bindings, such as the secondary process's, keep theirs)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The service is created in this JVM, and its binder is handed to bindService only for its
        // own intent.
        Service downloads = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, FileDownloadService.SeparateProcessService.class),
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), downloads.onBind(new Intent()));
        // The service, in a process of its own on a device, takes the message flow of this one JVM: the app's side
        // receives the download's messages again
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());

        preview.mImageDownload.performClick();
        // The longer wait covers the download and the save to storage.
        BackendRule.idle(20, Duration.ofMillis(500));
        assertEquals(preview.getString(R.string.download_original_image_complete), preview.mTvProgress.getText().toString());
        // The last broadcast is the media scan of the saved file. A non-empty file shows the bytes
        // were written.
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(new File(scan.getData().getPath()).length() > 0);
    }

    /** The first picture of a comment's picture grid. */
    private static View picture(View view) {
        // The search is depth-first, and the first grid with children wins. The result is null
        // when no such grid is in the tree.
        if (view instanceof PostNineGridView && ((PostNineGridView) view).getChildCount() > 0) return ((PostNineGridView) view).getChildAt(0);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = picture(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
