/*
 * Wraps a GDT express ad view behind ExpressNativeAdData. Listener registration goes through the
 * GDT native ad object, while rendering, destruction and bound data go through the view.
 */
package unnamed;

import android.view.View;

import com.valretix.ads.api.AdError;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGExpressAd;
import com.valretix.room_gdt.platform.nativead.ExpressGDTNativeAd;
import com.qq.e.ads.nativ.NativeExpressADView;

public class GdtExpressNativeAdData implements ExpressNativeAdData {
	private ExpressGDTNativeAd gdtAd;
	private AdEventListener eventListener;
	private NativeExpressADView expressView;
	private boolean rendered = false;

	public GdtExpressNativeAdData(ExpressGDTNativeAd ad, NativeExpressADView view, AdEventListener listener) {
		gdtAd = ad;
		expressView = view;
		eventListener = listener;
	}

	@Override
	public View getExpressNativeAdView() {
		return expressView;
	}

	@Override
	public void render() {
		// Each call re-renders the view, but the rendered flag lets event 3 reach the listener
		// only on the first call; with no view, the listener gets an error event instead.
		if (expressView != null) {
			expressView.render();

			if (!rendered) {
				rendered = true;

				if (eventListener != null) {
					eventListener.onEvent(new AdEvent(3));
				}
			}
		} else {
			if (eventListener != null) {
				eventListener.onEvent(new AdEvent(-1, this, new AdError(-1, "Unknown error!")));
			}
		}
	}

	@Override
	public void destroy() {
		// Clearing gdtAd after unregistering makes a second destroy skip unregistering and turns
		// later setNativeAdInteractionListener calls into no-ops.
		if (gdtAd != null) {
			gdtAd.unregisterInteractionListener(expressView);
			gdtAd = null;
		}

		if (expressView != null) {
			expressView.destroy();
		}
	}

	@Override
	public int getAdPatternType() {
		// Returns 0 when the view or its bound data is missing.
		if (expressView != null && expressView.getBoundData() != null) {
			return expressView.getBoundData().getAdPatternType();
		}

		return 0;
	}

	@Override
	public void setNativeAdInteractionListener(MGExpressAd.ExpressAdInteractCallback callback) {
		if (gdtAd != null) {
			gdtAd.registerInteractionListener(expressView, callback);
		}
	}
}
