package com.talmero.CommunityConnectForJJSConnect;

import com.talmero.CommunityConnectForJJSConnect.Services.AppConfig;
import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talmero.CommunityConnectForJJSConnect.Services.TalmeroListTextView;
import com.talmero.CommunityConnectForJJSConnect.Services.TalmeroTextView;
import com.talmero.CommunityConnectForJJSConnect.Services.DeviceInfo;
import com.talmero.CommunityConnectForJJSConnect.Services.FamilyDatabaseHelper;
import com.talmero.CommunityConnectForJJSConnect.Services.KeyboardUtils;
import com.talmero.CommunityConnectForJJSConnect.Services.NetworkUtils;
import com.talmero.CommunityConnectForJJSConnect.Services.ReservedHolder;
import com.talmero.CommunityConnectForJJSConnect.adapter.GenderAdapter;
import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;
import com.talmero.CommunityConnectForJJSConnect.country.CountryDao;
import com.talmero.CommunityConnectForJJSConnect.country.EducationDao;
import com.talmero.CommunityConnectForJJSConnect.country.GcmUserDao;
import com.talmero.CommunityConnectForJJSConnect.country.OccupationDao;
import com.talmero.CommunityConnectForJJSConnect.country.PersonalDetailsStore;
import com.talmero.CommunityConnectForJJSConnect.country.StatesStore;
import com.talmero.CommunityConnectForJJSConnect.country.WorkAreaStore;
import com.talmero.CommunityConnectForJJSConnect.widgets.MultiSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Tag for every Log.v call in this class, including the static helpers, which cannot reach
     * instance state.
     */
    public static String logTag = RegisterActivity.class.getSimpleName();
    EditText firstNameEdit, middleNameEdit, lastNameEdit, dobEdit, emailEdit, mobileNoEdit, anniversaryEdit, firmNameEdit, firmAddressLine1Edit, firmAddressLine2Edit, firmAddressLine3Edit, firmCityEdit, firmPincodeEdit, firmLandlineEdit, designationEdit, typeActivityEdit, prevDesignationEdit, prevFirmNameEdit, gyatiEdit, hobbiesEdit, localCommunityEdit;
    Spinner genderSpinner, maritalStatusSpinner, bloodGroupSpinner, relationSpinner, occupationSpinner, firmStateSpinner, firmCountrySpinner;
    Spinner educationSpinner;
    MultiSpinner occupationMultiSpinner, educationMultiSpinner, workAreaMultiSpinner, prevWorkAreaMultiSpinner;
    TextView messageLabel, mobileNoLabel, extraSpaceText, extraSpaceText2;
    Button registerButton;
    Dialog progressDialog;
    public static int colorRed = Color.parseColor("#DE1B1B");
    public static int colorWhite = Color.parseColor("#FFFFFF");
    /**
     * These start as empty strings rather than null. registrationReceiver calls
     * mobileNumber.equals("") and can run before any number has been captured, so the empty
     * default keeps that call from failing.
     */
    String firstName = "", lastName = "", dob = "", gender = "", email = "", mobileNumber = "", middleName = "";
    String maritalStatus = "";
    String bloodGroup = "";
    /**
     * These stay null until the second-step branch of submit reads them from the form. Only that
     * branch and the Bundle it builds use them.
     */
    String education, anniversary, occupation, firmName, firmAddressLine1, firmAddressLine2, firmAddressLine3, firmCity, firmPincode, firmState, firmCountry, firmLandlineNo, designation, typeActivityField;
    /**
     * Holds the text typed into the shared input box during the second step. The box holds the
     * mobile number in the first step and is cleared when the step changes.
     */
    String activationCode;
    TalmeroListTextView tv;
    /**
     * Selects the branch taken by submit, by both RegistrationTask callbacks and by the call type
     * the Bundle constructor picks. It starts true and is set to false only in
     * RegistrationTask.onPostExecute, after a first-step reply that set activationOk.
     */
    boolean isMobileStep = true;
    boolean isSmsVerified = false;
    boolean isActivated = false;
    PersonalDetailsStore statusDb;
    OccupationDao occupationRepo;
    CountryDao firmCountryRepo;
    StatesStore firmStateRepo;
    WorkAreaStore workAreaRepo;
    EducationDao educationRepo;
    ArrayAdapter occupationAdapter, educationAdapter, workAreaAdapter;
    boolean isInitialized = false;
    /**
     * Set to true only when a first-step reply asks for SMS interception. onPause and onDestroy
     * put it back to false, so it stays true only while the screen is in the foreground.
     */
    boolean smsInterceptActive = false;
    /**
     * The "order_details" array from the first-step reply. CustomerSyncTask serialises it into its
     * request, so the sync can only be built after a successful first step.
     */
    JSONArray orderDetails;
    /**
     * Filled with six permissions in onCreate and passed to hasMissingPermissions and the
     * permission request. getRequiredPermissions builds the same list when no array is given.
     */
    String[] requiredPermissions = new String[6];
    /**
     * Sent to the server as "reg_type" during the customer sync. The first-step reply sets it to 2
     * when "same_device" is true and to 3 otherwise.
     */
    int registrationType;
    /**
     * Copy of the first step's "sms_string". Both the second-step request and the customer sync
     * send it back as "actual_activation_code".
     */
    String actualActivationCode;
    LinearLayout fnameLayout, lnameLayout, mnameLayout, emailIdLayout, genderLayout, mobileNoLayout, termsLayout, relationLayout, dobLayout, anniversaryLayout, educationLayout, occupationLayout, firmNameLayout, firmAddressLine1Layout, firmAddressLine2Layout, firmAddressLine3Layout,
            designationLayout, typeOfActivityLayout, firmCityLayout, firmPincodeLayout, firmStateLayout, firmCountryLayout, firmLandlineNoLayout, workAreaLayout, prevWorkAreaLayout, maritalStatusLayout, bloodGroupLayout, profileImageLayout, prevDesignationLayout, prevFirmNameLayout, hobbiesLayout, gyatiLayout, localCommunityLayout;
    ArrayAdapter genderAdapter, relationAdapter, bloodGroupAdapter, maritalStatusAdapter, firmCountryAdapter, firmStateAdapter;
    Context ct;
    ArrayList<String> bloodGroupItems, genderItems, maritalStatusItems, relationItems, occupationItems, firmStateItems, firmCountryItems, educationItems, workAreaItems;
    /**
     * Server-supplied delimiter that submit requires inside the typed activation code. It is
     * assigned only by a successful first-step reply, which is the only path that leaves the first
     * step.
     */
    String separator;
    /**
     * smsConstContent, actCodeLength and the static smsSender are copied from the first-step reply
     * only when it sets "intercept_sms". They keep their earlier values otherwise.
     */
    String smsConstContent;
    int actCodeLength;
    public static String smsSender;
    /**
     * Built directly with this activity's context in onCreate. It is used only for
     * syncCustomerData once the customer sync succeeds.
     */
    MainActivity mainActivity;


    /**
     * Resets the form for a step. Every detail layout is hidden in both steps, and only the terms
     * layout follows the flag, so the screen shows just the terms and the single input box. That
     * box is reused: its hint, length limit, input type and the button label all change with the
     * step, and the box is emptied. For example, true gives "Mobile No.", at most 10 characters, a
     * numeric keyboard and "Agree and Continue"; false gives "Activation Code (Check SMS)", at
     * most 20 characters and "Register".
     */
    private void configureStep(boolean isMobileStep) {
        int visibility = isMobileStep ? View.VISIBLE : View.GONE;
        fnameLayout.setVisibility(View.GONE);
        lnameLayout.setVisibility(View.GONE);
        mnameLayout.setVisibility(View.GONE);
        dobLayout.setVisibility(View.GONE);
        emailIdLayout.setVisibility(View.GONE);
        relationLayout.setVisibility(View.GONE);
        bloodGroupLayout.setVisibility(View.GONE);
        genderLayout.setVisibility(View.GONE);
        maritalStatusLayout.setVisibility(View.GONE);
        anniversaryLayout.setVisibility(View.GONE);
        educationLayout.setVisibility(View.GONE);
        occupationLayout.setVisibility(View.GONE);
        workAreaLayout.setVisibility(View.GONE);
        prevWorkAreaLayout.setVisibility(View.GONE);
        firmNameLayout.setVisibility(View.GONE);
        firmAddressLine1Layout.setVisibility(View.GONE);
        firmAddressLine2Layout.setVisibility(View.GONE);
        firmAddressLine3Layout.setVisibility(View.GONE);
        designationLayout.setVisibility(View.GONE);
        typeOfActivityLayout.setVisibility(View.GONE);
        firmCityLayout.setVisibility(View.GONE);
        firmPincodeLayout.setVisibility(View.GONE);
        firmStateLayout.setVisibility(View.GONE);
        firmCountryLayout.setVisibility(View.GONE);
        firmLandlineNoLayout.setVisibility(View.GONE);
        prevDesignationLayout.setVisibility(View.GONE);
        prevFirmNameLayout.setVisibility(View.GONE);
        hobbiesLayout.setVisibility(View.GONE);
        gyatiLayout.setVisibility(View.GONE);
        localCommunityLayout.setVisibility((View.GONE));
        termsLayout.setVisibility(visibility);
        profileImageLayout.setVisibility(View.GONE);

        // Both branches give the mobile layout the same full-width, weight 1, centred parameters,
        // so the box sits in the same place in either step.
        if (isMobileStep) {
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1.0f;
            layoutParams.gravity = Gravity.CENTER;
            mobileNoLayout.setLayoutParams(layoutParams);
            mobileNoLayout.setGravity(Gravity.CENTER);
        } else {
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1.0f;
            layoutParams.gravity = Gravity.CENTER;
            mobileNoLayout.setLayoutParams(layoutParams);
            mobileNoLayout.setGravity(Gravity.CENTER);
        }

        final String hintMsgMobile = "Mobile No.";
        final String activationCodeHint = "Activation Code (Check SMS)";
        final String actionRegister = "Register";
        final String agreeAndContinue = "Agree and Continue";
        final String messageHint = isMobileStep ? hintMsgMobile : activationCodeHint;
        final String buttonLabel = isMobileStep ? agreeAndContinue : actionRegister;

        // The mobile step gets a numeric keyboard. The activation-code step uses the
        // no-suggestions flag so the keyboard does not offer completions for the code.
        final int inputType = isMobileStep ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        final int maxLength = isMobileStep ? 10 : 20;
        // setFilters replaces any filters already on the field with a single length limit. The
        // mobile step therefore caps typing at exactly the 10 digits that submit later requires.
        final InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(maxLength);
        mobileNoEdit.setFilters(filterArray);
        // The separate label is updated only on API level 13 and below. Newer devices show just
        // the hint inside the field.
        if (Build.VERSION.SDK_INT <= 13) {
            mobileNoLabel.setText(messageHint);
        }
        mobileNoEdit.setHint(messageHint);
        registerButton.setText(buttonLabel);
        mobileNoEdit.setInputType(inputType);
        // The box is cleared on every step change. This is why submit copies the mobile number
        // into the mobileNumber field before the step switches, since the second step cannot read
        // it back from the screen.
        mobileNoEdit.setText("");
        // Focus is moved only for the activation-code step, so the user can type the code as soon
        // as the form switches.
        if (!isMobileStep) {
            mobileNoEdit.requestFocus();
        }
    }

    /**
     * Handles the button and the keyboard Done action for both steps. The mobile step checks the
     * number and connectivity, gathers device identity and metadata, and starts the six-argument
     * RegistrationTask. The code step reads every profile field, checks the code's format against
     * the server separator and the number kept from the first step, then starts the Bundle
     * RegistrationTask. Every failed check shows a toast and starts no request.
     */
    public final void submit() {
        if (isMobileStep) {
            mobileNumber = mobileNoEdit.getText().toString();
            // Only an exact length of 10 passes. For example, "98765" has length 5, so the method
            // shows the "10 digit" toast and returns focus to the box. More than 10 characters
            // cannot be typed because of the length filter set in configureStep.
            if (mobileNumber != null && mobileNumber.length() == 10) {
                if (NetworkUtils.isNetworkAvailable(ct)) {

                    // The IMEI itself is always sent, and sIMEI becomes the "serial_num" value.
                    // Below API level 9, a non-empty IMEI gives an empty serial; on newer levels
                    // the serial comes from DeviceInfo.getSerialNumber.
                    final String imei = DeviceInfo.getImei(ct);
                    String sIMEI = null;
                    if (Build.VERSION.SDK_INT < 9) {
                        if (imei != null && imei.length() > 0) {
                            sIMEI = "";

                        } else {
                            Toast.makeText(this, "Sorry, device not supported", Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        String serialNumber = DeviceInfo.getSerialNumber();
                        sIMEI = serialNumber;
                    }

                    String osVersion = Build.VERSION.RELEASE;
                    String deviceModel = Build.MODEL;
                    String deviceEmailId = DeviceInfo.getDeviceEmail(this);
                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                    // Picks a phone identifier for the metadata. It uses the line number if there
                    // is one, otherwise the SIM serial. A null from either call becomes "", so the
                    // value passed on is never null.
                    String phoneNumber = telephonyManager.getLine1Number();
                    if (phoneNumber == null) {
                        phoneNumber = "";
                    }
                    if (phoneNumber.length() <= 0) {
                        phoneNumber = telephonyManager.getSimSerialNumber();
                        if (phoneNumber == null) {
                            phoneNumber = "";
                        }
                    }
                    // These keys must match the ones the six-argument RegistrationTask constructor
                    // reads back. That constructor turns empty values into "" before posting them.
                    Bundle deviceArgs = new Bundle();
                    deviceArgs.putString("device_model", deviceModel);
                    deviceArgs.putString("os_version", osVersion);
                    deviceArgs.putString("os_id", "Android");
                    deviceArgs.putString("device_emailid", deviceEmailId);
                    deviceArgs.putString("device_mobileno", phoneNumber);

                    final String versionName = DeviceInfo.getVersionName(ct);
                    final String versionCode = DeviceInfo.getVersionCode(ct);
                    // First-step request. The call type is fixed at "UR" inside this constructor,
                    // and the reply is handled in RegistrationTask.sendRegistration and
                    // onPostExecute.
                    new RegistrationTask(mobileNumber, imei, sIMEI, versionCode, versionName, deviceArgs).execute();

                } else {
                    Toast.makeText(this, "Please connect to working Internet connection!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(ct, "Please enter 10 digit Mobile No.", Toast.LENGTH_SHORT).show();
                mobileNoEdit.requestFocus();
            }
        } else {
            // Second step: each text field is trimmed and each spinner contributes the text of its
            // selected row. An untouched spinner sends its first row, which is the placeholder
            // label such as "Gender" or "Firm State".
            firstName = firstNameEdit.getText().toString().trim();
            lastName = lastNameEdit.getText().toString().trim();
            dob = dobEdit.getText().toString().trim();
            gender = genderSpinner.getItemAtPosition(genderSpinner.getSelectedItemPosition()).toString();
            email = emailEdit.getText().toString().trim();
            activationCode = mobileNoEdit.getText().toString().trim();
            middleName = middleNameEdit.getText().toString().trim();
            maritalStatus = maritalStatusSpinner.getItemAtPosition(maritalStatusSpinner.getSelectedItemPosition()).toString();
            bloodGroup = bloodGroupSpinner.getItemAtPosition(bloodGroupSpinner.getSelectedItemPosition()).toString();
            occupation= occupationSpinner.getItemAtPosition(occupationSpinner.getSelectedItemPosition()).toString();
            education=educationSpinner.getItemAtPosition(educationSpinner.getSelectedItemPosition()).toString();
            occupation= occupationSpinner.getItemAtPosition(occupationSpinner.getSelectedItemPosition()).toString();
            education=educationSpinner.getItemAtPosition(educationSpinner.getSelectedItemPosition()).toString();
            // The state and country spinners have a placeholder inserted at index 0 in onCreate,
            // so choosing no firm location sends "Firm State" and "Firm Country".
            firmState=firmStateSpinner.getItemAtPosition(firmStateSpinner.getSelectedItemPosition()).toString();
            firmCountry=firmCountrySpinner.getItemAtPosition(firmCountrySpinner.getSelectedItemPosition()).toString();
            anniversary = anniversaryEdit.getText().toString().trim();
            firmName = firmNameEdit.getText().toString().trim();
            firmAddressLine1 = firmAddressLine1Edit.getText().toString().trim();
            firmAddressLine2 = firmAddressLine2Edit.getText().toString().trim();
            firmAddressLine3 = firmAddressLine3Edit.getText().toString().trim();
            firmCity = firmCityEdit.getText().toString().trim();
            firmPincode = firmPincodeEdit.getText().toString().trim();
            firmLandlineNo = firmLandlineEdit.getText().toString().trim();
            designation = designationEdit.getText().toString().trim();
            typeActivityField = typeActivityEdit.getText().toString().trim();
            if ((firstName) == null) {
                firstName = "";
            }
            if ((lastName) == null) {
                lastName = "";
            }
            if (dob == null) {
                dob = "";
            }
            if ((gender) == null) {
                gender = "";
            }
            if ((email) == null) {
                email = "";
            }
            if (activationCode == null) {
                mobileNumber = "";
            }
            if ((bloodGroup) == null) {
                bloodGroup = "";
            }
            if ((middleName) == null) {
                middleName = "";
            }
            if((maritalStatus)== null){
                maritalStatus ="";
            }

            if((anniversary) ==null){
                anniversary="";
            }
            if((education) ==null){
                education="";
            }
            if((occupation) ==null){
                occupation="";
            }
            if((firmName) ==null){
                firmName="";
            }
            if((firmAddressLine1) ==null){
                firmAddressLine1="";
            }
            if((firmAddressLine2) ==null){
                firmAddressLine2="";
            }
            if((firmAddressLine3) ==null){
                firmAddressLine3="";
            }
            if((firmCity) ==null){
                firmCity="";
            }
            if((firmPincode) ==null){
                firmPincode="";
            }
            if((firmState) ==null){
                firmState="";
            }
            if((firmCountry) ==null){
                firmCountry="";
            }
            if((firmLandlineNo) ==null){
                firmLandlineNo="";
            }
            if((designation) ==null){
                designation="";
            }
            if((typeActivityField) ==null){
                typeActivityField="";
            }
            // Accepts the code only if it contains the separator somewhere other than the first or
            // last character. For example, with a separator of "-", "12-34" passes while "-1234"
            // and "1234-" are rejected. Both sides of the separator must therefore be non-empty.
            if (!(activationCode.contains(separator)) || (activationCode.indexOf(separator) == 0) || (activationCode.indexOf(separator) == activationCode.length() - 1)) {
                Toast.makeText(ct, "Please enter valid Activation Code", Toast.LENGTH_SHORT).show();
                mobileNoEdit.requestFocus();
            } else {
                // mobileNumber still holds the number captured in the first step, because the
                // input box now holds the code. The number must be at least 10 characters after
                // trimming.
                if (mobileNumber.trim().length() >= 10) {

                    if (NetworkUtils.isNetworkAvailable(ct)) {

                        // Keys here must match those read by the Bundle constructor of
                        // RegistrationTask. That constructor ignores the "call_type" entry and
                        // derives its own call type from isMobileStep. Age is always posted as 0.
                        final Bundle bundle = new Bundle();
                        bundle.putString("mob_num", mobileNumber);
                        bundle.putString("activation_code", activationCode);
                        bundle.putString("email_id", email);
                        bundle.putString("first_name", firstName);
                        bundle.putString("last_name", lastName);
                        bundle.putString("call_type", "UR");
                        bundle.putString("imei", DeviceInfo.getImei(ct));
                        bundle.putString("serial_num", DeviceInfo.getSerialNumber());
                        bundle.putString("dob", dob);
                        bundle.putString("gender", gender);
                        bundle.putString("middle_name", middleName);
                        bundle.putString("marital_status", maritalStatus);
                        bundle.putString("blood_group", bloodGroup);
                        bundle.putInt("age", 0);
                        bundle.putString("anniversary",anniversary);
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
                        bundle.putString("firm_landline_no", firmLandlineNo);
                        bundle.putString("designation", designation);
                        bundle.putString("type_activity_field",typeActivityField);

                        // Second-step request; progress dialog, response parsing and persistence
                        // follow in RegistrationTask.
                        new RegistrationTask(bundle).execute();
                    } else {
                        Toast.makeText(this, "Please connect to working Internet connection!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Invalid details!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Writes the picked date into the date-of-birth field as dd/MM/yyyy. The picker gives a
     * zero-based month, so one is added, and single-digit day and month values get a leading zero.
     * For example, year 1990, month 0, day 5 becomes "05/01/1990", which is the same format
     * performDate parses back.
     */
    public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
        @Override
        public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            int monthNumber = month + 1;
            String dateText = "";
            String monthText = "";
            String dayText = String.valueOf(dayOfMonth);
            monthText = String.valueOf(monthNumber);
            if (dayOfMonth < 10) {
                dayText = "0" + String.valueOf(dayOfMonth);
            }
            if (monthNumber < 10) {
                monthText = "0" + String.valueOf(monthNumber);
            }
            dateText = dayText + "/" + monthText + "/" + year;
            dobEdit.setText(dateText);
        }
    }

    /**
     * Reports a cancelled result to the caller and unregisters the broadcast receiver before
     * finishing. onDestroy repeats the unregister inside a try block.
     */
    @Override
    public void onBackPressed() {
        this.setResult(RESULT_CANCELED);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.registrationReceiver);
        finish();
    }

    /**
     * Sets up the screen. It fills the permission list, opens the local stores, colours the status
     * bar on Lollipop and later, inflates the layout and binds views, loads the font, fills the
     * spinners, and registers the broadcast receiver. It then shows the mobile step and requests
     * missing permissions with code 2012, which onRequestPermissionsResult matches.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.ct = this;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.requiredPermissions[0] = Manifest.permission.GET_ACCOUNTS;
        this.requiredPermissions[1] = Manifest.permission.READ_PHONE_STATE;
        this.requiredPermissions[2] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        this.requiredPermissions[3] = Manifest.permission.READ_CONTACTS;
        this.requiredPermissions[4] = Manifest.permission.ACCESS_FINE_LOCATION;
        this.requiredPermissions[5] = Manifest.permission.CALL_PHONE;

        this.mainActivity = new MainActivity(this.ct);
        this.statusDb = new PersonalDetailsStore(this);
        this.occupationRepo = new OccupationDao(ct);
        this.firmCountryRepo = new CountryDao(ct);
        this.firmStateRepo = new StatesStore(ct);
        this.educationRepo= new EducationDao(ct);
        this.workAreaRepo= new WorkAreaStore(ct);
        // From Lollipop the window draws its own status bar background, so the translucent flag is
        // cleared before the status bar colour is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.header_color_red_dark));

        }
        messageLabel = (TextView) this.findViewById(R.id.lblMessage);
        setContentView(R.layout.activity_register);
        if (Build.VERSION.SDK_INT <= 13) {

            fnameLayout = (LinearLayout) findViewById(R.id.ll_fname);
            lnameLayout = (LinearLayout) findViewById(R.id.ll_lname);
            mnameLayout = (LinearLayout) findViewById(R.id.ll_mname);
            dobLayout = (LinearLayout) findViewById(R.id.ll_dob);
            emailIdLayout = (LinearLayout) findViewById(R.id.ll_emailid);
            relationLayout = (LinearLayout) findViewById(R.id.ll_relation);
            genderLayout = (LinearLayout) findViewById(R.id.ll_gender);
            bloodGroupLayout = (LinearLayout) findViewById(R.id.ll_bloodGroup);
            maritalStatusLayout = (LinearLayout) findViewById(R.id.ll_maritalStatus);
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
            designationLayout = (LinearLayout) findViewById(R.id.ll_designation);
            typeOfActivityLayout = (LinearLayout) findViewById(R.id.ll_typeOfActivity_Field);
            firmCityLayout = (LinearLayout) findViewById(R.id.ll_firmCity);
            firmPincodeLayout = (LinearLayout) findViewById(R.id.ll_firmPincode);
            firmStateLayout = (LinearLayout) findViewById(R.id.ll_firmState);
            firmCountryLayout = (LinearLayout) findViewById(R.id.ll_firmCountry);
            firmLandlineNoLayout = (LinearLayout) findViewById(R.id.ll_firmLandlineNo);
            termsLayout = (LinearLayout) findViewById(R.id.ll_termsnCondition);
            profileImageLayout = (LinearLayout) findViewById(R.id.ll_profileImage);
            prevDesignationLayout=(LinearLayout) findViewById(R.id.ll_prev_designation);
            prevFirmNameLayout=(LinearLayout) findViewById(R.id.ll_prev_firmName);
            gyatiLayout=(LinearLayout) findViewById(R.id.ll_gyati);
            hobbiesLayout=(LinearLayout) findViewById(R.id.ll_hobbies);
            localCommunityLayout=(LinearLayout) findViewById(R.id.ll_local_community);
            extraSpaceText=(TextView)findViewById(R.id.tv_extraspace);
            extraSpaceText.setVisibility(View.GONE);
            extraSpaceText2=(TextView)findViewById(R.id.tv_extraspace2);
            extraSpaceText2.setVisibility(View.VISIBLE);
        } else {

            fnameLayout = (LinearLayout) findViewById(R.id.ll_fname);
            lnameLayout = (LinearLayout) findViewById(R.id.ll_lname);
            mnameLayout = (LinearLayout) findViewById(R.id.ll_mname);
            dobLayout = (LinearLayout) findViewById(R.id.ll_dob);
            emailIdLayout = (LinearLayout) findViewById(R.id.ll_emailid);
            relationLayout = (LinearLayout) findViewById(R.id.ll_relation);
            bloodGroupLayout = (LinearLayout) findViewById(R.id.ll_bloodGroup);
            genderLayout = (LinearLayout) findViewById(R.id.ll_gender);
            maritalStatusLayout = (LinearLayout) findViewById(R.id.ll_maritalStatus);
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
            designationLayout = (LinearLayout) findViewById(R.id.ll_designation);
            typeOfActivityLayout = (LinearLayout) findViewById(R.id.ll_typeOfActivity_Field);
            firmCityLayout = (LinearLayout) findViewById(R.id.ll_firmCity);
            firmPincodeLayout = (LinearLayout) findViewById(R.id.ll_firmPincode);
            firmStateLayout = (LinearLayout) findViewById(R.id.ll_firmState);
            firmCountryLayout = (LinearLayout) findViewById(R.id.ll_firmCountry);
            firmLandlineNoLayout = (LinearLayout) findViewById(R.id.ll_firmLandlineNo);
            termsLayout = (LinearLayout) findViewById(R.id.ll_termsnCondition);
            profileImageLayout = (LinearLayout) findViewById(R.id.ll_profileImage);
            prevDesignationLayout=(LinearLayout) findViewById(R.id.ll_prev_designation);
            prevFirmNameLayout=(LinearLayout) findViewById(R.id.ll_prev_firmName);
            gyatiLayout=(LinearLayout) findViewById(R.id.ll_gyati);
            hobbiesLayout=(LinearLayout) findViewById(R.id.ll_hobbies);
            localCommunityLayout=(LinearLayout) findViewById(R.id.ll_local_community);
            extraSpaceText=(TextView)findViewById(R.id.tv_extraspace);
            extraSpaceText.setVisibility(View.GONE);
            extraSpaceText2=(TextView)findViewById(R.id.tv_extraspace2);
            extraSpaceText2.setVisibility(View.VISIBLE);

        }
        // Loads the custom font from the app assets once and applies it to the main text fields,
        // the terms text and the register button.
        Typeface custom_font = Typeface.createFromAsset(ct.getAssets(), "fonts/Dosis-Medium.ttf");
        firstNameEdit = (EditText) findViewById(R.id.et_firstName);
        middleNameEdit = (EditText) findViewById(R.id.et_middleName);
        lastNameEdit = (EditText) findViewById(R.id.et_lastName);
        dobEdit = (EditText) this.findViewById(R.id.et_dob);
        emailEdit = (EditText) this.findViewById(R.id.et_emailId);
        mobileNoEdit = (EditText) this.findViewById(R.id.et_mobileNo);
        anniversaryEdit = (EditText) this.findViewById(R.id.et_anniversary);
        firmNameEdit = (EditText) this.findViewById(R.id.et_firmName);
        firmAddressLine1Edit = (EditText) this.findViewById(R.id.et_firmAddressLine1);
        firmAddressLine2Edit = (EditText) this.findViewById(R.id.et_firmAddressLine2);
        firmAddressLine3Edit = (EditText) this.findViewById(R.id.et_firmAddressLine3);
        firmCityEdit = (EditText) this.findViewById(R.id.et_firmCity);
        firmPincodeEdit = (EditText) this.findViewById(R.id.et_firmPincode);
        firmLandlineEdit = (EditText) this.findViewById(R.id.et_firmLandlineNo);
        designationEdit = (EditText) this.findViewById(R.id.et_designation);
        typeActivityEdit = (EditText) this.findViewById(R.id.et_typeOfActivity_Field);
        prevDesignationEdit=(EditText)findViewById(R.id.et_prev_designation);
        prevFirmNameEdit=(EditText)findViewById(R.id.et_prev_firmName);
        gyatiEdit=(EditText)findViewById(R.id.et_gyati);
        hobbiesEdit=(EditText)findViewById(R.id.et_hobbies);
        localCommunityEdit=(EditText)findViewById(R.id.et_local_community);
        this.tv = (TalmeroListTextView) this.findViewById(R.id.tv_termsCond);
        this.genderSpinner = (Spinner) this.findViewById(R.id.sp_gender);
        this.maritalStatusSpinner = (Spinner) this.findViewById(R.id.sp_maritalStatus);
        this.bloodGroupSpinner = (Spinner) this.findViewById(R.id.sp_bloodGroup);
        this.relationSpinner = (Spinner) this.findViewById(R.id.sp_relation);
        this.educationSpinner = (Spinner) this.findViewById(R.id.sp_education);
        this.firmStateSpinner = (Spinner) this.findViewById(R.id.sp_firmState);
        this.firmCountrySpinner = (Spinner) this.findViewById(R.id.sp_firmCountry);
        this.occupationSpinner = (Spinner) this.findViewById(R.id.sp_occupation);
        this.occupationMultiSpinner = (MultiSpinner)this.findViewById(R.id.sp_occ);
        this.educationMultiSpinner=(MultiSpinner)this.findViewById(R.id.sp_edu);
        this.workAreaMultiSpinner=(MultiSpinner)this.findViewById(R.id.sp_workArea);
        this.prevWorkAreaMultiSpinner=(MultiSpinner)this.findViewById(R.id.sp_workArea);
        this.registerButton = (Button) this.findViewById(R.id.btnRegister);
        this.firstNameEdit.setTypeface(custom_font);
        this.middleNameEdit.setTypeface(custom_font);
        this.lastNameEdit.setTypeface(custom_font);
        this.dobEdit.setTypeface(custom_font);
        this.emailEdit.setTypeface(custom_font);
        this.mobileNoEdit.setTypeface(custom_font);
        this.registerButton.setTypeface(custom_font);
        this.anniversaryEdit.setTypeface(custom_font);
        this.firmNameEdit.setTypeface(custom_font);
        this.firmAddressLine1Edit.setTypeface(custom_font);
        this.firmAddressLine2Edit.setTypeface(custom_font);
        this.firmAddressLine3Edit.setTypeface(custom_font);
        this.firmCityEdit.setTypeface(custom_font);
        this.firmPincodeEdit.setTypeface(custom_font);
        this.firmLandlineEdit.setTypeface(custom_font);
        this.designationEdit.setTypeface(custom_font);
        this.typeActivityEdit.setTypeface(custom_font);
        this.tv.setTypeface(custom_font);
        this.registerButton.setTextColor(colorWhite);



        // Row 0 of each fixed list is a label that stands in as the spinner's prompt. submit sends
        // whatever row is selected, so an untouched spinner posts that label text.
        this.genderItems = new ArrayList<String>();
        this.genderItems.add("Gender");
        this.genderItems.add("Male");
        this.genderItems.add("Female");
        this.genderAdapter = new GenderAdapter(this, R.layout.gender_row, this.genderItems);
        this.genderAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        this.genderSpinner.setAdapter(genderAdapter);

        //maritial status adapter start
        this.maritalStatusItems = new ArrayList<String>();
        this.maritalStatusItems.add("Marital Status");
        this.maritalStatusItems.add("Single");
        this.maritalStatusItems.add("Married");
        this.maritalStatusAdapter = new GenderAdapter(this, R.layout.gender_row, this.maritalStatusItems);
        this.maritalStatusAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        this.maritalStatusSpinner.setAdapter(maritalStatusAdapter);
        //maritial status end

        //blood group adapter start
        this.bloodGroupItems = new ArrayList<String>();
        this.bloodGroupItems.add("Blood Group");
        this.bloodGroupItems.add("AB+");
        this.bloodGroupItems.add("AB-");
        this.bloodGroupItems.add("A+");
        this.bloodGroupItems.add("A-");
        this.bloodGroupItems.add("B+");
        this.bloodGroupItems.add("B-");
        this.bloodGroupItems.add("O+");
        this.bloodGroupItems.add("O-");
        this.bloodGroupAdapter = new GenderAdapter(this, R.layout.gender_row, this.bloodGroupItems);
        this.bloodGroupAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        this.bloodGroupSpinner.setAdapter(bloodGroupAdapter);
        //blood group end

        //relation start
        this.relationItems = new ArrayList<String>();
        this.relationItems.add("Relation");
        this.relationItems.add("Brother");
        this.relationItems.add("Cousin");
        this.relationItems.add("Daughter");
        this.relationItems.add("Father");
        this.relationItems.add("Granddaughter");
        this.relationItems.add("Grandfather");
        this.relationItems.add("Grandmother");
        this.relationItems.add("Grandparent");
        this.relationItems.add("Grandson");
        this.relationItems.add("Husband");
        this.relationItems.add("Mother");
        this.relationItems.add("Nephew");
        this.relationItems.add("Niece");
        this.relationItems.add("Sister");
        this.relationItems.add("Son");
        this.relationItems.add("Uncle");
        this.relationItems.add("Wife");
        // The relation spinner uses the spinner_row layout for its closed view, while gender,
        // marital status and blood group use gender_row.
        this.relationAdapter = new GenderAdapter(this, R.layout.spinner_row, this.relationItems);
        this.relationAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        this.relationSpinner.setAdapter(relationAdapter);

        // The occupation and education spinners are filled from lists read from local tables, with
        // no placeholder added. Their first stored name is therefore preselected.
        this.occupationItems = new ArrayList<String>();
        this.occupationItems =this.occupationRepo.getOccupationNames();
        this.occupationAdapter = new GenderAdapter(this, R.layout.spinner_row, this.occupationItems);
        this.occupationAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        this.occupationSpinner.setAdapter(occupationAdapter);

        this.educationItems=new ArrayList<String>();
        this.educationItems=this.educationRepo.getQualificationNames();
        this.educationAdapter=new GenderAdapter(this,R.layout.spinner_row,this.educationItems);
        this.educationAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        this.educationSpinner.setAdapter(educationAdapter);


        // The occupation, education and work-area lists are loaded again and wrapped in plain
        // ArrayAdapters that replace the adapter fields. The single-choice spinners keep the
        // adapters already set on them. The selection listeners further down read names through
        // these replacement adapters.
        this.occupationItems=new ArrayList<String>();
        this.occupationItems =this.occupationRepo.getOccupationNames();
        this.occupationMultiSpinner.setDefaultText("Occupation");
        this.occupationAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, this.occupationItems);

        this.educationItems=new ArrayList<String>();
        this.educationItems=this.educationRepo.getQualificationNames();
        this.educationMultiSpinner.setDefaultText("Education");
        this.educationAdapter=new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, this.educationItems);


        this.workAreaItems=new ArrayList<String>();
        this.workAreaItems=this.workAreaRepo.getWorkNames();
        this.workAreaMultiSpinner.setDefaultText("Area of Work/Business");
        this.workAreaAdapter=new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, this.workAreaItems);


        // Assigning workAreaAdapter a second time leaves the field holding this adapter. Both
        // work-area selection listeners read from it, and both lists come from the same
        // getWorkNames call.
        this.workAreaItems=new ArrayList<String>();
        this.workAreaItems=this.workAreaRepo.getWorkNames();
        this.prevWorkAreaMultiSpinner.setDefaultText("Previous Area of Work/Business");
        this.workAreaAdapter=new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, this.workAreaItems);

        // Firm Details
        this.firmStateItems=new ArrayList<String>();
        this.firmStateItems=this.firmStateRepo.getStateNames();
        this.firmStateItems.add(0,"Firm State");
        this.firmStateAdapter=new GenderAdapter(this,R.layout.spinner_row,this.firmStateItems);
        this.firmStateAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        this.firmStateSpinner.setAdapter(firmStateAdapter);

        this.firmCountryItems=new ArrayList<String>();
        this.firmCountryItems=this.firmCountryRepo.getCountries();
        this.firmCountryItems.add(0,"Firm Country");
        this.firmCountryAdapter=new GenderAdapter(this,R.layout.spinner_row,this.firmCountryItems);
        this.firmCountryAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        this.firmCountrySpinner.setAdapter(firmCountryAdapter);
        // end Firm Details

        this.dobEdit.setOnClickListener(this);
        this.tv.setOnClickListener(this);
        // The receiver must be registered before the second step can succeed.
        // RegistrationTask.onPostExecute sends exactly this action, and the receiver then starts
        // the customer sync.
        final IntentFilter intentFilter = new IntentFilter("registered.with.gcm");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.registrationReceiver, intentFilter);

        // The button and the keyboard Done action in onEditorAction both go through submit, so the
        // same checks apply to each.
        this.registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                submit();
            }
        });
        this.mobileNoEdit.setOnEditorActionListener(this);
        // Every launch starts in the mobile step. This also hides all the profile layouts at once.
        configureStep(true);
        KeyboardUtils.hideSoftInput(this);
        // Requests only when at least one of the six permissions is not granted. A full grant
        // restarts the screen from onRequestPermissionsResult.
        if (hasMissingPermissions(ct, requiredPermissions)) {
            ActivityCompat.requestPermissions(RegisterActivity.this, requiredPermissions, 2012);
        }
    }


    /**
     * Unregisters the receiver and clears the SMS interception flag when the activity is
     * destroyed. Any exception is swallowed so teardown carries on.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.registrationReceiver);
            if (smsInterceptActive) {
                smsInterceptActive = false;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Submitting on Done lets the keyboard act like the button. Returning false leaves the action
     * to the platform's default handling as well.
     */
    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        if (id == EditorInfo.IME_ACTION_DONE) {
            submit();
        }
        return false;
    }


    /**
     * Builds a "UD" post carrying device identity and app version. fetchUpdateMessage runs on the
     * background thread and returns the server's "msg" only when both "success" and "conn_success"
     * equal 1. It returns "Unexpected Error!" when those keys are malformed or missing, and null
     * when no reply was parsed.
     */
    final class RegisterDeviceTask extends AsyncTask {

        private String message;
        private ReservedHolder apiClient;
        private RequestBody requestBody;
        private JSONObject response;

        public RegisterDeviceTask(String imei, String serialNum, String versionCode, String versionName) {
            this.requestBody = new FormBody.Builder()
                    .add("app_id", "80005")
                    .add("imei", imei)
                    .add("serial_num", serialNum)
                    .add("call_type", "UD")
                    .add("version_code", versionCode)
                    .add("version_name", versionName)
                    .build();

        }

        private String fetchUpdateMessage() {
            apiClient = new ReservedHolder();
            try {
                OkHttpClient apiClient = new OkHttpClient();

                final Request request = new Request.Builder()
                        .url(AppConfig.serverUrl + "/adnote/cc_api_new.php")
                        .post(this.requestBody)
                        .build();


                final Response response = apiClient.newCall(request).execute();
                // The whole body is read into a string before parsing. An empty body leaves
                // response null, so the method returns null.
                String data = response.body().string();

                Log.v(RegisterActivity.logTag, "data " + data);

                if (!TextUtils.isEmpty(data)) {
                    this.response = new JSONObject(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                try {
                    if (response.getInt("success") == 1 && response.getInt("conn_success") == 1)
                        message = response.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                    message = "Unexpected Error!";
                }
            }
            return message;
        }

        @Override
        protected final Object doInBackground(Object[] objArr) {
            return fetchUpdateMessage();
        }

        @Override
        protected final void onPostExecute(Object obj) {
            super.onPostExecute((String) obj);
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Posts a "UR" call with the device identity and current mobile number, and returns the
     * reply's "activation_code", or null if the call or parsing failed. registrationReceiver runs
     * it only when no user id was stored, and splits the result on "." into a user id and a device
     * id.
     */
    private final class ActivationCodeTask extends AsyncTask {

        private ReservedHolder apiClient;
        private RequestBody requestBody;
        private JSONObject response;
        private String activationCode;
        private boolean success = false;

        @Override
        protected final Object doInBackground(Object[] objArr) {
            return fetchActivationCode();
        }

        @Override
        protected final void onPostExecute(Object obj) {
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * The request body is built here, so it captures mobileNumber as it stands when the task
         * is created, not when it runs.
         */
        public ActivationCodeTask() {
            this.requestBody = new FormBody.Builder()
                    .add("app_id", "80005")
                    .add("imei", DeviceInfo.getImei(ct))
                    .add("serial_num", DeviceInfo.getSerialNumber())
                    .add("mob_num", mobileNumber)
                    .add("call_type", "UR")
                    .build();
        }

        private String fetchActivationCode() {
            apiClient = new ReservedHolder();
            try {
                OkHttpClient apiClient = new OkHttpClient();

                final Request request = new Request.Builder()
                        .url(AppConfig.serverUrl + "/adnote/cc_api_new.php")
                        .post(this.requestBody)
                        .build();

                final Response response = apiClient.newCall(request).execute();
                String data = response.body().string();

                // the response carries the activation code, so only its size is logged
                Log.v(RegisterActivity.logTag, "data length " + data.length());

                if (!TextUtils.isEmpty(data)) {
                    this.response = new JSONObject(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                try {
                    // A missing "activation_code" key is only logged, and the method then returns
                    // null.
                    this.activationCode = response.getString("activation_code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return activationCode;
        }
    }

    /**
     * Clears the SMS interception flag whenever the screen leaves the foreground. Interception is
     * only requested again by a new first-step reply.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (smsInterceptActive) {

            smsInterceptActive = false;
        }
    }

    /**
     * Sends either step's request, depending on which constructor built it. onPreExecute shows a
     * non-cancelable progress dialog, and sendRegistration parses the reply on the background
     * thread into instance fields and activity fields. onPostExecute then reads those fields to
     * move to the code step or to persist the registration. The result object is always null, so
     * all outcomes travel through fields.
     */
    private final class RegistrationTask extends AsyncTask {

        private String message;
        private boolean activationOk = false, canRegister = false;
        private RequestBody requestBody;
        private JSONObject response = null;
        private String smsString;

        /**
         * Second-step constructor. It copies every profile value out of the Bundle built by submit
         * and posts them together with the first step's actualActivationCode.
         */
        public RegistrationTask(Bundle args) {

            String callType;
            final String mobileNo = args.getString("mob_num");
            final String activationCode = args.getString("activation_code");
            final String emailId = args.getString("email_id");
            final String firstName = args.getString("first_name");
            final String lastName = args.getString("last_name");
            final String imei = args.getString("imei");
            final String serialNum = args.getString("serial_num");
            final String dob = args.getString("dob");
            final String gender = args.getString("gender");
            final String middleName = args.getString("middle_name");
            final String maritalStatus = args.getString("marital_status");
            final String bloodGroup = args.getString("blood_group");
            final int age = args.getInt("age");
            final String anniversary=args.getString("anniversary");
            final String education = args.getString("education");
            final String occupation = args.getString("occupation");
            final String firmName = args.getString("firm_name");
            final String firmAddressLine1 = args.getString("firm_address_line_1");
            final String firmAddressLine2 = args.getString("firm_address_line_2");
            final String firmAddressLine3 = args.getString("firm_address_line_3");
            final String firmCity = args.getString("firm_city");
            final String firmPincode = args.getString("firm_pincode");
            final String firmState = args.getString("firm_state");
            final String firmCountry = args.getString("firm_country");
            final String firmLandlineNo = args.getString("firm_landline_no");
            final String designation = args.getString("designation");
            final String typeActivityField = args.getString("type_activity_field");

            // Chosen when the task is built. submit only uses this constructor while isMobileStep
            // is false, so in that flow the call type is "UV".
            callType = isMobileStep ?"UR" : "UV";

            this.requestBody = new FormBody.Builder()
                    .add("app_id", "80005")
                    .add("mob_num", mobileNo)
                    .add("call_type", callType)
                    .add("activation_code", activationCode)
                    .add("email_id", emailId)
                    .add("first_name", firstName)
                    .add("last_name", lastName)
                    .add("imei", imei)
                    .add("serial_num", serialNum)
                    .add("dob",dob)
                    .add("gender",gender)
                    .add("middle_name",middleName)
                    .add("marital_status",maritalStatus)
                    .add("blood_group",bloodGroup)
                    .add("anniversary",anniversary)
                    .add("education",education)
                    .add("occupation",occupation)
                    .add("firm_name",firmName)
                    .add("firm_address_line_1",firmAddressLine1)
                    .add("firm_address_line_2",firmAddressLine2)
                    .add("firm_address_line_3",firmAddressLine3)
                    .add("firm_city", firmCity)
                    .add("firm_pincode",firmPincode)
                    .add("firm_state",firmState)
                    .add("firm_country",firmCountry)
                    .add("firm_landline_no",firmLandlineNo)
                    .add("designation",designation)
                    .add("type_activity_field",typeActivityField)
                    .add("age", String.valueOf(age))
                    .add("actual_activation_code", actualActivationCode)
                    .build();
        }

        /**
         * First-step constructor. Empty or null device metadata is replaced with "" before being
         * added, while the mobile number, identifiers and version values are added as given.
         */
        public RegistrationTask(String mobileNumber, String imei, String serialNumber, String versionCode, String versionName, Bundle deviceMetaArgs) {


            final String deviceModel = deviceMetaArgs.getString("device_model");
            final String osId = deviceMetaArgs.getString("os_id");
            final String osVersion = deviceMetaArgs.getString("os_version");
            final String deviceEmailId = deviceMetaArgs.getString("device_emailid");
            final String deviceMobileNo = deviceMetaArgs.getString("device_mobileno");

            this.requestBody = new FormBody.Builder()
                    .add("app_id", "80005")
                    .add("mob_num", mobileNumber)
                    .add("imei", imei)
                    .add("call_type", "UR")
                    .add("serial_num", serialNumber)
                    .add("device_model", TextUtils.isEmpty(deviceModel) ? "" : deviceModel)
                    .add("os_id", TextUtils.isEmpty(osId) ? "" : osId)
                    .add("os_version", TextUtils.isEmpty(osVersion) ? "" : osVersion)
                    .add("device_emailid", TextUtils.isEmpty(deviceEmailId) ? "" : deviceEmailId)
                    .add("device_mobileno", TextUtils.isEmpty(deviceMobileNo) ? "" : deviceMobileNo)
                    .add("version_code", versionCode)
                    .add("version_name", versionName)
                    .build();

        }


        /**
         * Posts the body and reads the reply through nested gates. Only "success" and
         * "conn_success" equal to 1, plus "app_active", "user_present_and_active" and
         * "app_user_present_and_active" all true, lead to step handling. In every other case only
         * "message" is read. Because response starts as an empty object, a failed call or empty
         * body leaves it empty, so the first getInt throws JSONException and message becomes
         * "Unexpected Error!".
         */
        private String sendRegistration() {
            response = new JSONObject();
            try {
                OkHttpClient apiClient = new OkHttpClient();

                final Request request = new Request.Builder()
                        .url(AppConfig.serverUrl + "/adnote/cc_api_new.php")
                        .post(requestBody)
                        .build();


                // This local response shadows the field, so the parsed reply is stored through
                // this.response. The bare response further down refers to the field again, because
                // the local variable is out of scope there.
                final Response response = apiClient.newCall(request).execute();
                String data = response.body().string();

                // the response carries the activation code, so only its size is logged
                Log.v(RegisterActivity.logTag, "data length " + data.length());

                if (!TextUtils.isEmpty(data)) {
                    this.response = new JSONObject(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (this.response != null) {
                    try {
                        if (this.response.getInt("success") == 1 && this.response.getInt("conn_success") == 1) {
                            if(this.response.getBoolean("app_active") == true) {
                                if(this.response.getBoolean("user_present_and_active") == true) {
                                    if(this.response.getBoolean("app_user_present_and_active") == true) {
                                        if (isMobileStep) {
                                            // The step switch depends on "order_exists". Without
                                            // it, activationOk stays false and onPostExecute keeps
                                            // the mobile step.
                                            if (response.getBoolean("order_exists")) {

                                                // "sms_string" is split on a literal dot into user
                                                // id and device id, which are saved under this
                                                // class's preference file for registrationReceiver.
                                                // For example, "123.7" stores user_id "123" and
                                                // device_id "7". commit writes synchronously, which
                                                // is acceptable here because this runs off the main
                                                // thread.
                                                this.smsString = this.response.getString("sms_string");
                                                final String[] ids = smsString.split("\\.");
                                                final String userId = ids[0];
                                                final String deviceId = ids[1];

                                                SharedPreferences userIdPrefs = getSharedPreferences(RegisterActivity.class.getSimpleName(), MODE_PRIVATE);
                                                SharedPreferences.Editor editor = userIdPrefs.edit();
                                                editor.putString("user_id", userId);
                                                editor.putString("device_id", deviceId);
                                                editor.commit();

                                                orderDetails = this.response.getJSONArray("order_details");
                                                // A true "same_device" flag gives registration type
                                                // 2 and false gives 3. That value is later posted as
                                                // "reg_type" by CustomerSyncTask.
                                                boolean sameOrder = this.response.getBoolean("same_device");
                                                registrationType = sameOrder ? 2 : 3;
                                                actualActivationCode = this.response.getString("sms_string");
                                                activationOk = true;

                                                // The separator must be stored before the step
                                                // switches, because submit's second-step validation
                                                // calls contains on it straight away.
                                                separator = this.response.getString("separator");

                                                if (this.response.getBoolean("intercept_sms")) {
                                                    smsSender = this.response.getString("sms_sender");
                                                    smsConstContent = this.response.getString("sms_const_content");
                                                    actCodeLength = this.response.getInt("act_code_length");
                                                    smsInterceptActive = true;
                                                }
                                            }
                                        } else {
                                            // In the code step the only outcome read is
                                            // "can_register", and onPostExecute acts on it.
                                            this.canRegister = this.response.getBoolean("can_register");
                                        }
                                    }
                                }
                            }
                        }
                        // Read after the gates on every path that did not throw, so the server
                        // must always include "message". onPostExecute calls equals on it during
                        // the first step.
                        this.message = this.response.getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        this.message = "Unexpected Error!";
                    }
                }else{
                    message="Unexpected Connection Error! Please try again later.";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected final Object doInBackground(Object[] objArr) {
            return sendRegistration();
        }

        @Override
        @SuppressLint("NewApi")
        @TargetApi(11)
        protected final void onPostExecute(Object obj) {
            super.onPostExecute((String) obj);
            // An exact "Mobile No. not verified" message during the first step opens the
            // contact-admin screen. The step handling below still runs afterwards.
            if (isMobileStep && message.equals("Mobile No. not verified")) {
                Intent intent = new Intent(RegisterActivity.this, ContactAdminActivity.class);
                startActivity(intent);
            }
            // The screen switches to the code step only when the reply set activationOk. The
            // dialog is dismissed whether or not it switched, so a refused number leaves the user
            // on the mobile step.
            if (isMobileStep) {
                if (activationOk) {
                    configureStep(false);
                    isMobileStep = false;

                }
                progressDialog.dismiss();
            } else {
                // On a successful second step the dialog is deliberately left open.
                // CustomerSyncTask.onPostExecute dismisses it once the sync triggered by the
                // broadcast below has finished.
                if (this.canRegister) {
                    Context context = RegisterActivity.this.ct;
                    PersonalDetailsStore personalDetailsStore = new PersonalDetailsStore(RegisterActivity.this.ct);
                    personalDetailsStore.database = personalDetailsStore.helper.getWritableDatabase();
                    // Records the registration locally as a new row marked 'Y'.
                    // registrationReceiver reads this back through getRegisteredStatus before
                    // starting the sync.
                    personalDetailsStore.database.execSQL("INSERT INTO " + PersonalDetailsStore.tableName + "(" + PersonalDetailsStore.registeredColumn + ") VALUES ('Y');");

                    SharedPreferences.Editor editor = getSharedPreferences(RegisterActivity.class.getSimpleName(), MODE_PRIVATE).edit();
                    editor.putString("Isregistered", "Y");
                    editor.commit();
                    // The FCM token is read from another service's preference file, defaulting to
                    // "". The UPDATE has no WHERE clause, so every row in the table receives the
                    // token. The broadcast then carries it to registrationReceiver, which skips
                    // the sync when the token is empty.
                    String gcmToken = getSharedPreferences(MyInstanceIDListenerService.class.getSimpleName(), MODE_PRIVATE).getString("fcm_token", "");
                    personalDetailsStore.database.execSQL("UPDATE " + PersonalDetailsStore.tableName + " SET " + PersonalDetailsStore.regIdColumn + " = ?", new Object[]{gcmToken});
                    Intent broadcast = new Intent("registered.with.gcm");
                    broadcast.putExtra("reg_id", gcmToken);
                    LocalBroadcastManager.getInstance(RegisterActivity.this.ct).sendBroadcast(broadcast);
                } else {
                    progressDialog.dismiss();
                }
            }
        }

        /**
         * Creates a fresh dialog on every run and stores it in the shared field that onPostExecute
         * and CustomerSyncTask dismiss. Its text follows the current step.
         */
        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(ct, R.style.talmeroDialogStyle);
            progressDialog.setContentView(R.layout.progressbar_round);
            TalmeroTextView cv = (TalmeroTextView) progressDialog.findViewById(R.id.loading);
            if (isMobileStep) {
                cv.setText("Verifying Mobile No....");
            } else {
                cv.setText("Registering...");
            }

            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    // task to sync latest cust_ids with local cust_ids
    private final class CustomerSyncTask extends AsyncTask {

        private String message;
        private RequestBody requestBody;
        private JSONObject response;
        private boolean success = false;
        int[] custIdArry;

        /**
         * The parameters are the user id, the numeric device id and the FCM token, in that order.
         * The body also reads orderDetails, registrationType and actualActivationCode, so this
         * must only be built after a successful first step.
         */
        public CustomerSyncTask(String string, int i, String string2) {
            final String userId = string;
            final int deviceId = i;
            final String gcmToken = string2;
            this.requestBody = new FormBody.Builder()
                    .add("app_id", "80005")
                    .add("user_id", userId)
                    .add("call_type", "URG")
                    .add("device_id", String.valueOf(deviceId))
                    .add("reg_id", gcmToken)
                    .add("order_details", orderDetails.toString())
                    .add("reg_type", String.valueOf(registrationType))
                    .add("imei", DeviceInfo.getImei(ct))
                    .add("serial_num", DeviceInfo.getSerialNumber())
                    .add("actual_activation_code", actualActivationCode)
                    .build();
        }

        /**
         * On a positive reply it deletes every stored customer row with a non-null customer id and
         * inserts the rows from "app_cust_details". It then reads the ids back and passes them to
         * MainActivity.syncCustomerData, sets RESULT_OK, unregisters the receiver and finishes. A
         * null reply or any JSON error leaves success false, and the message "Unexpected Error!"
         * is shown by onPostExecute.
         */
        private String syncCustomers() {
            try {
                OkHttpClient apiClient = new OkHttpClient();

                final Request request = new Request.Builder()
                        .url(AppConfig.serverUrl + "/adnote/cc_api_new.php")
                        .post(this.requestBody)
                        .build();

                final Response response = apiClient.newCall(request).execute();
                String data = response.body().string();

                Log.v(RegisterActivity.logTag, "data " + data);

                if (!TextUtils.isEmpty(data)) {
                    this.response = new JSONObject(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (this.response != null) {
                try {
                    if (this.response.getInt("success") == 1 && this.response.getInt("conn_success") == 1) {
                        JSONArray details = this.response.getJSONArray("app_cust_details");

                        Log.v(logTag, "App cust details: " + details.toString());

                        // Converted before any rows are deleted, so a malformed entry throws into
                        // the catch below while the existing rows are still intact.
                        ContentValues[] appCustValues = toContentValues(details);
                        GcmUserDao appCustRepo = new GcmUserDao(ct);
                        appCustRepo.helper = FamilyDatabaseHelper.getInstance(appCustRepo.context);
                        appCustRepo.database = appCustRepo.helper.getWritableDatabase();

                        appCustRepo.database.execSQL("DELETE FROM " + GcmUserDao.tableName + " WHERE " + GcmUserDao.custIdColumn + " NOT NULL");
                        appCustRepo.insertGcmUsers(appCustValues);


                            if (getApplicationContext() == null) {
                                Log.v(logTag, "IS NULL");
                            } else {
                                Log.v(logTag, "IS NOT NULL");
                            }



                        GcmUserDao gcmUserDao = new GcmUserDao(ct);
                        custIdArry = gcmUserDao.getCustIds();
                        // Arrays.toString gives the bracketed list passed to the sync. For
                        // example, ids 4 and 9 become "[4, 9]".
                        String sCustIds = Arrays.toString(custIdArry);

                        Log.v(logTag, "String Cust ids : " + sCustIds);
                        mainActivity.syncCustomerData(getApplicationContext(), sCustIds);
                        setResult(Activity.RESULT_OK);
                        LocalBroadcastManager.getInstance(ct).unregisterReceiver(registrationReceiver);
                        finish();

                        this.success = true;
                    }
                    // On a positive reply the server's "message" is kept, and the method returns
                    // before the fallback text below. When "message" is missing, the JSONException
                    // leads to "Unexpected Error!".
                    this.message = this.response.getString("message");
                    return null;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            this.message = "Unexpected Error!";
            return null;
        }

        @Override
        protected final Object doInBackground(Object[] objArr) {
            return syncCustomers();
        }

        @Override
        protected final void onPostExecute(Object obj) {
            super.onPostExecute((String) obj);
            progressDialog.dismiss();
            if (!success) {
                Toast.makeText(ct, message, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }
    }



    /**
     * Reacts to the broadcast sent after a successful second step. It needs the local registered
     * flag "Y" and a non-empty token. The user and device ids come from the preferences saved in
     * the first step; if none were saved, ActivationCodeTask is run and its result is split on
     * ".". The method then stores the mobile number and starts CustomerSyncTask.
     */
    private BroadcastReceiver registrationReceiver = new BroadcastReceiver() {
        @Override
        @SuppressLint("NewApi")
        public final void onReceive(Context context, Intent intent) {
            final String isRegistered = new PersonalDetailsStore(context).getRegisteredStatus();
            final String regId = intent.getStringExtra("reg_id");

            if (isRegistered.equals("Y") && !regId.equals("")) {
                if (intent.getAction().equals("registered.with.gcm")) {
                    final String gcmToken = intent.getStringExtra("reg_id");

                    SharedPreferences userIdPrefs = context.getSharedPreferences(RegisterActivity.class.getSimpleName(), MODE_PRIVATE);

                    final String dataUserId = userIdPrefs.getString("user_id", "");
                    final String dataDeviceId = userIdPrefs.getString("device_id", "");

                    String q_userId = null;
                    int q_deviceId = 0;

                    if (dataUserId.isEmpty()) {
                        ActivationCodeTask getActivationCodeTask = new ActivationCodeTask();
                        try {
                            // get blocks the calling thread until the activation-code request
                            // returns. A result such as "123.7" gives user id "123" and device id
                            // 7.
                            String result[] = ((String) getActivationCodeTask.execute().get()).split("\\.");
                            q_userId = result[0];
                            String deviceIdString = result[1];
                            q_deviceId = Integer.parseInt(deviceIdString);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                    } else {
                        q_userId = dataUserId;
                        // The stored device id string is parsed as an int. For example, "7"
                        // becomes 7 and is posted as "device_id".
                        q_deviceId = Integer.parseInt(dataDeviceId);
                    }
                    // The number is stored only if the first step captured one. The initial empty
                    // value means nothing is written.
                    if(!(mobileNumber.equals(""))) {
                        new PersonalDetailsStore(context).setMobileNumber(mobileNumber);
                    }
                    new CustomerSyncTask(q_userId, q_deviceId, gcmToken).execute();
                }
            }
        }
    };


    /**
     * Returns true when any listed permission is not granted, and false when all are granted, so
     * it reports missing permissions despite the variable's name. A null array checks the default
     * six. An exception ends the check early and returns whatever has been found so far.
     */
    public static boolean hasMissingPermissions(Context context, String[] permissions) {
        boolean havePermission = false;
        try {
            String[] permission_list = permissions;
            if (permissions == null) {
                permission_list = getRequiredPermissions();
            }
            Log.v(logTag, "permission_list " + permission_list.toString());
            for (int i = 0; i < permission_list.length; i++) {
                int result_str = ContextCompat.checkSelfPermission(context, permission_list[i]);
                Log.v(logTag, "result " + result_str);
                if (result_str != PackageManager.PERMISSION_GRANTED) {
                    havePermission = true;
                }
            }
            Log.v(logTag, "havePermissions " + havePermission);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return havePermission;
    }

    /**
     * Maps each JSON customer entry to a row with a fixed status "A". One scratch ContentValues is
     * cleared and refilled on each pass, and each array slot gets a new copy, so the slots never
     * share state. An empty array gives an empty result, and a missing key throws JSONException to
     * the caller.
     */
    public static ContentValues[] toContentValues(JSONArray details) throws JSONException {
        ContentValues[] valuesArray = new ContentValues[details.length()];
        ContentValues values = new ContentValues();
        for (int i = 0; i < details.length(); i++) {
            JSONObject custDetail = details.getJSONObject(i);
            values.clear();
            values.put(GcmUserDao.custIdColumn, Integer.valueOf(custDetail.getInt("cust_id")));
            values.put(GcmUserDao.displayNameColumn, custDetail.getString("disp_name"));
            values.put(GcmUserDao.statusColumn, "A");
            values.put(GcmUserDao.regIdColumn, custDetail.getString("reg_id"));
            values.put(GcmUserDao.odIdColumn, Integer.valueOf(custDetail.getInt("od_id")));
            values.put(GcmUserDao.expDateColumn, custDetail.getString("exp_date"));
            valuesArray[i] = new ContentValues(values);
        }
        return valuesArray;
    }

    /**
     * Same six permissions in the same order as the list built in onCreate. It is used when
     * hasMissingPermissions receives null.
     */
    private static String[] getRequiredPermissions() {
        String[] requiredPermissions = new String[6];
        try {
            requiredPermissions[0] = Manifest.permission.GET_ACCOUNTS;
            requiredPermissions[1] = Manifest.permission.READ_PHONE_STATE;
            requiredPermissions[2] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            requiredPermissions[3] = Manifest.permission.READ_CONTACTS;
            requiredPermissions[4] = Manifest.permission.ACCESS_FINE_LOCATION;
            requiredPermissions[5] = Manifest.permission.CALL_PHONE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requiredPermissions;

    }

    /**
     * Handles the code-2012 request from onCreate. Any denied permission shows a warning toast and
     * leaves the screen as it is. When every permission is granted, the screen relaunches itself
     * and finishes, forwarding any pending result. An empty result array, as when the request is
     * interrupted, changes nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean permissionRequired = false;
        switch (requestCode) {
            case 2012:
                try {
                    if (grantResults.length > 0) {
                        for (int i = 0; i < grantResults.length; i++) {
                            Log.v(logTag, "grantResults[i] " + grantResults[i]);
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                permissionRequired = true;
                            }
                        }
                        Log.v(logTag, "permissionRequired " + permissionRequired);
                        if (permissionRequired) {
                            Toast.makeText(ct, "Permission Denied, You cannot access some features of Community Connect",
                                    Toast.LENGTH_LONG).show();
                        } else {
                            // restart the screen so it picks up the new permission state
                            Intent intent = new Intent(ct, RegisterActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Records which occupations are ticked as a JSON array of one-based positions in
     * SelectionState and shows that array in a toast. For example, selections [false, true, true]
     * give ["2","3"].
     */
    private MultiSpinner.SelectionListener occupationSelectionListener = new MultiSpinner.SelectionListener() {


        @Override
        public final void onItemsSelected(boolean[] selectedItems) {
            StringBuilder builder = new StringBuilder();
            JSONArray jsonAr = new JSONArray();
            for (int i = 0; i < selectedItems.length; i++) {
                if (selectedItems[i]) {
                    builder.append(occupationAdapter.getItem(i)).append(" ");
                    jsonAr.put(""+(i+1));
                }
            }
            SelectionState.occupationJson = jsonAr.toString();

            Toast.makeText(getApplicationContext(), jsonAr.toString(),
                    Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * Works like the occupation listener, storing the ticked education positions in
     * SelectionState.educationJson as one-based strings.
     */
    private MultiSpinner.SelectionListener educationSelectionListener = new MultiSpinner.SelectionListener() {


        @Override
        public final void onItemsSelected(boolean[] selectedItems) {
            StringBuilder builder = new StringBuilder();
            JSONArray jsonAr = new JSONArray();
            for (int i = 0; i < selectedItems.length; i++) {
                if (selectedItems[i]) {
                    builder.append(educationAdapter.getItem(i)).append(" ");
                    jsonAr.put(""+(i+1));
                }
            }
            SelectionState.educationJson = jsonAr.toString();

            Toast.makeText(getApplicationContext(), jsonAr.toString(),
                    Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * Stores the ticked work-area positions in SelectionState.workAreaJson as one-based strings,
     * read against the work-area list.
     */
    private MultiSpinner.SelectionListener workAreaSelectionListener = new MultiSpinner.SelectionListener() {


        @Override
        public final void onItemsSelected(boolean[] selectedItems) {
            StringBuilder builder = new StringBuilder();
            JSONArray jsonAr = new JSONArray();
            for (int i = 0; i < selectedItems.length; i++) {
                if (selectedItems[i]) {
                    builder.append(workAreaAdapter.getItem(i)).append(" ");
                    jsonAr.put(""+(i+1));
                }
            }
            SelectionState.workAreaJson = jsonAr.toString();

            Toast.makeText(getApplicationContext(), jsonAr.toString(),
                    Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * Stores the ticked previous work-area positions in SelectionState.prevWorkAreaJson, using the
     * same work-area adapter and list as the current work-area listener.
     */
    private MultiSpinner.SelectionListener prevWorkAreaSelectionListener = new MultiSpinner.SelectionListener() {


        @Override
        public final void onItemsSelected(boolean[] selectedItems) {
            StringBuilder builder = new StringBuilder();
            JSONArray jsonAr = new JSONArray();
            for (int i = 0; i < selectedItems.length; i++) {
                if (selectedItems[i]) {
                    builder.append(workAreaAdapter.getItem(i)).append(" ");
                    jsonAr.put(""+(i+1));
                }
            }
            SelectionState.prevWorkAreaJson = jsonAr.toString();

            Toast.makeText(getApplicationContext(), jsonAr.toString(),
                    Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * Opens a date picker set to the date already in the tapped field, or to today when the field
     * is empty. The text must be dd/MM/yyyy, so "05/01/1990" gives year 1990, month 1 and day 5.
     * Future dates cannot be picked because the maximum is set to the current time.
     */
    @SuppressLint("NewApi")
    @TargetApi(11)
    public void performDate(View v) {
        TextView tView = (TextView) v;
        String eDateStr = tView.getText().toString();
        SimpleDateFormat dgForm = new SimpleDateFormat("dd/MM/yyyy");
        if (eDateStr.length() <= 0) {
            eDateStr = dgForm.format(new Date());
        }

        String[] tDate = eDateStr.split("/");
        int year = Integer.valueOf(tDate[2]);
        int month = Integer.valueOf(tDate[1]);
        int day = Integer.valueOf(tDate[0]);

        // the picker expects a zero-based month
        DatePickerDialog dpdialog = new DatePickerDialog(ct, 0, new DateSetListener(), year, month - 1, day);


        Date c = new Date();
        dpdialog.getDatePicker().setMaxDate(c.getTime());
        dpdialog.show();
    }

    /**
     * Routes taps from the two views that registered this listener. The date-of-birth field opens
     * the picker, and the terms text opens the legal page in an external viewer.
     */
    @Override
    @SuppressLint("NewApi")
    @TargetApi(11)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_dob:
                performDate(v);
                break;

            case R.id.tv_termsCond:
                String url = "http://www.appvendor.example/Community Connect/legal";
                Intent in = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                startActivity(in);
                break;
            default:
                break;
        }
    }
}
