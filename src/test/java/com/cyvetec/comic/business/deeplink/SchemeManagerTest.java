package com.cyvetec.comic.business.deeplink;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An app link is routed by its host, and a Toutiao link with a way back gets the back button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SchemeManagerTest {

    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    @Test
    public void hostPicksTheTargetOnlyUnderTheAppScheme() {
        assertTrue(SchemeManager.isTopicHost(link("cyvetec://topic/12")));
        assertTrue(SchemeManager.isComicHost(link("cyvetec://comic/3")));
        assertTrue(SchemeManager.isOpenHost(link("cyvetec://open")));
        // The same host under https is rejected; the host counts only under the app scheme.
        assertFalse(SchemeManager.isTopicHost(link("https://topic/12")));
        assertFalse(SchemeManager.isComicHost(link("cyvetec://topic/3")));
        // An intent without data is not an app link.
        assertFalse(SchemeManager.isCyvetecScheme(new Intent()));
    }

    @Test
    public void toutiaoLinkNeedsItsSourceAndABackUrl() {
        // The mixed-case source "TouTiao" must pass. The back URL is URL-encoded.
        assertTrue(SchemeManager.isToutiaoDeepLink(link("cyvetec://comic/3?source=TouTiao&backurl=snssdk%3A%2F%2Fback")));
        // Without backurl the link is rejected, even when the source is right.
        assertFalse(SchemeManager.isToutiaoDeepLink(link("cyvetec://comic/3?source=toutiao")));
        assertFalse(SchemeManager.isToutiaoDeepLink(link("cyvetec://comic/3?source=weibo&backurl=x")));
        // The Toutiao check also requires the app scheme.
        assertFalse(SchemeManager.isToutiaoDeepLink(link("other://comic/3?source=toutiao&backurl=x")));
        // A null intent gives false instead of throwing.
        assertFalse(SchemeManager.isToutiaoDeepLink(null));
    }
}
