package com.cyvetec.pay.member.personaldressup;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.ShadowMMKV;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The dress-up center opens on its skins tab and lists the backend's skins and nameplates by their groups. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class PersonalDressUpActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theSkinsAndNameplatesShowByGroup() throws Exception {
        // Opened without signing in; the skin groups and nameplate groups below still come from
        // the backend.
        View page = Robolectric.setupActivity(PersonalDressUpActivity.class).getWindow().getDecorView();
        BackendRule.idle(10, Duration.ofMillis(500));
        // One group of each kind is checked; the nameplate group shows on the page without a
        // change of tab.
        assertTrue(BackendRule.shows(page, "Member skins"));
        assertTrue(BackendRule.shows(page, "Night market"));
        assertTrue(BackendRule.shows(page, "Sea plates"));
    }
}
