package com.cyvetec.dev;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.cyvetec.client.library.kkpage.ui.activity.KKHybridActivity;
import com.cyvetec.library.base.utils.QRUtils;
import com.cyvetec.library.debugTool.zxing.QRDecodeActivity;
import com.cyvetec.library.webview.model.HybridParam;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.R;
import com.dordero.asia.fareast.ShadowMMKV;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

/** The developer options' QR scan: the code read from a picked image opens its web page and shows its text. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class QRScanActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aScannedPageAddressOpensThatPage() throws Exception {
        // The page lives on the local backend, so the opened address is known in advance.
        String url = server.backend().baseUrl() + "h5/help_center";
        QRScanActivity scan = Robolectric.buildActivity(QRScanActivity.class, new Intent()).setup().get();
        scan.findViewById(R.id.btn_test_open_web).performClick();
        // The scan asks the decoder for a result. The test plays the system's part in both steps.
        ShadowActivity.IntentForResult decodeRequest = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(QRDecodeActivity.class.getName(), decodeRequest.intent.getComponent().getClassName());

        QRDecodeActivity decode = Robolectric.buildActivity(QRDecodeActivity.class, decodeRequest.intent).setup().get();
        ShadowActivity decodeShadow = shadowOf(decode);
        // The QR picture is written to the cache directory and handed back as the picked image.
        File picture = new File(decode.getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            QRUtils.createQRCode(url, 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // First the decoder's own image pick is answered. Then the decoder's result is passed to
        // the scan as the answer to its request.
        decodeShadow.receiveResult(decodeShadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(scan).receiveResult(decodeRequest.intent, decodeShadow.getResultCode(), decodeShadow.getResultIntent());
        BackendRule.idle(2, Duration.ofMillis(200));

        Intent page = shadowOf(scan).getNextStartedActivity();
        assertEquals(KKHybridActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, ((HybridParam) page.getParcelableExtra("params")).getUrl());
        // The label repeats the decoded URL after its fixed prefix.
        assertEquals("二维码扫描结果为：" + url, ((TextView) scan.findViewById(R.id.tv_result)).getText().toString());
    }
}
