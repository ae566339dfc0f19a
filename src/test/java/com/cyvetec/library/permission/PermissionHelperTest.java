package com.cyvetec.library.permission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Screens ask PermissionHelper before using the camera, storage or location. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PermissionHelperTest {

    @Test
    public void grantedOnlyOnceTheSystemGrantsIt() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric grants nothing at the start, so both checks report the camera as denied.
        assertFalse(PermissionHelper.INSTANCE.checkPermission(app, Manifest.permission.CAMERA));
        assertFalse(PermissionHelper.INSTANCE.simpleCheckPermission(app, Manifest.permission.CAMERA));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        assertTrue(PermissionHelper.INSTANCE.checkPermission(app, Manifest.permission.CAMERA));
        assertTrue(PermissionHelper.INSTANCE.simpleCheckPermission(app, Manifest.permission.CAMERA));
        // Granting one permission leaves the others denied.
        assertFalse(PermissionHelper.INSTANCE.checkPermission(app, Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void noContextIsNeverBlocked() {
        // With a null context checkPermission reports granted instead of failing.
        assertTrue(PermissionHelper.INSTANCE.checkPermission(null, Manifest.permission.CAMERA));
    }
}
