package com.cyvetec.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.android.arouter.launcher.ARouterConfig;
import com.cyvetec.comic.network.NetWorkEnvHelper;
import com.cyvetec.library.base.Global;
import com.dordero.asia.fareast.ShadowMMKV;
import com.dordero.asia.fareast.backend.LocalBackend;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Feedback without a handler or files goes straight to the server post, saved in that state first so a restart retries only the post. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class FeedbackManagerTest {

    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        Global.init(RuntimeEnvironment.getApplication());
        ARouter.getInstance().init(new ARouterConfig(RuntimeEnvironment.getApplication()));
        backend = LocalBackend.start();
        NetWorkEnvHelper.INSTANCE.applyNetStatus(3);
        NetWorkEnvHelper.INSTANCE.applyMockHost(backend.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    @Test
    public void aRequestIsSavedInThePostingStateBeforeItIsSent() throws Exception {
        FeedbackRequest request = new FeedbackRequest();
        request.setFeedbackType("no_such_type");
        request.setExtras(new JSONObject().put("content", "pages do not load"));

        FeedbackManager.INSTANCE.submitFeedback(request);

        assertEquals(FeedbackRequest.STATE_POSTING_TO_SERVER, request.getState());
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "feedback_file_cache/requests");
        String json = new String(Files.readAllBytes(saved.toPath()), "UTF-8");
        assertTrue(json, json.contains("\"fb_type\":\"no_such_type\"") && json.contains("\"state\":3"));
    }
}
