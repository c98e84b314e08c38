/*
 * Exposes a Mintegral campaign as feed ad data. Each text field and the rating come from the
 * campaign, with empty strings or 0.0 when it is null. View registration and release are handed to
 * the feed adapter together with the campaign.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.mintegral.msdk.out.Campaign;
import com.valretix.ads.api.MGFeedData;
import com.valretix.openapi.MGFeedAd;
import com.valretix.platform.feed.BaseFeedAdAdapter;

import java.util.List;

public class MintegralFeedAdData implements MGFeedData {
	private Campaign campaign;
	private BaseFeedAdAdapter feedAdAdapter;

	public MintegralFeedAdData(BaseFeedAdAdapter adapter, Campaign campaign) {
		feedAdAdapter = adapter;
		this.campaign = campaign;
	}


	/**
	 * Fixed at 0 for this wrapper, whereas the Toutiao wrapper returns 1.
	 */
	public int getType() {
		return 0;
	}

	@Override
	public String getTitle() {
		return campaign == null ? "" : campaign.getAppName();
	}

	@Override
	public String getDescription() {
		return campaign == null ? "" : campaign.getAppDesc();
	}

	@Override
	public String getIconUrl() {
		return campaign == null ? "" : campaign.getIconUrl();
	}

	@Override
	public String getImageUrl() {
		return campaign == null ? "" : campaign.getImageUrl();
	}

	@Override
	public String getActionText() {
		return campaign == null ? "" : campaign.getAdCall();
	}

	@Override
	public double getRating() {
		return campaign == null ? 0.0 : campaign.getRating();
	}

	@Override
	public void registerView(ViewGroup adViewContainer, ViewGroup adLogoContainer, List<View> clickWholeAreaViews, List<View> clickViews, MGFeedAd.FeedADInteractCallback callback) {
		// With no adapter, registering and releasing do nothing, and the callback is not passed
		// on.
		if (feedAdAdapter != null) {
			feedAdAdapter.registerViewForInteraction(adViewContainer, adLogoContainer, clickWholeAreaViews, clickViews, campaign, callback);
		}
	}

	@Override
	public void release() {
		if (feedAdAdapter != null) {
			feedAdAdapter.release(campaign);
		}
	}
}
