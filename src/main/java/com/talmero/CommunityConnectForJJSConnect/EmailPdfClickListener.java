/*
 * Emails the fragment's most recent PDF. On click it makes a file URI from fragment.lastPdfPath
 * and builds an HTML body with app links. It puts subject, body and attachment on an ACTION_SEND
 * intent, opens an app chooser, then dismisses the dialog. lastPdfPath must be set before the
 * click, since a null path makes the File constructor throw.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import java.io.File;

/**
 * Emails pdf file
 */
final class EmailPdfClickListener implements View.OnClickListener {
    final MemberListFragment fragment;
	final Dialog dialog;
    
    EmailPdfClickListener(final MemberListFragment fragment, final Dialog dialog) {
        this.fragment = fragment;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // 1. Get the PDF file from our app from path
        final File file = new File(fragment.lastPdfPath);
        // 2. Get its URI
        final Uri uri = Uri.fromFile(file);
        
		TextView tv = new TextView(fragment.getActivity());
		
        // 3. Create the html body
        final Spanned body = Html.fromHtml("Hello, PFA the address labels generates from"
			+ "<a href='https://play.google.com/store/apps/details?id=com.talmero.CommunityConnectForJJSConnect&hl=en'>Members Directory Mobile App.</a>"
			+ "\nThis email is sent from <a href='https://play.google.com/store/apps/details?id=com.talmero.CommunityConnectForJJSConnect&hl=en'>Members Directory Mobile App.</a>");
        
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setText(body);
			
        // 4. Run the email intent
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "", ""});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Address Labels from Members Directory Mobile App");
        // The Spanned body keeps the HTML links as spans, unlike a plain string.
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // The "message/rfc822" type steers the handlers to email apps.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The chooser makes the user pick an app on every send instead of a remembered default.
        fragment.startActivity(Intent.createChooser(intent,"Send mail using"));
        
		// The dialog closes as soon as the chooser is launched, without waiting for the send to
		// finish.
		dialog.dismiss();
    }
}
