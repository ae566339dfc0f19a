package com.cyvetec.comic.ui.photo.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.R;
import com.dordero.asia.fareast.ShadowMMKV;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The album picker lists the device's pictures: all of them first, and each folder in the drawer under the title. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class AlbumActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    /** The device's media store: path, name, title and size of each picture (an empty file among them). */
    public static class Pictures extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Values are placed by position under the caller's column names. The album query must
            // therefore ask for path, name, title and size in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {"/sdcard/DCIM/Camera/b.jpg", "b.jpg", "b", 2048});
            cursor.addRow(new Object[] {"/sdcard/DCIM/Camera/a.jpg", "a.jpg", "a", 1024});
            cursor.addRow(new Object[] {"/sdcard/Pictures/Screenshots/s.png", "s.png", "s", 512});
            // This zero-byte file is the one the picker leaves out, so three of the four pictures
            // are listed.
            cursor.addRow(new Object[] {"/sdcard/Pictures/empty.jpg", "empty.jpg", "empty", 0});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void theGridShowsThePicturesOfTheFolderPickedInTheDrawer() throws Exception {
        // The provider is registered under the "media" authority, so the picker's media store
        // query reaches it.
        Robolectric.setupContentProvider(Pictures.class, "media");
        // The permission is granted before the picker starts, so it loads instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AlbumActivity.start(host, AlbumParam.newInstance(), null);
        // The album is built from the intent the public start() sent, so it sees the real extras.
        Activity album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The looper is paused, so idle rounds let the background load reach the grid.
        BackendRule.idle(20, Duration.ofMillis(100));

        RecyclerView grid = album.findViewById(R.id.images_recycler_view);
        // Three is the four rows minus the empty file.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertTrue(BackendRule.shows(album.findViewById(R.id.toolbar_actionbar), album.getString(R.string.all_image)));

        album.findViewById(R.id.toolbar_switch_layout).performClick();
        BackendRule.idle(5, Duration.ofMillis(100));
        RecyclerView folders = album.findViewById(R.id.folder_recycler_view);
        assertTrue(BackendRule.shows(folders, "Camera"));
        // Child 2 is the Screenshots folder, and its single picture then fills the grid.
        folders.getChildAt(2).performClick();
        BackendRule.idle(5, Duration.ofMillis(100));
        assertTrue(BackendRule.shows(album.findViewById(R.id.toolbar_actionbar), "Screenshots"));
        assertEquals(1, grid.getAdapter().getItemCount());
    }
}
