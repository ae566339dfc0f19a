package com.cyvetec.library.permission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Build;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Screens ask PermissionHelper before using the camera, storage or location. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PermissionHelperTest {

    @Test
    public void grantedOnlyOnceTheSystemGrantsIt() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(PermissionHelper.INSTANCE.checkPermission(app, Manifest.permission.CAMERA));
        assertFalse(PermissionHelper.INSTANCE.simpleCheckPermission(app, Manifest.permission.CAMERA));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        assertTrue(PermissionHelper.INSTANCE.checkPermission(app, Manifest.permission.CAMERA));
        assertTrue(PermissionHelper.INSTANCE.simpleCheckPermission(app, Manifest.permission.CAMERA));
        assertFalse(PermissionHelper.INSTANCE.checkPermission(app, Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void noContextIsNeverBlocked() {
        assertTrue(PermissionHelper.INSTANCE.checkPermission(null, Manifest.permission.CAMERA));
    }

    @Test
    public void aFileSharedBelowApi24IsReadableButNotWritableByOthers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "shared.apk");
        Files.write(file.toPath(), new byte[]{1});
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            PermissionHelper.INSTANCE.getFileUri(app, file);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        Set<PosixFilePermission> mode = Files.getPosixFilePermissions(file.toPath());
        assertTrue(mode.contains(PosixFilePermission.OTHERS_READ));
        assertFalse(mode.contains(PosixFilePermission.OTHERS_WRITE));
    }
}
