/*
 * Lets the user attach a person to the family group whose id arrives in the GroupId intent extra.
 * The person is either picked from a local list of non-family members or entered through a form as
 * a new member. The first spinner chooses between these by showing one layout and setting
 * addExistingMode or createNewMode, while the other spinners and list clicks copy choices into
 * activity fields. onClick reads those fields, checks the local members table for a duplicate
 * number in form mode, and packs the values into a Bundle for AddToFamilyTask or CreateMemberTask.
 * Each task builds an OkHttp form body in its constructor, posts it on a worker thread, and
 * reports through errorMsg, which onPostExecute shows as a toast while dismissing the shared
 * progressDialog.
 */
package com.talmero.CommunityConnectForJJSConnect;

import com.talmero.CommunityConnectForJJSConnect.Services.AppConfig;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.talmero.CommunityConnectForJJSConnect.Services.TalmeroTextView;
import com.talmero.CommunityConnectForJJSConnect.Services.DeviceInfo;
import com.talmero.CommunityConnectForJJSConnect.Services.NetworkUtils;
import com.talmero.CommunityConnectForJJSConnect.country.MemberQueries;
import com.talmero.CommunityConnectForJJSConnect.country.MembersDao;
import com.talmero.CommunityConnectForJJSConnect.country.PersonalDetailsStore;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * The activity is its own listener for the button, the list and all four spinners, so each
 * callback tells its source apart by the mode flags or by the view id.
 */
@SuppressWarnings("deprecation")
public class AddMember extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener {

