/*
 * Shows the stored call recordings in a scrolling list and handles playing, opening, sharing,
 * locking and deleting them. The recordings list is filled from RecordingDatabase, by a full load
 * or by a search, and the adapter draws it and reports clicks and selection changes back here.
 * Selecting items starts an action mode whose commands call toggleLock, shareSelected,
 * deleteSelected and clearSelection. Deletion happens in two steps: items leave the list at once
 * but stay in pendingDeletes and pendingPositions until the undo snackbar closes without its
 * action. A touch, a search, closing the search or stopping the fragment makes those deletions
 * final.
 */
package polis.app.callrecorder.recordings;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.SearchView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import polis.app.callrecorder.AppController;
import polis.app.callrecorder.Logger;
import polis.app.callrecorder.R;
import polis.app.callrecorder.data.Preferences;
import polis.app.callrecorder.data.Recording;
import polis.app.callrecorder.data.RecordingDatabase;

public class RecordingsFragment extends Fragment {
	
	private Preferences settings;
	private SwipeRefreshLayout swipeRefresh;
	/**
	 * Static, so one action mode is shared by every instance of this fragment; null means no
	 * selection mode is active.
	 */
	private static ActionMode actionMode;
	private Snackbar undoSnackbar; 
	/**
	 * True while search results are shown, so pull-to-refresh does not replace them with the full
	 * list.
	 */
	private boolean searchActive=false;
	/**
	 * Passed to the adapter and only ever changed in place (clear, addAll, add, remove), never
	 * reassigned.
	 */
	List<Recording> recordings = new ArrayList<>();
	/**
	 * Parallel to pendingPositions: entry i here was removed from list position
	 * pendingPositions.get(i).
	 */
	List<Recording> pendingDeletes = new ArrayList<>();
	ArrayList<Integer> pendingPositions = new ArrayList<>();
	RecordingsAdapter adapter;
	RecyclerView recordList;
	
	/**
	 * Returns the name from its last dot on, dot included, e.g. "call.mp3" gives ".mp3". With no
	 * dot, lastIndexOf gives -1, substring throws, and the empty string is returned.
	 */
	private String getExtension(File f) {
		String s = "";
		String name = f.getName();
		try {
			s = name.substring(name.lastIndexOf("."));
		}
		catch (Exception ex) {}
		return s;
	}
 
	/**
	 * Skipped while the fragment is not attached, because getActivity() would then be null.
	 */
	private void reloadList() {
		if (isAdded()) {
			RecordingDatabase db = new RecordingDatabase(getActivity().getApplicationContext());
			recordings.clear();
			recordings.addAll(db.getAllRecordings());
			db.close();
			Logger.debug(RecordingsFragment.class.getSimpleName(), "list updated!!!");
		}
	}

	/**
	 * Each file is deleted before its database row, and a failure on one recording is logged
	 * without stopping the rest. Afterwards both pending lists are emptied, so undo has nothing
	 * left to restore.
	 */
	private void deletePendingFiles() {
		RecordingDatabase db = new RecordingDatabase(AppController.context);
		for (Recording r: pendingDeletes) {
				try {
					File file = new File(r.getPath());
					file.delete();
					db.delete(r);
						
				} catch (Exception e) {
					e.printStackTrace();
				}	
		}
		db.close();
		dismissUndo();
		pendingDeletes.clear();
		pendingPositions.clear();
	}
	
