// Stand-in for the support library's Snackbar.
package android.support.design.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Snackbar implements Runnable {

	private final ViewGroup parent;
	private final LinearLayout bar;
	private final Button action;
	private final int duration;
	private Callback callback;

	private Snackbar(View view, CharSequence text, int duration) {
		parent = view.getRootView().findViewById(android.R.id.content);
		bar = new LinearLayout(view.getContext());
		bar.setBackgroundColor(Color.DKGRAY);
		TextView message = new TextView(view.getContext());
		message.setText(text);
		message.setTextColor(Color.WHITE);
		bar.addView(message);
		action = new Button(view.getContext());
		bar.addView(action);
		this.duration = duration;
	}

	public static Snackbar make(View view, CharSequence text, int duration) {
		return new Snackbar(view, text, duration);
	}

	public Snackbar addCallback(Callback callback) {
		this.callback = callback;
		return this;
	}

	public Snackbar setAction(CharSequence text, final View.OnClickListener listener) {
		action.setText(text);
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onClick(view);
				dismiss(1);
			}
		});
		return this;
	}

	public Snackbar setActionTextColor(int color) {
		action.setTextColor(color);
		return this;
	}

	public void show() {
		parent.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		bar.postDelayed(this, duration);
		callback.onShown(this);
	}

	@Override
	public void run() {
		dismiss(2);
	}

	public void dismiss() {
		dismiss(3);
	}

	public boolean isShown() {
		return bar.getParent() != null;
	}

	private void dismiss(int event) {
		if (isShown()) {
			bar.removeCallbacks(this);
			parent.removeView(bar);
			callback.onDismissed(this, event);
		}
	}

	public abstract static class Callback {
		public abstract void onDismissed(Snackbar snackbar, int event);

		public abstract void onShown(Snackbar snackbar);
	}
}
