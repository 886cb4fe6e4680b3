// Stand-in for the Google Mobile Ads banner sizes (ad services are not rebuilt).
package com.google.android.gms.ads;

public final class AdSize {
	/** the banner size that fits the screen width */
	public static final AdSize g = new AdSize();

	private AdSize() {
	}
}