	Spinner spinnerMember, spinnerRelation,spinnerGender,spinnerMaritalStatus;
	/**
	 * Family id from the GroupId extra, 0 when the extra is missing; both tasks send it as
	 * family_id.
	 */
	int groupId;
	/**
	 * Shared by both tasks: onPreExecute assigns a new dialog here and onPostExecute dismisses
	 * whatever this field holds at that moment.
	 */
	Dialog progressDialog;
	ListView memberListView;
	// To add existing member from existing list
	Boolean addExistingMode = false;
	// To add new member by filling form
	Boolean createNewMode = false;
	Button addButton;
	Context context;
	// Array for keeping list of Members
	ArrayList<Bundle> contacts;
	Cursor cursor;
	EditText firstNameField, middleNameField, lastNameField, mobileField,
			emailField;
	/**
	 * Used only for its raw database handle in the duplicate-number check in onClick; memberDb
	 * supplies the list data.
	 */
	MembersDao database;
	LinearLayout memberListLayout, memberFormLayout;
	SimpleCursorAdapter adapter;
	MemberQueries memberDb;
	PersonalDetailsStore session;
	/**
	 * Selections copied in by the listeners and read by onClick; all start empty and stay so until
	 * a spinner or list callback sets them.
	 */
	String selectedMobile = "", selectedName = "", relation = "",
			memberOption = "", firstName = "", mobileNumber = "",
			gender = "",maritalStatus = "",dob = "";
	// Set when the entered mobile number is not yet registered
	Boolean numberAvailable = false;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_member);

		// Assigning context
		context = this;

		// Database class object for all database operations using class file
		database = new MembersDao(context);
		memberDb = new MemberQueries(context);
		session = new PersonalDetailsStore(context);

		Bundle groupDataValues = new Bundle();
		groupDataValues = session.getMobileNumberBundle();
		// The session user's own number, sent as mob_num in both requests, as opposed to the
		// member's number sent as mob_num_secondry.
		mobileNumber = groupDataValues.getString("mob_num");
		
		spinnerMember = (Spinner) findViewById(R.id.addMem_spinner);
		spinnerMember.setOnItemSelectedListener(this);
		spinnerRelation = (Spinner) findViewById(R.id.addMem_relation);
		spinnerRelation.setOnItemSelectedListener(this);
		spinnerGender = (Spinner) findViewById(R.id.spinner_gender);
		spinnerGender.setOnItemSelectedListener(this);
		spinnerMaritalStatus = (Spinner) findViewById(R.id.spinner_ms);
		spinnerMaritalStatus.setOnItemSelectedListener(this);
		
		memberListView = (ListView) findViewById(R.id.lv_addMem);
		memberListView.setOnItemClickListener(this);
		// Making listview items clickable
		addButton = (Button) findViewById(R.id.btn_addMem);
		addButton.setOnClickListener(this);
		firstNameField = (EditText) findViewById(R.id.et_amFirstName);
		middleNameField = (EditText) findViewById(R.id.et_amMiddleName);
		lastNameField = (EditText) findViewById(R.id.et_amLastName);
		mobileField = (EditText) findViewById(R.id.et_amMobileNo);
		emailField = (EditText) findViewById(R.id.et_amEmail);
		// Layouts for either adding from the existing member list or
		// creating a new member
		memberListLayout = (LinearLayout) findViewById(R.id.ll_addMemListView);
		memberFormLayout = (LinearLayout) findViewById(R.id.ll_addMemForm);
		// Setting default layout state to be invisible
		addExistingMode = false;
		createNewMode = false;
		// Neither layout shows and neither mode is on until the member spinner reports a
		// selection, so a button click before then does nothing.
		memberListLayout.setVisibility(View.GONE);
		memberFormLayout.setVisibility(View.GONE);

		// Getting family id as group id
		groupId = getIntent().getIntExtra("GroupId", 0);
		// Spinner Adapter to display spinner with values contains in
		// addMem_choice string array
		ArrayAdapter<CharSequence> memberAdapter = ArrayAdapter
				.createFromResource(this, R.array.addMem_choice,
						android.R.layout.simple_spinner_item);
		memberAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerMember.setAdapter(memberAdapter);

		// Spinner Adapter to display spinner with values contains in
		// relation_choice string array
		ArrayAdapter<CharSequence> relationAdapter = ArrayAdapter
				.createFromResource(this, R.array.relation_choice,
						android.R.layout.simple_spinner_item);
		relationAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerRelation.setAdapter(relationAdapter);
		
		// Spinner Adapter to display spinner with values contains in
		// gender_choice string array
		ArrayAdapter<CharSequence> genderAdapter = ArrayAdapter
				.createFromResource(this, R.array.gender_choice,
						android.R.layout.simple_spinner_item);
		genderAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerGender.setAdapter(genderAdapter);
		
		// Spinner Adapter to display spinner with values contains in
		// maritalstatus_choice string array
		ArrayAdapter<CharSequence> maritalAdapter = ArrayAdapter
				.createFromResource(this, R.array.maritalstatus_choice,
						android.R.layout.simple_spinner_item);
		maritalAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerMaritalStatus.setAdapter(maritalAdapter);
		
		// Initialization of cursor
		cursor = memberDb.getNonFamilyMembers();
		// creating a list of columns name
		String[] columns = new String[] { "fullname" };

		// The fullname column of each cursor row is bound to the tv_list view of list_row_view.
		int[] to = new int[] { R.id.tv_list };

		// Adapter to map columns to the views
		adapter = new SimpleCursorAdapter(getApplicationContext(),
				R.layout.list_row_view, cursor, columns, to);
		// Setting up adapter to display listview
		memberListView.setAdapter(adapter);

	}

	@Override
	protected void onDestroy() {
		// The cursor backs the list adapter for the activity's whole life, so it is closed only
		// here.
		if (cursor != null)
			cursor.close();
		super.onDestroy();
	}

	// Button click listener to either add member from existing list or create a
	// new member and add to family using respective server urls
	public void onClick(View v) {

		// List mode needs a non-blank relation and network access; selectedMobile and firstName
		// come from the last list click and stay empty if nothing was clicked. When a check fails,
		// nothing is sent and no message is shown.
		if (addExistingMode) {
			if (relation.trim().length() > 0) {
				if (NetworkUtils.isNetworkAvailable(context)) {

					Bundle groupMemberValues = new Bundle();
					groupMemberValues.putInt("GroupId",
							groupId);
					groupMemberValues.putString("relation",
							relation);
					groupMemberValues.putString(
							"mob_num_secondry", selectedMobile);
					groupMemberValues.putString(
							"first_name", firstName);
					groupMemberValues.putString(
							"mob_num", mobileNumber);
					groupMemberValues.putString(
							"imei",DeviceInfo.getImei(context));
					groupMemberValues.putString(
							"serial_num",DeviceInfo.getSerialNumber());
					AddToFamilyTask task = new AddToFamilyTask(
							groupMemberValues);
					task.execute();
				}
			}
		} else if (createNewMode) {
			Boolean exists = false;
			// The typed number goes into selectedMobile, the same field list mode fills from a
			// click.
			selectedMobile = mobileField.getText().toString();
			// Looks for an active member already registered with this number
			String query = "SELECT * FROM " + MembersDao.tableName + " WHERE "
					+ MembersDao.mobNumColumn + " = ? AND status = 'A'";
			// Counts active rows with this number, bound as a query argument, and closes the
			// cursor once the count is read. For example, one row with status A gives count 1,
			// which shows the toast and sends nothing.
			Cursor existing = database.database.rawQuery(query, new String[] { selectedMobile });
			int count = existing.getCount();
			existing.close();
			exists = count > 0;
			if (exists) {
				numberAvailable = false;
				Toast.makeText(context, "Mobile Number Already Exists ...",
						Toast.LENGTH_LONG).show();
			} else {
				numberAvailable = true;
				if (numberAvailable) {
					// Only relation and first name are required; middle name, last name, email and
					// the remaining values are sent as they stand, empty or not.
					if (relation.trim().length() > 0
							&& firstNameField.getText().toString().trim().length()>0) {

						// Without network access the form is kept and nothing is reported.
						if (NetworkUtils.isNetworkAvailable(context)) {

							Bundle groupMemberValues = new Bundle();
							groupMemberValues.putInt("GroupId",
									groupId);
							groupMemberValues.putString("first_name",
									firstNameField.getText().toString());
							groupMemberValues.putString("middle_name",
									middleNameField.getText().toString());
							groupMemberValues.putString("last_name",
									lastNameField.getText().toString());
							// Stored under mob_num_secondary, the spelling CreateMemberTask reads
							// back, which differs from the key list mode writes.
							groupMemberValues.putString(
									"mob_num_secondary",
									mobileField.getText().toString());
							groupMemberValues
									.putString("gender", gender);
							groupMemberValues.putString(
									"marital_status", maritalStatus);
							groupMemberValues
									.putString("email", emailField.getText().toString());
							groupMemberValues.putString("dob",
									dob);
							groupMemberValues.putString(
									"relation", relation);
							groupMemberValues.putString(
									"mob_num", mobileNumber);
							groupMemberValues.putString(
									"imei",DeviceInfo.getImei(context));
							groupMemberValues.putString(
									"serial_num",DeviceInfo.getSerialNumber());

							CreateMemberTask task = new CreateMemberTask(
									groupMemberValues);
							task.execute();

						}
					}
				}
			}
		}
	}

	// ListView click listener to store the selected members into step variables
	// to be used on button click listener to add member to family
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The bundle list is fetched again on each click and indexed by the clicked position, so
		// it must hold members in the same order as the cursor from getNonFamilyMembers for the
		// right person to be picked.
		contacts = new ArrayList<Bundle>();
		contacts = memberDb.getMemberBundles();
		selectedMobile = contacts.get(position).getString(
				MembersDao.mobNumColumn);
		selectedName = contacts.get(position).getString("fullname");
		firstName = contacts.get(position).getString(MembersDao.firstNameColumn);
	}

	// Spinner selected item listener to show respective layout depending on
	// position.
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Dispatch on the id of the spinner that changed, since one listener serves all four.
		switch (parent.getId()) {
		case R.id.addMem_spinner:
			memberOption = spinnerMember.getSelectedItem().toString();

			// Position 0 of addMem_choice turns on list mode and position 1 turns on form mode;
			// any other position hides both layouts and makes onClick do nothing.
			if (position == 0) {
				addExistingMode = true;
				createNewMode = false;
				memberListLayout.setVisibility(View.VISIBLE);
				memberFormLayout.setVisibility(View.GONE);
			} else if (position == 1) {
				addExistingMode = false;
				createNewMode = true;
				memberListLayout.setVisibility(View.GONE);
				memberFormLayout.setVisibility(View.VISIBLE);

			} else {
				addExistingMode = false;
				createNewMode = false;
				memberListLayout.setVisibility(View.GONE);
				memberFormLayout.setVisibility(View.GONE);
			}
			break;

		case R.id.addMem_relation:
			relation = spinnerRelation.getSelectedItem().toString();
			break;
		case R.id.spinner_gender:
			gender = spinnerGender.getSelectedItem().toString();
			break;
		case R.id.spinner_ms:
			maritalStatus = spinnerMaritalStatus.getSelectedItem().toString();
			break;
		}

	}

	public void onNothingSelected(AdapterView<?> parent) {

	}

	// AddToFamilyTask using AsyncTask
	// This task makes connection with server and add selected member to family.
	private final class AddToFamilyTask extends AsyncTask<String, String, String> {

		/**
		 * Left null when the request throws or the body is empty, which sends postAddToFamily
		 * straight to the fallback message.
		 */
		JSONObject jObj = null;
		RequestBody params = null;
		/**
		 * Stays null on success; onPostExecute treats it as the only success or failure signal,
		 * since the task result is always null.
		 */
		String errorMsg;

		/**
		 * Reads the mob_num_secondry key written by list mode and builds the form body on the
		 * calling thread, before execute starts the background work.
		 */
		public AddToFamilyTask(Bundle groupData) {

			int groupId = groupData
					.getInt("GroupId");
			String relation = groupData
					.getString("relation");
			String first_name = groupData
					.getString("first_name");
			String mob_num_secondry = groupData
					.getString("mob_num_secondry");
			String mobile = groupData
					.getString("mob_num");
			String imei = groupData.getString("imei");
			String serial_num = groupData
					.getString("serial_num");

			params = new FormBody.Builder().add("app_id", "YOUR_APP_ID")
					.add("mob_num", mobile)
					.add("mob_num_secondry", mob_num_secondry)
					.add("imei", imei)
					.add("serial_num", serial_num)
					.add("family_id", String.valueOf(groupId))
					.add("relation", relation)
					.add("first_name", first_name).build();

		}

		// This function performs connection based operations
		private String postAddToFamily() {

			String response = "";
			Request request;
			Response res;
			try

			{
				// A new client per call; the blocking execute is acceptable because this runs from
				// doInBackground on a worker thread.
				OkHttpClient client = new OkHttpClient();
				final String url = AppConfig.serverUrl + "/adnote/805/fbase/add_member_to_family.php";
				request = new Request.Builder().url(url).post(params).build();
				res = client.newCall(request).execute();
				ResponseBody body = res.body();
				response = body.string();

				Log.v("Add Member", "data " + response);
				// An empty body leaves jObj null; a body that is not JSON throws into the catch
				// below with the same result.
				if (!TextUtils.isEmpty(response)) {
					jObj = new JSONObject(response);
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
			if (jObj != null)
				try {
					// Success needs all three flags; for example success 1, conn_success 1 and
					// app_active false falls through to the fallback message. A missing key throws
					// and sets Unexpected Error! instead.
					if (jObj.getInt("success") == 1
							&& jObj.getInt("conn_success") == 1
							&& jObj.getBoolean("app_active")) {
						return null;
					}

				} catch (final Exception e) {
					e.printStackTrace();
					errorMsg = "Unexpected Error!";
				}

			// Keeps the message set by the catch if there is one; every other failure path gets
			// the generic text here.
			if (errorMsg == null)
				errorMsg = "Unable to add member to family";
			return null;
		}

		@Override
		protected final String doInBackground(String... strings) {
			String lv = postAddToFamily();
			return lv;
		}

		@Override
		protected final void onPostExecute(String result) {
			super.onPostExecute(result);
			// This task shows no toast on success; the dialog is dismissed either way.
			if (errorMsg != null)
				Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground; the dialog ignores back presses and
			// outside touches, so it stays up until onPostExecute.
			progressDialog = new Dialog(context,R.style.talmeroDialogStyle);
			progressDialog.setContentView(R.layout.progressbar_round);
			TalmeroTextView loadingTV = (TalmeroTextView) progressDialog.findViewById(R.id.loading);
			loadingTV.setText("Adding Member to family...");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();

		}

	}

	// CreateMemberTask using AsyncTask
	// This task makes connection with server and add a newly added member to
	// family.
	private final class CreateMemberTask extends
			AsyncTask<String, String, String> {

		JSONObject jObj;
		String errorMsg;
		RequestBody params;

		/**
		 * Reads mob_num_secondary, matching the key onClick writes in form mode, and sends it
		 * under the form name mob_num_secondry as the other task does.
		 */
		public CreateMemberTask(Bundle groupData) {


			int groupId = groupData
					.getInt("GroupId");
			String relation = groupData
					.getString("relation");
			String first_name = groupData
					.getString("first_name");
			String middle_name = groupData
					.getString("middle_name");
			String last_name = groupData
					.getString("last_name");
			String mob_num_secondry = groupData
					.getString("mob_num_secondary");
			String mobile = groupData
					.getString("mob_num");
			String gender = groupData.getString("gender");
			String marital_status = groupData
					.getString("marital_status");
			String email = groupData
					.getString("email");
			String dob = groupData.getString("dob");
			String imei = groupData.getString("imei");
			String serial_num = groupData
					.getString("serial_num");

			params = new FormBody.Builder().add("app_id", "YOUR_APP_ID")
					.add("mob_num", mobile)
					.add("imei", imei)
					.add("serial_num", serial_num)
					.add("family_id", String.valueOf(groupId))
					.add("relation", relation)
					.add("first_name", first_name)
					.add("middle_name", middle_name)
					.add("last_name", last_name)
					.add("mob_num_secondry", mob_num_secondry)
					.add("gender", gender)
					.add("marital_status", marital_status)
					.add("email", email)
					.add("dob", dob).build();
		}

		// This function performs connection based operations
		private String postCreateMember() {

			Request request;
			Response res;
            String response = "";
            try {
                OkHttpClient client = new OkHttpClient();
                final String url = AppConfig.serverUrl + "/adnote/805/fbase/createAdd_mem_to_family.php";
                request = new Request.Builder().url(url).post(params).build();
                res = client.newCall(request).execute();
                ResponseBody body = res.body();
                response = body.string();
                Log.v("Add Member", "data " + response);
                if (!TextUtils.isEmpty(response)) {
                    jObj = new JSONObject(response);
                }
            } catch (final Exception e) {
				e.printStackTrace();
			}
			if (jObj != null)
				try {
					if (jObj.getInt("success") == 1
							&& jObj.getInt("conn_success") == 1
							&& jObj.getBoolean("app_active")) {
						// A reply without device_exists throws here and is reported as Unexpected
						// Error! even though the three flags passed.
						jObj.getBoolean("device_exists");
						return null;
					}

				} catch (final Exception e) {
					e.printStackTrace();
					errorMsg = "Unexpected Error!";
				}

			if (errorMsg == null)
				errorMsg = "Unable to create member";
			return null;
		}

		@Override
		protected final String doInBackground(String... strings) {
			String lv = postCreateMember();
			return lv;
		}

		@Override
		protected final void onPostExecute(String result) {
			super.onPostExecute(result);
			// Unlike AddToFamilyTask, a success toast is shown when errorMsg stayed null.
			if (errorMsg != null)
				Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(context,
					"Member Created And Added to family Successfull ",
					Toast.LENGTH_LONG).show();
			progressDialog.dismiss();
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			// Replaces the activity's shared progressDialog with this task's dialog, which
			// onPostExecute later dismisses.
			progressDialog = new Dialog(context,R.style.talmeroDialogStyle);
			progressDialog.setContentView(R.layout.progressbar_round);
			TalmeroTextView loadingTV = (TalmeroTextView) progressDialog.findViewById(R.id.loading);
			loadingTV.setText("Creating and adding member to family...");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();

		}

	}

}
