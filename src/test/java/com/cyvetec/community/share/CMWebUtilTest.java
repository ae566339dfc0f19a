package com.cyvetec.community.share;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.android.arouter.launcher.ARouterConfig;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.common.netenvironment.INetEnvironmentService;
import com.dordero.asia.fareast.ShadowMMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Share and report links of community pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class CMWebUtilTest {

    private INetEnvironmentService env;

    @Before
    public void setUp() {
        Global.init(RuntimeEnvironment.getApplication());
        // ARouter is set up so navigation resolves the environment service that the built links
        // take their base URLs from.
        ARouter.getInstance().init(new ARouterConfig(RuntimeEnvironment.getApplication()));
        env = ARouter.getInstance().navigation(INetEnvironmentService.class);
    }

    @Test
    public void aPostShareLinkCarriesThePostIdAndATimestamp() {
        String link = CMWebUtil.buildUrl(DistinctUrl.PostShare, 7L);
        // The prefix comes from the service, so the check holds under whichever environment is
        // current. The timestamp must be all digits.
        String prefix = env.getServerApiBaseUrl() + "social/social-fe/post_share?postId=7&timestamp=";
        assertTrue(link, link.startsWith(prefix) && link.substring(prefix.length()).matches("\\d+"));
    }

    @Test
    public void argumentsArePairedIntoTheQueryAndAnOddCountIsRefused() {
        String link = CMWebUtil.buildUrl(DistinctUrl.SHORT_VIDEO_PLAY_SHARE, "id", "3", "from", "feed");
        // Arguments alternate name and value and are added in order ahead of the timestamp. This
        // link uses the web base URL, not the server API one.
        assertTrue(link, link.startsWith(env.getWebBaseUrl() + "social/social-fe/video_share?id=3&from=feed&timestamp="));
        // An odd number of arguments leaves a name without a value, and buildUrl throws.
        assertThrows(IllegalStateException.class, () -> CMWebUtil.buildUrl(DistinctUrl.PostReport, "id", "3", "from"));
    }
}
