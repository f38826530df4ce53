// Stand-in for the support library's RecyclerView.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class RecyclerView extends ListView {

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLayoutManager(LayoutManager layout) {
	}

	public static class LayoutManager {
	}

	public abstract static class ViewHolder {

		public final View itemView;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}
	}

	public abstract static class Adapter<VH extends ViewHolder> extends BaseAdapter {

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();

		@Override
		public int getCount() {
			return getItemCount();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			VH holder = convertView == null ? onCreateViewHolder(parent, 0) : (VH) convertView.getTag();
			holder.itemView.setTag(holder);
			onBindViewHolder(holder, position);
			return holder.itemView;
		}

		public void notifyItemRemoved(int position) {
			notifyDataSetChanged();
		}

		public void notifyItemRangeChanged(int positionStart, int itemCount) {
			notifyDataSetChanged();
		}

		public void notifyItemChanged(int position) {
			notifyDataSetChanged();
		}

		public void notifyItemInserted(int position) {
			notifyDataSetChanged();
		}
	}
}
