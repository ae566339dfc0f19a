package com.cyvetec.library.libabroadcomponentaccount.libapi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvetec.library.libabroadcomponentaccount.libapi.R;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.ShadowMMKV;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** The language page: its row opens the list of languages, and the one picked is kept and shown. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SelectLanguageActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theRowListsTheLanguagesAndThePickedOneIsKeptAndShown() throws Exception {
        SelectLanguageActivity activity = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        BackendRule.idle(2, Duration.ofMillis(500));
        View row = activity.findViewById(R.id.mCVSelect);
        // The row shows the choose-language label before it is tapped.
        assertTrue(BackendRule.shows(row, activity.getString(R.string.account_choice_language)));

        row.performClick();
        BackendRule.idle(2, Duration.ofMillis(500));
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Every listed name must be shown in the dialog before one is picked.
        for (String language : new String[]{"简体中文", "繁體中文", "English", "shqip, gjuha shqipe"}) {
            assertTrue(language, BackendRule.shows(menu, language));
        }
        ((View) showing(menu, "English").getParent()).performClick();
        BackendRule.idle(2, Duration.ofMillis(500));

        assertEquals("English", activity.getSelectedLanguage());
        assertTrue(BackendRule.shows(activity.findViewById(R.id.mTVLanguage), "English"));
    }

    /**
     * Searches depth first for the first TextView whose text is exactly this string. Visibility is
     * not checked, and null is returned when nothing matches.
     */
    private static View showing(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View in = showing(((ViewGroup) view).getChildAt(i), text);
            if (in != null) return in;
        }
        return null;
    }
}
