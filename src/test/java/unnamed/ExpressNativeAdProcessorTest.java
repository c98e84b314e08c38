/*
 * Robolectric tests of ExpressNativeAdProcessor with GDT and Mintegral express platforms whose SDK
 * classes serve ads queued by id through their serve methods. Every event reaches ev through l,
 * which also asserts that it runs on the main thread; data(n) and code(n) read the n-th event as a
 * success list or as an AdError. The tests cover serving and caching, each network's data objects
 * through render, show, click and close, cleanup when the activity is destroyed, block, network
 * and show-limit rules, a pending load, and the order in which platforms are picked.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.MtgNativeHandler;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.comm.pi.AdData;
import com.valretix.ads.api.*;
import com.valretix.common.utils.Utils;
import com.valretix.core.ClientProperties;
import com.valretix.core.config.*;
import com.valretix.core.helper.ShowLimitHelper;
import com.valretix.core.strategy.*;
import com.valretix.openapi.MGExpressAd;
import com.valretix.platform.nativead.AbstractExpressNativePlatform;
import com.valretix.room_gdt.platform.nativead.ExpressGDTNativeAd;
import com.valretix.room_mobvista.platform.nativead.ExpressMintegralNativeAdAdapter;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ExpressNativeAdProcessorTest {
    /**
     * Field initialisers run for every test, so each test gets a fresh resumed activity and an
     * empty event list.
     */
    ActivityController<Activity> ac = Robolectric.buildActivity(Activity.class).setup();
    Activity act = ac.get();
    List<AdEvent> ev = new ArrayList<>();
    /**
     * Fails the test if any event is delivered off the main looper.
     */
    AdEventListener l = e -> { assertSame(Looper.getMainLooper(), Looper.myLooper()); ev.add(e); };

    static class Cb implements MGExpressAd.ExpressAdInteractCallback {
        /**
         * Records the callbacks in order as one string; onRenderFailed appends the code with no
         * space, for example "fail1003".
         */
        String s = "";
        public void onRender() { s += "render "; }
        public void onShow() { s += "show "; }
        public void onRenderFailed(int c, String m) { s += "fail" + c; }
        public void onClose() { s += "close "; }
        public void onClick() { s += "click "; }
    }

    @Before
    public void setUp() {
        ClientProperties.sApplicationContext = RuntimeEnvironment.getApplication();
    }

    static SupplierBlockInfo i(String id, boolean prior, int index, int limit) {
        // The fourth argument, the id again, is the block that served ads are looked up by; prior,
        // index and limit vary for the selection and show-limit tests.
        return new SupplierBlockInfo(id, "m" + id, "app", id, prior, index, 1, limit);
    }

    static ExpressGDTNativeAd g(String id) {
        return new ExpressGDTNativeAd(i(id, false, 0, 0));
    }

    static ExpressMintegralNativeAdAdapter m(String id) {
        return new ExpressMintegralNativeAdAdapter(i(id, false, 0, 0));
    }

    static ExpressNativeAdProcessor proc(String b, int limit, int net, AbstractExpressNativePlatform... ps) {
        // net goes to GlobalConfig and limit to the block's AppBlockConfig.
        return new ExpressNativeAdProcessor(b, new ConfigContainer(new GlobalConfig(net), new AppBlockConfig(b, limit, 0)), Arrays.asList(ps));
    }

    void load(ExpressNativeAdProcessor p, String b, AdEventListener li) {
        // Every request asks for one 300 by 200 ad.
        p.performLoadAd(act, new ExpressNativeAdRequest(new AdSlot.Builder().setBlockId(b).setAdCount(1).setADSize(new Size(300, 200)).build(), li));
    }

    void load(ExpressNativeAdProcessor p, String b) {
        load(p, b, l);
        // Runs the queued work, so the result is in ev when this returns.
        idleMainLooper();
    }

    ExpressNativeAdData data(int n) {
        // Type 1 marks a success event, whose first extra is the data list.
        assertEquals(1, ev.get(n).getType());
        return ((List<ExpressNativeAdData>) ev.get(n).getExtras()[0]).get(0);
    }

    int code(int n) {
        return ((AdError) ev.get(n).getExtras()[0]).getErrorCode();
    }

    View show(View v) {
        FrameLayout c = new FrameLayout(act);
        act.setContentView(c);
        c.addView(v);
        return v;
    }

    static View find(View v, String s, int flag) {
        ArrayList<View> out = new ArrayList<>();
        v.findViewsWithText(out, s, flag);
        // Throws when nothing matches, which fails the test.
        return out.get(0);
    }

    @Test
    public void loadServesOneAndCachesTheOther() {
        // The third AdData number comes back as getAdPatternType, which the tests use to tell ads
        // apart.
        NativeExpressAD.serve("g1", new AdData("T", "D", 11));
        MtgNativeHandler.serve("m1", new Campaign("c1", "T", "D", "", "", "Go", 5, 12));
        ExpressNativeAdProcessor p = proc("b1", 0, 1, g("g1"), m("m1"));
        load(p, "b1", l);
        // Results are posted; none is delivered inside performLoadAd.
        assertTrue(ev.isEmpty());
        idleMainLooper();
        // The first platform in the list answers the first request.
        assertTrue(data(0) instanceof GdtExpressNativeAdData);
        load(p, "b1");
        assertEquals(2, ev.size());
        // The Mintegral ad from the first request was kept, so the second request is served from
        // it with pattern type 12.
        assertEquals(12, data(1).getAdPatternType());
        load(p, "b1");
        // Both served ads are used up, so the third request fails with 1001.
        assertEquals(1001, code(2));
    }

    @Test
    public void gdtDataRendersShowsClicksCloses() {
        NativeExpressAD.serve("g2", new AdData("T", "D", 1));
        load(proc("b2", 0, 1, g("g2"), m("m2")), "b2");
        ExpressNativeAdData d = data(0);
        Cb cb = new Cb();
        d.setNativeAdInteractionListener(cb);
        d.render();
        idleMainLooper();
        View v = show(d.getExpressNativeAdView());
        // The render callback comes after the render call, and show follows once the view is
        // attached.
        assertEquals("render show ", cb.s);
        assertEquals(1, ShowLimitHelper.getShowLimit("b2").getImpression());
        // Impressions are counted both for the block and for the md5 of the block id followed by
        // the platform id.
        assertEquals(1, ShowLimitHelper.getShowLimit(Utils.md5("b2g2")).getImpression());
        v.performClick();
        find(v, "close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        d.destroy();
        // Clicks after destroy add nothing to the record.
        v.performClick();
        assertEquals("render show click close ", cb.s);
        assertNull(v.getParent());
        // Interactions never add processor events; only the load success is in ev.
        assertEquals(1, ev.size());
    }

    @Test
    public void mintegralDataRendersTemplate() {
        MtgNativeHandler.serve("m3", new Campaign("c3", "Title3", "Desc3", "", "", "Go", 5, 3));
        ExpressMintegralNativeAdAdapter a = m("m3");
        load(proc("b3", 0, 1, a, g("g3")), "b3");
        ExpressNativeAdData d = data(0);
        Cb cb = new Cb();
        d.setNativeAdInteractionListener(cb);
        // Here the view is attached before render, the reverse of the GDT test.
        View v = show(d.getExpressNativeAdView());
        d.render();
        idleMainLooper();
        find(v, "Title3", View.FIND_VIEWS_WITH_TEXT);
        find(v, "Desc3", View.FIND_VIEWS_WITH_TEXT);
        ((ViewGroup) v).getChildAt(1).performClick();
        // Child 1, clicked above, is the media view, whose tap reaches the callback as a click;
        // the close mark then removes the view.
        find(v, "close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        idleMainLooper();
        assertEquals("render show click close ", cb.s);
        assertNull(v.getParent());
        assertEquals(1, ev.size());
        // A campaign this adapter never loaded renders with failure 1003.
        d = new MintegralExpressNativeAdData(a, new Campaign("x", "", "", "", "", "", 0, 0), null);
        d.setNativeAdInteractionListener(cb = new Cb());
        d.render();
        assertEquals("fail1003", cb.s);
    }

    @Test
    public void activityDestroyDestroysLoadedData() {
        NativeExpressAD.serve("g4", new AdData("T", "D", 1));
        MtgNativeHandler.serve("m4", new Campaign("c4", "T", "D", "", "", "Go", 5, 2));
        ExpressNativeAdProcessor p = proc("b4", 0, 1, g("g4"), m("m4"));
        // The two requests give one GDT data object and one Mintegral data object.
        load(p, "b4");
        load(p, "b4");
        View v1 = show(data(0).getExpressNativeAdView());
        FrameLayout c = (FrameLayout) v1.getParent();
        View v2 = data(1).getExpressNativeAdView();
        c.addView(v2);
        // Pausing and resuming leave attached views alone.
        ac.pause().resume();
        assertSame(c, v2.getParent());
        // Destroying the activity detaches the views of both networks.
        ac.pause().stop().destroy();
        assertNull(v1.getParent());
        assertNull(v2.getParent());
    }

    @Test
    public void blockRules() {
        ExpressNativeAdProcessor p = proc("r1", 0, 1, g("r1g"));
        // Block ids that are unknown or empty fail with 2005.
        load(p, "zz");
        load(p, "");
        p = proc("r1b", 1, 1, g("r1g"));
        // One recorded show reaches the block's limit of 1, so the next load fails with 5003.
        ShowLimitHelper.updateShowLimit("r1b");
        load(p, "r1b");
        assertEquals(2005, code(0));
        assertEquals(2005, code(1));
        assertEquals(5003, code(2));
    }

    @Test
    public void networkRules() {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE));
        // With no active network and net set to 1, the load fails with 3002.
        cm.setActiveNetworkInfo(null);
        load(proc("r2", 0, 1, g("r2g")), "r2");
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // On a mobile network with net 0, the load fails with 3003.
        load(proc("r2", 0, 0, g("r2g")), "r2");
        assertEquals(3002, code(0));
        assertEquals(3003, code(1));
    }

    @Test
    public void loadRules() {
        ExpressNativeAdProcessor p = proc("r3", 0, 1, g("r3g"), m("r3m"));
        load(p, "r3", l);
        // One looper task is not enough for the result; it takes a full idle.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(ev.isEmpty());
        idleMainLooper();
        assertEquals(1, ev.size());
        // Nothing is served for either platform, so the load fails with 1001.
        assertEquals(1001, code(0));
        // A second request while one is pending gets nothing; the first one hears the result.
        NativeExpressAD.serve("r3g", new AdData("T", "D", 1));
        List<AdEvent> ev2 = new ArrayList<>();
        load(p, "r3", l);
        // This load comes while the one above is still pending.
        load(p, "r3", ev2::add);
        idleMainLooper();
        assertTrue(ev2.isEmpty());
        // The first listener received the served data as event 1.
        data(1);
    }

    @Test
    public void selectionRules() {
        for (int n = 1; n <= 4; n++) {
            NativeExpressAD.serve("r4g" + n, new AdData("T", "D", n));
        }
        // The two prior platforms get indexes 2 and 1.
        ExpressNativeAdProcessor p = proc("r4", 0, 1, g("r4g1"), g("r4g2"),
                new ExpressGDTNativeAd(i("r4g3", true, 2, 0)), new ExpressGDTNativeAd(i("r4g4", true, 1, 0)));
        for (int n = 0; n < 4; n++) {
            load(p, "r4");
        }
        // Each ad's pattern type equals its platform's number, so this is the order in which the
        // four platforms were used.
        int[] order = {1, 4, 3, 2};
        for (int n = 0; n < 4; n++) {
            assertEquals(order[n], data(n).getAdPatternType());
        }
        // A platform over its own show limit is not loaded again.
        NativeExpressAD.serve("r5g", new AdData("T", "D", 1), new AdData("T", "D", 1));
        ev.clear();
        // This GDT platform has its own show limit of 1, with two ads served.
        p = proc("r5", 0, 1, new ExpressGDTNativeAd(i("r5g", false, 0, 1)), m("r5m"));
        load(p, "r5");
        data(0).render();
        show(data(0).getExpressNativeAdView());
        // Rendering and attaching record one show against that limit.
        idleMainLooper();
        load(p, "r5");
        // The platform at its limit is skipped and r5m has nothing served, so the second load
        // fails with 1001.
        assertEquals(1001, code(1));
    }
}
