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

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.social.biz.provider.internal.IKKBizSocialService;
import com.cyvetec.library.ui.view.ninegrid.ImageInfo;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.R;
import com.dordero.asia.fareast.ShadowMMKV;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;

/** The full-screen preview of a comment's pictures: it opens at the tapped one, and its save button downloads that picture. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ImagePreviewActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theTappedPictureOpensAndIsSavedFromTheBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<ImageInfo> pictures = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            ImageInfo info = new ImageInfo();
            info.thumbnailUrl = info.bigImageUrl = server.backend().baseUrl() + "img/comment/500" + i + ".png?w=400&h=300";
            pictures.add(info);
        }
        // What a comment's picture grid does on a tap of its second picture
        ARouter.getInstance().navigation(IKKBizSocialService.class).previewImages(app, pictures, "CommentList", null, 1);
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        BackendRule.idle(5, Duration.ofMillis(200));
        assertEquals(1, preview.mViewPager.getCurrentItem());
        assertEquals(preview.getString(R.string.progress_number_text, 2, 2), preview.mPagerTitle.getText().toString());
        assertTrue(preview.mImageDownload.isShown());

        // A device with shared storage, the permission given, and the download service bound as the system binds it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Service downloads = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class), downloads.onBind(new Intent()));

        preview.mImageDownload.performClick();
        BackendRule.idle(20, Duration.ofMillis(500));
        assertEquals(preview.getString(R.string.download_original_image_complete), preview.mTvProgress.getText().toString());
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(new File(scan.getData().getPath()).length() > 0);
    }
}
