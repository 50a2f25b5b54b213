/*
 * Shows the notice chosen elsewhere, reading its date, title, description and attachment path from
 * the static fields of SelectionState, and lets the user download and open the attachment. Tapping
 * the attachment icon checks the network, shows a progress dialog and calls
 * downloadFromServerToDevice. That method stores the local target path in localFilePath and starts
 * a DownloadTask with the file name and remote path. The task calls AttachmentLoader.downloadFile
 * off the UI thread, then on the UI thread dismisses the dialog and opens the file with an
 * ACTION_VIEW intent, or shows a failure toast. Both progressDialog and localFilePath must be set
 * before the task runs, because onPostExecute reads them.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talmero.CommunityConnectForJJSConnect.Services.AttachmentLoader;
import com.talmero.CommunityConnectForJJSConnect.Services.TalmeroTextView;
import com.talmero.CommunityConnectForJJSConnect.Services.NetworkUtils;
import com.talmero.CommunityConnectForJJSConnect.Services.PreferenceStore;
import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;
import com.talmero.CommunityConnectForJJSConnect.util.DateFormatter;

import java.io.File;

public class ActivityNoticeBoardDetails extends BaseActivity implements View.OnClickListener {
	TextView dateView, titleView, descriptionView;
	Typeface typeface;
	ImageView attachmentView;
	String attachmentPath;
	Dialog progressDialog;
	/**
	 * Replaced by downloadFromServerToDevice before each task starts; onPostExecute reads it to
	 * test for the file and to build the viewer Uri.
	 */
	StringBuilder localFilePath;
	int downloadState;

	/**
	 * Runs on each tap of the attachment icon, so every tap creates a new dialog and a new
	 * download.
	 */
	private View.OnClickListener attachmentClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			if (NetworkUtils.isNetworkAvailable(ActivityNoticeBoardDetails.this)) {
				progressDialog = new Dialog(ActivityNoticeBoardDetails.this, R.style.talmeroDialogStyle);
				progressDialog.setContentView(R.layout.progressbar_round);
				TalmeroTextView msg = (TalmeroTextView) progressDialog.findViewById(R.id.loading);
				msg.setText("Please wait...Downloading .... ");
				// Not cancelable, so the dialog stays up until onPostExecute dismisses it.
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				downloadFromServerToDevice(ActivityNoticeBoardDetails.this, attachmentPath);

			} else {
				Toast.makeText(ActivityNoticeBoardDetails.this.getApplicationContext(), "Please check internet connections.",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = (LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.notice_board_activity_details, null, false);
		// The inflated layout goes in at index 0 of the drawerLayout inherited from the base
		// activity, ahead of the children it already holds.
		drawerLayout.addView(contentView, 0);

		preferenceStore = new PreferenceStore(this);
		setHeaderColor(R.color.header_notice_color);
		setupToolbar();
		setupMenu();
		setToolbarTitle("NOTICE BOARD");
		toolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_notice_color));
		setupFooter();
		typeface = Typeface.createFromAsset(getAssets(), "fonts/Dosis-Medium.ttf");

		descriptionView = (TextView) findViewById(R.id.description);
		titleView = (TextView) findViewById(R.id.title);
		dateView = (TextView) findViewById(R.id.date);
		attachmentView = (ImageView) findViewById(R.id.attachment);
		Log.v(getClass().getSimpleName(), "Globals.ATTACHMENT" + SelectionState.attachment);
		// SelectionState.attachment must be non-null here because isEmpty is called on it, and an
		// empty string hides the icon entirely.
		if (!SelectionState.attachment.isEmpty()) {
			attachmentView.setImageResource(R.drawable.attachment_gray);
		} else {
			attachmentView.setVisibility(View.GONE);
		}
		dateView.setText(DateFormatter.formatDate(SelectionState.date));
		titleView.setText(SelectionState.title);
		descriptionView.setText(SelectionState.description);
		titleView.setTypeface(typeface);
		dateView.setTypeface(typeface);
		descriptionView.setTypeface(typeface);
		attachmentView.setOnClickListener(attachmentClickListener);
		// Remote location, used both as the download source and for picking the MIME type after
		// the download.
		attachmentPath = SelectionState.attachment;

	}

	@Override
	public void onBackPressed() {
		// Back closes an open drawer menu first and only finishes the activity when the menu is
		// already closed.
		if (drawerLayout.isMenuOpen()) {
			drawerLayout.closeMenu();
		} else {
			finish();
			overridePendingTransition(0, 0);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home :
				finish();
				break;
			default :
				break;
		}
		// Returns true for every item, so no selection falls through to the superclass handler.
		return true;
	}

	/**
	 * A raw AsyncTask whose single parameter is a String array holding the file name and then the
	 * remote path.
	 */
	public final class DownloadTask extends AsyncTask {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		AttachmentLoader fileHelper;
		String url = "";
		String fileName;
		int status = -1;

		@Override
		protected Object doInBackground(Object[] ls_fileName) {
			// The cast succeeds because execute receives a String array as its whole varargs
			// array, so the array arrives unchanged.
			String[] ls_fileNameData = (String[]) ls_fileName;
			// downloadState is 1 while the background step runs and is set on the UI thread in
			// onPostExecute: 0 when the downloaded file exists, else 1.
			downloadState = 1;
			fileHelper = new AttachmentLoader(getApplicationContext());
			fileName = ls_fileNameData[0];
			url = ls_fileNameData[1];
			// The result is returned as null, so onPostExecute gets null and its cast to String
			// passes.
			AttachmentLoader.downloadFile(fileName, url);
			return null;
		}

		@Override
		protected void onPostExecute(Object s) {
			super.onPostExecute((String) s);
			// Success is judged only by whether a file exists at localFilePath, not by anything
			// downloadFile returns.
			downloadState = new File(localFilePath.toString()).exists() ? 0 : 1;

			progressDialog.dismiss();

			Intent intent = new Intent();

			intent.setAction(Intent.ACTION_VIEW);
			if (downloadState == 0) {
				Uri data = Uri.fromFile(new File(localFilePath.toString()));
				String type = null;
				// The MIME type comes from substring matches on the remote path, and the first
				// match wins. ".docx" is tested before ".doc" and ".xlsx" before ".xls". For
				// example, "minutes.xls" gets "application/vnd.ms-excel". An unmatched extension
				// leaves the type null.
				if (attachmentPath.toString().contains(".docx")) {
					// Word document (Office Open XML)
					type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
				} else if (attachmentPath.toString().contains(".doc")
						|| attachmentPath.toString().contains(".docx")) {
					// Word document
					type = "application/msword";
				} else if (attachmentPath.toString().contains(".pdf")) {
					// PDF file
					type = "application/pdf";
				} else if (attachmentPath.toString().contains(".xlsx")) {
					// Excel file (Office Open XML)
					type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
				} else if (attachmentPath.toString().contains(".xls")
						|| attachmentPath.toString().contains(".xlsx")) {
					// Excel file
					type = "application/vnd.ms-excel";
				} else if (attachmentPath.toString().contains(".jpg")
						|| attachmentPath.toString().contains(".jpeg")
						|| attachmentPath.toString().contains(".png")) {
					// Image file
					type = "image/*";

				}

				// With a null type the intent carries only the file Uri. A missing handler is
				// caught below and reported in a toast.
				intent.setDataAndType(data, type);

				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getApplicationContext(), "No app found to open this file.", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "Download failed. Please try again.", Toast.LENGTH_SHORT).show();
			}

			// Shown only after a successful download, once the viewer has been started.
			if (downloadState == 0) {
				Toast.makeText(getApplicationContext(), "Downloading" + " " + "Completed....", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Computes the local path, records it in localFilePath and starts the download task. With no
	 * network it only shows a toast, and the progress dialog opened by the caller stays up.
	 */
	private void downloadFromServerToDevice(Context ac_context, String ls_fileLocation) {
		if (NetworkUtils.isNetworkAvailable(ac_context)) {
			Log.v(this.getClass().getSimpleName(), "ls_fileLocation " + ls_fileLocation);

			new AttachmentLoader(getApplicationContext());

			String filename = AttachmentLoader.getFileName(ls_fileLocation);

			StringBuilder strBuilder = new StringBuilder();
			// The file name from getFileName is appended straight after "/JJS Connect" under the
			// external storage root, with nothing added between them.
			strBuilder.append(Environment.getExternalStorageDirectory() + "/JJS Connect");
			strBuilder.append(filename);
			localFilePath = strBuilder;
			Log.v(this.getClass().getSimpleName(), "strBuilder " + strBuilder);
			// The task is started only after localFilePath is assigned, so onPostExecute checks
			// the path for this download.
			new ActivityNoticeBoardDetails.DownloadTask().execute(new String[] {filename, ls_fileLocation});

		} else {
			Toast.makeText(getApplicationContext(), "No Internet Connection.", Toast.LENGTH_SHORT).show();
		}
	}

}
