package com.cyvetec.comic.lib.message.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.comic.business.unread.UnReadManager;
import com.cyvetec.comic.infinitecomic.view.ComicInfiniteActivity;
import com.cyvetec.library.businessbase.CookieSharePrefUtil;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;
import com.cyvetec.main.LaunchActivity;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.R;
import com.dordero.asia.fareast.ShadowMMKV;

import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The signed-in user's messages in the message center, newest first, a group's notices in one row; a notice opens where it leads. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class MoreTabActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    private ActivityController<MoreTabActivity> center;

    @After
    public void tearDown() {
        // The message center is torn down first, then the account, the seen-notice model and the
        // cookie are cleared.
        center.pause().stop().destroy();
        AccountManager.clearUserData();
        // The message center saved the newest notice as seen; forget it as a sign-out does
        UnReadManager.getInstance().resetModel();
        CookieSharePrefUtil.INSTANCE.removeCookie();
    }

    @Test
    public void theSignedInUserSeesTheirMessages() throws Exception {
        // The app's start records its launch time, from which the message center counts its notices
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, new Intent()).setup().get();
        // The test waits for the start to finish and record its launch time before signing in.
        BackendRule.idle(10, Duration.ofSeconds(1));
        server.signIn(launch, "reader@reader.test");
        MoreTabActivity.launch(launch, 1004, false, "MyHomePage");
        // The message center is built from the intent launch() started, so launch must run exactly
        // once before this.
        center = Robolectric.buildActivity(MoreTabActivity.class, shadowOf(launch).getNextStartedActivity()).setup();
        MoreTabActivity messages = center.get();
        BackendRule.idle(20, Duration.ofSeconds(1));
        RecyclerView list = messages.findViewById(R.id.mRecyclerView);
        // Newest first: the reply notice, then the coin notices in one group, then the rest
        assertTrue(BackendRule.shows(list, "Reply"));
        // The first notiLayout found belongs to the top row. Newest first, that row is the reply
        // notice.
        list.findViewById(R.id.notiLayout).performClick();
        Intent opened = shadowOf(messages).getNextStartedActivity();
        // The reply notice leads to the chapter it was written on
        assertEquals(ComicInfiniteActivity.class.getName(), opened.getComponent().getClassName());
        // Position 1 is the second row, the coin group, which may be off screen.
        list.scrollToPosition(1);
        BackendRule.idle(3, Duration.ofSeconds(1));
        assertTrue(BackendRule.shows(list, "60 coins added"));
    }
}
