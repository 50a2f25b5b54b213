/*
 * Shows and edits one member's profile through the server form API. onCreate reads the intent
 * extras, builds the lookup stores and starts LoadProfileTask. That task's onPostExecute first
 * builds the form with setupViews, then fills it from the returned user_details and seeds the
 * static SelectionState lists and strings for education, occupation, work and previous work. The
 * four multi-select dialogs and saveProfile share that SelectionState, so a dialog's choice
 * reaches the server only once its positive button has written it. saveProfile packs it with the
 * field and spinner values into a Bundle for UpdateProfileTask, and DeleteMemberTask sends the
 * fields saveProfile last stored. onBackPressed clears SelectionState before the screen closes.
 */
package com.talmero.CommunityConnectForJJSConnect;

import com.talmero.CommunityConnectForJJSConnect.Services.AppConfig;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talmero.CommunityConnectForJJSConnect.Services.AlertDialogHelper;
import com.talmero.CommunityConnectForJJSConnect.Services.AttachmentLoader;
import com.talmero.CommunityConnectForJJSConnect.Services.TalmeroListTextView;
import com.talmero.CommunityConnectForJJSConnect.Services.TalmeroTextView;
import com.talmero.CommunityConnectForJJSConnect.Services.DeviceInfo;
import com.talmero.CommunityConnectForJJSConnect.Services.KeyboardUtils;
import com.talmero.CommunityConnectForJJSConnect.Services.NetworkUtils;
import com.talmero.CommunityConnectForJJSConnect.country.CountryDao;
import com.talmero.CommunityConnectForJJSConnect.country.EducationDao;
import com.talmero.CommunityConnectForJJSConnect.country.MembersDao;
import com.talmero.CommunityConnectForJJSConnect.country.OccupationDao;
import com.talmero.CommunityConnectForJJSConnect.country.PersonalDetailsStore;
import com.talmero.CommunityConnectForJJSConnect.country.StatesStore;
import com.talmero.CommunityConnectForJJSConnect.country.WorkAreaStore;
import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;
import com.talmero.CommunityConnectForJJSConnect.model.BadgeRecord;
import com.talmero.CommunityConnectForJJSConnect.model.ContactRecord;
import com.talmero.CommunityConnectForJJSConnect.model.GroupRecord;
import com.talmero.CommunityConnectForJJSConnect.model.SettingRecord;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for view clicks, spinner selections, editor actions and soft
 * keyboard changes. One onClick therefore serves every clickable view and tells them apart by view
 * id, so a new clickable view needs its own case there as well as setOnClickListener(this) in
 * setupViews.
 */
public class Profile extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, TextView.OnEditorActionListener, LinearLayoutThatDetectsSoftKeyboard.SoftKeyboardListener {

    public static int RED_COLOR = Color.parseColor("#DE1B1B");
    /**
     * Used as the text colour of the save, delete and register buttons in setupViews.
     */
    public static int WHITE_COLOR = Color.parseColor("#FFFFFF");
    /**
     * Request codes that onActivityResult uses to tell a picked image, which is sent on to a crop
     * activity, apart from the crop result, which becomes the new photo bitmap. The profile image
     * click starts the picker with REQUEST_GALLERY.
     */
    private final int REQUEST_CAMERA = 1;
    final int REQUEST_CROP = 2;
    final int REQUEST_GALLERY = 3;
    private final int requestCode = 123;
    /**
     * Form fields looked up in setupViews. saveProfile reads their trimmed text, and
     * LoadProfileTask fills them from the server reply.
     */
    EditText mobileNoField, middleNameField, anniversaryField, firmNameField, firmAddressLine1Field,
            firmAddressLine2Field, firmAddressLine3Field, firmCityField, firmPincodeField,
            firmLandlineField, designationField, typeOfActivityField;
    EditText firstNameField, lastNameField, dobField, emailField;
    Button saveButton, deleteButton;
    Spinner genderSpinner, maritalStatusSpinner, relationSpinner, bloodGroupSpinner,
            firmStateSpinner, localCommunitySpinner, firmCountrySpinner;
    TextView messageLabel, mobileNoLabel, extraSpaceView, extraSpaceView2;
    LinearLayout ccLogoLayout, blankLayout, profileImageLayout;
    /**
     * Spinner item lists. In each, index 0 is a prompt such as "Gender", which saveProfile turns
     * into an empty string before sending.
     */
    ArrayList<String> genderItems, maritalStatusItems, relationItems, bloodGroupItems,
            localCommunityItems, firmStateItems, firmCountryItems;
    ImageView adNoteIcon;
    LinearLayout prevFirmNameLayout, prevDesignationLayout,
            hobbiesLayout, gyatiLayout, localCommunityLayout, workAreaLayout, prevWorkAreaLayout;
    EditText prevFirmNameField, prevDesignationField, hobbiesField, gyatiField;
    /**
     * Working copies of the form values. saveProfile assigns most of them, and the delete branch
     * of onClick sends whatever they hold at that moment, with null replaced by an empty string.
     */
    String prevFirmName, prevDesignation, hobbies, gyati, anniversary, education, occupation;
    String firmName, firmAddressLine1, firmAddressLine2, firmAddressLine3, firmCity, firmPincode,
            firmState, firmCountry, firmLandline, designation, typeOfActivity;
    ImageView dobCancelButton, anniversaryCancelButton;
    /**
     * Set in LoadProfileTask to today and then, for dobDate, to the parsed ISO birth date.
     */
    Date dobDate, anniversaryDate;
    LinearLayout termsLayout, firstNameLayout, middleNameLayout,
            lastNameLayout, emailLayout, relationLayout, bloodGroupLayout, genderLayout,
            maritalStatusLayout, dobLayout, mobileNoLayout, anniversaryLayout,
            educationLayout, occupationLayout, firmNameLayout, firmAddressLine1Layout,
            firmAddressLine2Layout, firmAddressLine3Layout, firmCityLayout, firmPincodeLayout,
            firmStateLayout, firmCountryLayout, firmLandlineLayout, designationLayout, typeOfActivityLayout,
            currentAddressLine1Layout, currentAddressLine2Layout, currentAddressLine3Layout,
            currentCityLayout, currentStateLayout, currentLandlineLayout, currentPincodeLayout, currentCountryLayout;
    /**
     * Comma separated id strings made from the SelectionState JSON arrays by removing brackets and
     * quotes. They are the input of the store lookups that turn ids into display names.
     */
    String prevWork, work, educationIds, prevWorkIds, workIds;
    String occupationIds;
    ArrayAdapter genderAdapter, maritalStatusAdapter, bloodGroupAdapter,
            localCommunityAdapter, firmStateAdapter, firmCountryAdapter;
    ArrayAdapter<String> relationAdapter;
    Button registerButton;
    Dialog progressDialog;
    /**
     * Taken from the "callFrom" intent extra. "SettingActivity" hides the relation row and presets
     * "Self", and "FamilyProfile" makes the back button simply finish instead of opening the
     * landing menu.
     */
    String callFrom;
    /**
     * Read from the "Family Id" extra, 0 when absent. It is sent as family_id by both the update
     * and the delete task, and a successful delete hands it back to the caller as "GroupId".
     */
    int familyId;
    TalmeroListTextView termsText;
    ArrayList<GroupRecord> prevWorkAreaRecords;
    ArrayList<BadgeRecord> educationRecords;
    ArrayList<ContactRecord> occupationRecords;
    ArrayList<SettingRecord> workAreaRecords;
    com.talmero.CommunityConnectForJJSConnect.adapter.WorkAreaCheckBoxAdapter workAreaAdapter;
    com.talmero.CommunityConnectForJJSConnect.adapter.MemberCheckBoxAdapter prevWorkAreaAdapter;
    TextView dialogTitleView, positiveButton, negativeButton;
    LinearLayout registerLayout, editDeleteLayout;
    com.talmero.CommunityConnectForJJSConnect.adapter.MultipleCheckboxAdapter educationAdapter;
    com.talmero.CommunityConnectForJJSConnect.adapter.MultiCheckBoxAdapter occupationAdapter;
    ListView dialogListView;
    TextView educationView, occupationView, workAreaView, prevWorkAreaView;
    ArrayList<String> educationNames, occupationNames, workAreaNames, prevWorkAreaNames;
    Spinner currentCountrySpinner, currentStateSpinner;
    boolean termsAccepted = false;
    /**
     * photoChanged turns true once a crop result has produced a bitmap, and saveProfile starts an
     * image upload only then. pickingDob and pickingAnniversary tell the shared date listener
     * which field to fill.
     */
    boolean photoChanged = false, pickingDob = false, pickingAnniversary = false, dobCancelled = false;
    AttachmentLoader attachmentLoader;
    ShowList showListScreen;
    SimpleDateFormat slashDateFormat = new SimpleDateFormat("MM/dd/yyyy");
    SimpleDateFormat shortDateFormat = new SimpleDateFormat("dd-MMM-yy");
    /**
     * Parses the dob and anniversary values the server returns, for example "1990-05-21", into
     * dates for the picker calendars.
     */
    SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat longDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
    /**
     * Set in LoadProfileTask from the loaded dob text and read by setDateText to choose the output
     * format. A value of digits and slashes only makes isSlashDate true. A value of letters,
     * digits and dashes, such as "1990-05-21", makes isDashDate true.
     */
    boolean isSlashDate = false, isDashDate = false;
    /**
     * The number UpdateProfileTask stores on the device when the server confirms the user.
     * saveProfile sets it.
     */
    String registeredMobile = "";
    AlertDialogHelper alertDialogHelper = new AlertDialogHelper();
    /**
     * Set to this activity in onCreate, which replaces any value given to the Context constructor.
     * LoadProfileTask later casts it back to Profile to reattach the spinner listeners.
     */
    Context context;
    PersonalDetailsStore personalDetailsStore;
    MainActivity mainActivity;
    OccupationDao occupationDao;
    EducationDao educationDao;
    WorkAreaStore workAreaStore;
    StatesStore statesStore;
    CountryDao countryDao;
    MembersDao membersDao;
    /**
     * Set from the crop result in onActivityResult. saveProfile passes it to ImageUploadTask when
     * photoChanged is true.
     */
    Bitmap photoBitmap;
    EditText currentAddressLine1Field, currentAddressLine2Field, currentAddressLine3Field,
            currentCityField, currentLandlineField, currentPincodeField;
    String currentAddressLine1, currentAddressLine2, currentAddressLine3, currentCity,
            currentState, currentLandline, currentPincode, currentCountry;
    ArrayList<String> currentStateItems, currentCountryItems;
    ArrayAdapter<String> currentStateAdapter, currentCountryAdapter;
    Typeface typeface;
    /**
     * Both calendars start at the creation time in onCreate. LoadProfileTask moves them to the
     * loaded dates, and the cancel buttons read them back into the picker start values.
     */
    private Calendar dobCalendar, anniversaryCalendar;
    /**
     * Start values for the two date pickers, taken from Calendar fields. The month is zero-based
     * here, so setDateText is always given the month plus one.
     */
    private int dobYear, dobMonth, dobDay, anniversaryYear, anniversaryMonth, anniversaryDay;
    private Uri imageUri;
    ImageView profileImageView;
    /**
     * Values loaded from the server. genderValue starts empty so ProfileImageLoader can compare it
     * without a null check, and mobileNumberValue is the loaded number that saveProfile compares
     * against the stored device number.
     */
    String firstNameValue = "", lastNameValue = "", dobValue = "", genderValue = "", emailValue = "", middleNameValue = "";
    String loadedText = "", loadedValue = "", bloodGroupValue = "";
    String maritalStatusValue, mobileNumberValue, anniversaryValue, educationValue, occupationValue;
    String firmNameValue, firmAddressLine1Value, firmAddressLine2Value, firmAddressLine3Value, firmCityValue,
            firmPincodeValue, firmStateValue, firmCountryValue, firmLandlineValue, designationValue,
            typeOfActivityValue, currentAddressLine1Value, currentAddressLine2Value, currentAddressLine3Value,
            currentCityValue, currentPincodeValue, currentStateValue, currentCountryValue, currentLandlineValue,
            hobbiesValue, localCommunityValue, gyatiValue, prevFirmNameValue, prevDesignationValue,
            workValue, prevWorkValue;
    /**
     * Shared by both date dialogs. DatePicker reports zero-based months, so picking 21 March 1990
     * arrives as monthOfYear 2 and is passed on as 3, which gives "21-Mar-1990" in dash mode. If
     * neither picking flag is set, the picked date is dropped.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    if (pickingDob) {
                        setDateText(Profile.this, year, monthOfYear + 1, dayOfMonth, "fromDOB");
                        Log.v(TAG, "dob clicked year: " + year + " month: " + monthOfYear + "1 day: " + dayOfMonth);
                    } else if (pickingAnniversary) {
                        setDateText(Profile.this, year, monthOfYear + 1, dayOfMonth, "fromAnniversary");
                        Log.v(TAG, "anniversary clicked year: " + year + " month: " + monthOfYear + "1 day: " + dayOfMonth);
                    }
                }
            };
    /**
     * Written by saveProfile and read by the delete branch. relation and bloodGroup are also
     * overwritten by the constructors of UpdateProfileTask and DeleteMemberTask, which assign
     * these outer fields rather than locals.
     */
    String firstName = "", lastName = "", dob = "",
            gender = "", email = "", middleName = "",
            maritalStatus = "", relation = "", bloodGroup = "";
    String localCommunity = "";
    String mobileNumber = "", defaultText = "", userId = "";
    Boolean pendingUpload = false;
    int requestMode = 0;
    Boolean pendingSave = false;
    String memberRelation, memberFirstName, memberFullName;
    private final Map<String, Drawable> drawableCache = new HashMap<>();

    /**
     * Log tag, the simple class name "Profile".
     */
    public static String TAG = Profile.class.getSimpleName();

    /**
     * Stores the given context only, without any activity setup. When the platform creates the
     * activity, onCreate sets context again.
     */
    public Profile(Context context) {
        this.context = context;
    }

    /**
     * The platform creates activities through a public no-argument constructor, so this one must
     * stay.
     */
    public Profile() {
    }

