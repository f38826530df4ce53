package polis.app.callrecorder.recordings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import polis.app.callrecorder.AppController;
import polis.app.callrecorder.MainActivity;
import polis.app.callrecorder.R;
import polis.app.callrecorder.data.RecordingDatabase;

@RunWith(RobolectricTestRunner.class)
public class RecordingsFragmentTest {

	private MainActivity activity;
	private final File dir = AppController.context.getFilesDir();

	private void insert(String name, String number, String note, String file) throws Exception {
		Files.write(new File(dir, file).toPath(), name.getBytes());
		RecordingDatabase db = new RecordingDatabase(AppController.context);
		db.getWritableDatabase().execSQL("INSERT INTO recordings (name, number, note, path, locked) VALUES (?, ?, ?, ?, ?)",
				new Object[] {name, number, note, dir + "/" + file, file.contains("_lock") ? 1 : 0});
		db.close();
	}

	@Before
	public void start() throws Exception {
		insert("Ann", "111", "work", "a.amr");
		insert("Bob", "222", "about ann", "b.amr");
		insert("Cid", "333", "home", "c_lock.amr");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private View row(int position) {
		shadowOf(Looper.getMainLooper()).idle();
		return ((ListView) activity.findViewById(R.id.recordList)).getChildAt(position);
	}

	private String names() {
		String names = "";
		for (int i = 0; row(i) != null; i++) {
			names += ((TextView) row(i).findViewById(R.id.name)).getText() + " ";
		}
		return names;
	}

	private String saved() {
		RecordingDatabase db = new RecordingDatabase(AppController.context);
		String saved = DatabaseUtils.stringForQuery(db.getReadableDatabase(),
				"SELECT group_concat(locked || replace(path, ?, ''), ' ') FROM recordings", new String[] {dir + "/"});
		db.close();
		return saved;
	}

	private void pull() {
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			activity.findViewById(R.id.swipe_container).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 9, action * 90, 0));
		}
	}

	private int id(String androidName) {
		row(0);
		return activity.getResources().getIdentifier(androidName, "id", "android");
	}

	private void click(int id) {
		row(0);
		activity.findViewById(id).performClick();
	}

	@Test
	public void startShowsRecordingsNewestFirst() {
		assertEquals("Cid Bob Ann ", names());
		TextView number = row(1).findViewById(R.id.number), note = row(1).findViewById(R.id.note);
		assertEquals("222 about ann", number.getText() + " " + note.getText());
	}

	@Test
	public void pullReloadsOnlyWithoutSelection() throws Exception {
		insert("Dan", "444", "new", "d.amr");
		row(0).performLongClick();
		pull();
		assertEquals("Cid Bob Ann ", names());
		row(0).performClick();
		pull();
		assertEquals("Dan Cid Bob ", names());
	}

	@Test
	public void searchListsMatchesUntilClosed() {
		var search = (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.menu_search).getActionView();
		search.setQuery("ann", true);
		assertEquals("Bob Ann ", names());
		pull();
		assertEquals("Bob Ann ", names());
		search.setQuery("", false);
		search.setIconified(true);
		assertEquals("Cid Bob Ann ", names());
	}

	@Test
	public void selectionTitleFollowsCount() {
		row(0).performLongClick();
		row(1).performClick();
		TextView title = activity.findViewById(id("action_bar_title"));
		assertEquals("2", title.getText());
		row(0).performClick();
		assertEquals("1", title.getText());
		row(1).performClick();
		row(0);
		assertFalse(title.isShown());
	}

	@Test
	public void lockRenamesFileBothWays() {
		row(1).performLongClick();
		click(R.id.menu_lock);
		assertTrue(new File(dir, "b_lock.amr").exists());
		assertEquals("0a.amr 1b_lock.amr 1c_lock.amr", saved());
		row(1).performLongClick();
		click(R.id.menu_lock);
		assertTrue(new File(dir, "b.amr").exists());
		assertEquals("0a.amr 0b.amr 1c_lock.amr", saved());
	}

	@Test
	public void shareSendsSelectedFiles() throws Exception {
		row(1).performLongClick();
		row(2).performClick();
		click(R.id.menu_share);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		String sent = chooser.getStringExtra(Intent.EXTRA_TITLE);
		for (Uri uri : send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
			try (var in = activity.getContentResolver().openInputStream(uri)) {
				sent += " " + new String(in.readAllBytes());
			}
		}
		assertEquals("Share Ann Bob", sent);
		click(id("action_mode_close_button"));
	}

	@Test
	public void deleteKeepsLockedAndUndoOrTimeout() {
		row(0).performLongClick();
		row(1).performClick();
		row(2).performClick();
		click(R.id.menu_delete);
		assertEquals("Cid ", names());
		ArrayList<View> views = new ArrayList<>();
		View window = activity.getWindow().getDecorView();
		window.findViewsWithText(views, "2 deleted", View.FIND_VIEWS_WITH_TEXT);
		window.findViewsWithText(views, "UNDO", View.FIND_VIEWS_WITH_TEXT);
		views.get(1).performClick();
		assertEquals("Cid Bob Ann ", names());
		row(1).performLongClick();
		row(2).performClick();
		click(R.id.menu_delete);
		shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
		assertEquals("1c_lock.amr", saved());
		assertFalse(new File(dir, "a.amr").exists() || new File(dir, "b.amr").exists());
	}

	@Test
	public void tapPlaysInPlayerOrAnotherApp() {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		row(2).performClick();
		Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
		Uri uri = Uri.parse(intent.getStringExtra("play_Uri"));
		assertEquals(Player.class.getName() + " a.amr " + dir + "/a.amr",
				intent.getComponent().getClassName() + " " + intent.getStringExtra("file_Name") + " " + uri.getPath());
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, uri), new ShadowMediaPlayer.MediaInfo(1000, 0));
		Robolectric.buildActivity(Player.class, intent).setup();
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("use_external_player", true).commit();
		row(2).performClick();
		intent = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " " + uri + " audio/amr", intent.getAction() + " " + intent.getData() + " " + intent.getType());
		shadowOf(activity.getApplication()).checkActivities(true);
		row(2).performClick();
		assertEquals("No player app found", ShadowToast.getTextOfLatestToast());
	}
}
