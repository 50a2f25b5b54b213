/*
 * Lets a user post a forum question or a job, view a job and reply to it, or edit and deactivate a
 * job they posted, all on one screen. The "from" intent extra selects the mode. onCreate stores
 * that mode in source, binds and styles the views, and installs that mode's listeners; the detail
 * modes fill the form from the static JobDetails fields through bindJobDetails. A submit copies
 * the form text into the str_* fields, and then SubmitRequestTask or SubmitReplyTask posts it to
 * the API. When a file has been picked, onPostExecute uploads it on a separate thread against the
 * returned or existing id before switching to the job or forum list. The file picker and the map
 * screen report back through onActivityResult, which sets selectedFilePath or fills the address
 * fields that a later submit reads.
 */
package com.talmero.CommunityConnectForJJSConnect.JobModule;

import com.talmero.CommunityConnectForJJSConnect.Services.AppConfig;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talmero.CommunityConnectForJJSConnect.BaseActivity;
import com.talmero.CommunityConnectForJJSConnect.MapActivity;
import com.talmero.CommunityConnectForJJSConnect.MyApplication;
import com.talmero.CommunityConnectForJJSConnect.R;
import com.talmero.CommunityConnectForJJSConnect.RegisterActivity;
import com.talmero.CommunityConnectForJJSConnect.Services.FamilyDatabaseHelper;
import com.talmero.CommunityConnectForJJSConnect.Services.NetworkUtils;
import com.talmero.CommunityConnectForJJSConnect.util.DateFormatter;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseActivity and relies on inherited members (drawerLayout, toolbar, setToolbarTitle,
 * setHeaderColor, setupMenu) for the surrounding chrome; this class supplies only the inner
 * content view and its behaviour.
 */
public class AddAndDetailRequest extends BaseActivity {

