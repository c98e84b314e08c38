/*
 * Robolectric tests of the two Toutiao banner platforms, with ads served through TTAdNative.serve
 * by block id. Each test sets a platform up with a SupplierBlockInfo and an AppBlockConfig and
 * collects the codes its callback reports in codes; n counts log lines to check which events were
 * logged. The tests cover load, show, re-attach, click and close, size defaults, failures, missing
 * parameters and interval limits.
 */
package com.valretix.room_toutiao.platform.banner;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.valretix.ads.api.AdSlot;
import com.valretix.core.config.AppBlockConfig;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.platform.banner.BaseBannerPlatform;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    /**
     * Shared by every platform set up in one test, so the list shows the order of reports across
     * platforms.
     */
    private final List<Integer> codes = new ArrayList<>();
    private ActivityController<Activity> ac;
    private Activity a;
    private FrameLayout c;

    @Before
    public void setUp() {
        // setup() drives the activity to resumed, so views added later are attached.
        ac = Robolectric.buildActivity(Activity.class).setup();
        a = ac.get();
        c = new FrameLayout(a);
        a.setContentView(c);
    }

    private <T extends BaseBannerPlatform> T set(T b, String key, String block, AdSlot p, int interval) {
        // Only the app key and block id vary between tests; the other fields are fixed.
        b.setup(new SupplierBlockInfo("u", "m", key, block, false, 0, 1, 0),
                new AppBlockConfig("ab", 0, interval), p, (code, msg) -> codes.add(code));
        return b;
    }

    private static AdSlot slot(float w, float h, boolean close) {
        return new AdSlot.Builder().setExpressViewAcceptedSize(w, h).setShowCloseButton(close).build();
    }

    /**
     * Counts log messages containing s over the whole test; the trailing space in "event 03 "
     * keeps it from matching longer numbers that start the same way.
     */
    private static long n(String s) {
        return ShadowLog.getLogs().stream().filter(l -> l.msg.contains(s)).count();
    }

    @Test
    public void toutiaoBanner() {
        TTAdNative.serve("tb1", 2);
        ToutiaoBanner b = set(new ToutiaoBanner(), "k1", "tb1", slot(0, 0, true), 30000);
        b.load(a);
        // The load result arrives on the main looper, so nothing is reported until the looper is
        // idled.
        ShadowLooper.idleMainLooper();
        // A successful load reports 10 and then 11.
        assertEquals(List.of(10, 11), codes);
        assertEquals(1, n("event 03 "));
        assertEquals(1, n("event 04 "));
        b.show(c, a);
        assertEquals(1, c.getChildCount());
        ViewGroup v = (ViewGroup) c.getChildAt(0);
        // Detaching and re-attaching the banner view produces the 13 report checked next.
        c.removeView(v);
        c.addView(v);
        assertEquals(List.of(10, 11, 13), codes);
        assertEquals(1, n("event 14 "));
        v.performClick();
        assertEquals(1, n("event 06 "));
        // The banner's first child is the close control; clicking it removes the banner and
        // reports 16.
        v.getChildAt(0).performClick();
        assertEquals(1, n("event 07 "));
        assertEquals(0, c.getChildCount());
        assertEquals(List.of(10, 11, 13, 16), codes);
    }

    @Test
    public void toutiao2Banner() {
        TTAdNative.serve("t2a", 2);
        Toutiao2Banner b = set(new Toutiao2Banner(), "k2", "t2a", null, 30000);
        b.load(a);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(10, 11), codes);
        // With no slot, the express size defaults to 320 by 50.
        assertEquals(1, n("width=320.0, height=50.0"));
        b.show(c, a);
        ViewGroup v = (ViewGroup) c.getChildAt(0);
        assertEquals(320, v.getMinimumWidth());
        c.removeView(v);
        c.addView(v);
        assertEquals(List.of(10, 11, 13), codes);
        // no load params: the close button is off
        v.getChildAt(0).performClick();
        // The banner stays attached, because the close click did nothing.
        assertEquals(1, c.getChildCount());
    }

    @Test
    @Config(qualifiers = "w360dp-xxhdpi")
    public void expressSizeRules() {
        TTAdNative.serve("t2s", 2, 2);
        set(new Toutiao2Banner(), "k2", "t2s", slot(400, 0, false), 0).load(a);
        set(new Toutiao2Banner(), "k2", "t2s", slot(-1, 60, false), 0).load(a);
        ShadowLooper.idleMainLooper();
        // Width 400 is capped at the 360dp screen set by the qualifiers and height 0 becomes 50;
        // width -1 becomes 320, while height 60 is kept.
        assertEquals(1, n("width=360.0, height=50.0"));
        assertEquals(1, n("width=320.0, height=60.0"));
    }

    @Test
    public void renderFailureAndEmptyList() {
        TTAdNative.serve("t2f", 2);
        set(new Toutiao2Banner(), "k2", "t2f", null, 0).load(a);
        // Destroying the activity before the looper runs makes the pending load fail with 12; the
        // next load uses a block with nothing served and also gets 12.
        ac.destroy();
        ShadowLooper.idleMainLooper();
        set(new Toutiao2Banner(), "k2", "t2none", null, 0).load(a);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(10, 12, 10, 12), codes);
    }

    @Test
    public void missingParamsAndShowBeforeReady() {
        set(new ToutiaoBanner(), "", "tb2", null, 0).load(a);
        set(new Toutiao2Banner(), "k2", null, null, 0).load(a);
        set(new ToutiaoBanner(), "k1", "tb3", null, 0).show(c, a);
        set(new Toutiao2Banner(), "k2", "t2b", null, 0).show(c, a);
        ShadowLooper.idleMainLooper();
        // An empty app key or a null block id fails the load with 12; showing before any load
        // reports 14 and adds nothing.
        assertEquals(List.of(12, 12, 14, 14), codes);
        assertEquals(0, n("event 03 "));
        assertEquals(0, c.getChildCount());
    }

    @Test
    public void intervals() {
        // both banners read the configured interval in milliseconds
        int[] in = {3000, 200000, 30000};
        // Out-of-range intervals are clamped: 3000 rises to 5000 and 200000 falls to 120000, while
        // 30000 passes unchanged.
        int[] out = {5000, 120000, 30000};
        for (int i = 0; i < 6; i++) {
            // The first three runs use ToutiaoBanner and the last three Toutiao2Banner, with the
            // same inputs.
            BaseBannerPlatform b = i < 3 ? new ToutiaoBanner() : new Toutiao2Banner();
            assertEquals(out[i % 3], set(b, "k", "b", null, in[i % 3]).getRealInterval());
        }
    }
}
