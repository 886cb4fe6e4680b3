/*
 * Opens the banner URL string resource with an ACTION_VIEW intent on click, then finishes About;
 * if no activity can handle it, finish is skipped and About stays open.
 */
package com.peldeza.innoplayer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class BannerClickListener implements View.OnClickListener 
{
	final About about;

	BannerClickListener(About about) 
	{
		this.about = about;
	}

	@Override
	public final void onClick(View v) 
	{
		try 
		{
			about.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(about.getString(R.string.banner_peldeza_url))));
			about.finish();
		} catch (ActivityNotFoundException anfe) {
			// No browser?
		}
	}
}