	/**
	 * Plays in the built-in Player activity, passing the file as a URI string and its name as
	 * extras.
	 */
	private void playRecording (int position){
		Intent intent;
		File recordFile = new File(recordings.get(position).getPath());
		intent = new Intent(AppController.context, Player.class);
		// Needed because the activity is started from AppController.context rather than from an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.putExtra("play_Uri", FileProvider.getUriForFile(AppController.context,
					"polis.app.callrecorder.fileprovider",
					recordFile)
					.toString());
			intent.putExtra("file_Name", recordFile.getName());
		} else {
			intent.putExtra("play_Uri", Uri.fromFile(recordFile).toString());
			intent.putExtra("file_Name", recordFile.getName());
		}
		AppController.context.startActivity(intent);		
	}
	
	/**
	 * The MIME type comes from the text after the last dot; for a name with no dot, lastIndexOf
	 * gives -1, so the whole name is looked up, which can give a null type.
	 */
	private void openRecording(int position) {
		File recordFile = new File(recordings.get(position).getPath());
		String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				recordFile.getName().substring(
				recordFile.getName().lastIndexOf(".") + 1));
		try {
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setDataAndType((FileProvider.getUriForFile(AppController.context, 
						"polis.app.callrecorder.fileprovider", recordFile)),
						mime);				
			} else {
				intent.setDataAndType(Uri.fromFile(recordFile),
						mime);
			}
			AppController.context.startActivity(intent);

		} catch (ActivityNotFoundException e) {
			Toast.makeText(AppController.context, R.string.no_player_app_found,
					Toast.LENGTH_LONG).show();
		} catch (IllegalArgumentException e) {
		    Logger.debug(RecordingsFragment.class.getSimpleName(), e.toString());
		} 
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
				
        final View view = inflater.inflate(R.layout.fragment_main_list, container, false);
        
        //load settings
        settings = Preferences.getInstance();
        settings.load(AppController.context);            
        
        reloadList();
 
        recordList  = view.findViewById(R.id.recordList);
        
        registerForContextMenu(recordList);
        // The adapter calls back into this fragment for clicks and selection.
        adapter = new RecordingsAdapter(RecordingsFragment.this, getContext(), recordings);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(AppController.context);
        recordList.setLayoutManager(mLayoutManager);
        recordList.setAdapter(adapter);

        swipeRefresh=view.findViewById(R.id.swipe_container); 
        
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            	// A refresh is ignored while items are selected or search results are shown; the
            	// spinner is then stopped at once.
            	if (actionMode==null) {
            		if (!searchActive) {
            			reloadList();
            			adapter.notifyDataSetChanged();
                		// The list is already reloaded here; the 1000 ms delay only keeps the
                		// spinner visible briefly.
                		new Handler().postDelayed(new Runnable() {
                            @Override public void run() {
                            	swipeRefresh.setRefreshing(false);
                            }
                        }, 1000);
            		} else {
            			swipeRefresh.setRefreshing(false);
            		}
            	} else {
            		swipeRefresh.setRefreshing(false);
            	}
            }
		});
		
		recordList.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Any touch on the list makes pending deletions final, ending the undo window.
				// Returning false lets the list still scroll and handle clicks.
				commitPendingDeletes();
				return false;
			}
		});

		return view;
	}
	
	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
    }
    
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	super.onCreateOptionsMenu(menu, inflater);
    	inflater.inflate(R.menu.menu_recordings, menu);
    	final SearchView searchView =(SearchView) menu.findItem(R.id.menu_search).getActionView();
    	searchView.setQueryHint(getString(R.string.name)+ ", " + getString(R.string.number)+ ", " + getString(R.string.note));
		// Typing does nothing; only submitting a query runs the search.
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

				@Override
				public boolean onQueryTextChange(String newText) {
					return true;
				}

				@Override
				public boolean onQueryTextSubmit(String query) {
					// Pending deletions are made final first, because the list they were taken
					// from is about to be replaced.
					commitPendingDeletes();
					RecordingDatabase db = new RecordingDatabase(AppController.context);
					recordings.clear();
					recordings.addAll(db.search(query));
					db.close();
					adapter.notifyDataSetChanged();
					searchActive = true;
					return true;
				}
		});
		searchView.setOnCloseListener(new SearchView.OnCloseListener() {
			@Override
			public boolean onClose() {					
				// Closing the search restores the full list and lets pull-to-refresh work again.
				searchActive = false;
				commitPendingDeletes();
				reloadList();
				adapter.notifyDataSetChanged();
				return false;
			}
		});
    }
   
	/**
	 * The action mode starts with the first selected item and finishes when the last one is
	 * deselected; its title shows the number selected.
	 */
	public void updateSelection(RecordingsAdapter.ItemViewHolder holder, int position) {
    
    	adapter.toggleSelection(holder, position);
    	boolean hasCheckedItems = adapter.getSelectedItemCount() > 0;
		if (hasCheckedItems && actionMode == null) {
      	// there are some selected items, start the actionMode
			actionMode = getActivity()
							.startActionMode(new ActionModeCallback(RecordingsFragment.this, adapter));
    	}
    	else if (!hasCheckedItems && actionMode != null) {
    	// there no selected items, finish the actionMode
    		actionMode.finish();
    	}
		if(actionMode!=null) actionMode.setTitle(String.valueOf(adapter.getSelectedItemCount()));
    }
	
	/**
	  * Toggles the lock state of the selected recordings, renames their files
	  * accordingly and finishes the action mode.
	  */	
	public void toggleLock() {
		SparseBooleanArray selected = adapter.getSelectedItems();

        // For each selected item the lock flag flips between 0 and 1, the file is renamed to
        // match, and the database row is updated.
        for (int i = selected.size() - 1; i >= 0; i--) {
        	if (selected.valueAt(i)) {
        		recordings.get(selected.keyAt(i)).setLocked(recordings.get(selected.keyAt(i)).getLocked()==0 ? 1 : 0);
				if (recordings.get(selected.keyAt(i)).getLocked()==1)
				{
					try {
						File file1 = new File(recordings.get(selected.keyAt(i)).getPath());
						// Lock rename example: "/rec/call.mp3" becomes "/rec/call_lock.mp3". The
						// stored path changes only if renameTo succeeds.
						String filePath = recordings.get(selected.keyAt(i)).getPath().replace(
								getExtension(file1), "_lock" + getExtension(file1));
						if (file1.renameTo(new File(filePath)))
							recordings.get(selected.keyAt(i)).setPath(filePath);
					} catch (Exception e) {
						Logger.debug(RecordingsFragment.class.getSimpleName(), "Exception during file lock");
						e.printStackTrace();
					}
				} else {
					try {
						recordings.get(selected.keyAt(i)).setLocked(0);
						File file1 = new File(recordings.get(selected.keyAt(i)).getPath());
						// Unlock reverses it: "/rec/call_lock.mp3" becomes "/rec/call.mp3".
						String filePath = recordings.get(selected.keyAt(i)).getPath().replace(
								"_lock.", ".");
						if (file1.renameTo(new File(filePath)))
							recordings.get(selected.keyAt(i)).setPath(filePath);
					} catch (Exception e) {
						Logger.debug(RecordingsFragment.class.getSimpleName(), "Exception during file unlock");
						e.printStackTrace();
					}
				}
				// The row is written whether or not the rename succeeded, so the new lock flag is
				// saved either way.
				RecordingDatabase db = new RecordingDatabase(AppController.context);
				db.update(recordings.get(selected.keyAt(i)));
				db.close();
        		adapter.notifyItemChanged(selected.keyAt(i));
        	}
		}
        actionMode.finish();
	}
	
	public void shareSelected() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("audio/file");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, 
        		AppController.context.getString(R.string.share));
        ArrayList<Uri> uris = new ArrayList<>();
        uris.clear();
        
        SparseBooleanArray selected = adapter.getSelectedItems();
        // Items whose content URI cannot be built are logged and left out of the share.
        for (int i = selected.size() - 1; i >= 0; i--) {
        	if (selected.valueAt(i)) {	
    		try {
    			uris.add(FileProvider.getUriForFile(AppController.context, 
    					"polis.app.callrecorder.fileprovider",
						new File(recordings.get(selected.keyAt(i)).getPath())));
			    } catch (Exception e) {
			    	Logger.debug(RecordingsFragment.class.getSimpleName(), e.toString());
			    	}
        	}
        }
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startActivity(Intent.createChooser(shareIntent, 
        		AppController.context.getString(R.string.share)));    			          		
	}
	
	public void clearSelection() {
		adapter.clearSelections();
		// Keeps the title at the new count, 0 after clearing; this assumes an action mode is
		// active.
		actionMode.setTitle(String.valueOf(adapter.getSelectedItemCount()));
	}
	
	public void dismissUndo() {
		if ((undoSnackbar!= null)&&undoSnackbar.isShown()) {
				undoSnackbar.dismiss();
			}
	}
	
	public void deleteSelected() {
		
		final SparseBooleanArray selected = adapter.getSelectedItems();
        
        // Keys are walked from highest to lowest, so removing one item does not shift the
        // positions of those still to be processed. Example: with [A,B,C,D,E] and positions 1 and
        // 3 selected, D is removed first, then B, leaving [A,C,E] and pendingPositions [3,1].
        for (int i = selected.size() - 1; i >= 0; i--) {
        	if (selected.valueAt(i)) {
				final int deletedItemPosition = selected.keyAt(i);
				if (recordings.get(selected.keyAt(i)).getLocked()==0) {
					pendingDeletes.add(recordings.get(deletedItemPosition));
					pendingPositions.add(deletedItemPosition);

					Logger.debug(RecordingsFragment.class.getSimpleName(),"deletedItemPosition = "+String.valueOf(deletedItemPosition));

					recordings.remove(deletedItemPosition);
					adapter.notifyItemRemoved(deletedItemPosition);
					adapter.notifyItemRangeChanged(deletedItemPosition, recordings.size());
				} else {
					selected.delete(deletedItemPosition);
					adapter.notifyItemChanged(deletedItemPosition);
				}				 			 				  			 
			}
        }
		if (pendingDeletes.size()>0) {
			// Snackbar with undo action

			String actionLabel = AppController.context.getString(R.string.undo).toUpperCase(java.util.Locale.getDefault());
			View v = getActivity().getCurrentFocus();
			// The snackbar stays for 10000 ms and is anchored to the focused view, or to the list
			// when nothing has focus.
			undoSnackbar = Snackbar.make(
							(v == null) ? recordList : v,
							String.valueOf(pendingDeletes.size()) + " " + AppController.context.getString(R.string.deleted),
						10000)
					.addCallback(new Snackbar.Callback() {
						@Override
						public void onDismissed(Snackbar snackbar, int event) {

							Logger.debug(RecordingsFragment.class.getSimpleName(), "dismiss event = " + String.valueOf(event));

							// Event 1 is Snackbar's DISMISS_EVENT_ACTION, raised when the undo
							// action is tapped. Any other way of closing, such as timeout, swipe
							// or a new snackbar, makes the deletions final.
							switch (event) {
								// dismissed by the undo action
								case 1:
									// Restoring from the last entry puts the lowest positions back
									// first, so each index is valid when used. In the example, B
									// goes back at 1 to give [A,B,C,E], then D at 3 to give
									// [A,B,C,D,E].
									for (int i = pendingDeletes.size() - 1; i >= 0; i--) {
										recordings.add(pendingPositions.get(i), pendingDeletes.get(i));
										adapter.notifyItemInserted(pendingPositions.get(i));
										adapter.notifyItemRangeChanged(pendingPositions.get(i), recordings.size());
									}
									pendingDeletes.clear();
									pendingPositions.clear();
									adapter.notifyDataSetChanged();
									break;
								default:
									deletePendingFiles();
									break;
							}
						}

						@Override
						public void onShown(Snackbar snackbar) {
						}
					})
			.setAction(actionLabel, new View.OnClickListener(){
				@Override
				public void onClick(View view)
				{

				}
			}).setActionTextColor(AppController.context.getColor(R.color.colorAccent));
			undoSnackbar.show();
			Logger.debug(RecordingsFragment.class.getSimpleName(), "!!!show undo");
			}
			if (actionMode != null) {
				actionMode.finish();
			}
	}
	
	/**
	 * Called before anything that would make the stored positions stale, and when the fragment
	 * stops.
	 */
	public void commitPendingDeletes () {
		if (pendingDeletes.size()>0) {
			deletePendingFiles();
		}
	}
	
	public void clearActionMode() {
		if (actionMode != null) {
			actionMode = null;
	    }
	}
	
	/**
	 * Preferences are reloaded on each click, so a changed player setting applies to the next
	 * click.
	 */
	public void onItemClicked(final int position) {
		Preferences settings = Preferences.getInstance();
		settings.load(AppController.context);
		
			// open in an external player or in the built-in player
		if (settings.useExternalPlayer()) {
			openRecording(position);
		} else {
			playRecording(position);	
		}				
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		// Leaving the screen makes pending deletions permanent before the fragment stops.
		commitPendingDeletes();		
		super.onStop();
	}
		
}
