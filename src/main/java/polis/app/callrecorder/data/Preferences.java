package polis.app.callrecorder.data;

import android.content.Context;
import android.preference.PreferenceManager;

public class Preferences {

	private static final Preferences instance = new Preferences();
	private boolean useExternalPlayer;

	public static Preferences getInstance() {
		return instance;
	}

	public void load(Context context) {
		useExternalPlayer = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("use_external_player", false);
	}

	public boolean useExternalPlayer() {
		return useExternalPlayer;
	}
}
