/*
 * Hands its launching intent to VideoPlayerPopup.startPlayer and finishes, but only when
 * VitamioInitHelper.ensureVitamioInitialized returns true; otherwise the activity stays open.
 */
package com.peldeza.innoplayer;

import android.app.Activity;
import android.os.Bundle;

public class InnoVideoPlayer extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlayerUtils.isEnabled();
		if (VitamioInitHelper.ensureVitamioInitialized(this)) {
			VideoPlayerPopup.startPlayer(this, this.getIntent(), this);
			finish();
		}
	}
}
