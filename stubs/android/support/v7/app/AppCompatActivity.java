// Stand-in for the support library's AppCompatActivity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.view.b_2;
import android.view.ActionMode;

public class AppCompatActivity extends Activity {

	public b_2 b(ActionMode.Callback callback) {
		ActionMode mode = startActionMode(callback);
		return mode == null ? null : new b_2(mode);
	}
}
