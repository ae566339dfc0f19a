package com.cyvetec.library.collector.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cyvetec.library.collector.CollectConfigFactory;
import com.cyvetec.library.collector.CollectorConfig;
import com.cyvetec.library.collector.model.CollectInput;
import com.cyvetec.library.collector.model.CollectItem;
import com.cyvetec.library.collector.model.CollectOutput;
import com.cyvetec.library.tracker.ContentParams;
import com.cyvetec.library.tracker.TrackContext;
import com.cyvetec.library.tracker.annotation.BindCollectValue;
import com.cyvetec.library.tracker.annotation.BindValueType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Collecting the fields of a tracking event from content params, local data, the page contexts and defaults. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OperationManagerTest {

    /** Plays the app's local data container: static methods named after the keys. */
    public static class LocalData {
        /**
         * The method's name is the key it answers.
         */
        public static String AppVersion() {
            return "5.2.0";
        }
    }

    /** A page whose fields are bound for collection. */
    public static class TopicPage {
        /**
         * An int field is bound with type Long and collected as 42L.
         */
        @BindCollectValue(key = "TopicID", type = BindValueType.Long)
        private final int topicId = 42;

        /**
         * Methods are bound as well as fields.
         */
        @BindCollectValue(key = "TopicName")
        public String topicName() {
            return "Sea";
        }
    }

    private TrackContext page;
    private TrackContext module;

    @Before
    public void setUp() {
        CollectConfigFactory.INSTANCE.init(CollectorConfig.Companion.newBuilder(RuntimeEnvironment.getApplication())
                .localDataContainer(LocalData.class).build());
        // The page wraps a TopicPage, so its bound fields and methods can be read.
        page = new TrackContext(new TopicPage());
        page.addData("TriggerPage", "TopicPage");
        // The page also holds SourceModule, which the module's own value must override.
        page.addData("SourceModule", "page");
        module = new TrackContext();
        // Lookups that miss on the module continue on this parent.
        module.setParentTrackContext(page);
        module.addData("SourceModule", "banner");
        // Temporary data is readable like ordinary data.
        module.addTempData("Position", 3);
    }

    private static CollectInput input(TrackContext context, CollectItem... items) {
        CollectInput input = new CollectInput(context);
        for (CollectItem item : items) {
            input.addData(item, "test");
        }
        return input;
    }

    @Test
    public void eachFieldComesFromTheFirstSourceThatHasIt() {
        CollectInput input = input(module,
                new CollectItem("SourceModule", "String"),
                new CollectItem("TriggerPage", "String"),
                new CollectItem("Position", "Int"),
                new CollectItem("AppVersion", "String"),
                new CollectItem("Channel", "String"),
                new CollectItem("Count", "Int").defaultValue("7"),
                new CollectItem("Missing", "String"));
        ContentParams params = new ContentParams();
        // Channel exists only in the content params.
        params.addData("Channel", "push");
        input.setContentParams(params);

        CollectOutput output = OperationManager.INSTANCE.collectData(input);
        // The module's own value wins over its parent's.
        assertEquals("banner", output.getString("SourceModule", null));
        // Found only by moving up to the parent page.
        assertEquals("TopicPage", output.getString("TriggerPage", null));
        assertEquals(3, output.getInt("Position", 0));
        // Answered by the local data container's static method.
        assertEquals("5.2.0", output.getString("AppVersion", null));
        assertEquals("push", output.getString("Channel", null));
        assertEquals(7, output.getInt("Count", 0));
        assertFalse(output.getOutputMap().containsKey("Missing"));
    }

    @Test
    public void contentParamsWinOverThePageAndRefAndParentChangeWhereToLook() {
        ContentParams params = new ContentParams();
        params.addData("SourceModule", "feed");
        CollectInput input = input(module,
                new CollectItem("SourceModule", "String"),
                new CollectItem("ParentModule", "String").ref("SourceModule").findFromParent(true));
        input.setContentParams(params);
        CollectOutput output = OperationManager.INSTANCE.collectData(input);
        assertEquals("feed", output.getString("SourceModule", null));
        // ContentParams also answer a ref'd key before the page contexts are searched.
        assertEquals("feed", output.getString("ParentModule", null));

        CollectOutput fromParent = OperationManager.INSTANCE.collectData(input(module,
                new CollectItem("ParentModule", "String").ref("SourceModule").findFromParent(true)));
        // Without content params, the module's "banner" is skipped and the parent's "page" is
        // read.
        assertEquals("page", fromParent.getString("ParentModule", null));
    }

    @Test
    public void boundPageFieldsAndMethodsAreReadAndConverted() {
        CollectInput input = input(module,
                new CollectItem("TopicID", "Long"),
                new CollectItem("TopicName", "String"));
        // The bound fields of TopicPage are read by this added operation.
        input.addOperation(new BindValueOperation());
        CollectOutput output = OperationManager.INSTANCE.collectData(input);
        assertEquals(42L, output.getLong("TopicID", 0));
        assertEquals("Sea", output.getString("TopicName", null));
    }
}
