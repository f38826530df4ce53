// Stand-in for the support library's SearchView.
package android.support.v7.widget;

import android.content.Context;

public class SearchView extends android.widget.SearchView {

	public SearchView(Context context) {
		super(context);
	}

	public void setOnQueryTextListener(final c listener) {
		super.setOnQueryTextListener(new OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String newText) {
				return listener.a(newText);
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				return listener.b(query);
			}
		});
	}

	public void setOnCloseListener(final b_2 listener) {
		super.setOnCloseListener(new OnCloseListener() {
			@Override
			public boolean onClose() {
				return listener.a();
			}
		});
	}

	public interface c {
		boolean a(String newText);

		boolean b(String query);
	}

	public interface b_2 {
		boolean a();
	}
}
