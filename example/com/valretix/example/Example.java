/*
 * Drives the library end to end on a Robolectric activity. It primes three ad networks with
 * something to serve, then loads and shows a banner. Next it loads an express native ad through a
 * processor with two suppliers and adds that ad's view to the screen. Last, it plays one second of
 * silent PCM through an audio sink and prints the position reached. Each main-looper idle lets
 * work queued by a load reach its callbacks before the next step, and results appear only as
 * printed lines.
 */
package com.valretix.example;

import android.app.Activity;
import android.util.Size;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.google.android.exoplayer2.C;
import com.mintegral.msdk.out.*;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.comm.pi.AdData;
import com.twobigears.audio360.ChannelMap;
import com.valretix.ads.api.*;
import com.valretix.core.ClientProperties;
import com.valretix.core.config.*;
import com.valretix.openapi.MGExpressAd;
import com.valretix.room_gdt.platform.nativead.ExpressGDTNativeAd;
import com.valretix.room_mobvista.platform.nativead.ExpressMintegralNativeAdAdapter;
import com.valretix.room_toutiao.platform.banner.ToutiaoBanner;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;
import unnamed.*;

/** The library's caller, in a Robolectric activity. Run with: mvn -B -q test -Pexample */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The application context, not the activity, goes into this static field, so the field
        // holds no activity.
        ClientProperties.sApplicationContext = activity.getApplicationContext();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // What the stand-in networks hold to serve.
        TTAdNative.serve("banner-code", 2);
        NativeExpressAD.serve("gdt-pos", new AdData("GDT title", "GDT description", 1));
        MtgNativeHandler.serve("mtg-unit", new Campaign("c1", "Mintegral title", "Mintegral description", "", "", "Open", 4.5, 1));

        ToutiaoBanner banner = new ToutiaoBanner();
        // Supplier arguments in order: id, name, app key, block id, not prior, index 0, weight 1,
        // show limit 0. The block's show limit of 0 means unlimited, and its interval is 30000.
        banner.setup(new SupplierBlockInfo("tt", "Toutiao", "tt-app", "banner-code", false, 0, 1, 0),
                new AppBlockConfig("banner-block", 0, 30000), null, (code, msg) -> System.out.println("banner lifecycle " + code));
        banner.load(activity);
        // Runs the callbacks the load posted to the main looper, so they finish before show is
        // called.
        ShadowLooper.idleMainLooper();
        banner.show(container, activity);
        ShadowLooper.idleMainLooper();
        // Both suppliers weigh 0.5 and only the GDT one is prior; a global network type of 1 is
        // not the Wi-Fi-only setting.
        ExpressNativeAdProcessor processor = new ExpressNativeAdProcessor("native-block",
                new ConfigContainer(new GlobalConfig(1), new AppBlockConfig("native-block", 0, 0)), Arrays.asList(
                new ExpressGDTNativeAd(new SupplierBlockInfo("gdt", "GDT", "gdt-app", "gdt-pos", true, 1, 0.5, 0)),
                new ExpressMintegralNativeAdAdapter(new SupplierBlockInfo("mtg", "Mintegral", "mtg-app", "mtg-unit", false, 0, 0.5, 0))));
        AdSlot slot = new AdSlot.Builder().setBlockId("native-block").setAdCount(1).setADSize(new Size(320, 200)).build();
        processor.performLoadAd(activity, new ExpressNativeAdRequest(slot, event -> {
            System.out.println("express native " + event);
            // Takes the first extra as the list of loaded ads and uses its first entry; an event
            // shaped any other way throws here.
            ExpressNativeAdData ad = ((List<ExpressNativeAdData>) event.getExtras()[0]).get(0);
            // The listener is attached before render() so it is in place for whatever render
            // reports.
            ad.setNativeAdInteractionListener(new MGExpressAd.ExpressAdInteractCallback() {
                public void onRender() { System.out.println("express native rendered"); }
                public void onShow() { System.out.println("express native shown"); }
                public void onRenderFailed(int code, String msg) { System.out.println("render failed " + code); }
                public void onClose() { }
                public void onClick() { }
            });
            ad.render();
            container.addView(ad.getExpressNativeAdView());
        }));
        // Lets the callbacks the load posted run, and with them the listener above.
        ShadowLooper.idleMainLooper();
        Audio360Sink sink = new Audio360Sink(new AudioRenderer(), ChannelMap.STEREO);
        sink.configure(C.ENCODING_PCM_16BIT, 2, 48000, 0, null, 0, 0);
        sink.play();
        // One second of 16-bit stereo PCM in 20 ms buffers; a full queue takes a buffer later.
        for (int i = 0; i < 50; i++) {
            // 3840 bytes is 20 ms at 48000 Hz: 960 frames × 2 channels × 2 bytes. Timestamps step
            // by 20000 µs. A refused buffer is retried after 5 ms with a fresh zero-filled one.
            while (!sink.handleBuffer(ByteBuffer.allocate(3840), i * 20000L)) {
                Thread.sleep(5);
            }
        }
        // Gives playback time to advance before the position is read.
        Thread.sleep(250);
        System.out.println("audio position after playing " + sink.getCurrentPositionUs(false) + " us");
    }
}
