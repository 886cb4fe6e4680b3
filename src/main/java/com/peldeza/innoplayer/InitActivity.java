/*
 * Shown while decoders are being set up. onCreate keeps the screen on, reads the popup height and
 * builds a spinning animation, then starts a VitamioInitTask on this activity. Dialog id 0 is a
 * completion notice that can be dismissed only through its OK button, which is wired to
 * DismissAndFinishListener. The paused flag is true between onPause and onResume.
 */
package com.peldeza.innoplayer;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.TextView;

public class InitActivity extends Activity {
	ProgressDialog progressDialog;
	private Handler handler = new LaunchTargetHandler(this);
	boolean paused = false;
	Dialog decoderDialog;
	private int popupHeight;
	RotateAnimation spinAnimation;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		popupHeight = PlayerUtils.getPopupHeight(this);

		// Ten full turns (3600 degrees) about the view's centre over 7500 ms give 480 degrees per
		// second; with the linear interpolator and infinite repeats, the speed never changes.
		spinAnimation = new RotateAnimation(0, 10 * 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		spinAnimation.setDuration(7500);
		spinAnimation.setRepeatCount(Animation.INFINITE);
		spinAnimation.setInterpolator(new LinearInterpolator());
		
		new VitamioInitTask(this).execute();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 0) {
			Dialog dialog = new Dialog(this, R.style.ThemeDialogCustom);
			
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dlg_common_info);
			TextView dialogTitle = (TextView) dialog.findViewById(R.id.text_dlg_title);
			dialogTitle.setText(R.string.init_decoders_title);
			TextView dialogMsg = (TextView) dialog.findViewById(R.id.text_dlg_msg);
			dialogMsg.setText(R.string.install_ffmpeg_complete);
			// Not cancelable, so the back key cannot close it; only the OK button leads on.
			dialog.setCancelable(false);
			Button dialogOKBtn = (Button) dialog.findViewById(R.id.btn_dlg_ok);
			dialogOKBtn.setOnClickListener(new DismissAndFinishListener(this, dialog));
			return dialog;
		}
		// Any id other than 0 returns null.
		return null;
	}
	
	@Override
	protected void onPause() {
		paused = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		paused = false;
		super.onResume();
	}
}
