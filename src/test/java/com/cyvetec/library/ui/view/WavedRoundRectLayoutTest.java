package com.cyvetec.library.ui.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The rounded wave effect around a button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WavedRoundRectLayoutTest {

    @Test
    public void wavesAreDrawnInTheColourSetAfterCreation() {
        WavedRoundRectLayout layout = new WavedRoundRectLayout(RuntimeEnvironment.getApplication());
        layout.setColor(Color.RED);
        layout.start();
        layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 200, 60);
        Bitmap bitmap = Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));

        int centre = bitmap.getPixel(100, 30);
        assertEquals(0, Color.green(centre));
        assertEquals(0, Color.blue(centre));
    }
}
