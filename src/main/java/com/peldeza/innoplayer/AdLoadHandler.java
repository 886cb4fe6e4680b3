/*
 * Handles message 0 on the activity by swapping in a fresh banner ad. A load happens only when ads
 * are enabled, the controller and its container exist, the network is available and needsRefresh
 * is set. The flag is cleared before loading, so repeated messages do nothing until it is set
 * again. Any earlier AdView is taken out of the ad layout and torn down before a new one is
 * created and added. It is then loaded with an AdRequest kept on the activity.
 */
package com.peldeza.innoplayer;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

final class AdLoadHandler extends Handler {
	final InnoVideoPlayerActivity activity;

    AdLoadHandler(InnoVideoPlayerActivity paramInnoVideoPlayerActivity){
        this.activity = paramInnoVideoPlayerActivity;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        switch (paramMessage.what){
            case 0:
                if (this.activity.adDisabled) {
                    Log.v("VideoPlayerActivity", "");
                    break;
                }

                if ((this.activity.playerController != null) &&
                        (this.activity.playerController.container != null) &&
                        (PlayerUtils.isNetworkAvailable(this.activity)) &&
                        (this.activity.needsRefresh)) {
                    InnoVideoPlayerActivity.clearRefreshFlag(this.activity);

                    Log.v("VideoPlayerActivity", "Start loading AD");

                    LinearLayout localLinearLayout = (LinearLayout) this.activity.playerController.container.findViewById(R.id.ad_mainLayout);

                    // The old view is removed before the field is overwritten, so the layout never
                    // holds two banners.
                    if (this.activity.adView != null) {
                        localLinearLayout.removeView(this.activity.adView);
                        this.activity.adView.removeAllViews();
                        this.activity.adView.a();
                        this.activity.adView = null;
                    }

                    this.activity.adView = new AdView(this.activity);
                    this.activity.adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                    this.activity.adView.setAdSize(AdSize.g);

                    localLinearLayout.addView(this.activity.adView);

                    // The request is built on first use and kept on the activity, so later loads
                    // reuse the same instance.
                    if (this.activity.adRequest == null)
                        this.activity.adRequest = new AdRequest.Builder().build();

                    this.activity.adView.loadAd(this.activity.adRequest);
                }
                break;
            default:
                break;
        }
    }
}
