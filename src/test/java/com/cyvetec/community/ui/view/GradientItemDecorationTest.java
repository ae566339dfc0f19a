package com.cyvetec.community.ui.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;

import com.cyvetec.community.consume.feed.uilist.holder.grid.BaseGridKUModelHolder;
import com.dordero.asia.fareast.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Dividers of a feed list, where grid cells get the gradient instead of the solid colour. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class GradientItemDecorationTest {

    @Test
    public void aGridCellGetsTheGradientEdgeRatherThanTheSolidDivider() {
        GradientItemDecoration decoration = new GradientItemDecoration(Color.WHITE, Color.BLACK, 40, 0);
        BaseGridKUModelHolder cell = new BaseGridKUModelHolder(new View(RuntimeEnvironment.getApplication())) {
            @Override
            public boolean isFullSpan() {
                return false;
            }
        };
        assertFalse(decoration.shouldDrawDivider(cell, 0));
        assertTrue(decoration.isGridEdge(cell, 0));
    }
}
