// Stand-in for the support library's ContextCompat.
package android.support.v4.content;

import android.content.Context;

public class b_2 {

	public static int c(Context context, int id) {
		return context.getColor(id);
	}
}
