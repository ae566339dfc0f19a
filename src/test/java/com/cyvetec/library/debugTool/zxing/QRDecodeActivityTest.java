package com.cyvetec.library.debugTool.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.cyvetec.library.base.utils.QRUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The debug QR screen: pick an image, read the code the app's QRUtils drew, hand back its text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRDecodeActivityTest {

    /**
     * Writes the bitmap as a PNG into the app's cache directory and returns a file Uri, the form a
     * picker result carries. PNG is lossless and ignores the quality value, so the code's modules
     * reach the decoder unchanged.
     */
    private static Uri png(Bitmap bitmap, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static ShadowActivity pickAndReturn(Uri picked) {
        ActivityController<QRDecodeActivity> controller = Robolectric.buildActivity(QRDecodeActivity.class).setup();
        ShadowActivity shadow = shadowOf(controller.get());
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", pick.getType());
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(controller.get().isFinishing());
        return shadow;
    }

    @Test
    public void aCodeDrawnByTheAppIsReadBackFromThePickedImage() throws Exception {
        // The scheme, query and non-ASCII characters make the round trip check the text's
        // encoding, not only its shape.
        String text = "kkmh://topic/42?来源=扫码";
        Bitmap code = QRUtils.createQRCode(text, 300);
        assertNotNull(code);
        ShadowActivity shadow = pickAndReturn(png(code, "code.png"));
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(text, shadow.getResultIntent().getStringExtra(ZXingConstants.DECODED_CONTENT_KEY));
    }

    @Test
    public void anImageWithoutACodeOrACancelledPickGivesCancelled() throws Exception {
        // A new ARGB_8888 bitmap starts fully transparent, so it is painted opaque white to give
        // the decoder a real image with no code in it.
        Bitmap blank = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xffffffff);
        assertEquals(Activity.RESULT_CANCELED, pickAndReturn(png(blank, "blank.png")).getResultCode());

        ActivityController<QRDecodeActivity> controller = Robolectric.buildActivity(QRDecodeActivity.class).setup();
        ShadowActivity shadow = shadowOf(controller.get());
        // A pick backed out of returns no data Intent at all, and that null must still end in
        // RESULT_CANCELED and a finish.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        assertTrue(controller.get().isFinishing());
    }
}
