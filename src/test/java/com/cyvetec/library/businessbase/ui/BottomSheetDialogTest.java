package com.cyvetec.library.businessbase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvetec.library.base.ui.UIContext;
import com.cyvetec.library.businessbase.mvp.BaseMvpDialog;
import com.cyvetec.library.businessbase.mvp.BasePresent;
import com.cyvetec.library.ui.R;
import com.dordero.asia.fareast.ShadowMMKV;
import com.trello.rxlifecycle3.LifecycleTransformer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The bottom sheets built on the app's own bases open on the screen that makes them and show their content. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class BottomSheetDialogTest {

    static class MvpSheet extends BaseMvpDialog<BasePresent> {
        MvpSheet(Context context) {
            super(context);
        }

        @Override
        public Context getCtx() {
            return getContext();
        }

        @Override
        public <T> LifecycleTransformer<T> bindUntilDestroy() {
            return null;
        }

        @Override
        public UIContext getUiContext() {
            return null;
        }

        @Override
        public ViewGroup getContainerView() {
            return null;
        }
    }

    private TextView content(Context context) {
        TextView text = new TextView(context);
        text.setText("Pick a chapter");
        return text;
    }

    @Test
    public void anMvpSheetOpensWithItsContent() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MvpSheet sheet = new MvpSheet(activity);
        TextView text = content(activity);
        sheet.setContentView(text);
        sheet.show();
        assertTrue(sheet.isShowing());
        assertTrue(text.isShown());
    }

    @Test
    public void aSheetOpensWithItsContentInTheSheet() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BottomSheetDialog sheet = new BottomSheetDialog(activity) {};
        TextView text = content(activity);
        sheet.setContentView(text);
        sheet.show();
        assertTrue(sheet.isShowing());
        assertEquals(R.id.design_bottom_sheet, ((View) text.getParent()).getId());
    }
}
