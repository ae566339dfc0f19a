package com.cyvetec.library.businessbase.util.span;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.widget.TextView;

import com.cyvetec.library.base.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Text marked by split characters is styled apart from the rest, with the marks themselves hidden. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KKTextSpanBuilderTest {

    private TextView view;

    @Before
    public void init() {
        Global.init(RuntimeEnvironment.getApplication());
        view = new TextView(RuntimeEnvironment.getApplication());
    }

    private CommonSpan[] spans() {
        Spanned text = (Spanned) view.getText();
        CommonSpan[] spans = text.getSpans(0, text.length(), CommonSpan.class);
        // getSpans gives no order, so spans are sorted by start to index them by position.
        java.util.Arrays.sort(spans, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        return spans;
    }

    private void assertSpan(CommonSpan span, int start, int end, int color) {
        Spanned text = (Spanned) view.getText();
        assertEquals(start, text.getSpanStart(span));
        assertEquals(end, text.getSpanEnd(span));
        assertEquals(color, span.getSpanDrawItemData().getTextColor());
    }

    @Test
    public void markedWordIsHighlightedAndTheMarksDropped() {
        // '#' both splits the text and is filtered out, so the marks split without being shown.
        KKTextSpanBuilder.Companion.create("领#5元#券").addSplitCharacter('#').addFilterChar('#')
                .setSelectedTextColor(1).setUnselectedTextColor(2).applyTo(view);

        assertEquals("领5元券", view.getText().toString());
        CommonSpan[] spans = spans();
        assertEquals(3, spans.length);
        // Positions refer to the text without marks: "领" 0-1, "5元" 1-3, "券" 3-4.
        assertSpan(spans[0], 0, 1, 2);
        assertSpan(spans[1], 1, 3, 1);
        assertSpan(spans[2], 3, 4, 2);
    }

    @Test
    public void regexMetaCharacterSplitsLiterallyAndShortestFirst() {
        // '*' is matched literally, and each pair closes at the nearest mark: "*b*" is 1-4, "c"
        // 4-5, "*d*" 5-8.
        KKTextSpanBuilder.Companion.create("a*b*c*d*").addSplitCharacter('*').setSelectedTextColor(1)
                .setUnselectedTextColor(2).applyTo(view);

        // With no filter character the marks stay in the text.
        assertEquals("a*b*c*d*", view.getText().toString());
        CommonSpan[] spans = spans();
        assertEquals(5, spans.length);
        assertSpan(spans[1], 1, 4, 1);
        assertSpan(spans[2], 4, 5, 2);
        assertSpan(spans[3], 5, 8, 1);
    }

    @Test
    public void unmatchedPatternLeavesOnePlainSpanAndNullViewIsIgnored() {
        KKTextSpanBuilder builder = KKTextSpanBuilder.Companion.create("abcdef").addPattern("x").setSelectedTextColor(1);
        // A null view is ignored without throwing.
        builder.applyTo(null);
        builder.applyTo(view);

        CommonSpan[] spans = spans();
        assertEquals(1, spans.length);
        // The unselected color was never set, so the single plain span carries -1.
        assertSpan(spans[0], 0, 6, -1);
    }
}
