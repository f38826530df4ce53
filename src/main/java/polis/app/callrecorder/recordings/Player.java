package polis.app.callrecorder.recordings;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;

public class Player extends Activity {

	private MediaPlayer mediaPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("file_Name"));
		mediaPlayer = MediaPlayer.create(this, Uri.parse(getIntent().getStringExtra("play_Uri")));
		mediaPlayer.start();
	}

	@Override
	protected void onDestroy() {
		mediaPlayer.release();
		super.onDestroy();
	}
}
