/*
 * Builds the About banner when message 0 arrives, but only if a network is available, the intent
 * extra did not disable ads and no AdView exists yet. It then adds the banner to the ad layout and
 * starts a generic ad request.
 */
package com.peldeza.innoplayer;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

final class AboutHandler extends Handler {
	final About about;

	AboutHandler(About about) {
		this.about = about;
	}

	@Override
	public final void handleMessage(Message message) {
		// The adView == null test stops a later resume from adding a second banner to the same
		// layout.
		if (message.what == 0 && PlayerUtils.isNetworkAvailable(about) && !about.adDisabled && about.adView == null) {
			about.adView = new AdView(about);

			about.adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			about.adView.setAdSize(AdSize.g);

			LinearLayout layout = (LinearLayout) about.findViewById(R.id.ad_mainLayout);
			// Add the banner view to the LinearLayout.
			layout.addView(about.adView);

			// Initiate a generic request to load it with an ad.
			AdRequest adRequest = new AdRequest.Builder().build();
			about.adView.loadAd(adRequest);

		}
	}
}
