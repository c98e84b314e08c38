/*
 * Presents a Mintegral campaign as an express native ad by building a platform express view around
 * it. The constructor creates that view and wires its render, close and media-click listeners.
 * setNativeAdInteractionListener stores the caller's callback and registers it with the adapter.
 * render registers the view with the adapter and draws the campaign on the UI thread. The render,
 * close and render-failure handlers read interactCallback only when they run, so the callback must
 * be set before render to receive any results. destroy unregisters everything and drops the view.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.mintegral.msdk.out.Campaign;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGExpressAd;
import com.valretix.platform.nativead.express.OnCloseListener;
import com.valretix.platform.nativead.express.OnMediaViewClickListener;
import com.valretix.platform.nativead.express.OnRenderListener;
import com.valretix.room_mobvista.platform.nativead.ExpressMintegralNativeAdAdapter;
import com.valretix.room_mobvista.platform.nativead.ExpressNativeViewFactory;
import com.valretix.room_mobvista.platform.nativead.IExpressNativeView;

public class MintegralExpressNativeAdData implements ExpressNativeAdData {
	private final String logTag;

	private boolean rendered = false;
	private int patternType;
	private IExpressNativeView<Campaign> nativeView;
	private ExpressMintegralNativeAdAdapter adapter;
	private Campaign campaign;
	private AdEventListener eventListener;
	private int viewType;
	private Activity activity;
	private MGExpressAd.ExpressAdInteractCallback interactCallback;

	public MintegralExpressNativeAdData(ExpressMintegralNativeAdAdapter adapter, Campaign campaign, AdEventListener eventListener) {
		// The log tag ends with '#' and the campaign id; patternType is read once here, and
		// getAdPatternType returns it unchanged.
		logTag = "ValretixAds_ExpressMintegralNativeAdInstance#" + (campaign != null ? campaign.getId() : null);
		this.adapter = adapter;
		this.campaign = campaign;
		this.eventListener = eventListener;
		activity = adapter.getActivity();
		patternType = this.campaign.getType();

		initNativeView(adapter);
	}

	private void initNativeView(final ExpressMintegralNativeAdAdapter adapter) {
		// The view is built from the activity taken from the adapter and from the viewType field
		// as it stands during construction.
		nativeView = ExpressNativeViewFactory.createNativeView(activity, viewType);
		nativeView.setOnRenderListener(new OnRenderListener() {
			@Override
			public void onRenderSuccess() {
				// Render results are posted to the main thread. A successful render reports both
				// onRender and onShow; a failure reports code 1003 with the view's message,
				// whatever the view's own code was.
				MainThreadScheduler.post(new Runnable() {
					@Override
					public void run() {
						if (interactCallback != null) {
							interactCallback.onRender();
							interactCallback.onShow();
						}
					}
				});
			}

			@Override
			public void onRenderFail(int errorCode, final String errorMessage) {
				MainThreadScheduler.post(new Runnable() {
					@Override
					public void run() {
						if (interactCallback != null) {
							interactCallback.onRenderFailed(1003, errorMessage);
						}
					}
				});
			}
		});
		nativeView.setOnCloseListener(new OnCloseListener() {
			@Override
			public void onClose(View view) {
				LogUtil.d("[Mintegral] express native ad #onClose");
				MainThreadScheduler.post(new Runnable() {
					@Override
					public void run() {
						// Detaching from the parent is wrapped in try/catch so that a failure
						// there still lets the close callback and event 6 run.
						try {
							View view = nativeView.getView();
							if (view.getParent() instanceof ViewGroup) {
								((ViewGroup) view.getParent()).removeView(view);
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}

						if (interactCallback != null) {
							interactCallback.onClose();
						}

						if (eventListener != null) {
							eventListener.onEvent(new AdEvent(6));
						}
					}
				});
			}
		});
		nativeView.setOnMediaViewClickListener(new OnMediaViewClickListener() {
			@Override
			public void onClick(Object data) {
				if (adapter != null) {
					adapter.onNativeAdMediaViewClick(campaign);
				}
			}
		});
	}

	@Override
	public View getExpressNativeAdView() {
		return nativeView.getView();
	}

	@Override
	public void setNativeAdInteractionListener(MGExpressAd.ExpressAdInteractCallback callback) {
		interactCallback = callback;
		adapter.registerInteractionListener(campaign, callback);
	}

	@Override
	public int getAdPatternType() {
		return patternType;
	}

	@Override
	public void render() {
		try {
			// Rendering goes ahead only when the adapter accepts the view, its clickable views and
			// the campaign. Drawing then happens on the UI thread, and event 3 is sent only on the
			// first successful render.
			if (adapter.registerView(nativeView.getView(), nativeView.getClickableViewList(), campaign)) {
				MainThreadScheduler.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						nativeView.render(campaign);

						if (! rendered) {
							rendered = true;

							if (eventListener != null) {
								eventListener.onEvent(new AdEvent(3));
							}
						}

					}
				});

				return;
			} else {
				LogUtil.e(logTag, "[Mintegral] express native ad render fail, reason : register view failed");
			}
		} catch (Throwable e) {
			e.printStackTrace();
			LogUtil.e(logTag, "[Mintegral] express native ad render fail: " + e);
		}

		// Reached when registration returns false or throws. The failure is reported synchronously
		// on the caller's thread with code 1003, and only if a callback is already set.
		if (interactCallback != null) {
			interactCallback.onRenderFailed(1003, "[Mintegral] Express native view register view fail.");
		}
	}

	@Override
	public void destroy() {
		// The view is unregistered, then destroyed, then nulled; the interaction listener is
		// unregistered even when the view was already gone.
		if (nativeView != null) {
			if (adapter != null) {
				adapter.unregisterView(nativeView.getView(), campaign);
			}

			nativeView.destroy();
			nativeView = null;
		}

		if (adapter != null) {
			adapter.unregisterInteractionListener(campaign);
		}

		activity = null;
	}
}
