/*
 * Closes the dialog given to the constructor whenever the view it is attached to is clicked.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
	final MemberListFragment fragment;

	final Dialog dialog;
	
	DismissDialogListener(final MemberListFragment fragment, final Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
