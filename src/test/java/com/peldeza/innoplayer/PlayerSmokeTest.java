package com.peldeza.innoplayer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.vov.vitamio.Vitamio;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PlayerSmokeTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void opensAndPlays() throws Exception {
		Host.start();
		Vitamio.initialize(RuntimeEnvironment.getApplication());
		File clip = folder.newFile("a.mp4");
		InnoVideoPlayerActivity activity = Robolectric.buildActivity(InnoVideoPlayerActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.fromFile(clip))).setup().get();
		Host.idle(2000);
		System.out.println("playing=" + activity.playerController.isPlaying() + " pos=" + activity.playerController.getCurrentPosition());
		TextView name = (TextView) activity.playerController.container.findViewById(R.id.mediacontroller_file_name);
		assertEquals("a", name.getText().toString());
	}
}
