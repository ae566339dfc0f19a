package com.cyvetec.comic.danmaku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cyvetec.client.library.danmakuapi.net.data.IDanmaku;
import com.cyvetec.comic.danmaku.channel.DanmakuChannel;
import com.cyvetec.comic.danmaku.channel.DefaultChannelSelector;
import com.cyvetec.comic.danmaku.channel.SpeedChannelSelector;
import com.cyvetec.comic.danmaku.data.DanmakuViewModel;
import com.cyvetec.comic.danmaku.speed.TextBasedDamakuSpeed;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Which danmaku are due, which lane a new one enters, how fast it moves and how far it steps each frame. */
public class DanmakuRulesTest {

    /**
     * Every method except getContent answers null, so calling one that returns a primitive would
     * throw a NullPointerException.
     */
    private static IDanmaku danmaku(String content) {
        return (IDanmaku) Proxy.newProxyInstance(IDanmaku.class.getClassLoader(), new Class<?>[]{IDanmaku.class},
                (proxy, method, args) -> method.getName().equals("getContent") ? content : null);
    }

    /** A lane of width 1000 and gap 50 whose last danmaku ends at the given right edge (NaN: not measured). */
    private static DanmakuChannel lane(int index, float right, boolean alive) {
        DanmakuChannel channel = new DanmakuChannel();
        channel.index = index;
        channel.width = 1000;
        channel.setHorizontalSpace(50);
        // A right edge of 0 leaves the lane empty, so no lane can hold a danmaku ending exactly at
        // 0.
        if (right != 0) {
            DanmakuViewModel last = DanmakuViewModel.create(danmaku("hi"));
            last.setAlive(alive);
            // NaN marks the danmaku as unmeasured, and its right edge is then stored as 0.
            last.measured = !Float.isNaN(right);
            last.right = Float.isNaN(right) ? 0 : right;
            channel.rightDanmaku = last;
        }
        return channel;
    }

    @Test
    public void theTopmostLaneWithRoomBehindItsLastDanmakuIsChosen() {
        List<DanmakuChannel> lanes = new ArrayList<>();
        lanes.add(lane(0, 1200, true));     // still entering
        lanes.add(lane(1, Float.NaN, true)); // not measured yet
        lanes.add(lane(2, 960, true));      // gap 40 < 50
        lanes.add(lane(3, 950, true));      // gap 50: room
        lanes.add(lane(4, 0, true));        // empty
        DefaultChannelSelector selector = new DefaultChannelSelector();
        // For lane 3, width 1000 minus right edge 950 is 50, which equals the gap and counts as
        // room; lane 2's gap of 40 does not.
        assertSame(lanes.get(3), selector.selectChannel(lanes, null));

        lanes.set(3, lane(3, 990, true));
        assertSame(lanes.get(4), selector.selectChannel(lanes, null));
        lanes.set(0, lane(0, 1200, false)); // its danmaku is gone
        // A lane whose last danmaku is no longer alive is free again, even with its right edge at
        // 1200.
        assertSame(lanes.get(0), selector.selectChannel(lanes, null));
        // A null lane list gives null rather than throwing.
        assertNull(selector.selectChannel(null, null));
    }

    @Test
    public void theSpeedSelectorLeavesTheTopShareOfLanesEmpty() {
        List<DanmakuChannel> lanes = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            lanes.add(lane(i, 0, true));
        }
        // A ratio of 0.5 over 4 lanes skips lanes 0 and 1, so lane 2 is the first candidate; a
        // ratio of 0 skips none.
        assertSame(lanes.get(2), new SpeedChannelSelector(0.5f).selectChannel(lanes, null));
        assertSame(lanes.get(0), new SpeedChannelSelector(0f).selectChannel(lanes, null));
        lanes.set(3, lane(3, 1200, true));
        lanes.set(2, lane(2, 1200, true));
        // With lanes 2 and 3 full, the skipped top lanes are not used as a fallback.
        assertNull(new SpeedChannelSelector(0.5f).selectChannel(lanes, null));
    }

    @Test
    public void longerTextMovesFasterWithinTheBoundsAndTheScaleMultiplies() {
        // Speeds run from 0.1 to 0.3 over text lengths 5 to 15. "abc" and null clamp to 0.1, 10
        // characters gives 0.2, and 20 characters clamps to 0.3.
        TextBasedDamakuSpeed speed = new TextBasedDamakuSpeed(0.1f, 0.3f, 5, 15);
        assertEquals(0.1f, speed.getSpeed(danmaku("abc")), 1e-6);
        assertEquals(0.1f, speed.getSpeed(danmaku(null)), 1e-6);
        assertEquals(0.2f, speed.getSpeed(danmaku("0123456789")), 1e-6);
        assertEquals(0.3f, speed.getSpeed(danmaku("0123456789abcdefghij")), 1e-6);
        speed.setScale(2f);
        assertEquals(0.4f, speed.getSpeed(danmaku("0123456789")), 1e-6);
    }

    @Test
    public void aDanmakuStepsItsSpeedTimesTheFrameIntervalEachFrame() {
        DanmakuViewModel model = DanmakuViewModel.create(danmaku("hi"));
        model.left = 500;
        model.right = 600;
        // The step is speed times 1000/50 ms, so 0.3 × 20 = 6 px, moving the left edge from 500 to
        // 494 and the right from 600 to 594.
        model.setMoveRange(0.3f, 50);
        model.move();
        assertEquals(494, model.left, 1e-3);
        assertEquals(594, model.right, 1e-3);

        model.setMoveRange(0f, 0);  // rate falls back to 60 fps, no speed to 0.181 px/ms
        assertEquals(1000f / 60 * 0.181f, model.getMoveDistance(), 1e-4);
    }

    @Test
    public void aDanmakuIsDueUnlessItIsMoreThan300MsBehindThePlayback() {
        // Against playback 10000, 250 ms behind and exactly 300 ms behind are due, 400 behind is
        // not, and anything ahead is due.
        assertTrue(DanmakuUtils.isWithinWindow(10_000, 9_750));
        assertTrue(DanmakuUtils.isWithinWindow(10_000, 9_700));
        assertFalse(DanmakuUtils.isWithinWindow(10_000, 9_600));
        assertTrue(DanmakuUtils.isWithinWindow(10_000, 12_000));
        // A null first argument is never due.
        assertFalse(DanmakuUtils.isWithinWindow(null, () -> 10_000L));
    }
}
