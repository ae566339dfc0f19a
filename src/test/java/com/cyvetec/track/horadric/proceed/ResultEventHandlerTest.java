package com.cyvetec.track.horadric.proceed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cyvetec.library.collector.model.CollectInput;
import com.cyvetec.library.collector.model.CollectItem;
import com.cyvetec.library.collector.model.CollectOutput;
import com.cyvetec.library.tracker.model.Event;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Building the extra part of a tracking event from the collected fields. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResultEventHandlerTest {

    @Test
    public void extrasGoToExtraJsonAndResultExtrasMoveToSerializeParam() throws Exception {
        CollectInput input = new CollectInput(null);
        // SearchKeyword is a common extra, ResultCount a special extra, and muid neither.
        input.addData(new CollectItem("SearchKeyword", "String").isCommonExtra(true), null);
        input.addData(new CollectItem("ResultCount", "Int").isSpecialExtra(true), null);
        input.addData(new CollectItem("muid", "String"), null);
        CollectOutput output = new CollectOutput(input);
        output.addData("SearchKeyword", "sea");
        output.addData("ResultCount", 12);
        output.addData("muid", "m-1");

        Event event = new Event();
        event.setEventName("ResultEvent");
        // The content handler builds the extra first. The result handler then rearranges that
        // extra, so this order matters.
        new EventContentHandler().onEvent(event, output);
        new ResultEventHandler().onEvent(event, output);

        JSONObject extra = event.getContent().getExtraJson();
        assertEquals("sea", extra.getString("SearchKeyword"));
        // muid and ResultCount stay out of the top level. Both end up in serializeParam.
        assertFalse(extra.has("muid"));
        assertFalse(extra.has("ResultCount"));
        JSONObject serialize = extra.getJSONObject("serializeParam");
        assertEquals(12, serialize.getInt("ResultCount"));
        assertEquals("m-1", serialize.getString("muid"));
    }
}
