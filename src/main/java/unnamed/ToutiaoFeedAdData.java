/*
 * Exposes a Toutiao TTFeedAd as feed ad data. Text fields are read from the feed ad, and the
 * action label falls back to one chosen by interaction type when the button text is empty. View
 * registration and release are handed to the adapter together with the feed ad.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.valretix.ads.api.MGFeedData;
import com.valretix.openapi.MGFeedAd;
import com.valretix.platform.feed.BaseFeedAdAdapter;

import java.util.List;

public class ToutiaoFeedAdData implements MGFeedData {
	private TTFeedAd ttFeedAd;
	private BaseFeedAdAdapter adapter;

	public ToutiaoFeedAdData(BaseFeedAdAdapter adapter, TTFeedAd ttFeedAd) {
		this.adapter = adapter;
		this.ttFeedAd = ttFeedAd;
	}

	public int getType() {
		return 1;
	}

	@Override
	public String getTitle() {
		// Unlike the Mintegral wrapper, no getter checks for null, so ttFeedAd must be set.
		return ttFeedAd.getTitle();
	}

	@Override
	public String getDescription() {
		return ttFeedAd.getDescription();
	}

	@Override
	public String getIconUrl() {
		return ttFeedAd.getIcon().getImageUrl();
	}

	@Override
	public String getImageUrl() {
		// Only the first image is used, so the image list must hold at least one entry.
		return ttFeedAd.getImageList().get(0).getImageUrl();
	}

	@Override
	public String getActionText() {
		return resolveActionText();
	}

	private String resolveActionText() {
		// A non-empty button text wins. Otherwise type 4 gives the download label, type 5 the call
		// label, and types 2, 3 or any other type the details label.
		if (TextUtils.isEmpty(ttFeedAd.getButtonText())) {
			switch (ttFeedAd.getInteractionType()) {
				case 2:
				case 3:
					return "查看详情";
				case 4:
					return "立即下载";
				case 5:
					return "立即拨打";
				default:
					return "查看详情";
			}
		} else {
			return ttFeedAd.getButtonText();
		}
	}

	@Override
	public double getRating() {
		return 10.0;
	}

	@Override
	public void registerView(ViewGroup adViewContainer, ViewGroup adLogoContainer, List<View> clickWholeAreaViews, List<View> clickViews, MGFeedAd.FeedADInteractCallback callback) {
		if (adapter != null) {
			adapter.registerViewForInteraction(adViewContainer, adLogoContainer, clickWholeAreaViews, clickViews, ttFeedAd, callback);
		}
	}

	@Override
	public void release() {
		if (adapter != null) {
			adapter.release(ttFeedAd);
		}
	}
}
