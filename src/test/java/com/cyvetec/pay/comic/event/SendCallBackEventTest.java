package com.cyvetec.pay.comic.event;

import static org.junit.Assert.assertEquals;

import com.cyvetec.pay.tripartie.core.flow.PayFlowManager;
import com.cyvetec.pay.tripartie.param.PayFlow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A recharge started from a web page tells that page how it ended. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SendCallBackEventTest {

    public static class Page {
        SendCallBackEvent received;

        @Subscribe
        public void onCallBack(SendCallBackEvent event) {
            received = event;
        }
    }

    private final Page page = new Page();

    @Before
    public void openPage() {
        EventBus.getDefault().register(page);
    }

    @After
    public void closePage() {
        EventBus.getDefault().unregister(page);
        PayFlowManager.INSTANCE.setCallbackKey(null);
    }

    @Test
    public void aSuccessfulRechargeGivesThePageItsCallbackIdAndStatus() {
        PayFlowManager.INSTANCE.setCallbackKey("cb_7");

        PayFlowManager.INSTANCE.switchFlow(PayFlow.Success);

        assertEquals("cb_7", page.received.getCallBackId());
        assertEquals(1, page.received.getH5PayResult().getPay_status());
    }
}
