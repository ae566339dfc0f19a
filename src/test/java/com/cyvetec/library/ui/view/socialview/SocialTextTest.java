package com.cyvetec.library.ui.view.socialview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Mentions and topics in social text: typing the tag, keeping highlighted items, placing their spans. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SocialTextTest {

    private final HighlightTextStyle blue = new HighlightTextStyle("#2080FF");

    @Test
    public void typingTheTagCharacterAloneCallsTheListenerWithTheCaretAfterIt() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        List<Integer> carets = new ArrayList<>();
        // The listener records the caret it is given each time it is called.
        AutoTagImp tag = new AutoTagImp(edit, '@', (view, ch, caret) -> {
            carets.add(caret);
            return Unit.INSTANCE;
        });
        edit.setText("hi ");
        // A lone "@" typed at 3 leaves the caret at 4, the only call expected.
        edit.getText().insert(3, "@");
        // A character other than the tag makes no call.
        edit.getText().insert(4, "x");
        // Several characters inserted at once count as a paste and make no call.
        edit.getText().insert(5, "@bob");   // pasted, not typed
        // Once disabled, even a lone "@" makes no call.
        tag.setEnable(false);
        edit.getText().insert(0, "@");
        assertEquals(Arrays.asList(4), carets);
    }

    @Test
    public void equalItemsAreKeptOnceAndOnlyThoseAnAttachedViewShowsSurvive() {
        HighlightAdapter<IHighlightText> adapter = new HighlightAdapter<>(true);
        adapter.addItem(new HighlightMentionUser(1, "ann", blue));
        // Same uid and name as the first item, so this one is not kept, even with a listener; four
        // adds leave 3 items.
        adapter.addItem(new HighlightMentionUser(1, "ann", blue, (uid, name) -> Unit.INSTANCE));
        adapter.addItems(Arrays.asList(new HighlightText("#sea", blue, null), new HighlightMentionUser(2, "bob", blue)));
        assertEquals(3, adapter.getItemCount());

        IHighlightView view = text -> "@ann  #sea is great".contains(text);
        // Only items whose text an attached view contains survive: "@bob" is not in the text and
        // goes.
        adapter.attach$fareast(view);
        adapter.checkToAutoRemoveItem();
        // The mention's match text is "@ann " with a trailing space.
        assertEquals(Arrays.asList("@ann ", "#sea"), matchTexts(adapter));

        adapter.detach$fareast(view);
        // With no view attached, no text is contained anywhere, so every item goes.
        adapter.checkToAutoRemoveItem();
        assertEquals(0, adapter.getItemCount());

        // false turns automatic removal off: the item stays even with no view attached.
        HighlightAdapter<IHighlightText> keeping = new HighlightAdapter<>(false);
        keeping.addItem(new HighlightText("#sea", blue, null));
        keeping.checkToAutoRemoveItem();
        assertEquals(1, keeping.getItemCount());
    }

    private List<String> matchTexts(HighlightAdapter<IHighlightText> adapter) {
        List<String> texts = new ArrayList<>();
        for (IHighlightText t : adapter.getItems()) {
            texts.add(t.getMatchText());
        }
        return texts;
    }

    @Test
    public void aSpanIsClampedToTheTextAndTheCaretSnapsToTheNearerEnd() {
        ForegroundColorSpan span = new ForegroundColorSpan(blue.getColor());
        HighlightLocation location = new HighlightLocation(4, 12, span, HighlightLocation.ChangeState.ADD,
                new HighlightText("@someone", blue, null));
        SpannableString text = new SpannableString("hey @some");
        // "hey @some" has 9 characters, so the span of 4 to 12 is cut to 4 to 9.
        location.applyTo(text);
        assertEquals(4, text.getSpanStart(span));
        assertEquals(9, text.getSpanEnd(span));

        // Caret 6 is 2 from the start at 4 and 3 from the end at 9, so it snaps to 4; caret 7
        // snaps to 9.
        assertEquals(4, location.getAnchorPosition(6));
        assertEquals(9, location.getAnchorPosition(7));
        assertTrue(location.isValid());
        location.setChangeState(HighlightLocation.ChangeState.REMOVE);
        location.removeSelf(text);
        assertEquals(-1, text.getSpanStart(span));
        assertEquals(false, location.isValid());
    }
}
