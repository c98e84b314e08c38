/*
 * Robolectric tests that check how the native-ad classes of several networks expose one ad's
 * fields and report binding, impressions, clicks and errors. The test object itself is the
 * listener for every callback, so onEvent collects AdEvent objects in `events` and the interaction
 * callbacks append strings to `calls`. Each test then asserts on both lists in arrival order. Some
 * wrappers post their work to the main looper, so those tests call idleMainLooper before
 * asserting, while others report at once.
 */
package unnamed;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.MtgNativeHandler;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.valretix.ads.api.AdError;
import com.valretix.ads.widget.NativeAdContainer;
import com.valretix.adx.api.nativead.NativeAdData;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGFeedAd;
import com.valretix.openapi.MGNativeAd;
import com.valretix.room_mobvista.platform.feed.MintegralFeedAdAdapter;
import com.valretix.room_toutiao.platform.feed.ToutiaoFeedAdAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeAdDataTest implements AdEventListener, MGNativeAd.NativeAdInteractCallback, MGFeedAd.FeedADInteractCallback {
    /**
     * Built through setup(), so views set as its content are attached to a window; binding needs
     * an attached container (see baiduRulesAndContainerErrors).
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Every AdEvent from the wrappers under test, in arrival order; read through types() and
     * getExtras().
     */
    private final List<AdEvent> events = new ArrayList<>();
    /**
     * One string per interaction callback, in order, so a test can check that show came before
     * click and that the error text matches.
     */
    private final List<String> calls = new ArrayList<>();

    public void onEvent(AdEvent e) { events.add(e); }
    public void show() { calls.add("show"); }
    public void click() { calls.add("click"); }
    /**
     * Code and message are both kept so tests can compare the exact text the wrapper passed, e.g.
     * "error 4001 container or click views missing".
     */
    public void error(AdError e) { calls.add("error " + e.getErrorCode() + " " + e.getErrorMsg()); }

    /** A container with one child, shown in the activity. */
    private NativeAdContainer shown() {
        NativeAdContainer c = new NativeAdContainer(activity);
        c.addView(new View(activity));
        // Setting it as content attaches it to the window; a container that is never attached is
        // reported as "null or invisible" in baiduRulesAndContainerErrors.
        activity.setContentView(c);
        return c;
    }

    /**
     * Joins the event types with single spaces, so types 3, 4 and 5 read "3 4 5"; with no events
     * it gives "".
     */
    private String types() {
        StringBuilder s = new StringBuilder();
        for (AdEvent e : events) s.append(e.getType()).append(' ');
        return s.toString().trim();
    }

    /**
     * Fixed title "t", description "d", icon "ic" and one picture "p"; only the download flag and
     * material type vary, and these decide the action text and ad type (true with NORMAL gives ad
     * type 1, VIDEO gives 4, HTML gives 0).
     */
    private BaiduNativeAdData baidu(boolean download, NativeResponse.MaterialType type) {
        return new BaiduNativeAdData(this, new NativeResponse("t", "d", "ic", asList("p"), download, type));
    }

    @Test
    public void adxWrapperRelaysShowClickAndError() {
        NativeAdContainer c = shown();
        View btn = c.getChildAt(0);
        // The wrapper's getImageUrl is the first list entry ("a"), and the last constructor
        // argument (2) comes back as getAdType.
        AdxNativeAdDataWrapper w = new AdxNativeAdDataWrapper(new NativeAdData(asList("a", "b"), "ic", "t", "d", "go", null, 2), this);
        assertEquals("[a, b] a ic t d go 2", w.getImageUrlList() + " " + w.getImageUrl() + " " + w.getIconUrl() + " "
                + w.getTitle() + " " + w.getDescription() + " " + w.getActionText() + " " + w.getAdType());
        // Binding to a shown container emits one event of type 3 at once; the rest follow after
        // the looper runs and the view is clicked.
        w.bindAdToView(c, asList(btn), null, this);
        assertEquals("3", types());
        idleMainLooper();
        btn.performClick();
        assertEquals("3 4 5", types());
        // The wrapper passes itself as the first extra of the second event.
        assertSame(w, events.get(1).getExtras()[0]);
        // A null container does not throw: it adds another 3 and then, once the looper runs, a -1
        // event.
        w.bindAdToView(null, null, null, this);
        idleMainLooper();
        assertEquals("3 4 5 3 -1", types());
        // The -1 event carries the AdError as its second extra, and the error callback received
        // the same code and message.
        AdError err = (AdError) events.get(4).getExtras()[1];
        assertEquals(asList("show", "click", "error " + err.getErrorCode() + " " + err.getErrorMsg()), calls);
    }

    @Test
    public void baiduBindRecordsImpressionAndHandlesClick() {
        NativeAdContainer c = shown();
        View btn = c.getChildAt(0);
        BaiduNativeAdData b = baidu(true, NativeResponse.MaterialType.NORMAL);
        assertEquals("[p] p ic t d 立即下载 1", b.getImageUrlList() + " " + b.getImageUrl() + " " + b.getIconUrl() + " "
                + b.getTitle() + " " + b.getDescription() + " " + b.getActionText() + " " + b.getAdType());
        // Unlike the Adx wrapper, Baidu emits both 3 and 4 during the bind itself, with no looper
        // idle.
        b.bindAdToView(c, asList(btn), null, this);
        assertEquals("3 4", types());
        btn.performClick();
        assertEquals("3 4 5", types());
        // The click event's second extra is the view that was clicked.
        assertSame(btn, events.get(2).getExtras()[1]);
        assertEquals(asList("show", "click"), calls);
        // The stub NativeResponse logs once for the impression and once for the click, so exactly
        // two entries prove each was forwarded once.
        assertEquals(2, ShadowLog.getLogsForTag("NativeResponse").size());
    }

    @Test
    public void baiduRulesAndContainerErrors() {
        BaiduNativeAdData b = baidu(false, NativeResponse.MaterialType.VIDEO);
        assertEquals("查看详情 4 0", b.getActionText() + " " + b.getAdType() + " " + baidu(false, NativeResponse.MaterialType.HTML).getAdType());
        NativeAdContainer hidden = new NativeAdContainer(activity);
        hidden.addView(new View(activity));
        // The container has a child but is never attached to the window, which yields the "null or
        // invisible" error.
        b.bindAdToView(hidden, null, null, this);
        NativeAdContainer empty = shown();
        empty.removeAllViews();
        // Attached but childless gives the same code 4001 with a different message.
        b.bindAdToView(empty, null, null, this);
        // Only -1 events appear: a rejected bind emits no 3 first.
        assertEquals("-1 -1", types());
        assertEquals(4001, ((AdError) events.get(1).getExtras()[1]).getErrorCode());
        assertEquals(asList("error 4001 Native ads view container is null or invisible.",
                "error 4001 The ads view container has not children."), calls);
    }

    @Test
    public void gdtWrapsChildAndRelaysEvents() {
        NativeAdContainer c = shown();
        View child = c.getChildAt(0), creative = new View(activity);
        // Pattern 4 gives ad type 1 and the view-details action text.
        GdtNativeAdData g = new GdtNativeAdData(this, new NativeUnifiedADData("t", "d", "ic", asList("a", "b"), 4));
        assertEquals("[a, b] a ic t d 查看详情 1", g.getImageUrlList() + " " + g.getImageUrl() + " " + g.getIconUrl() + " "
                + g.getTitle() + " " + g.getDescription() + " " + g.getActionText() + " " + g.getAdType());
        List<View> clicks = new ArrayList<>(asList(child));
        // The click list is mutable on purpose, because the GDT wrapper appends to it.
        g.bindAdToView(c, clicks, asList(creative), this);
        // Binding moves the container's original child into a GDT NativeAdContainer that takes its
        // place at index 0.
        ViewGroup wrapper = (ViewGroup) c.getChildAt(0);
        assertTrue(wrapper instanceof com.qq.e.ads.nativ.widget.NativeAdContainer);
        assertSame(child, wrapper.getChildAt(0));
        // The wrapper and then the creative views are added after the caller's click views.
        assertEquals(asList(child, wrapper, creative), clicks);
        idleMainLooper();
        creative.performClick();
        // Rebinding with no click views reports error 4001, and the earlier wrapper stays in place
        // without being wrapped again.
        g.bindAdToView(c, null, null, this);
        idleMainLooper();
        assertSame(wrapper, c.getChildAt(0));
        assertEquals("3 4 5 3 -1", types());
        assertEquals(asList("show", "click", "error 4001 container or click views missing"), calls);
        // Binding a Baidu ad to the same container unwraps the GDT container, so the original
        // child is again the only child.
        baidu(true, null).bindAdToView(c, null, null, this);
        assertEquals(1, c.getChildCount());
        assertSame(child, c.getChildAt(0));
    }

    @Test
    public void gdtPatternTypes() {
        String s = "";
        // Patterns 1 to 5 map in order to ad types 2, 4, 3, 1 and 0, giving "24310".
        for (int p = 1; p <= 5; p++) s += new GdtNativeAdData(this, new NativeUnifiedADData(null, null, null, null, p)).getAdType();
        assertEquals("24310", s);
    }

    @Test
    public void mintegralFeedRegistersThroughHandler() {
        // Campaign arguments: id, title, description, icon, image, action text, rating 4.5 and a
        // trailing 0.
        MintegralFeedAdData m = new MintegralFeedAdData(new MintegralFeedAdAdapter(new MtgNativeHandler("feed-unit", 1)),
                new Campaign("id", "t", "d", "ic", "img", "go", 4.5, 0));
        assertEquals("t d ic img go 4.5", m.getTitle() + " " + m.getDescription() + " " + m.getIconUrl() + " "
                + m.getImageUrl() + " " + m.getActionText() + " " + m.getRating());
        NativeAdContainer c = shown();
        View btn = c.getChildAt(0);
        // For Mintegral the click views are the fourth argument; show is reported during
        // registration, before any click.
        m.registerView(c, null, null, asList(btn), this);
        btn.performClick();
        // Release unregisters the views through the handler, so the second click adds nothing to
        // `calls`.
        m.release();
        btn.performClick();
        assertEquals(asList("show", "click"), calls);
    }

    private ToutiaoFeedAdData toutiao(String button, int type, Bitmap logo) {
        // Icon and a single image are given as TTImage values; the button text and interaction
        // type decide the action text.
        return new ToutiaoFeedAdData(new ToutiaoFeedAdAdapter(),
                new TTFeedAd("t", "d", new TTImage("ic"), asList(new TTImage("img")), button, type, logo));
    }

    @Test
    public void toutiaoFeedRegistersWithLogo() {
        Bitmap logo = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // Empty button text with type 4 falls back to the download label, and the rating reads
        // 10.0 although none is passed in.
        ToutiaoFeedAdData t = toutiao("", 4, logo);
        assertEquals("t d ic img 立即下载 10.0", t.getTitle() + " " + t.getDescription() + " " + t.getIconUrl() + " "
                + t.getImageUrl() + " " + t.getActionText() + " " + t.getRating());
        NativeAdContainer c = shown();
        View btn = c.getChildAt(0);
        FrameLayout logoBox = new FrameLayout(activity);
        // For Toutiao the logo container is the second argument and the click views the third,
        // unlike Mintegral.
        t.registerView(c, logoBox, asList(btn), null, this);
        // The logo bitmap is shown through an ImageView added as the logo container's first child.
        assertSame(logo, ((BitmapDrawable) ((ImageView) logoBox.getChildAt(0)).getDrawable()).getBitmap());
        idleMainLooper();
        btn.performClick();
        // After release the click is no longer reported.
        t.release();
        btn.performClick();
        assertEquals(asList("show", "click"), calls);
    }

    @Test
    public void toutiaoActionText() {
        // Non-empty button text is used as given ("go"); null or empty text falls back to a label
        // chosen by type, with 5 and any other type (9 here) getting different labels.
        assertEquals("go 立即拨打 查看详情", toutiao("go", 5, null).getActionText() + " "
                + toutiao(null, 5, null).getActionText() + " " + toutiao("", 9, null).getActionText());
    }
}
