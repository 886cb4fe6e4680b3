// Stand-in for the Google Mobile Ads banner view (ad services are not rebuilt): an empty view
// group that takes its unit id, size and request, and calls no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	public AdView(Context context) {
		super(context);
	}

	/** The unit id, size and request are taken and no ad is fetched. */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	public void loadAd(AdRequest request) {
	}

	/** Destroys the view. */
	public void a() {
		removeAllViews();
	}
}
