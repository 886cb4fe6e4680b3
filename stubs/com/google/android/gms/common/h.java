// Stand-in for the Google Play services availability check (the services are not rebuilt): the
// status comes from the package manager, and the dialog only says what the status means.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

public final class h {
	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
	public static final int SERVICE_DISABLED = 3;
	static final String PACKAGE = "com.google.android.gms";

	private h() {
	}

	/** 0 when the services package is installed and enabled, else why not. */
	public static int a(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(PACKAGE, 0).enabled ? SUCCESS : SERVICE_DISABLED;
		} catch (PackageManager.NameNotFoundException e) {
			return SERVICE_MISSING;
		}
	}

	/** Whether the user can mend the status, by installing or enabling the services. */
	public static boolean b(int status) {
		return status == SERVICE_MISSING || status == SERVICE_DISABLED;
	}

	public static Dialog a(int status, Activity activity) {
		return new AlertDialog.Builder(activity)
				.setMessage(status == SERVICE_MISSING ? "Google Play services is missing." : "Google Play services is disabled.")
				.create();
	}
}
