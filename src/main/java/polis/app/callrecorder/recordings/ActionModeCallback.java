package polis.app.callrecorder.recordings;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import polis.app.callrecorder.R;

public class ActionModeCallback implements ActionMode.Callback {

	private final RecordingsFragment fragment;
	private final RecordingsAdapter adapter;

	public ActionModeCallback(RecordingsFragment fragment, RecordingsAdapter adapter) {
		this.fragment = fragment;
		this.adapter = adapter;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mode.getMenuInflater().inflate(R.menu.menu_selection, menu);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		if (item.getItemId() == R.id.menu_lock) {
			fragment.toggleLock();
		} else if (item.getItemId() == R.id.menu_share) {
			fragment.shareSelected();
		} else if (item.getItemId() == R.id.menu_delete) {
			fragment.deleteSelected();
		} else {
			fragment.clearSelection();
		}
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		adapter.clearSelections();
		fragment.clearActionMode();
	}
}
