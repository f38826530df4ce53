// Stand-in for the support library's Fragment.
package android.support.v4.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

public class i extends Fragment {

	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return a(inflater, container, savedInstanceState);
	}

	public void d(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		d(savedInstanceState);
	}

	public void d(boolean hasMenu) {
		setHasOptionsMenu(hasMenu);
	}

	public void a(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		a(menu, inflater);
	}

	public boolean q() {
		return isAdded();
	}

	public Activity l() {
		return getActivity();
	}

	public Context k() {
		return getContext();
	}

	public void a(View view) {
		registerForContextMenu(view);
	}

	public String a(int resId) {
		return getString(resId);
	}

	public void a(Intent intent) {
		startActivity(intent);
	}

	public void u() {
		super.onResume();
	}

	public void v() {
		super.onPause();
	}

	public void w() {
		super.onStop();
	}

	@Override
	public void onStop() {
		w();
	}
}
