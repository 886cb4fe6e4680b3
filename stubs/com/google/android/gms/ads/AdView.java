// Stand-in for the Google Mobile Ads banner view (ad services are not rebuilt): an empty view
// group that takes its unit id, size and request, and calls no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private String adUnitId;
	private AdSize adSize;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	/** No ad is fetched. */
	public void loadAd(AdRequest request) {
	}

	/** Destroys the view. */
	public void a() {
		removeAllViews();
	}
}
