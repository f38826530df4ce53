package polis.app.callrecorder.recordings;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import polis.app.callrecorder.R;
import polis.app.callrecorder.data.Recording;

public class RecordingsAdapter extends RecyclerView.Adapter<RecordingsAdapter.ItemViewHolder> {

	private final RecordingsFragment fragment;
	private final Context context;
	private final List<Recording> recordings;
	private final SparseBooleanArray selectedItems = new SparseBooleanArray();

	public RecordingsAdapter(RecordingsFragment fragment, Context context, List<Recording> recordings) {
		this.fragment = fragment;
		this.context = context;
		this.recordings = recordings;
	}

	public static class ItemViewHolder extends RecyclerView.ViewHolder {

		final TextView name;
		final TextView number;
		final TextView note;

		ItemViewHolder(View itemView) {
			super(itemView);
			name = itemView.findViewById(R.id.name);
			number = itemView.findViewById(R.id.number);
			note = itemView.findViewById(R.id.note);
		}
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.recording_row, parent, false));
	}

	@Override
	public void onBindViewHolder(final ItemViewHolder holder, final int position) {
		Recording recording = recordings.get(position);
		holder.name.setText(recording.getName());
		holder.number.setText(recording.getNumber());
		holder.note.setText(recording.getNote());
		holder.name.setCompoundDrawablesWithIntrinsicBounds(recording.getLocked() == 1 ? android.R.drawable.ic_lock_lock : 0, 0, 0, 0);
		holder.itemView.setBackgroundColor(selectedItems.get(position) ? Color.LTGRAY : Color.TRANSPARENT);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (getSelectedItemCount() > 0) {
					fragment.updateSelection(holder, position);
				} else {
					fragment.onItemClicked(position);
				}
			}
		});
		holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				fragment.updateSelection(holder, position);
				return true;
			}
		});
	}

	@Override
	public int getItemCount() {
		return recordings.size();
	}

	public void toggleSelection(ItemViewHolder holder, int position) {
		if (selectedItems.get(position)) {
			selectedItems.delete(position);
		} else {
			selectedItems.put(position, true);
		}
		notifyItemChanged(position);
	}

	public int getSelectedItemCount() {
		return selectedItems.size();
	}

	public SparseBooleanArray getSelectedItems() {
		return selectedItems;
	}

	public void clearSelections() {
		selectedItems.clear();
		notifyDataSetChanged();
	}
}