    /**
     * Returns the index of the first item whose text equals value, ignoring case, or 0, the prompt
     * item, when nothing matches or the spinner is empty. For example, with items "Firm State",
     * "Goa", "Kerala" and value "kerala", the loop stops at index 2.
     */
    static int findSpinnerPosition(Spinner spinner, String value) {
        int returnValue = 0;
        int count = spinner.getCount();
        for (int i = 0; i < count; i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(value)) {
                returnValue = i;
                break;
            } else {
                returnValue = 0;
            }
        }
        return returnValue;
    }

    @SuppressWarnings("deprecation")
    public static Uri saveBitmapToUri(Context context, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage returns the new entry's URI as a string, or null when the insert fails. The
        // next line keeps that null instead of parsing it.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null);
        Uri uri = path == null ? null : Uri.parse(path);
        return uri;
    }

    /**
     * Falls back to the URI's own path when the resolver returns no cursor. Otherwise it reads the
     * DATA column of the first row, or the path too when there is no such column.
     */
    static String getFilePathFromUri(Profile profileFragment, Uri uri) {
        // A null projection asks the provider for all of its columns, so the DATA column is
        // present whenever the provider offers it.
        Cursor cursor = profileFragment.getContentResolver().query(uri, null, null, null, null);
        String fileName;

        if (cursor == null) {
            fileName = uri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            fileName = idx >= 0 ? cursor.getString(idx) : uri.getPath();
            cursor.close();
        }

        return fileName;
    }

    // Turns a comma separated value into a JSON array string; bracketed input is returned as it is.
    public static String wrapInJsonArray(String strToConvert) {

        String json = "";
        Log.v(TAG, "strToConvert " + strToConvert);

        // strToConvert must not be null. A plain list is wrapped and then every comma becomes a
        // closing quote, comma and opening quote: "3,7" first becomes ["3,7"] and then ["3","7"],
        // which JSONArray can parse. Input with both brackets is returned as it is.
        if (!strToConvert.equals("") && (!strToConvert.contains("[") || !strToConvert.contains("]"))) {
            json = "[\"" + strToConvert + "\"]";
            Log.v(TAG, "strToConvert " + json);

            // The comma is used as a regex here. A value that itself contains a comma is therefore
            // split into two array entries.
            json = json.replaceAll(",", "\",\"");
            Log.v(TAG, "strToConvert " + json);
        } else {
            json = strToConvert;
        }
        Log.v(TAG, "json " + json);
        return json;
    }

    // Writes the picked date into the DOB or anniversary field, in the format the loaded date used.
    static void setDateText(Profile profileFragment, int year, int month, int day, String from) {
        String sMonth = "";
        // month is 1-based here (1 is January). Values outside 1..12 fall back to "Jan", so a
        // zero-based month passed by mistake would show the wrong name.
        switch (month) {
            case 1:
                sMonth = "Jan";
                break;
            case 2:
                sMonth = "Feb";
                break;
            case 3:
                sMonth = "Mar";
                break;
            case 4:
                sMonth = "Apr";
                break;
            case 5:
                sMonth = "May";
                break;
            case 6:
                sMonth = "Jun";
                break;
            case 7:
                sMonth = "Jul";
                break;
            case 8:
                sMonth = "Aug";
                break;
            case 9:
                sMonth = "Sep";
                break;
            case 10:
                sMonth = "Oct";
                break;
            case 11:
                sMonth = "Nov";
                break;
            case 12:
                sMonth = "Dec";
                break;
            default:
                sMonth = "Jan";
                break;
        }

        // from picks the target field. Only "fromDOB" and "fromAnniversary" have an effect; any
        // other string leaves both fields as they are.
        if (from.equals("fromDOB")) {
            // Slash mode writes the numeric month. Dash mode and the fallback both write the short
            // month name. For year 2001, month 3 and day 5 this gives "5/3/2001" or "5-Mar-2001",
            // with no zero padding.
            if (profileFragment.isSlashDate) {
                profileFragment.dobField.setText(day + "/" + month + "/" + year);
            } else if (profileFragment.isDashDate) {
                profileFragment.dobField.setText(day + "-" + sMonth + "-" + year);
            } else {
                profileFragment.dobField.setText(day + "-" + sMonth + "-" + year);
            }
        } else if (from.equals("fromAnniversary")) {
            if (profileFragment.isSlashDate) {
                profileFragment.anniversaryField.setText(day + "/" + month + "/" + year);
            } else if (profileFragment.isDashDate) {
                profileFragment.anniversaryField.setText(day + "-" + sMonth + "-" + year);
            } else {
                profileFragment.anniversaryField.setText(day + "-" + sMonth + "-" + year);
            }
        }
    }

    // Strips brackets and quotes from a JSON array string; anything else gives an empty string.
    public static String unwrapJsonArray(String jsonToConvert) {
        String str = "";
        Log.v(TAG, "jsonToConvert " + jsonToConvert);

        // Both brackets are removed, then every double quote, so ["3","7"] becomes 3,7. This comma
        // list is what the update and delete forms send for education, occupation, work and
        // previous work.
        if (!jsonToConvert.equals("") && jsonToConvert.contains("[") && jsonToConvert.contains("]")) {
            str = jsonToConvert.replaceAll("\\[|\\]", "");
            Log.v(TAG, "jsonToConvert " + str);
            str = str.replaceAll("\"", "");
        }
        Log.v(TAG, "str " + str);
        return str;
    }

    /**
     * This inflates the form into drawerLayout at index 0, so calling it again would add a second
     * copy. messageLabel is looked up before that inflation, so it can only find a view that
     * already exists.
     */
    public final void setupViews() {
        messageLabel = (TextView) findViewById(R.id.lblMessage);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View activityView = inflater.inflate(R.layout.activity_register, null, false);
        // The inflated form is added at index 0 of drawerLayout, ahead of the children it already
        // has. Every findViewById after this point can find the form's views.
        drawerLayout.addView(activityView, 0);
        setupMenu();
        setupToolbar();
        setToolbarTitle("PROFILE");
        toolbar.setBackgroundColor(getResources().getColor(R.color.cRed));
        setupFooter();

        adNoteIcon = (ImageView) findViewById(R.id.iv_adnoteIcon);
        // The note icon is hidden on this screen, and the two spacer views start hidden until the
        // branch below picks the button row.
        adNoteIcon.setVisibility(View.INVISIBLE);

        extraSpaceView = (TextView) findViewById(R.id.tv_extraspace);
        extraSpaceView.setVisibility(View.GONE);

        extraSpaceView2 = (TextView) findViewById(R.id.tv_extraspace2);
        extraSpaceView2.setVisibility(View.GONE);

        firstNameLayout = (LinearLayout) findViewById(R.id.ll_fname);
        middleNameLayout = (LinearLayout) findViewById(R.id.ll_mname);
        lastNameLayout = (LinearLayout) findViewById(R.id.ll_lname);
        emailLayout = (LinearLayout) findViewById(R.id.ll_emailid);
        relationLayout = (LinearLayout) findViewById(R.id.ll_relation);
        bloodGroupLayout = (LinearLayout) findViewById(R.id.ll_bloodGroup);
        genderLayout = (LinearLayout) findViewById(R.id.ll_gender);
        maritalStatusLayout = (LinearLayout) findViewById(R.id.ll_maritalStatus);
        dobLayout = (LinearLayout) findViewById(R.id.ll_dob);
        mobileNoLayout = (LinearLayout) findViewById(R.id.ll_mobileno);
        mobileNoLabel = (TextView) findViewById(R.id.tv_mobileNo);
        anniversaryLayout = (LinearLayout) findViewById(R.id.ll_anniversary);
        educationLayout = (LinearLayout) findViewById(R.id.ll_education);
        occupationLayout = (LinearLayout) findViewById(R.id.ll_occupation);
        workAreaLayout = (LinearLayout) findViewById(R.id.ll_work_area);
        prevWorkAreaLayout = (LinearLayout) findViewById(R.id.ll_prev_work_area);
        firmNameLayout = (LinearLayout) findViewById(R.id.ll_firmName);
        firmAddressLine1Layout = (LinearLayout) findViewById(R.id.ll_firmAddressLine1);
        firmAddressLine2Layout = (LinearLayout) findViewById(R.id.ll_firmAddressLine2);
        firmAddressLine3Layout = (LinearLayout) findViewById(R.id.ll_firmAddressLine3);
        firmCityLayout = (LinearLayout) findViewById(R.id.ll_firmCity);
        firmPincodeLayout = (LinearLayout) findViewById(R.id.ll_firmPincode);
        firmStateLayout = (LinearLayout) findViewById(R.id.ll_firmState);
        firmCountryLayout = (LinearLayout) findViewById(R.id.ll_firmCountry);
        firmLandlineLayout = (LinearLayout) findViewById(R.id.ll_firmLandlineNo);
        designationLayout = (LinearLayout) findViewById(R.id.ll_designation);
        typeOfActivityLayout = (LinearLayout) findViewById(R.id.ll_typeOfActivity_Field);
        currentAddressLine1Layout = (LinearLayout) findViewById(R.id.ll_cur_add1);
        currentAddressLine2Layout = (LinearLayout) findViewById(R.id.ll_cur_add2);
        currentAddressLine3Layout = (LinearLayout) findViewById(R.id.ll_cur_add3);
        currentCityLayout = (LinearLayout) findViewById(R.id.ll_cur_city);
        currentPincodeLayout = (LinearLayout) findViewById(R.id.ll_cur_pincode);
        currentStateLayout = (LinearLayout) findViewById(R.id.ll_cur_state);
        currentCountryLayout = (LinearLayout) findViewById(R.id.ll_cur_country);
        currentLandlineLayout = (LinearLayout) findViewById(R.id.ll_cur_landline);
        prevDesignationLayout = (LinearLayout) findViewById(R.id.ll_prev_designation);
        prevFirmNameLayout = (LinearLayout) findViewById(R.id.ll_prev_firmName);
        gyatiLayout = (LinearLayout) findViewById(R.id.ll_gyati);
        hobbiesLayout = (LinearLayout) findViewById(R.id.ll_hobbies);
        localCommunityLayout = (LinearLayout) findViewById(R.id.ll_local_community);
        termsLayout = (LinearLayout) findViewById(R.id.ll_termsnCondition);

        // Fixed row visibility for the profile form: the terms row and the previous designation
        // row are hidden and the rest are shown. The previous designation field is still read and
        // sent by saveProfile.
        termsLayout.setVisibility(View.GONE);
        firstNameLayout.setVisibility(View.VISIBLE);
        middleNameLayout.setVisibility(View.VISIBLE);
        lastNameLayout.setVisibility(View.VISIBLE);
        emailLayout.setVisibility(View.VISIBLE);
        relationLayout.setVisibility(View.VISIBLE);
        bloodGroupLayout.setVisibility(View.VISIBLE);
        genderLayout.setVisibility(View.VISIBLE);
        maritalStatusLayout.setVisibility(View.VISIBLE);
        dobLayout.setVisibility(View.VISIBLE);
        mobileNoLayout.setVisibility(View.VISIBLE);
        anniversaryLayout.setVisibility(View.VISIBLE);
        educationLayout.setVisibility(View.VISIBLE);
        occupationLayout.setVisibility(View.VISIBLE);
        workAreaLayout.setVisibility(View.VISIBLE);
        prevWorkAreaLayout.setVisibility(View.VISIBLE);
        firmNameLayout.setVisibility(View.VISIBLE);
        firmAddressLine1Layout.setVisibility(View.VISIBLE);
        firmAddressLine2Layout.setVisibility(View.VISIBLE);
        firmAddressLine3Layout.setVisibility(View.VISIBLE);
        firmCityLayout.setVisibility(View.VISIBLE);
        firmPincodeLayout.setVisibility(View.VISIBLE);
        firmStateLayout.setVisibility(View.VISIBLE);
        firmCountryLayout.setVisibility(View.VISIBLE);
        firmLandlineLayout.setVisibility(View.VISIBLE);
        designationLayout.setVisibility(View.VISIBLE);
        typeOfActivityLayout.setVisibility(View.VISIBLE);
        prevDesignationLayout.setVisibility(View.GONE);
        prevFirmNameLayout.setVisibility(View.VISIBLE);
        hobbiesLayout.setVisibility(View.VISIBLE);
        gyatiLayout.setVisibility(View.VISIBLE);
        localCommunityLayout.setVisibility(View.VISIBLE);

        ccLogoLayout = (LinearLayout) findViewById(R.id.ll_ccLogo);

        profileImageView = (ImageView) findViewById(R.id.iv_profileImage);
        profileImageView.setOnClickListener(this);

        blankLayout = (LinearLayout) findViewById(R.id.ll_blankLayout);
        blankLayout.setVisibility(View.GONE);

        profileImageLayout = (LinearLayout) findViewById(R.id.ll_profileImage);

        registerLayout = (LinearLayout) findViewById(R.id.ll_Register);
        editDeleteLayout = (LinearLayout) findViewById(R.id.ll_editANDdelete);
        saveButton = (Button) findViewById(R.id.btnSave);
        deleteButton = (Button) findViewById(R.id.btnDelete);

        // The name lists are created fresh on every setupViews call.
        prevWorkAreaNames = new ArrayList<>();
        educationNames = new ArrayList<>();
        occupationNames = new ArrayList<>();
        workAreaNames = new ArrayList<>();

        saveButton.setTextColor(WHITE_COLOR);
        deleteButton.setTextColor(WHITE_COLOR);

        saveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // An existing member, that is a non-empty userId, under a custId other than 3 gets the
        // save and delete row. Otherwise the register row is shown, whose button is relabelled
        // "Save" below and also calls saveProfile.
        if (!userId.equals("") && userId != null && (custId != 3)) {
            registerLayout.setVisibility(View.GONE);
            extraSpaceView.setVisibility(View.VISIBLE);
            editDeleteLayout.setVisibility(View.VISIBLE);
            extraSpaceView2.setVisibility(View.VISIBLE);
        } else {
            registerLayout.setVisibility(View.VISIBLE);
            extraSpaceView2.setVisibility(View.VISIBLE);
            extraSpaceView.setVisibility(View.GONE);
            editDeleteLayout.setVisibility(View.GONE);
        }

        // The "Member" preference decides whether a member may be deleted from here: "1" shows the
        // delete button, and any other non-empty value hides it. A missing or empty value leaves
        // the visibility set in the layout.
        SharedPreferences pref = getSharedPreferences("my_preference", Context.MODE_PRIVATE);
        String savedValue = pref.getString("Member", null);

        if (savedValue != null && !savedValue.equals("")) {
            if (savedValue.equals("1")) {
                deleteButton.setVisibility(View.VISIBLE);
                Log.v(TAG, "inside VISIBLE 1:");
            } else {
                deleteButton.setVisibility(View.GONE);
                Log.v(TAG, "inside GONE 0:");
            }
        }

        // The "CurrentAddress" preference shows ("1") or hides (any other non-empty value) all
        // eight current address rows together. A missing or empty value keeps the layout's
        // visibility.
        SharedPreferences pref1 = getSharedPreferences("my_preference_current_address", Context.MODE_PRIVATE);
        String savedValue1 = pref1.getString("CurrentAddress", null);

        if (savedValue1 != null && !savedValue1.equals("")) {
            if (savedValue1.equals("1")) {
                currentLandlineLayout.setVisibility(View.VISIBLE);
                currentAddressLine1Layout.setVisibility(View.VISIBLE);
                currentAddressLine2Layout.setVisibility(View.VISIBLE);
                currentAddressLine3Layout.setVisibility(View.VISIBLE);
                currentCityLayout.setVisibility(View.VISIBLE);
                currentPincodeLayout.setVisibility(View.VISIBLE);
                currentStateLayout.setVisibility(View.VISIBLE);
                currentCountryLayout.setVisibility(View.VISIBLE);
            } else {
                currentLandlineLayout.setVisibility(View.GONE);
                currentAddressLine1Layout.setVisibility(View.GONE);
                currentAddressLine2Layout.setVisibility(View.GONE);
                currentAddressLine3Layout.setVisibility(View.GONE);
                currentCityLayout.setVisibility(View.GONE);
                currentPincodeLayout.setVisibility(View.GONE);
                currentStateLayout.setVisibility(View.GONE);
                currentCountryLayout.setVisibility(View.GONE);
            }
        }

        // Registers this activity for keyboard show and hide callbacks, which arrive in
        // onKeyboardVisibilityChanged.
        LinearLayoutThatDetectsSoftKeyboard ll_register = (LinearLayoutThatDetectsSoftKeyboard) findViewById(R.id.ll_profile);
        ll_register.setListener(this);

        attachmentLoader = new AttachmentLoader(context);

        String imageUrl;
        Log.v(TAG, "USER ID :" + userId);

        // The photo URL is keyed by mobile number for a new member and by userId otherwise. For
        // example, userId 42 gives .../ProfilePhotos/42.jpg under AppConfig.serverUrl.
        if (userId.equals("") || userId == null) {
            imageUrl = AppConfig.serverUrl + "/adnote/805/uploads/ProfilePhotos/" + mobileNumber + ".jpg";
        } else {
            imageUrl = AppConfig.serverUrl + "/adnote/805/uploads/ProfilePhotos/" + userId + ".jpg";
        }

        // Offline, the image view keeps whatever the layout shows. Online, it is cleared first and
        // ProfileImageLoader then sets either the downloaded photo or a default image.
        if (NetworkUtils.isNetworkAvailable(context)) {
            profileImageView.setImageResource(0);
            new ProfileImageLoader(imageUrl).execute();
        }

        mobileNoField = (EditText) findViewById(R.id.et_mobileNo);
        firstNameField = (EditText) findViewById(R.id.et_firstName);
        middleNameField = (EditText) findViewById(R.id.et_middleName);
        lastNameField = (EditText) findViewById(R.id.et_lastName);
        dobField = (EditText) findViewById(R.id.et_dob);
        emailField = (EditText) findViewById(R.id.et_emailId);
        anniversaryField = (EditText) findViewById(R.id.et_anniversary);
        firmNameField = (EditText) findViewById(R.id.et_firmName);
        firmAddressLine1Field = (EditText) findViewById(R.id.et_firmAddressLine1);
        firmAddressLine2Field = (EditText) findViewById(R.id.et_firmAddressLine2);
        firmAddressLine3Field = (EditText) findViewById(R.id.et_firmAddressLine3);
        firmCityField = (EditText) findViewById(R.id.et_firmCity);
        firmPincodeField = (EditText) findViewById(R.id.et_firmPincode);
        firmLandlineField = (EditText) findViewById(R.id.et_firmLandlineNo);
        designationField = (EditText) findViewById(R.id.et_designation);
        typeOfActivityField = (EditText) findViewById(R.id.et_typeOfActivity_Field);
        currentAddressLine1Field = (EditText) findViewById(R.id.et_cur_add1);
        currentAddressLine2Field = (EditText) findViewById(R.id.et_cur_add2);
        currentAddressLine3Field = (EditText) findViewById(R.id.et_cur_add3);
        currentLandlineField = (EditText) findViewById(R.id.et_cur_landline);
        currentCityField = (EditText) findViewById(R.id.et_cur_city);
        currentPincodeField = (EditText) findViewById(R.id.et_cur_pincode);
        prevDesignationField = (EditText) findViewById(R.id.et_prev_designation);
        prevFirmNameField = (EditText) findViewById(R.id.et_prev_firmName);
        gyatiField = (EditText) findViewById(R.id.et_gyati);
        hobbiesField = (EditText) findViewById(R.id.et_hobbies);

        relationSpinner = (Spinner) findViewById(R.id.sp_relation);
        genderSpinner = (Spinner) findViewById(R.id.sp_gender);
        maritalStatusSpinner = (Spinner) findViewById(R.id.sp_maritalStatus);
        bloodGroupSpinner = (Spinner) findViewById(R.id.sp_bloodGroup);
        firmStateSpinner = (Spinner) findViewById(R.id.sp_firmState);
        firmCountrySpinner = (Spinner) findViewById(R.id.sp_firmCountry);
        localCommunitySpinner = (Spinner) findViewById(R.id.sp_local_community);

        educationView = (TextView) findViewById(R.id.et_edu);
        occupationView = (TextView) findViewById(R.id.et_occ);
        workAreaView = (TextView) findViewById(R.id.et_workArea);
        prevWorkAreaView = (TextView) findViewById(R.id.et_prev_workArea);

        currentCountrySpinner = (Spinner) findViewById(R.id.sp_curCountry);
        currentStateSpinner = (Spinner) findViewById(R.id.sp_curState);

        int color = getResources().getColor(R.color.header_color_red);
        dobCancelButton = (ImageView) findViewById(R.id.btn_cancel_dob);
        anniversaryCancelButton = (ImageView) findViewById(R.id.btn_cancel_anniversary);

        dobCancelButton.setColorFilter(color);
        anniversaryCancelButton.setColorFilter(color);

        dobField.setOnClickListener(this);
        anniversaryField.setOnClickListener(this);

        // All spinners report to this activity, but onItemSelected does nothing with the choice.
        // saveProfile reads each spinner's selected position directly when saving.
        relationSpinner.setOnItemSelectedListener(this);
        genderSpinner.setOnItemSelectedListener(this);
        maritalStatusSpinner.setOnItemSelectedListener(this);
        bloodGroupSpinner.setOnItemSelectedListener(this);
        firmStateSpinner.setOnItemSelectedListener(this);
        firmCountrySpinner.setOnItemSelectedListener(this);
        localCommunitySpinner.setOnItemSelectedListener(this);
        currentStateSpinner.setOnItemSelectedListener(this);
        currentCountrySpinner.setOnItemSelectedListener(this);

        dobCancelButton.setOnClickListener(this);
        anniversaryCancelButton.setOnClickListener(this);

        // The order of these items matters: LoadProfileTask selects gender by fixed index, with M
        // at 1 and F at 2.
        genderItems = new ArrayList<String>();
        genderItems.add("Gender");
        genderItems.add("Male");
        genderItems.add("Female");
        genderAdapter = new com.talmero.CommunityConnectForJJSConnect.adapter.GenderAdapter(this, R.layout.spinner_row, genderItems);
        genderAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        genderSpinner.setAdapter(genderAdapter);

        // LoadProfileTask selects these by fixed index (Married 1, Unmarried 2, Widow 3, Widower
        // 4), so the order must stay in step with that code.
        maritalStatusItems = new ArrayList<String>();
        maritalStatusItems.add("Marital Status");
        maritalStatusItems.add("Married");
        maritalStatusItems.add("Unmarried");
        maritalStatusItems.add("Widow");
        maritalStatusItems.add("Widower");
        maritalStatusAdapter = new com.talmero.CommunityConnectForJJSConnect.adapter.GenderAdapter(this, R.layout.spinner_row, maritalStatusItems);
        maritalStatusAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        maritalStatusSpinner.setAdapter(maritalStatusAdapter);

        // The relation spinner is preset below by text through relationAdapter.getPosition. If
        // "Relation" stays selected, saveProfile refuses to save.
        relationItems = new ArrayList<String>();
        relationItems.add("Relation");
        relationItems.add("Self");
        relationItems.add("Brother");
        relationItems.add("Brother-in-law");
        relationItems.add("Cousin");
        relationItems.add("Daughter");
        relationItems.add("Daughter-in-law");
        relationItems.add("Father");
        relationItems.add("Father-in-law");
        relationItems.add("Granddaughter");
        relationItems.add("Grandfather");
        relationItems.add("Grandmother");
        relationItems.add("Grandparent");
        relationItems.add("Grandson");
        relationItems.add("Granddaughter-in-law");
        relationItems.add("Great Grandson");
        relationItems.add("Great Granddaughter");
        relationItems.add("Husband");
        relationItems.add("Mother");
        relationItems.add("Mother-in-law");
        relationItems.add("Nephew");
        relationItems.add("Niece");
        relationItems.add("Sister");
        relationItems.add("Sister-in-law");
        relationItems.add("Son");
        relationItems.add("Son-in-law");
        relationItems.add("Uncle");
        relationItems.add("Wife");

        relationAdapter = new com.talmero.CommunityConnectForJJSConnect.adapter.GenderAdapter(this, R.layout.spinner_row, relationItems);
        relationAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        relationSpinner.setAdapter(relationAdapter);

        // LoadProfileTask maps AB+ to AB- and so on onto indices 1 to 8 in exactly this order, so
        // a reordering here must be repeated there.
        bloodGroupItems = new ArrayList<String>();
        bloodGroupItems.add("Blood Group");
        bloodGroupItems.add("AB+");
        bloodGroupItems.add("AB-");
        bloodGroupItems.add("A+");
        bloodGroupItems.add("A-");
        bloodGroupItems.add("B+");
        bloodGroupItems.add("B-");
        bloodGroupItems.add("O+");
        bloodGroupItems.add("O-");
        bloodGroupAdapter = new com.talmero.CommunityConnectForJJSConnect.adapter.GenderAdapter(this, R.layout.spinner_row, bloodGroupItems);
        bloodGroupAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        bloodGroupSpinner.setAdapter(bloodGroupAdapter);

        // The prompt is inserted at index 0 of the list the states store returns, so statesStore
        // must already exist. onCreate builds it before it starts LoadProfileTask, whose
        // onPostExecute calls this method.
        firmStateItems = new ArrayList<String>();
        firmStateItems = statesStore.getStateNames();
        firmStateItems.add(0, "Firm State");
        firmStateAdapter = new com.talmero.CommunityConnectForJJSConnect.adapter.GenderAdapter(this, R.layout.spinner_row, firmStateItems);
        firmStateAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        firmStateSpinner.setAdapter(firmStateAdapter);

        // The prompt text in index 0 is compared word for word in saveProfile and in
        // LoadProfileTask, so all three places must match.
        localCommunityItems = new ArrayList<String>();
        localCommunityItems.add("Attached to Jalore Jain Samaj of");
        localCommunityItems.add("Ahmedabad");
        localCommunityItems.add("Bangalore");
        localCommunityItems.add("Chennai");
        localCommunityItems.add("Hyderabad");
        localCommunityItems.add("Mumbai");
        localCommunityAdapter = new com.talmero.CommunityConnectForJJSConnect.adapter.GenderAdapter(this, R.layout.spinner_row, localCommunityItems);
        localCommunityAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        localCommunitySpinner.setAdapter(localCommunityAdapter);

        // Country names come from countryDao, which onCreate also builds before setupViews can
        // run.
        firmCountryItems = new ArrayList<String>();
        firmCountryItems = countryDao.getCountries();
        firmCountryItems.add(0, "Firm Country");
        firmCountryAdapter = new com.talmero.CommunityConnectForJJSConnect.adapter.GenderAdapter(this, R.layout.spinner_row, firmCountryItems);
        firmCountryAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        firmCountrySpinner.setAdapter(firmCountryAdapter);

        // Separate calls give the current address spinners their own lists, so inserting the
        // "Current State" and "Current Country" prompts does not touch the firm lists.
        currentStateItems = new ArrayList<String>();
        currentStateItems = statesStore.getStateNames();
        currentStateItems.add(0, "Current State");
        currentStateAdapter = new com.talmero.CommunityConnectForJJSConnect.adapter.GenderAdapter(this, R.layout.spinner_row, currentStateItems);
        currentStateAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        currentStateSpinner.setAdapter(currentStateAdapter);

        currentCountryItems = new ArrayList<String>();
        currentCountryItems = countryDao.getCountries();
        currentCountryItems.add(0, "Current Country");
        currentCountryAdapter = new com.talmero.CommunityConnectForJJSConnect.adapter.GenderAdapter(this, R.layout.spinner_row, currentCountryItems);
        currentCountryAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        currentCountrySpinner.setAdapter(currentCountryAdapter);

        termsText = (TalmeroListTextView) findViewById(R.id.tv_termsCond);
        termsText.setVisibility(View.GONE);
        ccLogoLayout.setVisibility(View.GONE);

        // The email field's editor action runs onEditorAction, where the Next action saves the
        // profile.
        emailField.setOnEditorActionListener(this);

        registerButton = (Button) findViewById(R.id.btnRegister);
        registerButton.setTextColor(WHITE_COLOR);
        educationView.setOnClickListener(this);
        occupationView.setOnClickListener(this);
        workAreaView.setOnClickListener(this);
        prevWorkAreaView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        // With the relabelling, both btnRegister and btnSave lead to saveProfile, whichever of the
        // two rows is visible.
        registerButton.setText("Save");

        // callFrom comes from the intent and must not be null, since equals is called on it here
        // and in onBackPressed. From Settings the user edits their own profile, so the hidden
        // relation row is preset to "Self".
        if (callFrom.equals("SettingActivity")) {
            relationLayout.setVisibility(View.GONE);
            memberRelation = "Self";
        }

        // Preselects the relation passed in the intent, or "Self" when opened from Settings.
        // relationAdapter.getPosition finds the item by its text.
        if (memberRelation != null && !memberRelation.isEmpty()) {
            int selectedPosition = relationAdapter.getPosition(memberRelation);
            relationSpinner.setSelection(selectedPosition);
        }

        // Shown on every form setup, before any photo has loaded.
        Toast.makeText(context, "Tap on image above to set profile photo", Toast.LENGTH_LONG).show();

        KeyboardUtils.showSoftInput(this);

        // typeface is loaded from the assets in onCreate before LoadProfileTask starts, so it is
        // set by the time this runs.
        saveButton.setTypeface(typeface);
        deleteButton.setTypeface(typeface);
        mobileNoField.setTypeface(typeface);
        firstNameField.setTypeface(typeface);
        middleNameField.setTypeface(typeface);
        lastNameField.setTypeface(typeface);
        dobField.setTypeface(typeface);
        emailField.setTypeface(typeface);
        anniversaryField.setTypeface(typeface);
        firmNameField.setTypeface(typeface);
        firmAddressLine1Field.setTypeface(typeface);
        firmAddressLine2Field.setTypeface(typeface);
        firmAddressLine3Field.setTypeface(typeface);
        firmCityField.setTypeface(typeface);
        firmPincodeField.setTypeface(typeface);
        firmLandlineField.setTypeface(typeface);
        designationField.setTypeface(typeface);
        typeOfActivityField.setTypeface(typeface);
        currentAddressLine1Field.setTypeface(typeface);
        currentAddressLine2Field.setTypeface(typeface);
        currentAddressLine3Field.setTypeface(typeface);
        currentLandlineField.setTypeface(typeface);
        currentCityField.setTypeface(typeface);
        currentPincodeField.setTypeface(typeface);
        prevDesignationField.setTypeface(typeface);
        prevFirmNameField.setTypeface(typeface);
        hobbiesField.setTypeface(typeface);
        gyatiField.setTypeface(typeface);
        registerButton.setTypeface(typeface);
        educationView.setTypeface(typeface);
        occupationView.setTypeface(typeface);
        workAreaView.setTypeface(typeface);
        prevWorkAreaView.setTypeface(typeface);
    }

    /**
     * Collects the form into values for the server. Spinner prompts become empty strings, the
     * first name and the relation are required, and the list fields come from SelectionState as
     * JSON array strings. With a connection it starts an optional photo upload and then
     * UpdateProfileTask; without one it only shows a toast.
     */
    private void saveProfile() {
        //get input values from the fields
        firstName = firstNameField.getText().toString().trim();
        middleName = middleNameField.getText().toString().trim();
        lastName = lastNameField.getText().toString().trim();
        dob = dobField.getText().toString().trim();
        // The selected item's text is read by position. A prompt item such as "Gender" is turned
        // into an empty string so it is not sent as a value.
        gender = genderSpinner.getItemAtPosition(genderSpinner.getSelectedItemPosition()).toString();
        if (gender.equals("Gender")) {
            gender = "";
        }
        maritalStatus = maritalStatusSpinner.getItemAtPosition(maritalStatusSpinner.getSelectedItemPosition()).toString();
        if (maritalStatus.equals("Marital Status")) {
            maritalStatus = "";
        }
        email = emailField.getText().toString().trim();
        anniversary = anniversaryField.getText().toString().trim();
        firmName = firmNameField.getText().toString().trim();
        firmAddressLine1 = firmAddressLine1Field.getText().toString().trim();
        firmAddressLine2 = firmAddressLine2Field.getText().toString().trim();
        firmAddressLine3 = firmAddressLine3Field.getText().toString().trim();
        firmCity = firmCityField.getText().toString().trim();
        firmPincode = firmPincodeField.getText().toString().trim();
        firmLandline = firmLandlineField.getText().toString().trim();
        designation = designationField.getText().toString().trim();
        typeOfActivity = typeOfActivityField.getText().toString().trim();
        currentAddressLine1 = currentAddressLine1Field.getText().toString().trim();
        currentAddressLine2 = currentAddressLine2Field.getText().toString().trim();
        currentAddressLine3 = currentAddressLine3Field.getText().toString().trim();
        currentCity = currentCityField.getText().toString().trim();
        currentPincode = currentPincodeField.getText().toString().trim();
        currentLandline = currentLandlineField.getText().toString().trim();
        prevDesignation = prevDesignationField.getText().toString().trim();
        prevFirmName = prevFirmNameField.getText().toString().trim();
        hobbies = hobbiesField.getText().toString().trim();
        gyati = gyatiField.getText().toString().trim();
        mobileNumber = mobileNoField.getText().toString().trim();
        // registeredMobile is what UpdateProfileTask stores on the device when the server confirms
        // the user. Only the device user's own profile changes it; another member's number does not.
        registeredMobile = personalDetailsStore.getMobileNumberBundle().getString("mob_num");
        if (registeredMobile != null && registeredMobile.equals(mobileNumberValue)) {
            registeredMobile = mobileNumber;
        }
        // The same prompt-to-empty rule follows for the state, country, community, relation and
        // blood group spinners. Each spinner's own prompt text is matched exactly.
        firmState = firmStateSpinner.getItemAtPosition(firmStateSpinner.getSelectedItemPosition()).toString();
        firmCountry = firmCountrySpinner.getItemAtPosition(firmCountrySpinner.getSelectedItemPosition()).toString();
        localCommunity = localCommunitySpinner.getItemAtPosition(localCommunitySpinner.getSelectedItemPosition()).toString();
        relation = relationSpinner.getItemAtPosition(relationSpinner.getSelectedItemPosition()).toString();
        bloodGroup = bloodGroupSpinner.getItemAtPosition(bloodGroupSpinner.getSelectedItemPosition()).toString();
        if (localCommunity.equals("Attached to Jalore Jain Samaj of")) {
            localCommunity = "";
        }
        if (firmState.equals("Firm State")) {
            firmState = "";
        }
        if (firmCountry.equals("Firm Country")) {
            firmCountry = "";
        }
        if (relation.equals("Relation")) {
            relation = "";
        }
        if (bloodGroup.equals("Blood Group")) {
            bloodGroup = "";
        }
        currentState = currentStateSpinner.getItemAtPosition(currentStateSpinner.getSelectedItemPosition()).toString();
        if (currentState.equals("Current State")) {
            currentState = "";
        }
        currentCountry = currentCountrySpinner.getItemAtPosition(currentCountrySpinner.getSelectedItemPosition()).toString();
        if (currentCountry.equals("Current Country")) {
            currentCountry = "";
        }

        // Every value is made non-null before it goes into the Bundle, because the task
        // constructors call equals on firm_name and add each value to an OkHttp form builder.
        if (firstName == null) {
            firstName = "";
        }
        if (middleName == null) {
            middleName = "";
        }
        if (lastName == null) {
            lastName = "";
        }
        if (dob == null) {
            dob = "";
        }
        if (gender == null) {
            gender = "";
        }
        if (email == null) {
            email = "";
        }
        if (relation == null) {
            relation = "";
        }
        if (bloodGroup == null) {
            bloodGroup = "";
        }
        if (anniversary == null) {
            anniversary = "";
        }
        if (firmName == null) {
            firmName = "";
        }
        if (firmAddressLine1 == null) {
            firmAddressLine1 = "";
        }
        if (firmAddressLine2 == null) {
            firmAddressLine2 = "";
        }
        if (firmAddressLine3 == null) {
            firmAddressLine3 = "";
        }
        if (firmCity == null) {
            firmCity = "";
        }
        if (firmPincode == null) {
            firmPincode = "";
        }
        if (firmState == null) {
            firmState = "";
        }
        if (firmCountry == null) {
            firmCountry = "";
        }
        if (firmLandline == null) {
            firmLandline = "";
        }
        if (designation == null) {
            designation = "";
        }
        if (typeOfActivity == null) {
            typeOfActivity = "";
        }
        if (currentAddressLine1 == null) {
            currentAddressLine1 = "";
        }
        if (currentAddressLine2 == null) {
            currentAddressLine2 = "";
        }
        if (currentAddressLine3 == null) {
            currentAddressLine3 = "";
        }
        if (currentCity == null) {
            currentCity = "";
        }
        if (currentPincode == null) {
            currentPincode = "";
        }
        if (currentState == null) {
            currentState = "";
        }
        if (currentCountry == null) {
            currentCountry = "";
        }
        if (currentLandline == null) {
            currentLandline = "";
        }
        if (prevFirmName == null) {
            prevFirmName = "";
        }
        if (prevDesignation == null) {
            prevDesignation = "";
        }
        if (hobbies == null) {
            hobbies = "";
        }
        if (localCommunity == null) {
            localCommunity = "";
        }
        if (gyati == null) {
            gyati = "";
        }

        //validate input
        if (firstName.length() == 0) {
            Toast.makeText(context, "Please enter first name", Toast.LENGTH_SHORT).show();
            firstNameField.requestFocus();
        } else if (relation.equals("") || relation.length() == 0) {
            Toast.makeText(context, "Please enter relation", Toast.LENGTH_SHORT).show();
            relationSpinner.requestFocus();
        } else {
            if (firstName.trim().length() > 0) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // These keys must match the ones UpdateProfileTask's constructor reads. A key
                    // that is missing there comes back as null from the Bundle.
                    Bundle bundle = new Bundle();
                    bundle.putString("email_id", email);
                    bundle.putString("first_name", firstName);
                    bundle.putString("middle_name", middleName);
                    bundle.putString("last_name", lastName);
                    bundle.putString("imei", DeviceInfo.getImei(context));
                    bundle.putString("serial_num", DeviceInfo.getSerialNumber());
                    bundle.putString("dob", dob);
                    bundle.putString("gender", gender);
                    bundle.putString("marital_status", maritalStatus);
                    bundle.putString("relation", relation);
                    bundle.putString("blood_group", bloodGroup);
                    bundle.putString("anniversary", anniversary);
                    Log.v(TAG, "DOB : " + dob + "anniversary : " + anniversary);
                    // The four list values come from SelectionState, set by the dialog positive
                    // buttons or by LoadProfileTask, for example ["3","7"]. UpdateProfileTask
                    // unwraps them to 3,7 before sending.
                    bundle.putString("education", SelectionState.education);
                    bundle.putString("occupation", SelectionState.occupation);
                    bundle.putString("firm_name", firmName);
                    bundle.putString("firm_address_line_1", firmAddressLine1);
                    bundle.putString("firm_address_line_2", firmAddressLine2);
                    bundle.putString("firm_address_line_3", firmAddressLine3);
                    bundle.putString("firm_city", firmCity);
                    bundle.putString("firm_pincode", firmPincode);
                    bundle.putString("firm_state", firmState);
                    bundle.putString("firm_country", firmCountry);
                    bundle.putString("firm_landline_no", firmLandline);
                    bundle.putString("designation", designation);
                    bundle.putString("type_activity_field", typeOfActivity);
                    bundle.putString("prev_designation", prevDesignation);
                    bundle.putString("work", SelectionState.work);
                    bundle.putString("prev_work", SelectionState.prevWork);
                    bundle.putString("current_address_line1", currentAddressLine1);
                    bundle.putString("current_address_line2", currentAddressLine2);
                    bundle.putString("current_address_line3", currentAddressLine3);
                    bundle.putString("current_city", currentCity);
                    bundle.putString("current_pincode", currentPincode);
                    bundle.putString("current_state", currentState);
                    bundle.putString("current_country", currentCountry);
                    bundle.putString("current_landline_number", currentLandline);
                    bundle.putString("prev_designation", prevDesignation);
                    bundle.putString("prev_firm_name", prevFirmName);
                    bundle.putString("hobbies", hobbies);
                    bundle.putString("local_community", localCommunity);
                    bundle.putString("gyati", gyati);
                    bundle.putString("mob_num", mobileNumber);
                    bundle.putString("user_id", userId);

                    // The photo upload runs as its own task next to the profile update and does
                    // not wait for it. A profile saved without a newly cropped photo skips the
                    // upload.
                    if ((photoBitmap != null) && photoChanged) {
                        try {
                            ImageUploadTask imageUploadTask = new ImageUploadTask(photoBitmap);
                            imageUploadTask.execute();
                        } catch (Exception e) {
                            // a failed photo upload does not stop the profile update
                        }
                    }
                    new UpdateProfileTask(bundle).execute();
                } else {
                    Toast.makeText(this, "No Internet Connection!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Invalid details!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Starts a new plain thread that runs Profile$6 with this activity and the saved image URI.
     * ImageUploadTask calls it from its background thread once the bitmap has been stored.
     */
    static void startImageUpload(final Profile profile, final Uri uri) {
        new Thread(new Profile$6(profile, uri)).start();
    }

    @Override
    public final void onKeyboardVisibilityChanged(boolean keyboardVisible) {
        if (keyboardVisible) {
            extraSpaceView.setVisibility(View.VISIBLE);
            profileImageLayout.setVisibility(View.GONE);
        } else {
            extraSpaceView.setVisibility(View.VISIBLE);
            profileImageLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picked image is not used directly: it is size-checked and then sent to a crop
        // activity. The crop result, arriving as REQUEST_CROP, becomes the photo.
        if (requestCode == REQUEST_CAMERA || requestCode == REQUEST_GALLERY) {
            if (resultCode == RESULT_OK) {
                try {
                    Uri selectedImageUri = data.getData();

                    // The size comes from the OpenableColumns.SIZE column of the picked item. A
                    // null intent or cursor throws into the catch below, which only logs, so the
                    // photo stays as it was.
                    Cursor returnCursor = getContentResolver().query(selectedImageUri, null, null, null, null);
                    int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                    returnCursor.moveToFirst();
                    long fileSize = returnCursor.getLong(sizeIndex);
                    returnCursor.close();

                    imageUri = data.getData();
                    Log.v(TAG, "get size " + fileSize);
                    File tempFile = new File(imageUri.getPath());
                    Log.v(TAG, "mImageCaptureUri" + imageUri);

                    // fileSize / 1024 is long division, so the KB value is floored before the
                    // float division by 1024. For example, 900000 bytes gives 878 and then about
                    // 0.86, which is cropped, while 1100000 bytes gives 1074 and then about 1.05,
                    // which is rejected.
                    float size = fileSize / 1024;
                    float finalsize = size / 1024;
                    // only images smaller than 1 MB are cropped
                    if (finalsize < 1) {
                        // The crop intent is resolved against the installed activities first. With
                        // no handler the user sees a toast and no crop is started.
                        Intent intent = new Intent("com.android.camera.action.CROP");
                        intent.setType("image/*");

                        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
                        if (list.size() == 0) {
                            Toast.makeText(this, "Can not find image crop app", Toast.LENGTH_SHORT).show();
                        } else {
                            intent.setData(imageUri);
                            // Requests a 200 by 200 square crop, returned as data in the result
                            // intent.
                            intent.putExtra("outputX", 200);
                            intent.putExtra("outputY", 200);
                            intent.putExtra("aspectX", 1);
                            intent.putExtra("aspectY", 1);
                            intent.putExtra("scale", true);
                            intent.putExtra("crop", true);
                            intent.putExtra("return-data", true);
                            startActivityForResult(intent, REQUEST_CROP);
                        }
                    } else {
                        Toast.makeText(this, "Image size should be less than 1mb.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                try {
                    // Above API 22 the bitmap is read again from imageUri through MediaStore.
                    // Older versions take the "data" parcelable from the crop result instead. Both
                    // paths then mark the photo as changed and delete the file at the URI's path
                    // if one exists there.
                    if (Build.VERSION.SDK_INT > 22) {
                        photoBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                        profileImageView.setImageBitmap(photoBitmap);
                        photoChanged = true;
                        File photo = new File(imageUri.getPath());
                        if (photo.exists()) {
                            photo.delete();
                        }
                    } else {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            photoBitmap = extras.getParcelable("data");
                            profileImageView.setImageBitmap(photoBitmap);
                            photoChanged = true;
                            File photo = new File(imageUri.getPath());
                            if (photo.exists()) {
                                photo.delete();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isMenuOpen()) {
            drawerLayout.closeMenu();
        } else {
            Log.v("on Backpressed ", "clear arrayList and globals");

            SelectionState.educationList.clear();
            SelectionState.occupationList.clear();
            SelectionState.prevWorkList.clear();
            SelectionState.workList.clear();

            SelectionState.education = "";
            SelectionState.occupation = "";
            SelectionState.work = "";
            SelectionState.prevWork = "";

            // From a family profile the screen just finishes and returns there. From anywhere else
            // it opens the landing menu and finishes with a fade.
            if (callFrom.equals("FamilyProfile")) {
                finish();
            } else {
                Intent intent = new Intent(this, LandingGridMenuActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // BaseActivity gets every click first. The switch then handles the views of this form by
        // id.
        super.onClick(v);
        switch (v.getId()) {
            // Each tap builds a new dialog and adapter over a fresh list from the work area store.
            // It also overwrites the shared dialog view fields, which then point at this dialog's
            // views.
            case R.id.et_prev_workArea:
                prevWorkAreaRecords = new ArrayList<GroupRecord>();
                prevWorkAreaRecords = workAreaStore.getPrevWorkAreaList();

                final Dialog d_prev_work = new Dialog(context);
                d_prev_work.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d_prev_work.setContentView(R.layout.custom_alert_dialog);
                d_prev_work.setCancelable(true);
                // Back closes the dialog, but a touch outside does not.
                d_prev_work.setCanceledOnTouchOutside(false);

                dialogListView = (ListView) d_prev_work.findViewById(R.id.dropDownListView);
                dialogListView.setDivider(new ColorDrawable(getResources().getColor(R.color.header_color_red)));
                prevWorkAreaAdapter = new com.talmero.CommunityConnectForJJSConnect.adapter.MemberCheckBoxAdapter(this, prevWorkAreaRecords, "profile");
                dialogListView.setAdapter(prevWorkAreaAdapter);

                dialogTitleView = (TextView) d_prev_work.findViewById(R.id.title_textView);
                dialogTitleView.setText("Previous Area of Work/Business");
                dialogTitleView.setTextColor(getResources().getColor(R.color.header_color_red));
                dialogTitleView.setTypeface(typeface);

                negativeButton = (TextView) d_prev_work.findViewById(R.id.dialogButtonNegative);
                negativeButton.setTextColor(getResources().getColor(R.color.header_color_red));
                negativeButton.setTypeface(typeface);

                positiveButton = (TextView) d_prev_work.findViewById(R.id.dialogButtonPositive);
                positiveButton.setTextColor(getResources().getColor(R.color.header_color_red));
                positiveButton.setTypeface(typeface);

                d_prev_work.show();

                // Row taps go to Profile$1. The positive button below reads
                // SelectionState.prevWorkList.
                dialogListView.setOnItemClickListener(new Profile$1(this));

                // Cancel only dismisses the dialog. SelectionState.prevWork and the view text keep
                // the values they had before.
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d_prev_work.dismiss();
                    }
                });

                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.v(TAG, "workarea selection :" + SelectionState.prevWorkList.size());
                        // An empty selection clears both the stored JSON and the displayed names,
                        // so the next save sends no previous work areas.
                        if (SelectionState.prevWorkList.isEmpty()) {
                            SelectionState.prevWork = "";
                            prevWorkAreaView.setText("");
                            d_prev_work.dismiss();
                        } else {
                            SelectionState.prevWork = new JSONArray(SelectionState.prevWorkList).toString();
                            // The JSON array is turned into a plain id list for the store lookup,
                            // which binds each id. For example, ["3","7"] becomes 3,7. When no
                            // names come back, the view keeps its previous text.
                            prevWorkIds = SelectionState.prevWork.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"", "");
                            Log.v(TAG, "prevWorkIds 2345  " + prevWorkIds);
                            String prevWorkName = workAreaStore.getWorkNamesByIds(prevWorkIds);
                            if (prevWorkName.length() > 0) {
                                prevWorkAreaView.setText(prevWorkName);
                            }
                            d_prev_work.dismiss();
                        }
                    }
                });
                break;

            // Same flow as the previous work dialog, but over the current work list with its own
            // adapter, and the result is written to SelectionState.work and workAreaView.
            case R.id.et_workArea:
                workAreaRecords = new ArrayList<SettingRecord>();
                workAreaRecords = workAreaStore.getWorkList();

                final Dialog d_work = new Dialog(context);
                d_work.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d_work.setContentView(R.layout.custom_alert_dialog);
                d_work.setCancelable(true);
                d_work.setCanceledOnTouchOutside(false);

                dialogListView = (ListView) d_work.findViewById(R.id.dropDownListView);
                dialogListView.setDivider(new ColorDrawable(getResources().getColor(R.color.header_color_red)));
                workAreaAdapter = new com.talmero.CommunityConnectForJJSConnect.adapter.WorkAreaCheckBoxAdapter(this, workAreaRecords, "profile");
                dialogListView.setAdapter(workAreaAdapter);

                dialogTitleView = (TextView) d_work.findViewById(R.id.title_textView);
                dialogTitleView.setText("Area of Work/Business");
                dialogTitleView.setTextColor(getResources().getColor(R.color.header_color_red));
                dialogTitleView.setTypeface(typeface);

                negativeButton = (TextView) d_work.findViewById(R.id.dialogButtonNegative);
                negativeButton.setTextColor(getResources().getColor(R.color.header_color_red));
                negativeButton.setTypeface(typeface);

                positiveButton = (TextView) d_work.findViewById(R.id.dialogButtonPositive);
                positiveButton.setTextColor(getResources().getColor(R.color.header_color_red));
                positiveButton.setTypeface(typeface);

                d_work.show();

                dialogListView.setOnItemClickListener(new Profile$2(this));

                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d_work.dismiss();
                    }
                });

                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.v(TAG, "workarea selection :" + SelectionState.workList.size());
                        // An empty list clears SelectionState.work and the view. Otherwise the
                        // list is stored as a JSON array and its ids are looked up for display.
                        if (SelectionState.workList.isEmpty()) {
                            SelectionState.work = "";
                            workAreaView.setText("");
                            d_work.dismiss();
                        } else {
                            SelectionState.work = new JSONArray(SelectionState.workList).toString();
                            // For example, ["2","5"] becomes 2,5 for getWorkNamesByIds. When no
                            // names come back, the view keeps its previous text.
                            workIds = SelectionState.work.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"", "");
                            Log.v(TAG, "workIds 6789 " + workIds);
                            String workName = workAreaStore.getWorkNamesByIds(workIds);
                            if (workName.length() > 0) {
                                workAreaView.setText(workName);
                            }
                            d_work.dismiss();
                        }
                    }
                });
                break;

            // Education uses the same dialog pattern. Its lookup returns a StringBuilder that
            // needs trimming before it is displayed.
            case R.id.et_edu:
                educationRecords = new ArrayList<BadgeRecord>();
                educationRecords = educationDao.getQualificationRecords();

                final Dialog eduDialog = new Dialog(context);
                eduDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                eduDialog.setContentView(R.layout.custom_alert_dialog);
                eduDialog.setCancelable(true);
                eduDialog.setCanceledOnTouchOutside(false);

                dialogListView = (ListView) eduDialog.findViewById(R.id.dropDownListView);
                dialogListView.setDivider(new ColorDrawable(getResources().getColor(R.color.header_color_red)));
                educationAdapter = new com.talmero.CommunityConnectForJJSConnect.adapter.MultipleCheckboxAdapter(this, educationRecords, "profile");
                dialogListView.setAdapter(educationAdapter);

                dialogTitleView = (TextView) eduDialog.findViewById(R.id.title_textView);
                dialogTitleView.setText("Education");
                dialogTitleView.setTextColor(getResources().getColor(R.color.header_color_red));
                dialogTitleView.setTypeface(typeface);

                negativeButton = (TextView) eduDialog.findViewById(R.id.dialogButtonNegative);
                negativeButton.setTextColor(getResources().getColor(R.color.header_color_red));
                negativeButton.setTypeface(typeface);

                positiveButton = (TextView) eduDialog.findViewById(R.id.dialogButtonPositive);
                positiveButton.setTextColor(getResources().getColor(R.color.header_color_red));
                positiveButton.setTypeface(typeface);

                eduDialog.show();

                dialogListView.setOnItemClickListener(new Profile$9(this));

                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        eduDialog.dismiss();
                    }
                });

                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.v(TAG, "Array " + SelectionState.educationList);
                        if (SelectionState.educationList.isEmpty()) {
                            SelectionState.education = "";
                            educationView.setText("");
                            eduDialog.dismiss();
                        } else {
                            SelectionState.education = new JSONArray(SelectionState.educationList).toString();
                            educationIds = SelectionState.education.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"", "");
                            Log.v(TAG, "educationIds 3: " + educationIds);
                            StringBuilder eduName = educationDao.joinQualificationNames(educationIds);
                            if (eduName.length() > 0) {
                                // The last two characters of the joined names are cut off before
                                // the text is shown.
                                eduName.setLength(eduName.length() - 2);
                                educationView.setText(eduName);
                            }
                            eduDialog.dismiss();
                        }
                    }
                });
                break;

            // Occupation uses the same dialog pattern with the occupation DAO and adapter, and
            // writes SelectionState.occupation.
            case R.id.et_occ:
                occupationRecords = new ArrayList<ContactRecord>();
                occupationRecords = occupationDao.getOccupationItems();

                final Dialog occDialog = new Dialog(context);
                occDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                occDialog.setContentView(R.layout.custom_alert_dialog);
                occDialog.setCancelable(true);
                occDialog.setCanceledOnTouchOutside(false);

                dialogListView = (ListView) occDialog.findViewById(R.id.dropDownListView);
                dialogListView.setDivider(new ColorDrawable(getResources().getColor(R.color.header_color_red)));
                occupationAdapter = new com.talmero.CommunityConnectForJJSConnect.adapter.MultiCheckBoxAdapter(this, occupationRecords, "profile");
                dialogListView.setAdapter(occupationAdapter);

                dialogTitleView = (TextView) occDialog.findViewById(R.id.title_textView);
                dialogTitleView.setText("Occupation");
                dialogTitleView.setTextColor(getResources().getColor(R.color.header_color_red));
                dialogTitleView.setTypeface(typeface);

                negativeButton = (TextView) occDialog.findViewById(R.id.dialogButtonNegative);
                negativeButton.setTextColor(getResources().getColor(R.color.header_color_red));
                negativeButton.setTypeface(typeface);

                positiveButton = (TextView) occDialog.findViewById(R.id.dialogButtonPositive);
                positiveButton.setTextColor(getResources().getColor(R.color.header_color_red));
                positiveButton.setTypeface(typeface);

                occDialog.show();

                dialogListView.setOnItemClickListener(new Profile$12(this));

                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        occDialog.dismiss();
                    }
                });

                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.v(TAG, "Array " + SelectionState.occupationList);
                        if (SelectionState.occupationList.isEmpty()) {
                            SelectionState.occupation = "";
                            occupationView.setText("");
                            occDialog.dismiss();
                        } else {
                            SelectionState.occupation = new JSONArray(SelectionState.occupationList).toString();
                            // Unlike the other three lists, the double quotes become single quotes
                            // here, so ["3","7"] becomes '3','7' for getOccupationNamesByIds. The
                            // load path builds the same form.
                            occupationIds = SelectionState.occupation.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"", "'");
                            Log.v(TAG, "occupationIds 4 " + occupationIds);
                            String occupationNames = occupationDao.getOccupationNamesByIds(occupationIds);
                            if (occupationNames.length() > 0) {
                                occupationView.setText(occupationNames);
                            }
                            occDialog.dismiss();
                        }
                    }
                });
                break;

            // Opens the system image picker on external images. The result comes back in
            // onActivityResult as REQUEST_GALLERY.
            case R.id.iv_profileImage:
                Intent gallery = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(gallery, REQUEST_GALLERY);
                break;

            // Sets the flags so the shared listener writes the anniversary field, then opens
            // managed dialog 888. Activity.showDialog calls onCreateDialog only the first time an
            // id is shown and reuses that dialog after that.
            case R.id.et_anniversary:

                pickingDob = false;
                pickingAnniversary = true;
                showDialog(888);
                break;

            // Same as the anniversary case for dialog 999, with dobCancelled reset because a new
            // pick is starting.
            case R.id.et_dob:
                pickingDob = true;
                pickingAnniversary = false;
                dobCancelled = false;
                showDialog(999);
                break;

            // Clears the birth date text and resets the picker start values to dobCalendar, which
            // holds the loaded birth date or the creation time. saveProfile then sends an empty
            // dob.
            case R.id.btn_cancel_dob:
                dobCancelled = true;
                dobDay = dobCalendar.get(Calendar.DAY_OF_MONTH);
                dobMonth = dobCalendar.get(Calendar.MONTH);
                dobYear = dobCalendar.get(Calendar.YEAR);
                Log.v(TAG, "Day : " + dobDay + " Month : " + dobMonth + " Year : " + dobYear);
                Log.v(TAG, "a_day : " + anniversaryDay + " a_month : " + anniversaryMonth + " a_year : " + anniversaryYear);
                dobField.setText("");
                break;

            // Clears the anniversary the same way, resetting its start values from
            // anniversaryCalendar.
            case R.id.btn_cancel_anniversary:
                anniversaryDay = anniversaryCalendar.get(Calendar.DAY_OF_MONTH);
                anniversaryMonth = anniversaryCalendar.get(Calendar.MONTH);
                anniversaryYear = anniversaryCalendar.get(Calendar.YEAR);
                Log.v(TAG, "Day : " + dobDay + " Month : " + dobMonth + " Year : " + dobYear);
                Log.v(TAG, "a_day : " + anniversaryDay + " a_month : " + anniversaryMonth + " a_year : " + anniversaryYear);
                anniversaryField.setText("");
                break;

            case R.id.btnRegister:
                saveProfile();
                break;

            // Delete sends the values saveProfile last stored, not the current field text. Every
            // null becomes an empty string first, because DeleteMemberTask calls equals on
            // firm_name and adds each value to the form.
            case R.id.btnDelete:
                if (firstName == null) {
                    firstName = "";
                }
                if (middleName == null) {
                    middleName = "";
                }
                if (lastName == null) {
                    lastName = "";
                }
                if (dob == null) {
                    dob = "";
                }
                if (gender == null) {
                    gender = "";
                }
                if (email == null) {
                    email = "";
                }
                if (relation == null) {
                    relation = "";
                }
                if (bloodGroup == null) {
                    bloodGroup = "";
                }
                if (anniversary == null) {
                    anniversary = "";
                }
                if (education == null) {
                    education = "";
                }
                if (occupation == null) {
                    occupation = "";
                }
                if (firmName == null) {
                    firmName = "";
                }
                if (firmAddressLine1 == null) {
                    firmAddressLine1 = "";
                }
                if (firmAddressLine2 == null) {
                    firmAddressLine2 = "";
                }
                if (firmAddressLine3 == null) {
                    firmAddressLine3 = "";
                }
                if (firmCity == null) {
                    firmCity = "";
                }
                if (firmPincode == null) {
                    firmPincode = "";
                }
                if (firmState == null) {
                    firmState = "";
                }
                if (firmCountry == null) {
                    firmCountry = "";
                }
                if (firmLandline == null) {
                    firmLandline = "";
                }
                if (designation == null) {
                    designation = "";
                }
                if (typeOfActivity == null) {
                    typeOfActivity = "";
                }
                if (currentAddressLine1 == null) {
                    currentAddressLine1 = "";
                }
                if (currentAddressLine2 == null) {
                    currentAddressLine2 = "";
                }
                if (currentAddressLine3 == null) {
                    currentAddressLine3 = "";
                }
                if (currentCity == null) {
                    currentCity = "";
                }
                if (currentPincode == null) {
                    currentPincode = "";
                }
                if (currentState == null) {
                    currentState = "";
                }
                if (currentCountry == null) {
                    currentCountry = "";
                }
                if (currentLandline == null) {
                    currentLandline = "";
                }
                if (work == null) {
                    work = "";
                }
                if (prevWork == null) {
                    prevWork = "";
                }
                if (hobbies == null) {
                    hobbies = "";
                }
                if (localCommunity == null) {
                    localCommunity = "";
                }
                if (gyati == null) {
                    gyati = "";
                }
                if (prevFirmName == null) {
                    prevFirmName = "";
                }
                if (prevDesignation == null) {
                    prevDesignation = "";
                }
                // Without a connection only a toast is shown and nothing is sent.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("imei", DeviceInfo.getImei(context));
                    bundle.putString("serial_num", DeviceInfo.getSerialNumber());
                    bundle.putString("first_name", firstName);
                    bundle.putString("middle_name", middleName);
                    bundle.putString("last_name", lastName);
                    bundle.putString("gender", gender);
                    bundle.putString("dob", dob);
                    bundle.putString("blood_group", bloodGroup);
                    bundle.putString("marital_status", maritalStatus);
                    bundle.putString("anniversary", anniversary);
                    bundle.putString("education", education);
                    bundle.putString("occupation", occupation);
                    bundle.putString("firm_name", firmName);
                    bundle.putString("firm_address_line_1", firmAddressLine1);
                    bundle.putString("firm_address_line_2", firmAddressLine2);
                    bundle.putString("firm_address_line_3", firmAddressLine3);
                    bundle.putString("firm_city", firmCity);
                    bundle.putString("firm_pincode", firmPincode);
                    bundle.putString("firm_state", firmState);
                    bundle.putString("firm_country", firmCountry);
                    bundle.putString("firm_landline_no", firmLandline);
                    bundle.putString("designation", designation);
                    bundle.putString("type_activity_field", typeOfActivity);
                    bundle.putString("email_id", email);
                    bundle.putString("relation", relation);
                    bundle.putString("work", work);
                    bundle.putString("prev_work", prevWork);
                    bundle.putString("current_address_line1", currentAddressLine1);
                    bundle.putString("current_address_line2", currentAddressLine2);
                    bundle.putString("current_address_line3", currentAddressLine3);
                    bundle.putString("current_city", currentCity);
                    bundle.putString("current_pincode", currentPincode);
                    bundle.putString("current_state", currentState);
                    bundle.putString("current_country", currentCountry);
                    bundle.putString("current_landline_number", currentLandline);
                    bundle.putString("prev_designation", prevDesignation);
                    bundle.putString("prev_firm_name", prevFirmName);
                    bundle.putString("hobbies", hobbies);
                    bundle.putString("local_community", localCommunity);
                    bundle.putString("gyati", gyati);
                    bundle.putString("mob_num", mobileNumber);
                    bundle.putString("imei", DeviceInfo.getImei(context));
                    bundle.putString("serial_num", DeviceInfo.getSerialNumber());
                    new DeleteMemberTask(bundle).execute();
                } else {
                    Toast.makeText(this, "No Internet Connection!", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btnSave:
                saveProfile();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = Profile.this;
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Dosis-Medium.ttf");
        mainActivity = new MainActivity(context);
        // custId comes from the application object. It is sent as cust_id on every request and
        // decides in setupViews which button row is shown.
        custId = ((MyApplication) this.getApplication()).count;

        personalDetailsStore = new PersonalDetailsStore(context);
        Bundle bundle = new Bundle();
        // The stored mobile number is read first, but the "Mobile Number" intent extra below
        // replaces it, and getStringExtra gives null when that extra is absent.
        bundle = personalDetailsStore.getMobileNumberBundle();
        mobileNumber = bundle.getString("mob_num");

        setHeaderColor(R.color.header_color_red_dark);

        userId = getIntent().getStringExtra("User_id");
        mobileNumber = getIntent().getStringExtra("Mobile Number");
        memberFullName = getIntent().getStringExtra("Mem Fullname");
        memberFirstName = getIntent().getStringExtra("First Name");
        memberRelation = getIntent().getStringExtra("Member Relation");
        familyId = getIntent().getIntExtra("Family Id", 0);
        callFrom = getIntent().getStringExtra("callFrom");

        pendingSave = false;
        // One store per lookup table, all bound to this context. The dialogs and the load code
        // turn id lists into names through them.
        occupationDao = new OccupationDao(context);
        countryDao = new CountryDao(context);
        statesStore = new StatesStore(context);
        educationDao = new EducationDao(context);
        workAreaStore = new WorkAreaStore(context);
        membersDao = new MembersDao(context);

        Bundle loadbundle = new Bundle();
        loadbundle.putString("imei", DeviceInfo.getImei(context));
        loadbundle.putString("serial_num", DeviceInfo.getSerialNumber());
        loadbundle.putString("mob_num", mobileNumber);
        loadbundle.putString("user_id", userId);

        // Both calendars start at the current time. They stay there when the server sends
        // "0000-00-00" or a date that does not parse.
        dobCalendar = Calendar.getInstance();
        anniversaryCalendar = Calendar.getInstance();

        // The form is not inflated here. setupViews runs in this task's onPostExecute, so no form
        // view exists until the load request has finished, whether it succeeded or failed.
        new LoadProfileTask(loadbundle).execute();

        showListScreen = new ShowList();
        showListScreen.trackScreen("Profile");
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        Log.v(TAG, "Day : " + dobDay + " Month : " + dobMonth + " Year : " + dobYear + "id : " + id);
        Log.v(TAG, "a_day : " + anniversaryDay + " a_month : " + anniversaryMonth + " a_year : " + anniversaryYear + "id : " + id);
        switch (id) {
            case 999:
                DatePickerDialog dobDialog = new DatePickerDialog(this, dateSetListener, dobYear, dobMonth, dobDay);
                dobDialog.getDatePicker().setMaxDate(new Date().getTime());
                return dobDialog;
            case 888:
                DatePickerDialog anniDialog = new DatePickerDialog(this, dateSetListener, anniversaryYear, anniversaryMonth, anniversaryDay);
                anniDialog.getDatePicker().setMaxDate(new Date().getTime());
                return anniDialog;
        }
        return null;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {

        if (actionId == EditorInfo.IME_ACTION_NEXT) {

            saveProfile();
        }
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedView, int position, long id) {

        int i = parentView.getId();
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void performDate(View v) {
    }

    /**
     * Posts a delete (operation "D") for this member, and closes the screen once the server
     * confirms it.
     */
    private final class DeleteMemberTask extends AsyncTask<String, Void, String> {

        JSONObject responseJson;
        /**
         * Shown when no reply arrives at all, because it is replaced only once a JSON reply has
         * been parsed.
         */
        String resultMessage = "Unexpected Error!";
        RequestBody formBody;
        /**
         * Set only after a confirmed delete. onPostExecute closes the screen only when it is true.
         */
        boolean deleted = false;

        /**
         * Runs on the UI thread when the task is created and prepares the whole form body there.
         * relation and bloodGroup have no local declarations, so they overwrite the activity's
         * fields.
         */
        public DeleteMemberTask(Bundle loginBundle) {
            String imei = loginBundle.getString("imei");
            String serialNo = loginBundle.getString("serial_num");
            String firstName = loginBundle.getString("first_name");
            String middleName = loginBundle.getString("middle_name");
            String lastName = loginBundle.getString("last_name");
            String gender = loginBundle.getString("gender");
            String dob = loginBundle.getString("dob");
            bloodGroup = loginBundle.getString("blood_group");
            String maritalStatus = loginBundle.getString("marital_status");
            String anniversary = loginBundle.getString("anniversary");
            String education = loginBundle.getString("education");
            String occupation = loginBundle.getString("occupation");
            String firmName = loginBundle.getString("firm_name");
            // firm_name must not be null here, since equals is called on it. The delete branch of
            // onClick guarantees this.
            if (!firmName.equals("")) {
                firmName = firmName.trim();
            }
            String firmAddressLine1 = loginBundle.getString("firm_address_line_1");
            String firmAddressLine2 = loginBundle.getString("firm_address_line_2");
            String firmAddressLine3 = loginBundle.getString("firm_address_line_3");
            String firmCity = loginBundle.getString("firm_city");
            String firmPincode = loginBundle.getString("firm_pincode");
            String firmState = loginBundle.getString("firm_state");
            String firmCountry = loginBundle.getString("firm_country");
            String firmLandline = loginBundle.getString("firm_landline_no");
            String designation = loginBundle.getString("designation");
            String typeOfActivity = loginBundle.getString("type_activity_field");
            String email = loginBundle.getString("email_id");
            relation = loginBundle.getString("relation");
            String mobNumber = loginBundle.getString("mob_num");
            String currentAddressLine1 = loginBundle.getString("current_address_line1");
            String currentAddressLine2 = loginBundle.getString("current_address_line2");
            String currentAddressLine3 = loginBundle.getString("current_address_line3");
            String currentCity = loginBundle.getString("current_city");
            String currentPincode = loginBundle.getString("current_pincode");
            String currentState = loginBundle.getString("current_state");
            String currentCountry = loginBundle.getString("current_country");
            String currentLandline = loginBundle.getString("current_landline_number");
            String work = loginBundle.getString("work");
            String prevWork = loginBundle.getString("prev_work");
            String prevDesignation = loginBundle.getString("prev_designation");
            String prevFirmName = loginBundle.getString("prev_firm_name");
            String hobbies = loginBundle.getString("hobbies");
            String gyati = loginBundle.getString("gyati");
            String localCommunity = loginBundle.getString("local_community");

            // The stored list values are turned from JSON arrays into comma lists, so ["3","7"] is
            // sent as 3,7. A value without brackets, such as a plain comma list, becomes an empty
            // string.
            education = unwrapJsonArray(education);
            occupation = unwrapJsonArray(occupation);
            work = unwrapJsonArray(work);
            prevWork = unwrapJsonArray(prevWork);

            formBody = new FormBody.Builder()
                    .add("operation", "D")//U for update, D for delete
                    .add("call_type", "UO")
                    .add("app_id", "YOUR_APP_ID")
                    .add("cust_id", String.valueOf(custId))
                    .add("imei", imei)
                    .add("serial_num", serialNo)
                    .add("first_name", firstName)
                    .add("middle_name", middleName)
                    .add("last_name", lastName)
                    .add("gender", gender)
                    .add("dob", dob)
                    .add("blood_group", bloodGroup)
                    .add("marital_status", maritalStatus)
                    .add("anniversary", anniversary)
                    .add("firm_name", firmName)
                    .add("firm_address_line_1", firmAddressLine1)
                    .add("firm_address_line_2", firmAddressLine2)
                    .add("firm_address_line_3", firmAddressLine3)
                    .add("firm_city", firmCity)
                    .add("firm_pincode", firmPincode)
                    .add("firm_state", firmState)
                    .add("firm_country", firmCountry)
                    .add("firm_landline_no", firmLandline)
                    .add("designation", designation)
                    .add("type_activity_field", typeOfActivity)
                    .add("current_address_line1", currentAddressLine1)
                    .add("current_address_line2", currentAddressLine2)
                    .add("current_address_line3", currentAddressLine3)
                    .add("current_city", currentCity)
                    .add("current_pincode", currentPincode)
                    .add("current_state", currentState)
                    .add("current_country", currentCountry)
                    .add("current_landline_number", currentLandline)
                    .add("education", education)
                    .add("occupation", occupation)
                    .add("work", work)
                    .add("prev_work", prevWork)
                    .add("prev_designation", prevDesignation)
                    .add("prev_firm_name", prevFirmName)
                    .add("hobbies", hobbies)
                    .add("local_community", localCommunity)
                    .add("gyati", gyati)
                    .add("email_id", email)
                    .add("relation", relation)
                    .add("mob_num", mobNumber)
                    .add("family_id", String.valueOf(familyId))
                    .add("user_id", userId)
                    .build();
        }

        /**
         * Runs on the background thread and uses a new OkHttpClient for each call. Any network or
         * parse failure is only logged, leaving responseJson null. The method always returns null;
         * the outcome travels in resultMessage and deleted.
         */
        private String sendDeleteRequest() {

            try {
                RequestBody body = formBody;
                Request request = new Request.Builder()
                        .url(AppConfig.serverUrl + "/adnote/cc_api_new.php")
                        .post(body)
                        .build();
                OkHttpClient client = new OkHttpClient();
                Response responses = client.newCall(request).execute();

                String jsonData = responses.body().string();
                Log.v(TAG, "data " + jsonData);

                if (!TextUtils.isEmpty(jsonData)) {
                    responseJson = new JSONObject(jsonData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The delete counts as successful only when both success and conn_success are 1. Any
            // other reply shows the server's message, or "Unexpected Error!" if a key is missing or
            // no reply came.
            if (responseJson != null) {
                try {
                    if (responseJson.getInt("success") == 1
                            && responseJson.getInt("conn_success") == 1) {
                        resultMessage = "Member deleted from Family successfully.";
                        deleted = true;
                    } else {
                        resultMessage = responseJson.getString("message");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    resultMessage = "Unexpected Error!";
                }
            }
            return null;
        }

        @Override
        protected String doInBackground(String... params) {
            return sendDeleteRequest();
        }

        @Override
        protected void onPostExecute(String result) {
            // The toast and the dismissal of the progress dialog happen for every outcome.
            super.onPostExecute(result);
            Toast.makeText(context, resultMessage, Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            // The activity finishes with RESULT_OK and the family id only when the delete succeeded.
            if (!deleted) {
                return;
            }
            // On success the caller receives RESULT_OK with the family id as "GroupId", and the
            // screen closes without a transition animation.
            Intent backIntent = new Intent();
            backIntent.putExtra("GroupId", familyId);
            setResult(RESULT_OK, backIntent);
            finish();
            overridePendingTransition(0, 0);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(context, R.style.talmeroDialogStyle);
            progressDialog.setContentView(R.layout.progressbar_round);
            TalmeroTextView loadingText = (TalmeroTextView) progressDialog.findViewById(R.id.loading);
            loadingText.setText("Deleting member from family...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /**
     * Moves the photo save and upload start off the UI thread. It has no onPostExecute, so the
     * user gets no feedback from here.
     */
    private final class ImageUploadTask extends AsyncTask<String, Void, String> {
        Bitmap bm;

        public ImageUploadTask(Bitmap photoBitmap) {
            bm = photoBitmap;
        }

        @Override
        protected String doInBackground(String... strings) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            // Saves the activity's photoBitmap field, which is the same bitmap saveProfile passed
            // to the constructor unless the field changes meanwhile. The URI is logged together
            // with its file path.
            Uri imageUri = saveBitmapToUri(getApplicationContext(), photoBitmap);
            Log.v(TAG, "IMAGPATHFROMURI" + imageUri + " " + (imageUri != null ? getFilePathFromUri(Profile.this, imageUri) : null));
            // No upload is started when the image could not be stored, for example when
            // insertImage returned null.
            if (imageUri != null) {
                startImageUpload(Profile.this, imageUri);
            }
            return null;
        }
    }

    private final class ProfileImageLoader extends AsyncTask<Bitmap, Void, Bitmap> {
        String imgUrl = "";

        public ProfileImageLoader(String mImgUrl) {
            imgUrl = mImgUrl;
        }

        /**
         * Opens the photo URL directly and decodes the stream, closing it in finally. A missing
         * photo, a network error or data that cannot be decoded all give a null bitmap.
         */
        private Bitmap downloadBitmap() {
            Bitmap bitmap = null;
            try {
                URL url = new URL(imgUrl);
                InputStream in = url.openStream();
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            return downloadBitmap();
        }

        /**
         * This runs on the main thread after the LoadProfileTask onPostExecute that started it has
         * returned, so genderValue already holds the loaded gender when the fallback image is
         * chosen.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // genderValue is the loaded member's gender code (M/F).
            if (bitmap != null) {
                profileImageView.setImageBitmap(bitmap);
            } else if (genderValue.equalsIgnoreCase("F")) {
                profileImageView.setImageResource(R.drawable.female1);
            } else {
                profileImageView.setImageResource(R.drawable.male1);
            }
        }
    }

    /**
     * Posts an update (operation "U") with the form values and shows the server's message. Unlike
     * delete, the screen stays open afterwards.
     */
    private final class UpdateProfileTask extends AsyncTask<String, Void, String> {
        JSONObject responseJson;
        String resultMessage;
        RequestBody formBody;

        /**
         * Runs on the UI thread and prepares the form body there. As in the delete task, relation
         * and bloodGroup are written to the activity's fields.
         */
        public UpdateProfileTask(Bundle loginBundle) {
            String user_id = loginBundle.getString("user_id");
            String email = loginBundle.getString("email_id");
            String firstName = loginBundle.getString("first_name");
            String middleName = loginBundle.getString("middle_name");
            String lastName = loginBundle.getString("last_name");
            String imei = loginBundle.getString("imei");
            String serialNo = loginBundle.getString("serial_num");
            String dob = loginBundle.getString("dob");
            String gender = loginBundle.getString("gender");
            String maritalStatus = loginBundle.getString("marital_status");
            String mob_num = loginBundle.getString("mob_num");
            relation = loginBundle.getString("relation");
            bloodGroup = loginBundle.getString("blood_group");
            String anniversary = loginBundle.getString("anniversary");
            String education = loginBundle.getString("education");
            String occupation = loginBundle.getString("occupation");
            String firmName = loginBundle.getString("firm_name");
            if (!firmName.equals("")) {
                firmName = firmName.trim();
            }
            String firmAddressLine1 = loginBundle.getString("firm_address_line_1");
            String firmAddressLine2 = loginBundle.getString("firm_address_line_2");
            String firmAddressLine3 = loginBundle.getString("firm_address_line_3");
            String firmCity = loginBundle.getString("firm_city");
            String firmPincode = loginBundle.getString("firm_pincode");
            String firmState = loginBundle.getString("firm_state");
            String firmCountry = loginBundle.getString("firm_country");
            String firmLandline = loginBundle.getString("firm_landline_no");
            String designation = loginBundle.getString("designation");
            String typeOfActivity = loginBundle.getString("type_activity_field");
            String currentAddressLine1 = loginBundle.getString("current_address_line1");
            String currentAddressLine2 = loginBundle.getString("current_address_line2");
            String currentAddressLine3 = loginBundle.getString("current_address_line3");
            String currentCity = loginBundle.getString("current_city");
            String currentPincode = loginBundle.getString("current_pincode");
            String currentState = loginBundle.getString("current_state");
            String currentCountry = loginBundle.getString("current_country");
            String currentLandline = loginBundle.getString("current_landline_number");
            String work = loginBundle.getString("work");
            String prevWork = loginBundle.getString("prev_work");
            String prevDesignation = loginBundle.getString("prev_designation");
            String prevFirmName = loginBundle.getString("prev_firm_name");
            String hobbies = loginBundle.getString("hobbies");
            String gyati = loginBundle.getString("gyati");
            String localCommunity = loginBundle.getString("local_community");

            // The SelectionState JSON arrays become comma lists, so ["3","7"] is sent as 3,7.
            education = unwrapJsonArray(education);
            occupation = unwrapJsonArray(occupation);
            work = unwrapJsonArray(work);
            prevWork = unwrapJsonArray(prevWork);

            formBody = new FormBody.Builder()
                    .add("operation", "U")
                    .add("call_type", "UO")
                    .add("app_id", "YOUR_APP_ID")
                    .add("cust_id", String.valueOf(custId))
                    .add("user_id", user_id)
                    .add("email_id", email)
                    .add("first_name", firstName)
                    .add("middle_name", middleName)
                    .add("last_name", lastName)
                    .add("imei", imei)
                    .add("serial_num", serialNo)
                    .add("dob", dob)
                    .add("gender", gender)
                    .add("marital_status", maritalStatus)
                    .add("relation", relation)
                    .add("blood_group", bloodGroup)
                    .add("mob_num", mob_num)
                    .add("family_id", String.valueOf(familyId))
                    .add("anniversary", anniversary)
                    .add("firm_name", firmName)
                    .add("firm_address_line_1", firmAddressLine1)
                    .add("firm_address_line_2", firmAddressLine2)
                    .add("firm_address_line_3", firmAddressLine3)
                    .add("firm_city", firmCity)
                    .add("firm_pincode", firmPincode)
                    .add("firm_state", firmState)
                    .add("firm_country", firmCountry)
                    .add("firm_landline_no", firmLandline)
                    .add("designation", designation)
                    .add("type_activity_field", typeOfActivity)
                    .add("current_address_line1", currentAddressLine1)
                    .add("current_address_line2", currentAddressLine2)
                    .add("current_address_line3", currentAddressLine3)
                    .add("current_city", currentCity)
                    .add("current_pincode", currentPincode)
                    .add("current_state", currentState)
                    .add("current_country", currentCountry)
                    .add("current_landline_number", currentLandline)
                    .add("education", education)
                    .add("occupation", occupation)
                    .add("work", work)
                    .add("prev_work", prevWork)
                    .add("prev_designation", prevDesignation)
                    .add("prev_firm_name", prevFirmName)
                    .add("hobbies", hobbies)
                    .add("local_community", localCommunity)
                    .add("gyati", gyati)
                    .build();
        }

        /**
         * The nested checks decide only whether the number is stored on the device; the message is
         * read from the reply in every case. For example, success 1 but app_active false stores
         * nothing and still shows the server's message. A missing key throws, which ends with
         * "Unexpected Error!".
         */
        private String sendUpdateRequest() {

            try {
                RequestBody body = formBody;
                Request request = new Request.Builder()
                        .url(AppConfig.serverUrl + "/adnote/cc_api_new.php")
                        .post(body)
                        .build();
                OkHttpClient client = new OkHttpClient();
                Response responses = client.newCall(request).execute();

                String jsonData = responses.body().string();
                Log.v(TAG, "data " + jsonData);

                if (!TextUtils.isEmpty(jsonData)) {
                    responseJson = new JSONObject(jsonData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (responseJson != null) {
                Log.v(TAG, "1");
                try {
                    int success = responseJson.getInt("success");
                    Log.v(TAG, "2");
                    if (success == 1) {
                        Log.v(TAG, "3");
                        if (responseJson.getInt("conn_success") == 1) {
                            Log.v(TAG, "4");
                            if (responseJson.getBoolean("app_active")) {
                                Log.v(TAG, "5");
                                if (responseJson.getBoolean("device_exists")) {
                                    Log.v(TAG, "6");
                                    if (responseJson.getBoolean("app_user_present_and_active")) {
                                        Log.v(TAG, "7");
                                        Log.v(TAG, "Mob is alex " + registeredMobile + " msg from database " + resultMessage);
                                        // A new PersonalDetailsStore saves registeredMobile from
                                        // this background thread. The save happens only when the
                                        // server confirms an active user on a known device.
                                        new PersonalDetailsStore(Profile.this).setMobileNumber(registeredMobile);
                                    }
                                }
                            }
                        }
                    }
                    // The early return keeps the generic error below from replacing the server's
                    // message.
                    resultMessage = responseJson.getString("message");
                    return null;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            resultMessage = "Unexpected Error!";
            return null;
        }

        @Override
        protected String doInBackground(String... params) {
            return sendUpdateRequest();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Toast.makeText(context, resultMessage, Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(context, R.style.talmeroDialogStyle);
            progressDialog.setContentView(R.layout.progressbar_round);
            TalmeroTextView loadingText = (TalmeroTextView) progressDialog.findViewById(R.id.loading);
            loadingText.setText("Updating Profile...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /**
     * Fetches one member's details (call_type "UP") by mobile number and user id. onPostExecute
     * builds the form, fills it and seeds SelectionState.
     */
    final class LoadProfileTask extends AsyncTask<String, Void, String> {
        String errorMsg;
        RequestBody formBody;
        JSONObject responseJson;
        JSONObject userDetails;
        /**
         * True only when all five checks pass, in which case user_details has been read into
         * userDetails.
         */
        boolean showDetails = false;

        public LoadProfileTask(Bundle loginBundle) {

            String device_id = loginBundle.getString("imei");
            String serialNo = loginBundle.getString("serial_num");
            String mobNumber = loginBundle.getString("mob_num");
            String user_id = loginBundle.getString("user_id");

            formBody = new FormBody.Builder()
                    .add("app_id", "YOUR_APP_ID")
                    .add("cust_id", String.valueOf(custId))
                    .add("call_type", "UP")
                    .add("imei", device_id)
                    .add("serial_num", serialNo)
                    .add("mob_num", mobNumber)
                    .add("user_id", user_id)
                    .build();
        }

        /**
         * The same chain of checks as the update task. errorMsg is set only when there is no reply
         * or when a JSON key is missing. When a check simply fails, errorMsg stays null and
         * onPostExecute takes the server's message instead.
         */
        private String sendRequestAndGetResponseString() {
            try {
                RequestBody body = formBody;

                Request request = new Request.Builder()
                        .url(AppConfig.serverUrl + "/adnote/cc_api_new.php")
                        .post(body)
                        .build();

                OkHttpClient client = new OkHttpClient();

                Response responses = client.newCall(request).execute();

                String jsonData = responses.body().string();

                Log.v(TAG, "data " + jsonData);

                if (!TextUtils.isEmpty(jsonData)) {
                    responseJson = new JSONObject(jsonData);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (responseJson != null) {
                try {
                    int success = responseJson.getInt("success");
                    if (success == 1) {
                        if (responseJson.getInt("conn_success") == 1) {
                            if (responseJson.getBoolean("app_active")) {
                                if (responseJson.getBoolean("device_exists")) {
                                    if (responseJson.getBoolean("app_user_present_and_active")) {
                                        showDetails = true;
                                        userDetails = responseJson.getJSONObject("user_details");
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    errorMsg = "Unexpected Error!";
                }
            } else {
                errorMsg = "Unexpected Error!";
            }
            return null;
        }

        @Override
        protected String doInBackground(String... params) {
            return sendRequestAndGetResponseString();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The form is built before the outcome is checked, so a failed load still shows an
            // empty form that can be filled in.
            setupViews();
            if (showDetails) {
                try {
                    // Each getString throws when its key is missing. That jumps to the catch at
                    // the end of this try, so the fields after it stay empty.
                    dobValue = userDetails.getString("dob");
                    genderValue = userDetails.getString("gender");
                    firstNameValue = userDetails.getString("first_name");
                    middleNameValue = userDetails.getString("middle_name");
                    lastNameValue = userDetails.getString("last_name");
                    emailValue = userDetails.getString("email_id");
                    maritalStatusValue = userDetails.getString("marital_status");
                    mobileNumberValue = userDetails.getString("mob_num");
                    bloodGroupValue = userDetails.getString("blood_group");
                    anniversaryValue = userDetails.getString("anniversary");
                    educationValue = userDetails.getString("education");
                    occupationValue = userDetails.getString("occupation");
                    workValue = userDetails.getString("work");
                    prevWorkValue = userDetails.getString("prev_work");

                    // The server may send a plain comma list. Wrapping turns "3,7" into ["3","7"],
                    // so the JSONArray parsing below works for both forms.
                    educationValue = wrapInJsonArray(educationValue);
                    occupationValue = wrapInJsonArray(occupationValue);
                    workValue = wrapInJsonArray(workValue);
                    prevWorkValue = wrapInJsonArray(prevWorkValue);

                    firmNameValue = userDetails.getString("firm_name");
                    firmAddressLine1Value = userDetails.getString("firm_address_line_1");
                    firmAddressLine2Value = userDetails.getString("firm_address_line_2");
                    firmAddressLine3Value = userDetails.getString("firm_address_line_3");
                    firmCityValue = userDetails.getString("firm_city");
                    firmPincodeValue = userDetails.getString("firm_pincode");
                    firmStateValue = userDetails.getString("firm_state");
                    firmCountryValue = userDetails.getString("firm_country");
                    firmLandlineValue = userDetails.getString("firm_landline_no");
                    designationValue = userDetails.getString("designation");
                    typeOfActivityValue = userDetails.getString("type_activity_field");
                    currentAddressLine1Value = userDetails.getString("current_address_line1");
                    currentAddressLine2Value = userDetails.getString("current_address_line2");
                    currentAddressLine3Value = userDetails.getString("current_address_line3");
                    currentCityValue = userDetails.getString("current_city");
                    currentPincodeValue = userDetails.getString("current_pincode");
                    currentStateValue = userDetails.getString("current_state");
                    currentCountryValue = userDetails.getString("current_country");
                    currentLandlineValue = userDetails.getString("current_landline_number");
                    prevDesignationValue = userDetails.getString("prev_designation");
                    prevFirmNameValue = userDetails.getString("prev_firm_name");
                    hobbiesValue = userDetails.getString("hobbies");
                    localCommunityValue = userDetails.getString("local_community");
                    gyatiValue = userDetails.getString("gyati");

                    // "0000-00-00" means no birth date: the field is emptied and the picker starts
                    // at today.
                    if (dobValue.equals("0000-00-00")) {
                        dobField.setText("");
                    } else {
                        dobField.setText(dobValue);
                    }
                    dobDate = new Date();
                    anniversaryDate = new Date();
                    try {
                        // The flags are set before parsing, so they also count when parsing fails.
                        // "1990-05-21" sets isDashDate and not isSlashDate. It then parses to
                        // month index 4, and setDateText receives 5 and rewrites the field as
                        // "21-May-1990".
                        isSlashDate = dobValue.matches("[0-9/]*");
                        isDashDate = dobValue.matches("[a-zA-Z0-9-]*");
                        if (dobValue.equals("0000-00-00")) {
                            dobDay = dobCalendar.get(Calendar.DAY_OF_MONTH);
                            dobMonth = dobCalendar.get(Calendar.MONTH);
                            dobYear = dobCalendar.get(Calendar.YEAR);
                        } else {
                            // A dob that is not in yyyy-MM-dd form throws ParseException here. The
                            // field then keeps the raw server text, and dobCalendar stays at the
                            // creation time.
                            dobDate = isoDateFormat.parse(dobValue);
                            dobCalendar.setTime(dobDate);
                            dobDay = dobCalendar.get(Calendar.DAY_OF_MONTH);
                            dobMonth = dobCalendar.get(Calendar.MONTH);
                            dobYear = dobCalendar.get(Calendar.YEAR);
                            setDateText(Profile.this, dobYear, dobMonth + 1, dobDay, "fromDOB");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The listeners come off while the loaded values are applied and go back on
                    // near the end of this method.
                    genderSpinner.setOnItemSelectedListener(null);
                    maritalStatusSpinner.setOnItemSelectedListener(null);
                    bloodGroupSpinner.setOnItemSelectedListener(null);
                    // Each selection is posted to the main thread, so it runs after this method
                    // returns, when the listeners are attached again. The mapping is M to 1, F to
                    // 2, and any other code to the "Gender" prompt.
                    if (genderValue != null) {
                        if (genderValue.equals("M")) {
                            genderSpinner.post(new Runnable() {
                                public void run() {
                                    genderSpinner.setSelection(1);
                                }
                            });
                        } else if (genderValue.equals("F")) {
                            genderSpinner.post(new Runnable() {
                                public void run() {
                                    genderSpinner.setSelection(2);
                                }
                            });
                        } else {
                            genderSpinner.post(new Runnable() {
                                public void run() {
                                    genderSpinner.setSelection(0);
                                }
                            });
                        }
                    }

                    // The text must match a list item exactly: "Married" selects 1 and "Widower"
                    // 4. Any other value selects the prompt, and null leaves the spinner as it is.
                    if (maritalStatusValue != null) {
                        if (maritalStatusValue.equals("Married")) {
                            maritalStatusSpinner.post(new Runnable() {
                                public void run() {
                                    maritalStatusSpinner.setSelection(1);
                                }
                            });
                        } else if (maritalStatusValue.equals("Unmarried")) {
                            maritalStatusSpinner.post(new Runnable() {
                                public void run() {
                                    maritalStatusSpinner.setSelection(2);
                                }
                            });
                        } else if (maritalStatusValue.equals("Widow")) {
                            maritalStatusSpinner.post(new Runnable() {
                                public void run() {
                                    maritalStatusSpinner.setSelection(3);
                                }
                            });
                        } else if (maritalStatusValue.equals("Widower")) {
                            maritalStatusSpinner.post(new Runnable() {
                                public void run() {
                                    maritalStatusSpinner.setSelection(4);
                                }
                            });
                        } else {
                            maritalStatusSpinner.post(new Runnable() {
                                public void run() {
                                    maritalStatusSpinner.setSelection(0);
                                }
                            });
                        }
                    }

                    // A missing or empty blood group leaves the spinner as it is. An unknown text
                    // selects the "Blood Group" prompt.
                    if (bloodGroupValue != null && !bloodGroupValue.isEmpty()) {
                        if (bloodGroupValue.equals("AB+")) {
                            bloodGroupSpinner.post(new Runnable() {
                                public void run() {
                                    bloodGroupSpinner.setSelection(1);
                                }
                            });
                        } else if (bloodGroupValue.equals("AB-")) {
                            bloodGroupSpinner.post(new Runnable() {
                                public void run() {
                                    bloodGroupSpinner.setSelection(2);
                                }
                            });
                        } else if (bloodGroupValue.equals("A+")) {
                            bloodGroupSpinner.post(new Runnable() {
                                public void run() {
                                    bloodGroupSpinner.setSelection(3);
                                }
                            });
                        } else if (bloodGroupValue.equals("A-")) {
                            bloodGroupSpinner.post(new Runnable() {
                                public void run() {
                                    bloodGroupSpinner.setSelection(4);
                                }
                            });
                        } else if (bloodGroupValue.equals("B+")) {
                            bloodGroupSpinner.post(new Runnable() {
                                public void run() {
                                    bloodGroupSpinner.setSelection(5);
                                }
                            });
                        } else if (bloodGroupValue.equals("B-")) {
                            bloodGroupSpinner.post(new Runnable() {
                                public void run() {
                                    bloodGroupSpinner.setSelection(6);
                                }
                            });
                        } else if (bloodGroupValue.equals("O+")) {
                            bloodGroupSpinner.post(new Runnable() {
                                public void run() {
                                    bloodGroupSpinner.setSelection(7);
                                }
                            });
                        } else if (bloodGroupValue.equals("O-")) {
                            bloodGroupSpinner.post(new Runnable() {
                                public void run() {
                                    bloodGroupSpinner.setSelection(8);
                                }
                            });
                        } else {
                            bloodGroupSpinner.post(new Runnable() {
                                public void run() {
                                    bloodGroupSpinner.setSelection(0);
                                }
                            });
                        }
                    }

                    // Each loaded id is appended to SelectionState.occupationList, which is never
                    // cleared here; clearing happens in onBackPressed. SelectionState.occupation
                    // keeps the JSON text, so saving without opening the dialog sends the same ids
                    // again.
                    if (occupationValue.length() > 0) {
                        if (!(occupationValue == null || occupationValue.isEmpty() || occupationValue.equals("[]"))) {
                            try {
                                JSONArray jsonArray = new JSONArray(occupationValue);
                                for (int ii = 0; ii < jsonArray.length(); ii++) {
                                    SelectionState.occupationList.add(jsonArray.getString(ii));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            SelectionState.occupation = occupationValue;
                            Log.v(TAG, "get Globals.gOccupation " + SelectionState.occupationList);
                            // The same single-quote id form as the occupation dialog: ["3","7"]
                            // becomes '3','7'.
                            occupationIds = occupationValue.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"", "'");
                            String occName = occupationDao.getOccupationNamesByIds(occupationIds);
                            if (occName.length() > 0) {
                                occupationView.setText(occName);
                            }
                        }
                    } else {
                        occupationView.setText("");
                    }
                    // The same seeding for education, with double quotes removed, so ["3","7"]
                    // becomes 3,7 for joinQualificationNames.
                    if (educationValue.length() > 0) {
                        if (!(educationValue == null || educationValue.isEmpty() || educationValue.equals("[]"))) {
                            try {
                                JSONArray jsonArray = new JSONArray(educationValue);
                                for (int ii = 0; ii < jsonArray.length(); ii++) {
                                    SelectionState.educationList.add(jsonArray.getString(ii));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            SelectionState.education = educationValue;
                            educationIds = educationValue.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"", "");
                            StringBuilder eduName = educationDao.joinQualificationNames(educationIds);
                            if (eduName.length() > 0) {
                                eduName.setLength(eduName.length() - 2);
                                educationView.setText(eduName);
                            }
                        }
                    } else {
                        educationView.setText("");
                    }

                    // An empty list, "[]", is caught in this outer test, so the view is cleared
                    // for it as well.
                    if (workValue.length() > 0 && !workValue.equals("[]")) {
                        if (!(workValue == null || workValue.isEmpty())) {
                            try {
                                JSONArray jsonArray = new JSONArray(workValue);
                                for (int ii = 0; ii < jsonArray.length(); ii++) {
                                    SelectionState.workList.add(jsonArray.getString(ii));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            SelectionState.work = workValue;
                            workIds = workValue.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"", "");
                            String workName = workAreaStore.getWorkNamesByIds(workIds);
                            if (workName.length() > 0) {
                                workAreaView.setText(workName);
                            }
                        }
                    } else {
                        workAreaView.setText("");
                    }

                    // Previous work is seeded like work, into SelectionState.prevWorkList and
                    // SelectionState.prevWork.
                    if (prevWorkValue.length() > 0) {
                        if (!(prevWorkValue == null || prevWorkValue.isEmpty() || prevWorkValue.equals("[]"))) {
                            try {
                                JSONArray jsonArray = new JSONArray(prevWorkValue);
                                for (int ii = 0; ii < jsonArray.length(); ii++) {
                                    SelectionState.prevWorkList.add(jsonArray.getString(ii));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            SelectionState.prevWork = prevWorkValue;
                            prevWorkIds = prevWorkValue.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"", "");
                            String prevWorkName = workAreaStore.getWorkNamesByIds(prevWorkIds);
                            if (prevWorkName.length() > 0) {
                                prevWorkAreaView.setText(prevWorkName);
                            }
                        }
                    } else {
                        prevWorkAreaView.setText("");
                    }

                    // Text spinners are matched by name, ignoring case, through
                    // findSpinnerPosition. An empty value or the prompt text selects index 0, and
                    // so does a name that is not in the list.
                    if (firmCountryValue == null || firmCountryValue.isEmpty()
                            || firmCountryValue.equals("Firm Country")) {
                        firmCountrySpinner.setSelection(0);
                    } else {
                        firmCountrySpinner.setSelection(findSpinnerPosition(firmCountrySpinner, firmCountryValue.toString()));
                    }
                    if (localCommunityValue == null || localCommunityValue.isEmpty()
                            || localCommunityValue.equals("Attached to Jalore Jain Samaj of")) {
                        localCommunitySpinner.setSelection(0);
                    } else {
                        localCommunitySpinner.setSelection(findSpinnerPosition(localCommunitySpinner, localCommunityValue.toString()));
                    }
                    if (firmStateValue == null || firmStateValue.isEmpty() || firmStateValue.equals("Firm State")) {
                        firmStateSpinner.setSelection(0);
                    } else {
                        firmStateSpinner.setSelection(findSpinnerPosition(firmStateSpinner, firmStateValue.toString()));
                    }
                    if (currentStateValue == null || currentStateValue.isEmpty() || currentStateValue.equals("Current State")) {
                        currentStateSpinner.setSelection(0);
                    } else {
                        currentStateSpinner.setSelection(findSpinnerPosition(currentStateSpinner, currentStateValue.toString()));
                    }
                    if (currentCountryValue == null || currentCountryValue.isEmpty()
                            || currentCountryValue.equals("Current Country")) {
                        currentCountrySpinner.setSelection(0);
                    } else {
                        currentCountrySpinner.setSelection(findSpinnerPosition(currentCountrySpinner, currentCountryValue.toString()));
                    }

                    // The cast works because onCreate set context to this activity.
                    genderSpinner.setOnItemSelectedListener((Profile) context);
                    maritalStatusSpinner.setOnItemSelectedListener((Profile) context);
                    bloodGroupSpinner.setOnItemSelectedListener((Profile) context);
                    firmCountrySpinner.setOnItemSelectedListener((Profile) context);
                    firmStateSpinner.setOnItemSelectedListener((Profile) context);
                    currentCountrySpinner.setOnItemSelectedListener((Profile) context);
                    currentStateSpinner.setOnItemSelectedListener((Profile) context);
                    localCommunitySpinner.setOnItemSelectedListener((Profile) context);
                    // The anniversary is handled like the birth date, but the format flags are
                    // again computed from dobValue, so both fields are written in the birth date's
                    // format.
                    if (anniversaryValue.equals("0000-00-00")) {
                        anniversaryField.setText("");
                    } else {
                        anniversaryField.setText(anniversaryValue);
                    }
                    Date anniDate = new Date();
                    try {
                        isSlashDate = dobValue.matches("[0-9/]*");
                        isDashDate = dobValue.matches("[a-zA-Z0-9-]*");
                        if (anniversaryValue.equals("0000-00-00")) {
                            anniversaryDay = anniversaryCalendar.get(Calendar.DAY_OF_MONTH);
                            anniversaryMonth = anniversaryCalendar.get(Calendar.MONTH);
                            anniversaryYear = anniversaryCalendar.get(Calendar.YEAR);
                        } else {
                            anniDate = isoDateFormat.parse(anniversaryValue);
                            anniversaryCalendar.setTime(anniDate);
                            anniversaryDay = anniversaryCalendar.get(Calendar.DAY_OF_MONTH);
                            anniversaryMonth = anniversaryCalendar.get(Calendar.MONTH);
                            anniversaryYear = anniversaryCalendar.get(Calendar.YEAR);
                            setDateText(Profile.this, anniversaryYear, anniversaryMonth + 1, anniversaryDay, "fromAnniversary");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The plain text fields are set last, from the values read at the top of this
                    // block.
                    firstNameField.setText(firstNameValue);
                    middleNameField.setText(middleNameValue);
                    lastNameField.setText(lastNameValue);
                    emailField.setText(emailValue);
                    mobileNoField.setText(mobileNumberValue);
                    currentAddressLine1Field.setText(currentAddressLine1Value);
                    currentAddressLine2Field.setText(currentAddressLine2Value);
                    currentAddressLine3Field.setText(currentAddressLine3Value);
                    currentPincodeField.setText(currentPincodeValue);
                    currentLandlineField.setText(currentLandlineValue);
                    currentCityField.setText(currentCityValue);
                    prevDesignationField.setText(prevDesignationValue);
                    prevFirmNameField.setText(prevFirmNameValue);
                    hobbiesField.setText(hobbiesValue);
                    gyatiField.setText(gyatiValue);
                    firmNameField.setText(firmNameValue);
                    firmAddressLine1Field.setText(firmAddressLine1Value);
                    firmAddressLine2Field.setText(firmAddressLine2Value);
                    firmAddressLine3Field.setText(firmAddressLine3Value);
                    firmCityField.setText(firmCityValue);
                    firmPincodeField.setText(firmPincodeValue);
                    firmLandlineField.setText(firmLandlineValue);
                    designationField.setText(designationValue);
                    typeOfActivityField.setText(typeOfActivityValue);

                    String mobile = mobileNoField.getText().toString().trim();
                    if (!mobile.isEmpty() && mobile.length() != 0) {
                        mobile.equals("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    if (responseJson != null && responseJson.has("message")) {
                        errorMsg = responseJson.getString("message");
                    } else {
                        relationSpinner.setSelection(0);
                        errorMsg = "Weak internet connection. Could not complete your request.";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }
            // The progress dialog is dismissed on both paths.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(context, R.style.talmeroDialogStyle);
            progressDialog.setContentView(R.layout.progressbar_round);
            TalmeroTextView loadingText = (TalmeroTextView) progressDialog.findViewById(R.id.loading);
            loadingText.setText("Loading Profile Details...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }
}