    /**
     * Log tag shared by every Log.v call in the activity and its inner tasks.
     */
    static String TAG = "AddAndDetailRequest";
    private static int requestAction = 0;
    Context context;
    private EditText titleEdit, descEdit, latEdit, lonEdit, pinEdit, cityEdit, stateEdit, countryEdit, contactEdit, replyEdit;
    EditText expiryEdit;
    private TextView dateView;
    /**
     * Snapshot of the form that the submit and delete handlers take. SubmitRequestTask reads these
     * fields in its constructor, so they must be assigned before the task object is created;
     * reply_desc feeds SubmitReplyTask in the same way.
     */
    private String str_title, str_desc, str_lat, str_lon, str_pin, str_city, str_state, str_country, expiry_date, str_contact, reply_desc;
    private TextInputLayout titleTIL, descTIL, latTIL, lonTIL, cityTIL, stateTIL, countryTIL, pinTIL, contactTIL, replyTIL, tilAddress;
    /**
     * calendar is fixed at creation time and serves as both the date picker's opening date and its
     * minimum. expiryCalendar collects the picked date. todayCalendar is assigned and not read
     * again.
     */
    private Calendar calendar, todayCalendar;
    private DatePickerDialog datePicker;
    Calendar expiryCalendar;
    private LinearLayout layout_reply, layout_address;
    private ImageView addAttach, replyAttach, addLocation;
    private Button submitBtn, deleteBtn;
    /**
     * Mobile number of the locally registered user, read from SQLite in onCreate and used to
     * prefill the contact field; it stays empty when no row is flagged as registered.
     */
    private String str_mob_num = "";
    private String user_id;
    /**
     * Screen mode taken from the "from" extra: addQuestion, addJob, jobDetail or postJobDetail.
     * onCreate, both tasks, openFilePicker and every upload thread branch on it, so it must be
     * non-null by the time onCreate reaches the first comparison.
     */
    String source;
    /**
     * Content URI returned by the file picker in onActivityResult. A non-null value is what makes
     * onPostExecute start an upload thread after the main form has been saved.
     */
    Uri selectedFilePath = null;
    /**
     * Activity-level dialog used by the attachment download and by SubmitReplyTask.
     * SubmitRequestTask shows its own separate instance, so dismissing one does not close the
     * other.
     */
    ProgressDialog progressDialog;
    /**
     * Replaced by the extras bundle that the map screen returns in onActivityResult; the empty
     * initial bundle is never read.
     */
    Bundle unbundle = new Bundle();
    private EditText addressEdit;
    private TextInputLayout tilExpDate;
    private Typeface fontFromAsset;
    /**
     * Copied from the static JobDetails.attachment when the instance is constructed, so JobDetails
     * must already describe the selected job before this activity starts. An empty string means
     * the job has no attachment, and the detail modes then keep the default icon.
     */
    private String attachmentUrl = JobDetails.attachment;
    /**
     * Id that the upload endpoint attaches a file to. It is the server's last_inserted_id after an
     * insert or reply, and JobDetails.reqId in postJobDetail mode, where the existing request is
     * updated rather than a new one created.
     */
    String lastInsertedId = "";
    /**
     * Read from the application object's count field in onCreate and sent as cust_id in every
     * request form.
     */
    private int customerId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.job_question_add_detail, null, false);
        // Inserted at index 0 so the screen's content sits beneath the drawer's other children;
        // DrawerLayout treats its first child as the main content.
        drawerLayout.addView(contentView, 0);
        setToolbarTitle("JOBS");


        context = this;
        // One Typeface shared by the EditTexts and buttons below; applyFont loads its own copy
        // from the same asset path for each TextInputLayout.
        fontFromAsset = Typeface.createFromAsset(context.getAssets(), "fonts/Dosis-Medium.ttf");

        // Job-theme colours set up front; the addQuestion branch overrides them with the teal
        // forum colours once the mode is known.
        toolbar.setBackgroundColor(getResources().getColor(R.color.BlueGrey));
        setHeaderColor(R.color.BlueGreyLight);
        setupMenu();

        // Rebinds the toolbar field to the view found in the merged hierarchy after the inherited
        // menu setup has run.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        layout_reply = (LinearLayout) findViewById(R.id.reply_layout);
        layout_address = (LinearLayout) findViewById(R.id.ll_address);

        titleTIL = (TextInputLayout) findViewById(R.id.input_title);
        descTIL = (TextInputLayout) findViewById(R.id.input_desc);
        latTIL = (TextInputLayout) findViewById(R.id.input_lat);
        lonTIL = (TextInputLayout) findViewById(R.id.input_lon);
        pinTIL = (TextInputLayout) findViewById(R.id.input_pin);
        cityTIL = (TextInputLayout) findViewById(R.id.input_city);
        stateTIL = (TextInputLayout) findViewById(R.id.input_state);
        countryTIL = (TextInputLayout) findViewById(R.id.input_country);
        contactTIL = (TextInputLayout) findViewById(R.id.input_contact_no);
        replyTIL = (TextInputLayout) findViewById(R.id.input_reply_desc);
        tilExpDate = (TextInputLayout) findViewById(R.id.input_exp_date);
        tilAddress = (TextInputLayout) findViewById(R.id.input_address);
        dateView = (TextView) findViewById(R.id.job_date);

        titleEdit = (EditText) findViewById(R.id.job_title);
        descEdit = (EditText) findViewById(R.id.job_desc);
        latEdit = (EditText) findViewById(R.id.lat);
        lonEdit = (EditText) findViewById(R.id.lon);
        pinEdit = (EditText) findViewById(R.id.pin);
        cityEdit = (EditText) findViewById(R.id.city);
        stateEdit = (EditText) findViewById(R.id.state);
        countryEdit = (EditText) findViewById(R.id.country);
        contactEdit = (EditText) findViewById(R.id.contact_no);
        expiryEdit = (EditText) findViewById(R.id.exp_date);
        replyEdit = (EditText) findViewById(R.id.reply_desc);
        addressEdit = (EditText) findViewById(R.id.address);

        addAttach = (ImageView) findViewById(R.id.attachment);
        addLocation = (ImageView) findViewById(R.id.ic_location);
        replyAttach = (ImageView) findViewById(R.id.reply_attachment);
        submitBtn = (Button) findViewById(R.id.submit_req);
        deleteBtn = (Button) findViewById(R.id.delete_req);

        // Keeps the keyboard from opening on the expiry field, so a tap reaches the click listener
        // that shows the date picker instead.
        expiryEdit.setFocusable(false);
        titleEdit.setTypeface(fontFromAsset);
        descEdit.setTypeface(fontFromAsset);
        latEdit.setTypeface(fontFromAsset);
        lonEdit.setTypeface(fontFromAsset);
        pinEdit.setTypeface(fontFromAsset);
        cityEdit.setTypeface(fontFromAsset);
        stateEdit.setTypeface(fontFromAsset);
        countryEdit.setTypeface(fontFromAsset);
        contactEdit.setTypeface(fontFromAsset);
        expiryEdit.setTypeface(fontFromAsset);
        replyEdit.setTypeface(fontFromAsset);
        dateView.setTypeface(fontFromAsset);
        submitBtn.setTypeface(fontFromAsset);
        deleteBtn.setTypeface(fontFromAsset);
        addressEdit.setTypeface(fontFromAsset);


        // Applies the font and hint styling to each floating-label layout through reflection; see
        // applyFont.
        applyFont(titleTIL, "fonts/Dosis-Medium.ttf");
        applyFont(descTIL, "fonts/Dosis-Medium.ttf");
        applyFont(latTIL, "fonts/Dosis-Medium.ttf");
        applyFont(lonTIL, "fonts/Dosis-Medium.ttf");
        applyFont(pinTIL, "fonts/Dosis-Medium.ttf");
        applyFont(cityTIL, "fonts/Dosis-Medium.ttf");
        applyFont(stateTIL, "fonts/Dosis-Medium.ttf");
        applyFont(countryTIL, "fonts/Dosis-Medium.ttf");
        applyFont(contactTIL, "fonts/Dosis-Medium.ttf");
        applyFont(replyTIL, "fonts/Dosis-Medium.ttf");
        applyFont(tilExpDate, "fonts/Dosis-Medium.ttf");
        applyFont(tilAddress, "fonts/Dosis-Medium.ttf");

        // Created here and reused for every show and dismiss in the download and reply flows.
        progressDialog = new ProgressDialog(context);

        // user_id comes from the preferences file named after RegisterActivity's simple class
        // name; when the key is absent, an empty string is sent in every request.
        SharedPreferences preferences = context.getSharedPreferences(RegisterActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        user_id = preferences.getString("user_id", "");

        // The application object must be MyApplication for this cast to succeed.
        customerId = ((MyApplication)getApplication()).count;

        FamilyDatabaseHelper dbHelper = FamilyDatabaseHelper.getInstance(context);
        String mob_num = "";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Looks up the mobile number of the locally registered person so the contact field can be
        // prefilled in the add and edit modes.
        Cursor cursor = db.rawQuery("SELECT mobile_num FROM personal_details WHERE is_registered = 'Y'", null);
        // Only the first matching row is read; with no registered row mob_num stays empty and the
        // contact field starts blank.
        if (cursor.moveToFirst()) {
            mob_num = cursor.getString(cursor.getColumnIndex("mobile_num"));
            Log.v("DBHELPER", "mob_num_under_DBhelper" + mob_num);
        }
        // Closed straight after the single read; the helper is a shared instance, so the database
        // itself is left open.
        cursor.close();

        str_mob_num = mob_num;
        Log.v(TAG, "str_mob_num" + str_mob_num);

        calendar = Calendar.getInstance();
        expiryCalendar = Calendar.getInstance();
        todayCalendar = Calendar.getInstance();
        Log.v(TAG, "url from global" + attachmentUrl);

        // source is assigned only when the extra is present; the mode branches below then compare
        // against it.
        if (getIntent().hasExtra("from")) {
            source = getIntent().getStringExtra("from");
        }
        Log.v(TAG, "temp_from" + source);

        // Forum question mode: teal colours, contact field visible, reply and address sections
        // hidden, with a date picker, a file picker and a submit that sends req_type Q.
        if (source.equals("addQuestion")) {
            setToolbarTitle("FORUM");
            tintFields(R.color.TealDark);
            toolbar.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.TealDark));
            setHeaderColor(R.color.TealLight);

            contactEdit.setVisibility(View.VISIBLE);
            layout_reply.setVisibility(View.GONE);
            layout_address.setVisibility(View.GONE);

            addAttach.setVisibility(View.VISIBLE);
            addAttach.setColorFilter(context.getResources().getColor(R.color.drawer_textColor_dark), PorterDuff.Mode.SRC_IN);
            addLocation.setColorFilter(context.getResources().getColor(R.color.drawer_textColor_dark), PorterDuff.Mode.SRC_IN);
            submitBtn.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.TealDark));
            contactEdit.setText(str_mob_num);

            // The header shows today's date as a two-digit day, short month name and two-digit
            // year, using the default locale, unlike the picker result below, which uses
            // Locale.US.
            Date date1 = Calendar.getInstance().getTime();
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM,yy");
            String date3 = sdf1.format(date1);
            dateView.setText(date3);


            expiryEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker always opens on the creation date held in calendar, not on the
                    // last date the user picked.
                    int mYear = calendar.get(Calendar.YEAR);
                    int mMonth = calendar.get(Calendar.MONTH);
                    int mDay = calendar.get(Calendar.DAY_OF_MONTH);

                    datePicker = new DatePickerDialog(AddAndDetailRequest.this, new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Only year, month and day are replaced, so expiryCalendar keeps the
                            // time of day from when the activity was created.
                            expiryCalendar.set(Calendar.YEAR, year);
                            expiryCalendar.set(Calendar.MONTH, monthOfYear);
                            expiryCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                            final String myFormat = "dd MMM,yy";
                            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                            // The text written here is the value later passed to
                            // DateFormatter.toServerDate when the form is submitted.
                            expiryEdit.setText(sdf.format(expiryCalendar.getTime()));
                        }
                    }, mYear, mMonth, mDay);
                    // setMinDate exists from API 11, and passing the creation time stops earlier
                    // days from being selected.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        datePicker.getDatePicker().setMinDate(calendar.getTimeInMillis());
                    }
                    datePicker.setTitle("Select Date");
                    datePicker.show();
                }
            });

            submitBtn.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 // The request is refused only when title and
                                                 // description are both blank; one filled field is
                                                 // enough to proceed.
                                                 if (titleEdit.getText().toString().trim().equals("") && descEdit.getText().toString().trim().equals("")) {
                                                     Toast.makeText(context, "Title and Description require", Toast.LENGTH_SHORT).show();
                                                 } else {
                                                     str_title = titleEdit.getText().toString().trim();
                                                     str_desc = descEdit.getText().toString().trim();
                                                     str_lat = latEdit.getText().toString().trim();
                                                     str_lon = lonEdit.getText().toString().trim();
                                                     str_pin = pinEdit.getText().toString().trim();
                                                     str_city = cityEdit.getText().toString().trim();
                                                     str_state = stateEdit.getText().toString().trim();
                                                     str_country = countryEdit.getText().toString().trim();
                                                     // Converted from the displayed dd MMM,yy text at
                                                     // submit time; an untouched expiry field passes an
                                                     // empty string to toServerDate.
                                                     expiry_date = DateFormatter.toServerDate(expiryEdit.getText().toString().trim());
                                                     str_contact = contactEdit.getText().toString().trim();

                                                     // Both the connectivity check and the reachability
                                                     // check must pass before the task is built. The
                                                     // task's constructor then captures the str_* values
                                                     // assigned just above.
                                                     if (NetworkUtils.isNetworkAvailable(context) && NetworkUtils.isInternetAvailable()) {
                                                         new SubmitRequestTask().execute();
                                                     } else {
                                                         Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                                                     }
                                                 }
                                             }
                                         }
            );

            addAttach.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A wildcard MIME type lets the picker offer files of any kind.
                    String extension = "*/*";
                    openFilePicker(extension);
                }
            });
        }

        // Job posting mode: same form as the question mode but with BlueGrey tinting, a visible
        // address section and a map picker for location.
        if (source.equals("addJob")) {
            // Today's date is built as yyyy/MM/dd and passed through formatDisplayDate, the same
            // formatter bindJobDetails applies to a stored expiration date.
            String date2 = new SimpleDateFormat("yyyy/MM/dd").format(Calendar.getInstance().getTime());
            String date_4 = DateFormatter.formatDisplayDate(date2);
            dateView.setText(date_4);

            tintFields(R.color.BlueGrey);

            // Tint the city hint through the layout's private colour field
            try {

                // Writes a private field named "d" on the city layout and then calls its private
                // updateLabelState so the change is drawn. Both names must exist in the support
                // library version in use.
                Field field = cityTIL.getClass().getDeclaredField("d");
                field.setAccessible(true);
                int[][] states = new int[][]{
                        new int[]{}
                };
                int[] colors = new int[]{
                        getResources().getColor(R.color.BlueGrey)
                };
                // One empty state set paired with one colour makes a ColorStateList that gives
                // BlueGrey for every view state.
                ColorStateList myList = new ColorStateList(states, colors);
                field.set(cityTIL, myList);
                Method m = cityTIL.getClass().getDeclaredMethod("updateLabelState", boolean.class);
                m.setAccessible(true);
                m.invoke(cityTIL, true);
            }catch (Exception e) {
                e.printStackTrace();
            }

            // Unlike the question mode, the address section stays visible here so the map result
            // can be shown in addressEdit.
            contactEdit.setVisibility(View.VISIBLE);
            layout_reply.setVisibility(View.GONE);

            addAttach.setVisibility(View.VISIBLE);
            addAttach.setColorFilter(context.getResources().getColor(R.color.drawer_textColor_dark), PorterDuff.Mode.SRC_IN);
            addLocation.setColorFilter(context.getResources().getColor(R.color.drawer_textColor_dark), PorterDuff.Mode.SRC_IN);
            contactEdit.setText(str_mob_num);

            expiryEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int mYear = calendar.get(Calendar.YEAR);
                    int mMonth = calendar.get(Calendar.MONTH);
                    int mDay = calendar.get(Calendar.DAY_OF_MONTH);

                    datePicker = new DatePickerDialog(AddAndDetailRequest.this, new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            expiryCalendar.set(Calendar.YEAR, year);
                            expiryCalendar.set(Calendar.MONTH, monthOfYear);
                            expiryCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                            final String myFormat = "dd MMM,yy";
                            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                            expiryEdit.setText(sdf.format(expiryCalendar.getTime()));
                        }
                    }, mYear, mMonth, mDay);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        datePicker.getDatePicker().setMinDate(calendar.getTimeInMillis());
                    }
                    datePicker.setTitle("Select Date");
                    datePicker.show();
                }
            });

            addAttach.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String extension = "*/*";
                    openFilePicker(extension);
                }
            });

            submitBtn.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 if (titleEdit.getText().toString().trim().equals("") && descEdit.getText().toString().trim().equals("")) {
                                                     Toast.makeText(context, "Title and Description require", Toast.LENGTH_SHORT).show();
                                                 } else {
                                                     str_title = titleEdit.getText().toString().trim();
                                                     str_desc = descEdit.getText().toString().trim();
                                                     str_lat = latEdit.getText().toString().trim();
                                                     str_lon = lonEdit.getText().toString().trim();
                                                     str_pin = pinEdit.getText().toString().trim();
                                                     str_city = cityEdit.getText().toString().trim();
                                                     str_state = stateEdit.getText().toString().trim();
                                                     str_country = countryEdit.getText().toString().trim();
                                                     expiry_date = DateFormatter.toServerDate(expiryEdit.getText().toString().trim());
                                                     str_contact = contactEdit.getText().toString().trim();

                                                     if (NetworkUtils.isNetworkAvailable(context) && NetworkUtils.isInternetAvailable()) {
                                                         new SubmitRequestTask().execute();
                                                     } else {
                                                         Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                                                     }
                                                 }
                                             }
                                         }
            );

            // Request code 31 makes onActivityResult copy the picked address and coordinates into
            // the form; "get" is the mode string sent to MapActivity.
            addLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AddAndDetailRequest.this, MapActivity.class);
                    intent.putExtra("for", "get");
                    startActivityForResult(intent, 31);
                }
            });
        }

        // Read-only view of someone else's job with a reply box: the job fields are locked, the
        // reply section stays visible, and submit sends a reply instead of a request.
        if (source.equals("jobDetail")) {
            // Runs before the attachment block, so the BlueGrey icon tint set below replaces the
            // grey tint that bindJobDetails applies when no file has been picked.
            bindJobDetails();
            // With an attachment, the icon is swapped for one matching the file type returned by
            // AttachmentUtils.getFileIconRes; without one, the default icon stays in place.
            if (!attachmentUrl.equals("")) {
                addAttach.setVisibility(View.VISIBLE);
                addLocation.setColorFilter(context.getResources().getColor(R.color.drawer_textColor_dark), PorterDuff.Mode.SRC_IN);

            // The two-argument getDrawable with a theme exists from API 21; older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                addAttach.setImageDrawable(getResources().getDrawable(AttachmentUtils.getFileIconRes(attachmentUrl), getApplicationContext().getTheme()));
                addAttach.setColorFilter(context.getResources().getColor(R.color.BlueGrey), PorterDuff.Mode.SRC_IN);
            } else {
                addAttach.setImageDrawable(getResources().getDrawable(AttachmentUtils.getFileIconRes(attachmentUrl)));
                addAttach.setColorFilter(context.getResources().getColor(R.color.BlueGrey), PorterDuff.Mode.SRC_IN);
            }
             }

            // The reply attachment icon starts grey and turns BlueGrey in onActivityResult once a
            // file has been chosen.
            replyAttach.setColorFilter(context.getResources().getColor(R.color.Gray), PorterDuff.Mode.SRC_IN);
            replyAttach.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String extension = "*/*";
                    openFilePicker(extension);
                }
            });

            submitBtn.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 // Only the reply text is required; the reply
                                                 // attachment is optional and is uploaded only if one
                                                 // was picked.
                                                 if (replyEdit.getText().toString().trim().equals("")) {
                                                     Toast.makeText(context, "Reply Field required", Toast.LENGTH_SHORT).show();
                                                 } else {

                                                     reply_desc = replyEdit.getText().toString().trim();

                                                     if (NetworkUtils.isNetworkAvailable(context) && NetworkUtils.isInternetAvailable()) {
                                                         new SubmitReplyTask().execute();
                                                     } else {
                                                         Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                                                     }
                                                 }

                                             }
                                         }
            );

            // In this mode the attachment icon downloads the job's file instead of picking one: it
            // opens an existing local copy, or else downloads the file first and then opens it.
            addAttach.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkUtils.isNetworkAvailable(context) && NetworkUtils.isInternetAvailable()) {

                        // attachmentFile returns null when the resolved path would fall outside
                        // external storage, so such an attachment is rejected before any download
                        // starts.
                        final File file = attachmentFile();
                        if (file == null) {
                            Toast.makeText(context, "Invalid attachment", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The MIME type and file name worked out here are only logged; opening the
                        // file is left to AttachmentUtils.openFile.
                        MimeTypeMap myMime = MimeTypeMap.getSingleton();
                        String file_ext = MimeTypeMap.getFileExtensionFromUrl(file.getPath());
                        String mimetype = myMime.getMimeTypeFromExtension(file_ext);
                        Log.v(TAG, "mimetrype" + mimetype);
                        Log.v(TAG, "FileName" + FileDownloader.getFileName(attachmentUrl));

                        // An existing file at the target path is opened directly without being
                        // downloaded again.
                        if (file.exists()) {
                            Toast.makeText(getApplicationContext(), "File already exist under SD card", Toast.LENGTH_LONG).show();
                            openDownloadedFile();
                        } else {
                            // The dialog cannot be cancelled by the user, so it stays up until the
                            // download thread dismisses it.
                            progressDialog.setMessage("Downloading...");
                            progressDialog.setCancelable(false);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.show();

                            // The download blocks, so it runs off the main thread; dismissal and
                            // opening happen only after FileDownloader.download returns.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    FileDownloader.download(attachmentUrl, file);
                                    progressDialog.dismiss();
                                    openDownloadedFile();

                                }
                            }).start();
                        }
                    } else
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            });

            // Makes every job field read-only and strips its underline so the screen reads as a
            // detail view; the reply field is left editable.
            titleEdit.setFocusable(false);
            descEdit.setFocusable(false);
            latEdit.setFocusable(false);
            lonEdit.setFocusable(false);
            pinEdit.setFocusable(false);
            cityEdit.setFocusable(false);
            stateEdit.setFocusable(false);
            countryEdit.setFocusable(false);
            expiryEdit.setFocusable(false);
            addressEdit.setFocusable(false);
            titleEdit.setBackgroundDrawable(null);
            descEdit.setBackgroundDrawable(null);
            latEdit.setBackgroundDrawable(null);
            lonEdit.setBackgroundDrawable(null);
            pinEdit.setBackgroundDrawable(null);
            cityEdit.setBackgroundDrawable(null);
            stateEdit.setBackgroundDrawable(null);
            countryEdit.setBackgroundDrawable(null);
            expiryEdit.setBackgroundDrawable(null);
            addressEdit.setBackgroundDrawable(null);


            addLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The location button is inert when both coordinates are empty; if either one
                    // is present, the map opens in "set" mode centred on the stored position.
                    if (JobDetails.lat.equals("") && JobDetails.lon.equals("")) {
                        Toast.makeText(context, "No Location added", Toast.LENGTH_LONG).show();
                    } else {
                        // Recolours the location icon when the map is opened.
                        addLocation.setColorFilter(context.getResources().getColor(R.color.drawer_section2_secondary3), PorterDuff.Mode.SRC_IN);

                        Intent intent = new Intent(AddAndDetailRequest.this, MapActivity.class);
                        intent.putExtra("for", "set");
                        intent.putExtra("latitude", JobDetails.lat);
                        intent.putExtra("longitude", JobDetails.lon);
                        startActivity(intent);
                    }
                }
            });
        }

        // Edit mode for the user's own job: fields stay editable, the delete button is shown, and
        // both submit and delete send a URQ update for JobDetails.reqId.
        if (source.equals("postJobDetail")) {

            layout_reply.setVisibility(View.GONE);
            contactEdit.setVisibility(View.VISIBLE);
            addAttach.setVisibility(View.VISIBLE);
            deleteBtn.setVisibility(View.VISIBLE);

            // Both animations are loaded here and not referenced again in this method.
            Animation slideDown = AnimationUtils.loadAnimation(this, R.anim.newslide_down);
            Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.newslide_up);

            addAttach.setColorFilter(context.getResources().getColor(R.color.drawer_textColor_dark), PorterDuff.Mode.SRC_IN);
            addLocation.setColorFilter(context.getResources().getColor(R.color.drawer_textColor_dark), PorterDuff.Mode.SRC_IN);
            // The attachment icon is switched to a file-type icon only when the job already has an
            // attachment.
            if (!attachmentUrl.toString().equals("")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    addAttach.setImageDrawable(getResources().getDrawable(AttachmentUtils.getFileIconRes(attachmentUrl), getApplicationContext().getTheme()));
                    addAttach.setColorFilter(context.getResources().getColor(R.color.BlueGrey), PorterDuff.Mode.SRC_IN);
                } else {
                    Drawable drawable = getResources().getDrawable(AttachmentUtils.getFileIconRes(attachmentUrl));
                    addAttach.setImageDrawable(drawable);
                    addAttach.setColorFilter(context.getResources().getColor(R.color.BlueGrey), PorterDuff.Mode.SRC_IN);
                }
            }
            // Runs after the icon block, and because no file has been picked yet it retints the
            // attachment icon grey.
            bindJobDetails();
            // Existing request id used as the target of any new attachment upload, because an
            // update returns no new row id.
            lastInsertedId = JobDetails.reqId;


            expiryEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int mYear = calendar.get(Calendar.YEAR);
                    int mMonth = calendar.get(Calendar.MONTH);
                    int mDay = calendar.get(Calendar.DAY_OF_MONTH);

                    datePicker = new DatePickerDialog(AddAndDetailRequest.this, new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            expiryCalendar.set(Calendar.YEAR, year);
                            expiryCalendar.set(Calendar.MONTH, monthOfYear);
                            expiryCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            final String myFormat = "dd MMM,yy";
                            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                            expiryEdit.setText(sdf.format(expiryCalendar.getTime()));

                        }
                    }, mYear, mMonth, mDay);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        datePicker.getDatePicker().setMinDate(calendar.getTimeInMillis());

                    }

                    datePicker.setTitle("Select Date");
                    datePicker.show();
                }
            });

            addAttach.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String extension = "*/*";
                    openFilePicker(extension);
                }
            });

            submitBtn.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 // Marks this submission as an update, so the form
                                                 // sends status A.
                                                 requestAction = 1;

                                                 // Every field is sent as currently shown, including
                                                 // ones the user left blank; there is no
                                                 // required-field check in this mode.
                                                 str_title = titleEdit.getText().toString().trim();
                                                 str_desc = descEdit.getText().toString().trim();
                                                 str_lat = latEdit.getText().toString().trim();
                                                 str_lon = lonEdit.getText().toString().trim();
                                                 str_pin = pinEdit.getText().toString().trim();
                                                 str_city = cityEdit.getText().toString().trim();
                                                 str_state = stateEdit.getText().toString().trim();
                                                 str_country = countryEdit.getText().toString().trim();
                                                 expiry_date = DateFormatter.toServerDate(expiryEdit.getText().toString().trim());
                                                 str_contact = contactEdit.getText().toString().trim();

                                                 if (NetworkUtils.isNetworkAvailable(context) && NetworkUtils.isInternetAvailable()) {

                                                     new SubmitRequestTask().execute();
                                                 } else {
                                                     Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                                                 }
                                             }
                                         }
            );


            deleteBtn.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 requestAction = 2;
                                                 str_title = titleEdit.getText().toString().trim();
                                                 str_desc = descEdit.getText().toString().trim();
                                                 str_lat = latEdit.getText().toString().trim();
                                                 str_lon = lonEdit.getText().toString().trim();
                                                 str_pin = pinEdit.getText().toString().trim();
                                                 str_city = cityEdit.getText().toString().trim();
                                                 str_state = stateEdit.getText().toString().trim();
                                                 str_country = countryEdit.getText().toString().trim();
                                                 expiry_date = DateFormatter.toServerDate(expiryEdit.getText().toString().trim());
                                                 str_contact = contactEdit.getText().toString().trim();
                                                 if (NetworkUtils.isNetworkAvailable(context) && NetworkUtils.isInternetAvailable()) {

                                                     new SubmitRequestTask().execute();
                                                 } else {
                                                     Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                                                 }
                                             }
                                         }
            );


            // Same map flow as the addJob mode: the result arrives under request code 31 and
            // overwrites the address and coordinate fields.
            addLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AddAndDetailRequest.this, MapActivity.class);
                    intent.putExtra("for", "get");
                    startActivityForResult(intent, 31);
                }
            });
        }
    }

    /**
     * Sets the font on the layout's EditText and then, through reflection on the private
     * collapsing-text helper, sets the floating hint's paint to the same font and to red.
     */
    private void applyFont(TextInputLayout textInputLayout, String fontName) {

        Typeface tf = Typeface.createFromAsset(getAssets(),fontName);
        // getEditText must return a child, which holds for the layouts bound in onCreate since
        // each wraps an EditText.
        textInputLayout.getEditText().setTypeface(tf);

        // The floating hint is drawn by a private helper, reached via reflection
        try {
            // The field names mCollapsingTextHelper and mTextPaint are private members of the
            // support library; if either is missing, the exception is ignored and only the
            // EditText font changes.
            Field filedCollapsingTextHelper = textInputLayout.getClass().getDeclaredField("mCollapsingTextHelper");
            filedCollapsingTextHelper.setAccessible(true);
            Object objCollapsingTextHelper = filedCollapsingTextHelper.get(textInputLayout);
            Field fieldCollapsingTextPaint = objCollapsingTextHelper.getClass().getDeclaredField("mTextPaint");
            fieldCollapsingTextPaint.setAccessible(true);
            ((TextPaint) fieldCollapsingTextPaint.get(objCollapsingTextHelper)).setTypeface(tf);
            ((TextPaint)fieldCollapsingTextPaint.get(objCollapsingTextHelper)).setColor(Color.RED);

        } catch (Exception ignored) {}

    }

    /**
     * Copies the selected job from the static JobDetails fields into the form, then tints the
     * location and attachment icons according to what data is present.
     */
    private void bindJobDetails() {

        String statusDate = JobDetails.timestamp;
        // The timestamp is expected as a date and a time separated by a space; only the part
        // before the first space is formatted for the header.
        if (statusDate != null) {
            String[] temp = statusDate.split(" ");
            String statusdate = temp[0];
            String statustime = temp[1];
            Log.v(TAG, "date_temp" + statusDate);
            Log.v(TAG, "statusdate" + statusdate);
            Log.v(TAG, "statustime" + statustime);

            String dateStr = DateFormatter.formatDate(statusdate);
            dateView.setText(dateStr);

        }

        titleEdit.setText(JobDetails.title);
        descEdit.setText(JobDetails.description);
        latEdit.setText(JobDetails.lat);
        lonEdit.setText(JobDetails.lon);
        pinEdit.setText(JobDetails.pincode);
        cityEdit.setText(JobDetails.city);
        stateEdit.setText(JobDetails.state);
        countryEdit.setText(JobDetails.country);
        contactEdit.setText(JobDetails.contactNo);
        // The expiry field is filled only for a non-empty stored expiration date; otherwise it
        // keeps its empty layout text.
        if(!JobDetails.expirationDate.equals(null) && !JobDetails.expirationDate.equals("")) {
            expiryEdit.setText(DateFormatter.formatDisplayDate(JobDetails.expirationDate));
        }
        // Builds a space-separated display line from city, state and country; with all three empty
        // it shows just two spaces.
        addressEdit.setText(JobDetails.city + " " + JobDetails.state + " " + JobDetails.country);

        // Either coordinate being non-empty is enough to mark the location as present.
        if (!JobDetails.lat.equals("") || !JobDetails.lon.equals("")) {
            addLocation.setColorFilter(context.getResources().getColor(R.color.BlueGrey), PorterDuff.Mode.SRC_IN);
        }

        // selectedFilePath is null on first display, so at that point the attachment icon gets the
        // grey tint.
        if (selectedFilePath != null) {
            addAttach.setColorFilter(context.getResources().getColor(R.color.BlueGrey), PorterDuff.Mode.SRC_IN);
        }else{addAttach.setColorFilter(context.getResources().getColor(R.color.Gray), PorterDuff.Mode.SRC_IN);}
    }

    /**
     * Applies a colour tint to the underline background of each of the eleven form EditTexts,
     * keeping the mode's colour consistent across the form.
     */
    private void tintFields(int color) {

        Drawable drawable1 = titleEdit.getBackground();
        Drawable drawable2 = descEdit.getBackground();
        Drawable drawable3 = latEdit.getBackground();
        Drawable drawable4 = lonEdit.getBackground();
        Drawable drawable5 = pinEdit.getBackground();
        Drawable drawable6 = cityEdit.getBackground();
        Drawable drawable7 = stateEdit.getBackground();
        Drawable drawable8 = countryEdit.getBackground();
        Drawable drawable9 = expiryEdit.getBackground();
        Drawable drawable10 = contactEdit.getBackground();
        Drawable drawable11 = addressEdit.getBackground();

        // mutate gives each view its own drawable state, so the tint does not spread to other
        // views that share the same background resource.
        drawable1.mutate().setColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_ATOP);
        drawable2.mutate().setColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_ATOP);
        drawable3.mutate().setColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_ATOP);
        drawable4.mutate().setColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_ATOP);
        drawable5.mutate().setColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_ATOP);
        drawable6.mutate().setColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_ATOP);
        drawable7.mutate().setColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_ATOP);
        drawable8.mutate().setColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_ATOP);
        drawable9.mutate().setColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_ATOP);
        drawable10.mutate().setColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_ATOP);
        drawable11.mutate().setColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_ATOP);


        // Newer API levels use setBackground; older ones fall back to the deprecated
        // setBackgroundDrawable. Both reassign the mutated drawable so the view redraws with the
        // tint.
        if (Build.VERSION.SDK_INT > 16) {
            titleEdit.setBackground(drawable1);
            descEdit.setBackground(drawable2);
            latEdit.setBackground(drawable3);
            lonEdit.setBackground(drawable4);
            pinEdit.setBackground(drawable5);
            cityEdit.setBackground(drawable6);
            stateEdit.setBackground(drawable7);
            countryEdit.setBackground(drawable8);
            expiryEdit.setBackground(drawable9);
            contactEdit.setBackground(drawable10);
            addressEdit.setBackground(drawable11);
        } else {
            titleEdit.setBackgroundDrawable(drawable1);
            descEdit.setBackgroundDrawable(drawable2);
            latEdit.setBackgroundDrawable(drawable3);
            lonEdit.setBackgroundDrawable(drawable4);
            pinEdit.setBackgroundDrawable(drawable5);
            cityEdit.setBackgroundDrawable(drawable6);
            stateEdit.setBackgroundDrawable(drawable7);
            countryEdit.setBackgroundDrawable(drawable8);
            expiryEdit.setBackgroundDrawable(drawable9);
            contactEdit.setBackgroundDrawable(drawable10);
            addressEdit.setBackgroundDrawable(drawable11);
        }
    }

    // Shows the upload error on the UI thread and closes the given task's loading dialog.
    private void showUploadError(final ProgressDialog dialog) {
        // The dialog is a parameter because SubmitRequestTask's upload threads pass the task's own
        // dialog, while SubmitReplyTask's pass the activity's.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "Error, Try Again", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts a question insert, job insert or job update to the API, then either uploads a picked
     * attachment against the resulting id or moves straight on to the job or forum list.
     */
    private final class SubmitRequestTask extends AsyncTask {
        String message = "";
        /**
         * Task-owned dialog that shadows the activity's field; every progressDialog reference
         * inside this class, including those in the upload threads, resolves to this one.
         */
        ProgressDialog progressDialog = new ProgressDialog(context);
        JSONObject response;
        RequestBody formBody;

        /**
         * The form body is fixed at construction, so it reflects the str_* values present when the
         * click handler creates the task. In jobDetail mode no branch matches and formBody stays
         * null.
         */
        public SubmitRequestTask() {
            try {
                // IRQ insert with req_type Q; the attachment field is always sent empty because
                // any file goes through the separate upload endpoint afterwards.
                if (source.equals("addQuestion")) {
                    formBody = new FormBody.Builder()
                            .add("call_type", "IRQ")
                            .add("req_type", "Q")
                            .add("app_id", "YOUR_APP_ID")
                            .add("user_id", user_id)
                            .add("cust_id", String.valueOf(customerId))
                            .add("req_title", str_title)
                            .add("req_attachment","")
                            .add("expiration_date", expiry_date)
                            .add("req_desc", str_desc)
                            .add("lat",str_lat)
                            .add("lon",str_lon)
                            .add("city",str_city)
                            .add("state",str_state)
                            .add("country",str_country)
                            .add("pincode",str_pin)
                            .add("contact_no",str_contact)
                            .build();
                }

                // Same insert as the question branch but with req_type J.
                if (source.equals("addJob")) {
                    formBody = new FormBody.Builder()
                            .add("call_type", "IRQ")
                            .add("req_type", "J")
                            .add("app_id", "YOUR_APP_ID")
                            .add("user_id", user_id)
                            .add("cust_id", String.valueOf(customerId))
                            .add("req_title", str_title)
                            .add("req_attachment","")
                            .add("expiration_date", expiry_date)
                            .add("req_desc", str_desc)
                            .add("lat",str_lat)
                            .add("lon",str_lon)
                            .add("city",str_city)
                            .add("state",str_state)
                            .add("country",str_country)
                            .add("pincode",str_pin)
                            .add("contact_no",str_contact)
                            .build();

                }

                // URQ update keyed by JobDetails.reqId. A delete sends the same update with status
                // I, so the job is deactivated rather than removed.
                if (source.equals("postJobDetail")) {
                    formBody = new FormBody.Builder()
                            .add("call_type", "URQ")
                            .add("req_id", JobDetails.reqId)
                            .add("req_type", "J")
                            // Delete sends the same update with the job made inactive
                            .add("status", requestAction == 2 ? "I" : "A")
                            .add("app_id", "YOUR_APP_ID")
                            .add("user_id", user_id)
                            .add("cust_id",String.valueOf(customerId))
                            .add("req_title",str_title)
                            .add("req_attachment","")
                            .add("expiration_date",expiry_date)
                            .add("req_desc",str_desc)
                            .add("lat",str_lat)
                            .add("lon",str_lon)
                            .add("city",str_city)
                            .add("state",str_state)
                            .add("country",str_country)
                            .add("pincode",str_pin)
                            .add("contact_no",str_contact)
                            .build();
                }

            } catch (Exception e) {
                // A failure while building leaves formBody unset; the exception is printed and
                // construction still completes.
                e.printStackTrace();
            }

        }

        /**
         * Runs on the main thread before doInBackground; the dialog cannot be cancelled and is
         * dismissed only by onPostExecute or by an upload thread.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();


        }

        /**
         * Runs the POST synchronously and returns the parsed JSON as a string, or null when the
         * call fails, the body is empty, or the body is not valid JSON.
         */
        private String sendRequest() {
            try {
                OkHttpClient okHttpClient = new OkHttpClient();
                Request request1 = new Request.Builder()
                        .url(AppConfig.serverUrl + "/adnote/cc_api_new.php")
                        .post(formBody)
                        .build();

                // Blocking execute is acceptable here because doInBackground calls this method off
                // the main thread.
                Response response = okHttpClient.newCall(request1).execute();
                String data = response.body().string();
                Log.v(TAG, "data " + data);
                // An empty body leaves response null, so the caller receives null and shows the
                // retry toast.
                if (!TextUtils.isEmpty(data)) {
                    this.response = new JSONObject(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Re-serialises the parsed object, which guarantees that onPostExecute only ever
            // receives valid JSON text or null.
            return this.response != null ? this.response.toString() : null;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return sendRequest();
        }

        @Override
        protected void onPostExecute(Object o) {
            // The untyped AsyncTask passes sendRequest's String through as an Object, so the cast
            // always matches.
            String data = (String) o;
            // A null result covers network failures and unparseable replies alike: the dialog
            // closes, a toast is shown, and the user stays on the form to retry.
            if (data == null) {
                progressDialog.dismiss();
                Toast.makeText(context, "Error, Try Again", Toast.LENGTH_SHORT).show();
                return;
            }

            // Only one of the three mode blocks below can match, because source holds a single
            // value for the lifetime of the activity.
            if (source.equals("addQuestion")) {
                JSONObject result = null;
                try {
                    result = new JSONObject(data);
                    // getString throws when last_inserted_id is missing. The catch below then
                    // skips both the upload and the navigation, but the success toast after it is
                    // still shown.
                    lastInsertedId = result.getString("last_inserted_id");
                    Log.v(TAG, "lastInsertedID" + lastInsertedId);
                    // The upload runs only when a file was picked and the server returned a
                    // non-empty id; otherwise the flow goes straight to the forum list.
                    if (!(selectedFilePath == null) && !lastInsertedId.equals("")){

                       // The upload runs on a plain thread because onPostExecute is on the main
                       // thread. The dialog stays up until this thread dismisses it.
                       Thread uploadAttachmentThread = new Thread(new Runnable() {
                           @Override
                           public void run() {

                               // Resolves the picked URI to a filesystem path. A null cursor means
                               // the URI path itself is used; otherwise the DATA column is
                               // preferred if the provider exposes it.
                               Cursor cursor = getContentResolver().query(selectedFilePath, null, null, null, null);
                               File file = null;
                               String pathOfFile = "";
                               if (cursor == null) {
                                   pathOfFile = selectedFilePath.getPath();
                               } else {
                                   cursor.moveToFirst();
                                   int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                                   // A provider without a DATA column returns -1 from
                                   // getColumnIndex, and the URI's own path is used instead.
                                   pathOfFile = idx >= 0 ? cursor.getString(idx) : selectedFilePath.getPath();
                                   cursor.close();
                               }
                               file = new File(pathOfFile);

                               Log.v(TAG, "pathoffile" + file);

                               // The MIME type comes from AttachmentUtils.getMimeType; myMime and
                               // file_ext are computed and not used further.
                               MimeTypeMap myMime = MimeTypeMap.getSingleton();
                               String file_ext = MimeTypeMap.getFileExtensionFromUrl(file.getPath());
                               String mimetype = AttachmentUtils.getMimeType(file.getPath());
                               String attachment = file.getAbsolutePath();

                               OkHttpClient mClient = new OkHttpClient();
                               // MediaType.parse returns null for an unrecognised string, in which
                               // case the file part is sent without a content type.
                               RequestBody fileBody = RequestBody.create(MediaType.parse(mimetype), file);

                               Log.v(TAG,"temp "+source);
                               RequestBody requestBody = null;

                               // Request-type modes attach with calltype AREQ and the jobDetail
                               // reply mode with AREP, each against lastInsertedId.
                               if(source.equals("addJob") || source.equals("addQuestion") || source.equals("postJobDetail")) {
                                   // The upload file name is the part of the absolute path after
                                   // the last slash.
                                   requestBody = new MultipartBody.Builder()
                                           .setType(MultipartBody.FORM)
                                           .addFormDataPart("type", mimetype)
                                           .addFormDataPart("calltype", "AREQ")
                                           .addFormDataPart("id", lastInsertedId)
                                           .addFormDataPart("uploaded_file", attachment.substring(attachment.lastIndexOf("/") + 1), fileBody)
                                           .build();
                               }

                               if(source.equals("jobDetail")){
                                   requestBody = new MultipartBody.Builder()
                                           .setType(MultipartBody.FORM)
                                           .addFormDataPart("type", mimetype)
                                           .addFormDataPart("calltype", "AREP")
                                           .addFormDataPart("id", lastInsertedId)
                                           .addFormDataPart("uploaded_file", attachment.substring(attachment.lastIndexOf("/") + 1), fileBody)
                                           .build();
                               }

                               // A separate upload endpoint that reads calltype, id and the
                               // uploaded_file part.
                               Request request = new Request.Builder()
                                       .url(AppConfig.serverUrl + "/adnote/805/fbase/save_file.php")
                                       .post(requestBody)
                                       .build();
                               try {
                                   Response response = mClient.newCall(request).execute();
                                   String responseBody = response.body().string();
                                   // The body is parsed before the HTTP status is checked, so a
                                   // non-JSON error page ends in the JSONException handler rather
                                   // than in the !isSuccessful branch.
                                   JSONObject jsonObject = new JSONObject(responseBody);
                                   String response_coader = jsonObject.getString("response_code");
                                   String response_message = jsonObject.getString("response_message");

                                   // Branches are checked in order: HTTP failure, then
                                   // response_code "1" for success, then "0" for a server message.
                                   // Any other code takes none of them and the dialog stays open.
                                   if (!response.isSuccessful()) {
                                       runOnUiThread(new Runnable() {
                                           @Override
                                           public void run() {
                                               Toast.makeText(context, "Error, Try Again", Toast.LENGTH_SHORT).show();
                                           }
                                       });
                                       SubmitRequestTask.this.progressDialog.dismiss();
                                   } else if (response_coader.equals("1")) {
                                       SubmitRequestTask.this.progressDialog.dismiss();
                                       runOnUiThread(new Runnable() {
                                           @Override
                                           public void run() {
                                               Toast.makeText(AddAndDetailRequest.this, "File uploaded sucessfully", Toast.LENGTH_SHORT).show();
                                           }

                                       });
                                       // Navigation is chosen by source: job modes reopen
                                       // JobActivity on PostJob, questions open ForumActivity on
                                       // PostQue, and replies open JobActivity on ApplyJob.
                                       if (source.equals("addJob") || source.equals("postJobDetail")) {
                                           Intent intent = new Intent(context, JobActivity.class);
                                           intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                           intent.putExtra("active", "PostJob");
                                           // finish runs before startActivity, so this screen is
                                           // dropped from the back stack in favour of the list
                                           // screen.
                                           finish();
                                           startActivity(intent);
                                       }

                                       if (source.equals("addQuestion")) {
                                           Intent intent = new Intent(context, ForumActivity.class);
                                           intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                           intent.putExtra("active", "PostQue");
                                           finish();
                                           startActivity(intent);
                                       }

                                       if (source.equals("jobDetail")) {
                                           Intent intent = new Intent(context, JobActivity.class);
                                           intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                           intent.putExtra("active", "ApplyJob");
                                           finish();
                                           startActivity(intent);
                                       }
                                   }else if(response_coader.equals("0")){
                                       runOnUiThread(new Runnable() {
                                           @Override
                                           public void run() {
                                               // response_message is the server's own text, shown
                                               // unchanged to the user.
                                               Toast.makeText(AddAndDetailRequest.this, response_message, Toast.LENGTH_SHORT).show();
                                           }
                                       });
                                       SubmitRequestTask.this.progressDialog.dismiss();
                                   }


                               } catch (IOException e) {
                                   e.printStackTrace();
                                   // Network and JSON failures both end in the same retry toast
                                   // and dismiss this task's dialog.
                                   showUploadError(progressDialog);
                               } catch (JSONException e) {
                                   e.printStackTrace();
                                   showUploadError(progressDialog);
                               }
                           }
                       });
                        // onPostExecute returns at once while the thread keeps running; any later
                        // navigation is started from the thread.
                        uploadAttachmentThread.start();
                    }else {

                        // No file to upload, so the dialog closes here and the forum list opens on
                        // the posted-questions tab.
                        progressDialog.dismiss();
                        Intent intent = new Intent(context, ForumActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.putExtra("active", "PostQue");
                        finish();
                        startActivity(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Logged and toasted even when parsing failed, since both lines sit outside the
                // try block.
                Log.v(TAG, "postjobaddResponse" + result);
                Toast.makeText(context, "Request Added successfully", Toast.LENGTH_LONG).show();
            }

            // The update reply is not parsed; lastInsertedId already holds JobDetails.reqId from
            // onCreate, so the upload targets the existing request.
            if (source.equals("postJobDetail")) {
                // The upload runs only when a new file was picked during editing; otherwise the
                // update is complete as it stands.
                if (!(selectedFilePath == null) && !lastInsertedId.equals("")){

                    // Same resolve, upload and navigate sequence as the question branch; with
                    // source postJobDetail it sends AREQ and returns to the PostJob tab.
                    Thread uploadAttachmentThread = new Thread(new Runnable() {
                        @Override
                        public void run() {

                            Cursor cursor = getContentResolver().query(selectedFilePath, null, null, null, null);
                            File file = null;
                            String pathOfFile = "";
                            if (cursor == null) {
                                pathOfFile = selectedFilePath.getPath();
                            } else {
                                cursor.moveToFirst();
                                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                                pathOfFile = idx >= 0 ? cursor.getString(idx) : selectedFilePath.getPath();
                                cursor.close();
                            }
                            file = new File(pathOfFile);

                            Log.v(TAG, "pathoffile" + file);

                            MimeTypeMap myMime = MimeTypeMap.getSingleton();
                            String file_ext = MimeTypeMap.getFileExtensionFromUrl(file.getPath());
                            String mimetype = AttachmentUtils.getMimeType(file.getPath());
                            String attachment = file.getAbsolutePath();

                            OkHttpClient mClient = new OkHttpClient();
                            RequestBody fileBody = RequestBody.create(MediaType.parse(mimetype), file);

                            Log.v(TAG,"temp "+source);
                            RequestBody requestBody = null;

                            if(source.equals("addJob") || source.equals("addQuestion") || source.equals("postJobDetail")) {
                                requestBody = new MultipartBody.Builder()
                                        .setType(MultipartBody.FORM)
                                        .addFormDataPart("type", mimetype)
                                        .addFormDataPart("calltype", "AREQ")
                                        .addFormDataPart("id", lastInsertedId)
                                        .addFormDataPart("uploaded_file", attachment.substring(attachment.lastIndexOf("/") + 1), fileBody)
                                        .build();
                            }

                            if(source.equals("jobDetail")){
                                requestBody = new MultipartBody.Builder()
                                        .setType(MultipartBody.FORM)
                                        .addFormDataPart("type", mimetype)
                                        .addFormDataPart("calltype", "AREP")
                                        .addFormDataPart("id", lastInsertedId)
                                        .addFormDataPart("uploaded_file", attachment.substring(attachment.lastIndexOf("/") + 1), fileBody)
                                        .build();
                            }

                            Request request = new Request.Builder()
                                    .url(AppConfig.serverUrl + "/adnote/805/fbase/save_file.php")
                                    .post(requestBody)
                                    .build();
                            try {
                                Response response = mClient.newCall(request).execute();
                                String responseBody = response.body().string();
                                JSONObject jsonObject = new JSONObject(responseBody);
                                String response_coader = jsonObject.getString("response_code");
                                String response_message = jsonObject.getString("response_message");
                                if (!response.isSuccessful()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(context, "Error, Try Again", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    SubmitRequestTask.this.progressDialog.dismiss();
                                } else if (response_coader.equals("1")) {
                                    SubmitRequestTask.this.progressDialog.dismiss();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(AddAndDetailRequest.this, "File uploaded sucessfully", Toast.LENGTH_SHORT).show();
                                        }

                                    });
                                    if (source.equals("addJob") || source.equals("postJobDetail")) {
                                        Intent intent = new Intent(context, JobActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        intent.putExtra("active", "PostJob");
                                        finish();
                                        startActivity(intent);
                                    }

                                    if (source.equals("addQuestion")) {
                                        Intent intent = new Intent(context, ForumActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        intent.putExtra("active", "PostQue");
                                        finish();
                                        startActivity(intent);
                                    }

                                    if (source.equals("jobDetail")) {
                                        Intent intent = new Intent(context, JobActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        intent.putExtra("active", "ApplyJob");
                                        finish();
                                        startActivity(intent);
                                    }
                                }else if(response_coader.equals("0")){
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(AddAndDetailRequest.this, response_message, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    SubmitRequestTask.this.progressDialog.dismiss();
                                }


                            } catch (IOException e) {
                                e.printStackTrace();
                                showUploadError(progressDialog);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showUploadError(progressDialog);
                            }
                        }
                    });
                    uploadAttachmentThread.start();
                }else {

                    // Without a file the flow ends here, and the update toast is shown for both
                    // submit and delete.
                    progressDialog.dismiss();
                    Toast.makeText(context, "Job Update successfully", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(context, JobActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("active", "PostJob");
                    finish();
                    startActivity(intent);
                }

            }

            // Job insert: parses last_inserted_id exactly as the question branch does, but returns
            // to the job list instead of the forum.
            if (source.equals("addJob")) {
                JSONObject result = null;
                try {
                    result = new JSONObject(data);
                    // A reply without last_inserted_id throws here, and the catch skips both the
                    // upload and the navigation.
                    lastInsertedId = result.getString("last_inserted_id");
                    Log.v(TAG, "lastInsertedID" + lastInsertedId);

                    // An upload follows only when a file was picked and an id came back.
                    if (!(selectedFilePath == null) && !lastInsertedId.equals("")){

                        // Same upload sequence again; with source addJob the multipart body uses
                        // AREQ and success opens the PostJob tab.
                        Thread uploadAttachmentThread = new Thread(new Runnable() {
                            @Override
                            public void run() {

                                Cursor cursor = getContentResolver().query(selectedFilePath, null, null, null, null);
                                File file = null;
                                String pathOfFile = "";
                                if (cursor == null) {
                                    pathOfFile = selectedFilePath.getPath();
                                } else {
                                    cursor.moveToFirst();
                                    int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                                    pathOfFile = idx >= 0 ? cursor.getString(idx) : selectedFilePath.getPath();
                                    cursor.close();
                                }
                                file = new File(pathOfFile);

                                Log.v(TAG, "pathoffile" + file);

                                MimeTypeMap myMime = MimeTypeMap.getSingleton();
                                String file_ext = MimeTypeMap.getFileExtensionFromUrl(file.getPath());
                                String mimetype = AttachmentUtils.getMimeType(file.getPath());
                                String attachment = file.getAbsolutePath();

                                OkHttpClient mClient = new OkHttpClient();
                                RequestBody fileBody = RequestBody.create(MediaType.parse(mimetype), file);

                                Log.v(TAG,"temp "+source);
                                RequestBody requestBody = null;

                                if(source.equals("addJob") || source.equals("addQuestion") || source.equals("postJobDetail")) {
                                    requestBody = new MultipartBody.Builder()
                                            .setType(MultipartBody.FORM)
                                            .addFormDataPart("type", mimetype)
                                            .addFormDataPart("calltype", "AREQ")
                                            .addFormDataPart("id", lastInsertedId)
                                            .addFormDataPart("uploaded_file", attachment.substring(attachment.lastIndexOf("/") + 1), fileBody)
                                            .build();
                                }

                                if(source.equals("jobDetail")){
                                    requestBody = new MultipartBody.Builder()
                                            .setType(MultipartBody.FORM)
                                            .addFormDataPart("type", mimetype)
                                            .addFormDataPart("calltype", "AREP")
                                            .addFormDataPart("id", lastInsertedId)
                                            .addFormDataPart("uploaded_file", attachment.substring(attachment.lastIndexOf("/") + 1), fileBody)
                                            .build();
                                }

                                Request request = new Request.Builder()
                                        .url(AppConfig.serverUrl + "/adnote/805/fbase/save_file.php")
                                        .post(requestBody)
                                        .build();
                                try {
                                    Response response = mClient.newCall(request).execute();
                                    String responseBody = response.body().string();
                                    JSONObject jsonObject = new JSONObject(responseBody);
                                    String response_coader = jsonObject.getString("response_code");
                                    String response_message = jsonObject.getString("response_message");
                                    if (!response.isSuccessful()) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(context, "Error, Try Again", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        SubmitRequestTask.this.progressDialog.dismiss();
                                    } else if (response_coader.equals("1")) {
                                        SubmitRequestTask.this.progressDialog.dismiss();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(AddAndDetailRequest.this, "File uploaded sucessfully", Toast.LENGTH_SHORT).show();
                                            }

                                        });
                                        if (source.equals("addJob") || source.equals("postJobDetail")) {
                                            Intent intent = new Intent(context, JobActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            intent.putExtra("active", "PostJob");
                                            finish();
                                            startActivity(intent);
                                        }

                                        if (source.equals("addQuestion")) {
                                            Intent intent = new Intent(context, ForumActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            intent.putExtra("active", "PostQue");
                                            finish();
                                            startActivity(intent);
                                        }

                                        if (source.equals("jobDetail")) {
                                            Intent intent = new Intent(context, JobActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            intent.putExtra("active", "ApplyJob");
                                            finish();
                                            startActivity(intent);
                                        }
                                    }else if(response_coader.equals("0")){
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(AddAndDetailRequest.this, response_message, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        SubmitRequestTask.this.progressDialog.dismiss();
                                    }


                                } catch (IOException e) {
                                    e.printStackTrace();
                                    showUploadError(progressDialog);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    showUploadError(progressDialog);
                                }
                            }
                        });
                        uploadAttachmentThread.start();
                    }else {
                        // No attachment: closes the dialog and opens the job list on the
                        // posted-jobs tab.
                        progressDialog.dismiss();
                        Intent intent = new Intent(context, JobActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.putExtra("active", "PostJob");
                        finish();
                        startActivity(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.v(TAG, "postjobaddResponse" + result);
                // Shown after the try block, so it appears even when the reply could not be
                // parsed.
                Toast.makeText(context, "Job Added successfully", Toast.LENGTH_LONG).show();

            }

        }

    }

    /**
     * Posts a reply to JobDetails.reqId and, when a file was picked, uploads it against the new
     * reply id before returning to the applied-jobs list.
     */
    private final class SubmitReplyTask extends AsyncTask {
        String message = "";
        /**
         * Holds the parsed reply; it stays null when the call fails, which sendRequest then
         * reports as null.
         */
        JSONObject response;
        RequestBody formBody;

        public SubmitReplyTask() {

            try {
                // The jobDetail form is an IRP insert with rep_type A; the other branch sends the
                // same reply fields without call_type or rep_type.
                if (source.equals("jobDetail")){
                    formBody = new FormBody.Builder()
                            .add("call_type","IRP")
                            .add("rep_type","A")
                            .add("app_id","YOUR_APP_ID")
                            .add("user_id",user_id)
                            .add("rep_attachment","")
                            .add("rep_desc",reply_desc)
                            .add("req_id",JobDetails.reqId)
                            .build();
                }else{
                    formBody = new FormBody.Builder()
                            .add("app_id","YOUR_APP_ID")
                            .add("user_id",user_id)
                            .add("rep_attachment","")
                            .add("rep_desc",reply_desc)
                            .add("req_id",JobDetails.reqId)
                            .build();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Same synchronous POST and parse-or-null behaviour as SubmitRequestTask.sendRequest,
         * using this task's form body.
         */
        private String sendRequest() {

            try {
                OkHttpClient okHttpClient = new OkHttpClient();
                Request request1 = new Request.Builder()
                        .url(AppConfig.serverUrl + "/adnote/cc_api_new.php")
                        .post(formBody)
                        .build();

                Response response = okHttpClient.newCall(request1).execute();
                String data = response.body().string();
                Log.v(TAG, "data " + data);
                if (!TextUtils.isEmpty(data)) {
                    this.response = new JSONObject(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this.response != null ? this.response.toString() : null;
        }

        @Override
        protected Object doInBackground(Object[] params) {

            // Runs off the main thread, so the blocking network call inside sendRequest is allowed
            // here.
            return sendRequest();
        }

        @Override
        protected void onPostExecute(Object o) {
            // As in SubmitRequestTask, the result is null or valid JSON text.
            String data = (String) o;
            if (data == null) {
                // This task has no dialog of its own, so this dismisses the activity's dialog
                // shown in onPreExecute.
                progressDialog.dismiss();
                Toast.makeText(context, "Error, Try Again", Toast.LENGTH_SHORT).show();
                return;
            }
            if (source.equals("jobDetail")) {
                try {
                    JSONObject object = new JSONObject(data);
                    // The new reply's id becomes the target for an AREP attachment upload.
                    lastInsertedId = object.getString("last_inserted_id");
                    Log.v(TAG, "lastInsertedIDJobDetail" + lastInsertedId);

                    Log.v(TAG, "selectedFileURI " + String.valueOf(selectedFilePath));
                    // Without a picked file or a returned id, the flow skips the upload and
                    // returns to the applied-jobs tab.
                    if (!(selectedFilePath == null) && !lastInsertedId.equals("")) {

                        // Same path resolution and multipart upload as the request task; with
                        // source jobDetail only the AREP body and the ApplyJob navigation apply.
                        Thread uploadAttachmentThread = new Thread(new Runnable() {
                            @Override
                            public void run() {

                                Cursor cursor = getContentResolver().query(selectedFilePath, null, null, null, null);
                                File file = null;
                                String pathOfFile = "";
                                if (cursor == null) {
                                    pathOfFile = selectedFilePath.getPath();
                                } else {
                                    cursor.moveToFirst();
                                    int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                                    pathOfFile = idx >= 0 ? cursor.getString(idx) : selectedFilePath.getPath();
                                    cursor.close();
                                }
                                file = new File(pathOfFile);

                                Log.v(TAG, "pathoffile" + file);

                                MimeTypeMap myMime = MimeTypeMap.getSingleton();
                                String file_ext = MimeTypeMap.getFileExtensionFromUrl(file.getPath());
                                String mimetype = AttachmentUtils.getMimeType(file.getPath());
                                String attachment = file.getAbsolutePath();

                                OkHttpClient mClient = new OkHttpClient();
                                RequestBody fileBody = RequestBody.create(MediaType.parse(mimetype), file);

                                Log.v(TAG,"temp "+source);
                                RequestBody requestBody = null;

                                if(source.equals("addJob") || source.equals("addQuestion") || source.equals("postJobDetail")) {
                                    requestBody = new MultipartBody.Builder()
                                            .setType(MultipartBody.FORM)
                                            .addFormDataPart("type", mimetype)
                                            .addFormDataPart("calltype", "AREQ")
                                            .addFormDataPart("id", lastInsertedId)
                                            .addFormDataPart("uploaded_file", attachment.substring(attachment.lastIndexOf("/") + 1), fileBody)
                                            .build();
                                }

                                if(source.equals("jobDetail")){
                                    requestBody = new MultipartBody.Builder()
                                            .setType(MultipartBody.FORM)
                                            .addFormDataPart("type", mimetype)
                                            .addFormDataPart("calltype", "AREP")
                                            .addFormDataPart("id", lastInsertedId)
                                            .addFormDataPart("uploaded_file", attachment.substring(attachment.lastIndexOf("/") + 1), fileBody)
                                            .build();
                                }

                                Request request = new Request.Builder()
                                        .url(AppConfig.serverUrl + "/adnote/805/fbase/save_file.php")
                                        .post(requestBody)
                                        .build();
                                try {
                                    Response response = mClient.newCall(request).execute();
                                    String responseBody = response.body().string();
                                    JSONObject jsonObject = new JSONObject(responseBody);
                                    String response_coader = jsonObject.getString("response_code");
                                    String response_message = jsonObject.getString("response_message");

                                    if (!response.isSuccessful()) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(context, "Error, Try Again", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        // progressDialog here resolves to the activity's field,
                                        // the same dialog onPreExecute showed.
                                        progressDialog.dismiss();
                                    } else if (response_coader.equals("1")) {
                                        progressDialog.dismiss();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(AddAndDetailRequest.this, "File uploaded sucessfully", Toast.LENGTH_SHORT).show();
                                            }

                                        });
                                        if (source.equals("addJob") || source.equals("postJobDetail")) {
                                            Intent intent = new Intent(context, JobActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            intent.putExtra("active", "PostJob");
                                            finish();
                                            startActivity(intent);
                                        }

                                        if (source.equals("addQuestion")) {
                                            Intent intent = new Intent(context, ForumActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            intent.putExtra("active", "PostQue");
                                            finish();
                                            startActivity(intent);
                                        }

                                        if (source.equals("jobDetail")) {
                                            Intent intent = new Intent(context, JobActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            intent.putExtra("active", "ApplyJob");
                                            finish();
                                            startActivity(intent);
                                        }
                                    }else if(response_coader.equals("0")){
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(AddAndDetailRequest.this, response_message, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        progressDialog.dismiss();
                                    }


                                } catch (IOException e) {
                                    e.printStackTrace();
                                    showUploadError(progressDialog);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    showUploadError(progressDialog);
                                }
                            }
                        });
                        uploadAttachmentThread.start();
                    } else {
                        // Reply saved without a file: closes the dialog and returns to the
                        // applied-jobs tab.
                        progressDialog.dismiss();
                        Intent intent = new Intent(context, JobActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.putExtra("active", "ApplyJob");
                        finish();
                        startActivity(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Reuses the activity's dialog, which may also be the one last used by a download.
            super.onPreExecute();
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /**
     * Builds the local path for the job attachment under external storage and returns it only if
     * its canonical form still lies inside that directory; otherwise, or on an IOException, it
     * returns null.
     */
    private File attachmentFile() {
        File base = Environment.getExternalStorageDirectory();
        // The file name from FileDownloader.getFileName is appended straight to the base path with
        // no separator added in between.
        File file = new File(base.getPath() + FileDownloader.getFileName(attachmentUrl));
        try {
            String basePath = base.getCanonicalPath();
            // A trailing separator is required before the prefix check, so a sibling directory
            // whose name merely starts with the base name does not match. A root base of "/"
            // already ends with one, so no second separator is added.
            if (file.getCanonicalPath().startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Re-resolves the same path as the download handler and hands it to AttachmentUtils.openFile,
     * returning silently when the path is rejected.
     */
    protected final void openDownloadedFile() {
        File file = attachmentFile();
        if (file == null) {
            return;
        }
        try {
            // IOExceptions from opening the file are printed, and nothing is shown to the user.
            AttachmentUtils.openFile(context, file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a file chooser and starts it with a request code that identifies the mode, so
     * onActivityResult can pick the matching icon tint.
     */
    public final void openFilePicker(String type) {
        Intent chooseFile;
        Intent intent;
        // 11111 is the question mode's code; the other modes use literal codes below, and all four
        // are matched in onActivityResult.
        int ext = 11111;

        chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
        chooseFile.setType(type);
        chooseFile.addCategory(Intent.CATEGORY_OPENABLE);


        // Prefer the Samsung file manager picker when it is installed
        Intent in1 = new Intent("com.sec.android.app.myfiles.PICK_DATA");
        // CONTENT_TYPE carries the same MIME filter to this picker that setType gives the generic
        // intent.
        in1.putExtra("CONTENT_TYPE", type);
        in1.addCategory(Intent.CATEGORY_DEFAULT);
        // The dedicated picker is offered only when some activity resolves the action; otherwise
        // the chooser wraps the generic GET_CONTENT intent alone.
        if (getPackageManager().resolveActivity(in1, 0) != null) {
            intent = Intent.createChooser(in1, "Open file");
            // EXTRA_INITIAL_INTENTS adds the generic picker alongside the dedicated one in the
            // same chooser.
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { chooseFile });
        } else {
            intent = Intent.createChooser(chooseFile, "Open file");
        }

        try {

            // Codes: 11111 addQuestion, 22222 addJob, 33333 jobDetail, 44444 postJobDetail.
            // Exactly one matches, because source holds one mode.
            if(source.equals("addQuestion"))
            {
                startActivityForResult(intent, ext);
            }
            if(source.equals("addJob"))
            {
                startActivityForResult(intent, 22222);
            }
            if(source.equals("jobDetail"))
            {
                startActivityForResult(intent, 33333);
            }
            if(source.equals("postJobDetail"))
            {
                startActivityForResult(intent, 44444);
            }

        } catch (ActivityNotFoundException ex) {
            // Reached when no activity can handle the chooser; selectedFilePath keeps any earlier
            // value.
            Toast.makeText(getApplicationContext(), "No suitable File Manager was found.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves selectedFilePath and the icon tints unchanged.
        if (requestCode == 11111 || requestCode == 22222 || requestCode == 33333 || requestCode == 44444) {
            if (resultCode == RESULT_OK) {
                // Stored for the submit tasks, which upload it after the main form is saved; a
                // later pick replaces an earlier one.
                selectedFilePath = data.getData();
                if (selectedFilePath != null) {
                    // The question mode uses the teal forum colour for a picked file; every other
                    // mode uses BlueGrey and also tints the reply icon.
                    if(requestCode !=11111) {
                        replyAttach.setColorFilter(context.getResources().getColor(R.color.BlueGrey), PorterDuff.Mode.SRC_IN);
                        addAttach.setColorFilter(context.getResources().getColor(R.color.BlueGrey), PorterDuff.Mode.SRC_IN);
                    }else{
                         addAttach.setColorFilter(context.getResources().getColor(R.color.TealDark), PorterDuff.Mode.SRC_IN);
                    }

                } else {
                    // A successful result with no URI resets both icons to grey.
                    replyAttach.setColorFilter(context.getResources().getColor(R.color.Gray), PorterDuff.Mode.SRC_IN);
                    addAttach.setColorFilter(context.getResources().getColor(R.color.Gray), PorterDuff.Mode.SRC_IN);
                }
            }

        }
        // Map result: address parts and coordinates are copied into the form, and they are sent
        // with the next submit.
        if (requestCode == 31) {
            if (resultCode == RESULT_OK) {

                // data must be non-null with extras when the result is RESULT_OK; the map screen's
                // bundle is kept in unbundle.
                unbundle = data.getExtras();
                Log.v(TAG, "bundle from location = " + unbundle);
                String city = unbundle.getString("city");
                String address_1 = unbundle.getString("address_1");
                String address_2 = unbundle.getString("address_2");
                String country = unbundle.getString("country");
                String state = unbundle.getString("state");
                String pin = unbundle.getString("pin");
                // getDouble returns 0.0 for a missing key, so a result without coordinates fills
                // both fields with "0.0".
                String lat = String.valueOf(unbundle.getDouble("lat"));
                String lon = String.valueOf(unbundle.getDouble("lon"));
                Log.v(TAG, "city from location = " + address_1 + " " + city);
                // Joins the parts with commas in the order address_1, address_2, city, country,
                // state, pin; for parts A1, A2, C, N, S, P it shows "A1, A2, C, N, S, P", and
                // missing strings appear as "null".
                String address = address_1 + ", " + address_2 + ", " + city + ", " + country + ", " + state + ", " + pin;
                addressEdit.setText(address);
                addLocation.setColorFilter(context.getResources().getColor(R.color.BlueGrey), PorterDuff.Mode.SRC_IN);
                // The individual fields are overwritten too, so the submit handlers send the map's
                // values rather than anything typed before.
                latEdit.setText(lat);
                lonEdit.setText(lon);
                pinEdit.setText(pin);
                cityEdit.setText(city);
                stateEdit.setText(state);
                countryEdit.setText(country);

            }

        }

    }
}
