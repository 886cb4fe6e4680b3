/*
 * Click handler on the about screen that opens a fixed payment web page through a VIEW intent and
 * then closes the about screen.
 */
package com.peldeza.innoplayer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class DonateClickListener implements android.view.View.OnClickListener {
	final About about;

	DonateClickListener(About about1) {
		about = about1;
	}

	@Override
	public final void onClick(View view) {
		// If no app can handle the VIEW intent, startActivity throws and the catch ignores it, so
		// finish is skipped and the about screen stays open.
		try {
			Intent intent = new Intent("android.intent.action.VIEW",
					Uri
							.parse("https://www.paypal.com/cgi-bin/webscr?cmd=_xclick&business=YOUR_PAYPAL_BUSINESS_ID&lc=TW&item_name=Example%20Media%20Addon&item_number=YOUR_ITEM_NUMBER&button_subtype=services&currency_code=TWD&bn=PP%2dBuyNowBF%3abtn_buynowCC_LG_wCUP%2egif%3aNonHosted"));
			about.startActivity(intent);
			about.finish();
		} catch (ActivityNotFoundException activitynotfoundexception) {
		}
	}
}
