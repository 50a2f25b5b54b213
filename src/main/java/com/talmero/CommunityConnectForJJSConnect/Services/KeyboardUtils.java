/*
 * Shows or hides the soft keyboard, either by setting an activity window's soft-input state, which
 * the window applies when it gains focus, or by toggling it through InputMethodManager.
 */
package com.talmero.CommunityConnectForJJSConnect.Services;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {

	public static void showSoftInput(final Activity activity) {
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	public static void hideSoftInput(final Activity activity) {
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	public static void toggleSoftInput(Context activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flags of 0 switch between shown and hidden based on the current state.
		imm.toggleSoftInput(0, 0);
	}
}
