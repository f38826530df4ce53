package polis.app.callrecorder;

import android.app.Activity;
import android.os.Bundle;

import polis.app.callrecorder.recordings.RecordingsFragment;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(android.R.id.content, new RecordingsFragment()).commit();
		}
	}
}
