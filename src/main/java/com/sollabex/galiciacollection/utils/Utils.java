package com.sollabex.galiciacollection.utils;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The Class Utils.
 */
public class Utils {

	/**
	 * Hide soft keyboard.
	 * 
	 * @param activity
	 *            the activity
	 */
	public static void hideSoftKeyboard(Activity activity) {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			// getCurrentFocus is null when no view has focus. The resulting NullPointerException
			// is swallowed, so the call then does nothing.
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		} catch (NullPointerException e) {
			// Do nothing
		}
	}

	/**
	 * Hide keyboard when enter is pressed.
	 * 
	 * @param a
	 *            the activity
	 * @param et
	 *            the edit text
	 * 
	 * @return the on key listener
	 */
	public static View.OnKeyListener hideKeyboard(final Activity a, final EditText et) {
		View.OnKeyListener onKeyListener = new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
				// Only the ENTER key-down is consumed. The ENTER key-up and every other key return
				// false and reach the EditText as usual.
				if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager imm = (InputMethodManager) a.getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
					return true;
				}
				return false;
			}
		};
		return onKeyListener;
	}

}
