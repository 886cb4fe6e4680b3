package com.peldeza.innoplayer;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.regex.Pattern;

public class About extends Activity {
	boolean adDisabled = false;
	AdView adView = null;

	private Handler adHandler = new AboutHandler(this);
	
	/**
	 * Returns an empty string when the package lookup throws, so the version line then shows only
	 * the app name and a line break.
	 */
	private String getVersionName() {
		String versionName = "";
		PackageManager packageManager = getPackageManager();
		String packageName = getPackageName();
		
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
			versionName = packageInfo.versionName;
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		adDisabled = getIntent().getBooleanExtra("disablePlayerAD", false);
		setContentView(R.layout.about);

		TextView versionView = (TextView) findViewById(R.id.product_version);
		String versionName = getVersionName();
		String appName = getString(R.string.app_name);
		versionView.setText(new StringBuilder(appName).append("\n").append(versionName).toString());

		TextView copyrightView = (TextView) findViewById(R.id.copyright);
		copyrightView.setText(getString(R.string.copyright));
		
		TextView authorView = (TextView) findViewById(R.id.author_home);
		authorView.setText(R.string.author_home);
		Linkify.addLinks(authorView, Pattern.compile("www.facebook.com/ExampleMediaPage"), "http://");
		// Without a movement method, taps on the linkified text would not open the link.
		authorView.setMovementMethod(LinkMovementMethod.getInstance());

		
		ImageView bannerImage = (ImageView) findViewById(R.id.peldeZaLogo);
		bannerImage.setOnClickListener(new BannerClickListener(this));
		
		ImageView donateBtn = (ImageView) findViewById(R.id.donate_btn);
		donateBtn.setOnClickListener(new DonateClickListener(this));
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.removeAllViews();
			adView.a();
			adView = null;
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Any menu item selection closes the screen.
		finish();
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	protected void onPause() {
		if (adHandler != null)
			adHandler.removeMessages(0);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Removing first keeps a single pending message, so repeated resumes never queue more than
		// one ad build.
		adHandler.removeMessages(0);
		adHandler.sendEmptyMessageDelayed(0, 5000);
		super.onResume();
	}
}
