package com.cyvetec.track.horadric;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cyvetec.library.tracker.sdk.KKTrackAPI;
import com.cyvetec.pay.member.ui.activity.VipRechargeCenterActivity;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.ShadowMMKV;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The membership center's result event goes through the horadric tracker to the backend's track route. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class MembershipCenterTrackTest {

    /**
     * The backend path the tracker posts its stored events to.
     */
    private static final String TRACK_ROUTE = "/horadric/api/logcollection/event/add";

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void openingTheMembershipCenterSendsItsResultEvent() throws Exception {
        ActivityController<VipRechargeCenterActivity> controller =
                Robolectric.buildActivity(VipRechargeCenterActivity.class, new Intent()).setup();
        // Lets the center's page load and record its result event.
        BackendRule.idle(10, Duration.ofMillis(500));
        // The tracker sends what it stored every 15 seconds and when the app is closed; Robolectric empties the
        // tracker's looper between tests, which drops the timer, so this asks for the send of the app's close.
        controller.pause().stop().destroy();
        // Asks the tracker to send what it has stored.
        KKTrackAPI.getInstance().flushMessage();
        // The send is asynchronous: waits until a body reaches the track route.
        BackendRule.idleWhile(20, Duration.ofMillis(500), () -> trackBody().isEmpty());
        // The failure message shows everything sent, for a missing event.
        assertTrue(trackBody(), trackBody().contains("\"resultType\":\"MemberShipCenter\""));
    }

    private String trackBody() {
        StringBuilder body = new StringBuilder();
        // Joins the bodies of all posts to the route, so the event is found even when it went in a
        // later send.
        for (JsonObject r : server.backend().reports()) {
            if (TRACK_ROUTE.equals(r.get("path").getAsString())) body.append(r.get("body").getAsString());
        }
        return body.toString();
    }
}
