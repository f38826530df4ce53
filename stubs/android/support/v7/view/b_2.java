// Stand-in for the support library's ActionMode.
package android.support.v7.view;

import android.view.ActionMode;

public class b_2 {

	private final ActionMode mode;

	public b_2(ActionMode mode) {
		this.mode = mode;
	}

	public void b(CharSequence title) {
		mode.setTitle(title);
	}

	public void c() {
		mode.finish();
	}
}
