package com.talmero.CommunityConnectForJJSConnect;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
	final MemberListFragment val$fragment;

	final Dialog val$dialog;
	
	DismissDialogListener(final MemberListFragment fragment, final Dialog dialog) {
		val$fragment = fragment;
		val$dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// Only closes the dialog. The fragment reference is not used.
		val$dialog.dismiss();
	}
}
