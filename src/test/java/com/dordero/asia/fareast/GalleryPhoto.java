package com.dordero.asia.fareast;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A user's own photo on the device (returned): a picture saved to the MediaStore (Pictures), which the app's picker lists, and
 * the storage permission the picker asks for, granted.
 */
public final class GalleryPhoto {

    private GalleryPhoto() {
    }

    public static File put(Application app) throws IOException {
        // A solid 480×360 picture; the width and height in the row below repeat these numbers.
        Bitmap bitmap = Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3F7FBF);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_0001.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/");
        values.put(MediaStore.Images.Media.WIDTH, 480);
        values.put(MediaStore.Images.Media.HEIGHT, 360);
        // The encoded byte count, matching the bytes written to the file below.
        values.put(MediaStore.Images.Media.SIZE, png.size());
        // The insert makes only the row; the picture's bytes go to the path the row's DATA column
        // gives.
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File file;
        try (Cursor row = app.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            file = new File(row.getString(0));
            // The Pictures folder may not exist yet in a fresh test's storage.
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                png.writeTo(out);
            }
        }
        // Granted after the file exists, so the picker, once allowed, finds it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return file;
    }
}
