/*
 * Holds a fragment and an integer code, and when run calls the one lifecycle callback that code
 * selects: 0 pause, 1 destroy, 2 detach, 3 resume, 4 destroy view, 5 stop, and any other value
 * start.
 */
package app.core;

import androidx.fragment.app.Fragment;

public final class FragmentLifecycleRunnable implements Runnable {
	public final int opType;
	public final Fragment fragment;
	
	public FragmentLifecycleRunnable(Fragment fragment, int op) {
		this.opType = op;
		this.fragment = fragment;
	}
	
	@Override
	public final void run() {
		switch (opType) {
			case 0:
				fragment.onPause();
				break;
			case 1:
				fragment.onDestroy();
				break;
			case 2:
				fragment.onDetach();
				break;
			case 3:
				fragment.onResume();
				break;
			case 4:
				fragment.onDestroyView();
				break;
			case 5:
				fragment.onStop();
				break;
			default:
				fragment.onStart();
				break;
		}
	}
}
