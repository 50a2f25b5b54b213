/*
 * Builds and shows an alert dialog with the given title and message, adding an OK button whenever
 * ok is non-null.
 */
package com.talmero.CommunityConnectForJJSConnect.Services;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class AlertDialogHelper {
	static String shareTitle = "Share mAccounts via";
	static String shareMessage = " Hey! I am using mAccounts now. It's a great mobile accounting app for Android. I am managing my Accounts & Inventory on it and I am sure you too are going to love it. "
			+ " Download mAccounts from ";

	/**
	 * Boolean.FALSE still adds the button, since only null is checked; the button's empty handler
	 * relies on the dialog dismissing itself on click.
	 */
	public final void showAlert(Context _context, String title, String msg,
			Boolean ok) {
		AlertDialog alertDialog = new AlertDialog.Builder(_context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);
		if (ok != null)
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		alertDialog.show(); // Showing Alert Message
	}
}
