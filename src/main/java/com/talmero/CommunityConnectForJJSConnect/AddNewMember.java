/*
 * Screen that collects a new family member's details and posts them to the server, with an
 * optional profile photo. onCreate builds the form: spinners whose first entry is a placeholder,
 * four dialog-driven multi-selects and two date pickers; a stored preference shows or hides the
 * current-address block. Multi-select choices live in the static SelectionState, which
 * onBackPressed clears. On Save, onClick reads every field, maps placeholders and nulls to empty
 * strings, checks first name and relation, then starts MemberSubmitTask and, if a photo was
 * cropped, ImageUploadTask. The photo reaches profileBitmap through the pick-then-crop steps in
 * onActivityResult.
 */
package com.talmero.CommunityConnectForJJSConnect;

import com.talmero.CommunityConnectForJJSConnect.Services.AppConfig;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talmero.CommunityConnectForJJSConnect.Services.TalmeroListTextView;
import com.talmero.CommunityConnectForJJSConnect.Services.TalmeroTextView;
import com.talmero.CommunityConnectForJJSConnect.Services.DeviceInfo;
import com.talmero.CommunityConnectForJJSConnect.Services.KeyboardUtils;
import com.talmero.CommunityConnectForJJSConnect.Services.NetworkUtils;
import com.talmero.CommunityConnectForJJSConnect.Services.ServiceUtils;
import com.talmero.CommunityConnectForJJSConnect.state.SelectionState;
import com.talmero.CommunityConnectForJJSConnect.model.ContactRecord;
import com.talmero.CommunityConnectForJJSConnect.country.CountryDao;
import com.talmero.CommunityConnectForJJSConnect.country.EducationDao;
import com.talmero.CommunityConnectForJJSConnect.country.OccupationDao;
import com.talmero.CommunityConnectForJJSConnect.country.StatesStore;
import com.talmero.CommunityConnectForJJSConnect.country.WorkAreaStore;
import com.talmero.CommunityConnectForJJSConnect.widgets.MultiSpinner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Acts as its own click, spinner-selection, editor-action and soft-keyboard listener, so every
 * clickable view set up in onCreate routes through onClick and its switch on view id. Form values
 * are copied from the widgets into the String fields below only when Save is pressed, not as the
 * user types, and they keep those values until the next press.
 */
public class AddNewMember extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, TextView.OnEditorActionListener, LinearLayoutThatDetectsSoftKeyboard.SoftKeyboardListener {
    public static String TAG = AddNewMember.class.getSimpleName();
    public static int RED_COLOR = Color.parseColor("#DE1B1B");
    public static int WHITE_COLOR = Color.parseColor("#FFFFFF");

    MainActivity mainActivity;
    /**
     * Row containers for the form fields; onCreate only resolves them and toggles their
     * visibility, and no value is read from them.
     */
    LinearLayout termsLayout, firstNameLayout,
            middleNameLayout, lastNameLayout, dobLayout, genderLayout, emailLayout,
            relationLayout, bloodGroupLayout, mobileLayout, anniversaryLayout,
            maritalStatusLayout, occupationLayout, educationLayout,
            firmNameLayout,localCommunityLayout,firmAddress1Layout,firmAddress2Layout,firmAddress3Layout,
            firmCityLayout,firmPincodeLayout, firmStateLayout,firmCountryLayout,firmLandlineLayout,designationLayout,typeOfActivityLayout,
            currentAddress1Layout,currentAddress2Layout,currentAddress3Layout,currentCityLayout,currentStateLayout,currentLandlineLayout,currentPincodeLayout,currentCountryLayout,profileImageLayout,blankLayout,
            workAreaLayout,prevWorkAreaLayout,prevDesignationLayout,prevFirmNameLayout,gyatiLayout,hobbiesLayout,ccLogoLayout;
    Button registerButton;
    TextView extraSpaceText,extraSpaceText2, educationText, occupationText, workAreaText, prevWorkAreaText,mobileText;
    EditText currentAddress1Field,currentAddress2Field,currentAddress3Field,currentCityField,currentLandlineField,currentPincodeField,prevDesignationField,hobbiesField,gyatiField,prevFirmNameField,
            firmNameField, firmAddress1Field, firmAddress2Field, firmAddress3Field, firmCityField, firmPincodeField,firmLandlineField,designationField,typeOfActivityField,
            firstNameField, middleNameField, lastNameField, dobField, emailField,mobileNumberField,anniversaryField;
    /**
     * Plain copies of the form values, filled by the Save branch of onClick after trimming and
     * placeholder mapping, and then copied into the bundle handed to MemberSubmitTask.
     */
    String hobbies,gyati,localCommunity,anniversary,prevDesignation,prevFirmName,firmAddress1,firmAddress2,firmAddress3,firmCity,firmPincode,firmState,firmCountry,firmLandline,designation,typeOfActivity,curAddress1,curAddress2,curAddress3,curCity,curLandline,curPincode,curState,curCountry,firmName;
    /**
     * The first entry in each of these spinners' lists is a placeholder label, and the Save branch
     * turns that label into an empty string before anything is sent.
     */
    Spinner relationSpinner, genderSpinner, maritalStatusSpinner, bloodGroupSpinner,firmStateSpinner,firmCountrySpinner,localCommunitySpinner,currentStateSpinner,currentCountrySpinner;
    /**
     * Resolved in onCreate only; the actual multi-choice input goes through the dialogs opened by
     * tapping educationText, occupationText, workAreaText and prevWorkAreaText.
     */
    MultiSpinner educationSpinner, occupationSpinner, workAreaSpinner,prevWorkAreaSpinner;
    /**
     * Created in MemberSubmitTask.onPreExecute and dismissed in its onPostExecute; it is neither
     * cancelable nor closed by an outside touch, so the user waits on it until the submit ends.
     */
    Dialog progressDialog;
    ArrayAdapter genderAdapter, maritalStatusAdapter, bloodGroupAdapter, firmStateAdapter,localCommunityAdapter,firmCountryAdapter;
    ArrayAdapter<String> relationAdapter,currentStateAdapter,currentCountryAdapter;
    ArrayList<String> genders, maritalStatuses, relations, bloodGroups, localCommunities, firmStates, firmCountries,currentStates,currentCountries;
    ArrayList<String> cachedCountries, currentStateOptions, currentCountryOptions, cachedStates;
    /**
     * Shared by all four selection dialogs and reassigned each time one opens, so they refer to
     * the views of the dialog shown most recently.
     */
    ListView dropDownListView;
    TextView dialogTitle, dialogPositiveButton, dialogNegativeButton;
    com.talmero.CommunityConnectForJJSConnect.adapter.WorkAreaCheckBoxAdapter workAreaAdapter;
    com.talmero.CommunityConnectForJJSConnect.adapter.MemberCheckBoxAdapter prevWorkAreaAdapter;
    com.talmero.CommunityConnectForJJSConnect.adapter.MultipleCheckboxAdapter educationAdapter;
    com.talmero.CommunityConnectForJJSConnect.adapter.MultiCheckBoxAdapter occupationAdapter;
    /**
     * Each list is reloaded from its provider whenever the matching dialog opens, so edits to the
     * stored data show up on the next open.
     */
    ArrayList<com.talmero.CommunityConnectForJJSConnect.model.BadgeRecord> educationList;
    ArrayList<ContactRecord> occupationList;
    ArrayList<com.talmero.CommunityConnectForJJSConnect.model.SettingRecord> workAreaList;
    ArrayList<com.talmero.CommunityConnectForJJSConnect.model.GroupRecord> prevWorkAreaList;
    TalmeroListTextView termsText;
    EducationDao educationProvider;
    WorkAreaStore workAreaProvider;
    OccupationDao occupationProvider;
    com.talmero.CommunityConnectForJJSConnect.country.CountryDao countryProvider;
    StatesStore stateProvider;
    /**
     * Set only from a crop result in onActivityResult; ImageUploadTask sends it on Save only when
     * imageChanged is also true.
     */
    Bitmap profileBitmap;
    /**
     * Filled by the Save branch of onClick; the empty-string start keeps them non-null before the
     * first press.
     */
    String emailId = "", firstName = "", middleName = "", lastName = "", dob = "";
    /**
     * Read from the application object's count field in onCreate and sent to the server as
     * cust_id.
     */
    int customerId = 0;
    /**
     * Taken from the GroupId intent extra, 0 when the extra is absent, and sent as family_id.
     */
    int groupId;
    /**
     * When non-empty at the end of onCreate, selects the matching entry of the relation spinner.
     */
    String presetRelation;
    ImageView profileImage, adNoteIcon;
    ServiceUtils serviceUtils = new ServiceUtils();
    /**
     * Compresses the bitmap to PNG in memory and returns the bytes as Base64 text for a form
     * field. PNG is lossless, so Bitmap.compress ignores the quality value 90. Base64.DEFAULT
     * inserts line breaks into the output, and FormBody percent-encodes those along with every
     * other character it needs to. A null bitmap throws a NullPointerException.
     */
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, byteArrayBitmapStream);
        byte[] b = byteArrayBitmapStream.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Request codes that keep apart the results handled in onActivityResult: pickRequestCode for
     * ACTION_PICK and contentRequestCode for ACTION_GET_CONTENT share one branch, while
     * cropRequestCode marks the crop screen's result.
     */
    private final int pickRequestCode = 1;
    final int cropRequestCode = 2;

    /**
     * Set from the pick result and read again when the crop result arrives, so it carries the
     * chosen image across the two onActivityResult calls.
     */
    private Uri imageUri;
    /**
     * Becomes true only after a crop result yields a bitmap; it gates the photo upload on Save.
     */
    boolean imageChanged = false;
    final int contentRequestCode = 3;

    String userId = "";
    /**
     * Set to this in onCreate; the AsyncTasks, toasts and dialogs all use it, so none of them can
     * run before onCreate.
     */
    Context context;
    /**
     * Both calendars hold the moment onCreate ran, and the day, month and year fields below are
     * copied from them so each picker first opens on today; months are zero-based, as
     * DatePickerDialog expects.
     */
    private Calendar dobCalendar, anniversaryCalendar;
    private int dobYear;
    private int dobMonth;
    private int dobDay;
    private int anniversaryYear;
    private int anniversaryMonth;
    private int anniversaryDay;
    /**
     * dobSelected and anniversarySelected tell the shared dateSetListener which field to fill;
     * onClick sets exactly one of them true before showing a picker.
     */
    boolean dobSelected = false, anniversarySelected = false,dobCancelled = false;
    Boolean flagBoolean=false;
    ImageView dobCancelButton,anniversaryCancelButton;
    SimpleDateFormat dobFormat = new SimpleDateFormat("MM/dd/yyyy");
    SimpleDateFormat dobShortFormat = new SimpleDateFormat("dd-MMM-yy");
    SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat longDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
    /**
     * relation and bloodGroup are also written by MemberSubmitTask's constructor, which copies the
     * bundle values back into these outer fields.
     */
    String relation = "",gender = "",mobileNumber = "", bloodGroup = "", maritalStatus = "";

    /**
     * Called by the LinearLayoutThatDetectsSoftKeyboard registered in onCreate. The profile photo
     * row is hidden while the keyboard is up and shown again when it goes away. extraSpaceText,
     * left GONE by onCreate, becomes visible on the first change in either direction.
     */
    @Override
    public void onKeyboardVisibilityChanged(boolean isKeyboardVisible) {
        if(isKeyboardVisible) {
            extraSpaceText.setVisibility(View.VISIBLE);
            profileImageLayout.setVisibility(View.GONE);
        } else {
            extraSpaceText.setVisibility(View.VISIBLE);
            profileImageLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts one member record to cc_api_new.php. The constructor runs on the calling thread and
     * turns the bundle from onClick into a form body; doInBackground sends it off the main thread;
     * onPreExecute and onPostExecute run on the main thread to show the blocking progress dialog
     * and then a toast. response and resultMessage are written on the worker thread and read in
     * onPostExecute, which AsyncTask runs only after doInBackground returns.
     */
    private final class MemberSubmitTask extends AsyncTask {
        JSONObject response;
        String resultMessage;
        RequestBody requestBody;

        /**
         * Each getString key has to match a key the Save branch puts in the bundle; a missing key
         * gives null, and firm_name in particular is dereferenced straight away.
         */
        public MemberSubmitTask(Bundle bundle) {
            String imei = bundle.getString("imei");
            String serial_num = bundle.getString("serial_num");
            String firstName = bundle.getString("first_name");
            String middleName = bundle.getString("middle_name");
            String lastName = bundle.getString("last_name");
            String gender = bundle.getString("gender");
            String dob = bundle.getString("dob");
            bloodGroup = bundle.getString("blood_group");
            String maritalStatus = bundle.getString("marital_status");
            String anniversary = bundle.getString("anniversary");
            String education = bundle.getString("education");
            String occupation = bundle.getString("occupation");
            String firm_name = bundle.getString("firm_name");
            if(!firm_name.equals("")) {
                firm_name = firm_name.trim();
            }
            String firm_address_1 = bundle.getString("firm_address_line_1");
            String firm_address_2 = bundle.getString("firm_address_line_2");
            String firm_address_3 = bundle.getString("firm_address_line_3");
            String firm_city = bundle.getString("firm_city");
            String firm_pincode = bundle.getString("firm_pincode");
            String firm_state = bundle.getString("firm_state");
            String firm_country = bundle.getString("firm_country");
            String firm_landline_no = bundle.getString("firm_landline_no");
            String designation = bundle.getString("designation");
            String type_activity_field = bundle.getString("type_activity_field");
            String curr_add_1 = bundle.getString("current_address_line1");
            String curr_add_2 = bundle.getString("current_address_line2");
            String curr_add_3 = bundle.getString("current_address_line3");
            String curr_city = bundle.getString("current_city");
            Log.v(TAG,"check val: ls_currCity 1: "+ curr_city);
            String curr_pincode = bundle.getString("current_pincode");
            String curr_state = bundle.getString("current_state");
            String curr_country = bundle.getString("current_country");
            String curr_landline_number = bundle.getString("current_landline_number");
            String work = bundle.getString("work");
            String prev_work = bundle.getString("prev_work");
            String prev_designation = bundle.getString("prev_designation");
            String prev_firm_name = bundle.getString("prev_firm_name");
            Log.v(TAG,"check val: ls_prev_firm_name 1: "+ prev_firm_name);
            String hobbies = bundle.getString("hobbies");
            String gyati = bundle.getString("gyati");
            String local_community = bundle.getString("local_community");
            String email_id = bundle.getString("email_id");
            relation = bundle.getString("relation");
            String mob_num = bundle.getString("mob_num");

            // The four multi-select strings come from SelectionState and pass through
            // Profile.unwrapJsonArray before sending; the Save branch has already replaced a null
            // or "[]" value with an empty string.
            String unwrappedEducationIds = Profile.unwrapJsonArray(education);
            String unwrappedOccupationIds = Profile.unwrapJsonArray(occupation);
            String unwrappedWorkAreas = Profile.unwrapJsonArray(work);
            String unwrappedPrevWorkAreas = Profile.unwrapJsonArray(prev_work);
            requestBody = new FormBody.Builder()
                    .add("operation", "I")
                    .add("call_type", "UO")
                    .add("app_id", "YOUR_APP_ID")
                    .add("cust_id", String.valueOf(customerId))
                    .add("imei", imei)
                    .add("serial_num", serial_num)
                    .add("first_name", firstName)
                    .add("middle_name", middleName)
                    .add("last_name", lastName)
                    .add("gender", gender)
                    .add("dob", dob)
                    .add("blood_group", bloodGroup)
                    .add("marital_status", maritalStatus)
                    .add("anniversary", anniversary)
                    .add("firm_name", firm_name)
                    .add("firm_address_line_1", firm_address_1)
                    .add("firm_address_line_2", firm_address_2)
                    .add("firm_address_line_3", firm_address_3)
                    .add("firm_city", firm_city)
                    .add("firm_pincode", firm_pincode)
                    .add("firm_state", firm_state)
                    .add("firm_country", firm_country)
                    .add("firm_landline_no", firm_landline_no)
                    .add("designation", designation)
                    .add("type_activity_field", type_activity_field)
                    .add("current_address_line1", curr_add_1)
                    .add("current_address_line2", curr_add_2)
                    .add("current_address_line3", curr_add_3)
                    .add("current_city", curr_city)
                    .add("current_pincode", curr_pincode)
                    .add("current_state", curr_state)
                    .add("current_country", curr_country)
                    .add("current_landline_number", curr_landline_number)
                    .add("prev_designation", prev_designation)
                    .add("prev_firm_name", prev_firm_name)
                    .add("education", unwrappedEducationIds)
                    .add("occupation", unwrappedOccupationIds)
                    .add("work", unwrappedWorkAreas)
                    .add("prev_work", unwrappedPrevWorkAreas)
                    .add("hobbies", hobbies)
                    .add("local_community", local_community)
                    .add("gyati", gyati)
                    .add("order_num", "")
                    .add("email_id", email_id)
                    .add("relation", relation)
                    .add("mob_num", mob_num)
                    .add("family_id", String.valueOf(groupId))
                    .build();
        }

        /**
         * Runs on the AsyncTask worker thread because OkHttp's execute() blocks until the reply
         * arrives. The body is parsed whatever the HTTP status, so an error reply that is valid
         * JSON is still checked for success. Network and parse exceptions are printed and leave
         * response null. The method always returns null; the outcome travels through resultMessage
         * instead.
         */
        private String submitMember() {
            try {
                Request request = new Request.Builder().url(AppConfig.serverUrl + "/cc_api_new.php")
                        .post(requestBody)
                        .build();
                // A new OkHttpClient is built for every call, so no connection pool or cache is
                // shared between submissions; string() reads the whole body and closes it.
                Response okHttpResponse = new OkHttpClient().newCall(request).execute();
                String okHttpResponseBody = okHttpResponse.body().string();
                Log.v(TAG, "data " + okHttpResponseBody);
                // An empty body leaves response null, which onPostExecute reports as a failure.
                if(!TextUtils.isEmpty(okHttpResponseBody)) {
                    response = new JSONObject(okHttpResponseBody);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
            // resultMessage is set only in two cases: "success" and "conn_success" are both 1, or
            // reading one of those keys throws. It stays null when the request fails, the body is
            // empty or not JSON, or either flag is a number other than 1. onPostExecute then
            // shows "Member could not be added." instead.
            if(response != null) {
                try {
                    // For example, {"success":1,"conn_success":1} gives the success message;
                    // {"success":1,"conn_success":0} leaves resultMessage null; {"success":1} with
                    // no conn_success makes getInt throw and gives "Unexpected Error!".
                    // JSONObject.getInt also accepts the numeric string "1".
                    if (response.getInt("success") == 1) {
                        int connSuccess = response.getInt("conn_success");
                        if (connSuccess == 1) {
                            resultMessage = "Member added to Family successfully.";
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    resultMessage = "Unexpected Error!";
                }
            }
            return null;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return submitMember();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(context, R.style.talmeroDialogStyle);
            progressDialog.setContentView(R.layout.progressbar_round);
            TalmeroTextView loadingText = (TalmeroTextView) progressDialog.findViewById(R.id.loading);
            loadingText.setText("Creating and adding member to family...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute((String) o);
            Toast.makeText(context, resultMessage != null ? resultMessage : "Member could not be added.", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }
    }

    /**
     * Sends profileBitmap to upload_image.php as a Base64 form field. It has no pre- or
     * post-execute step, so the user sees no progress or result for the upload, and the server's
     * reply is only logged.
     */
    private final class ImageUploadTask extends AsyncTask {
        Bitmap bitmap;

        public ImageUploadTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * Reads the outer mobileNumber when it runs on the worker thread, not when the task is
         * built; the Save branch sets that field before starting the task. An empty mobile number
         * is sent as an empty image_name.
         */
        private String uploadImage() {
            String image = encodeBitmap(bitmap);
            // Named by mobile number, as the readers fetch ProfilePhotos/<mobile>.jpg without a user id.
            RequestBody requestBody = new FormBody.Builder()
                    .add("image", image)
                    .add("image_name", mobileNumber)
                    .build();
            try {
                Request request = new Request.Builder().url(AppConfig.serverUrl + "/805/uploads/upload_image.php")
                        .post(requestBody)
                        .build();
                // Any exception, including a failed connection or an empty body, is printed and
                // swallowed, and the method still returns null.
                Response response = new OkHttpClient().newCall(request).execute();
                String data = response.body().string();
                if(!TextUtils.isEmpty(data)) {
                    Log.v(TAG, "data " + data);
                }
            }catch(Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected Object doInBackground(Object[] objects) {
            return uploadImage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == pickRequestCode||requestCode == contentRequestCode) && resultCode == Activity.RESULT_OK) {
            try {
                Uri uri = data.getData();
                // The provider's SIZE column gives the file size in bytes without opening the
                // image stream.
                Cursor returnCursor =
                        getContentResolver().query(uri, null, null, null, null);

                long intSize;
                try {
                    // An empty cursor or a missing SIZE column makes getLong throw; the finally
                    // block still closes the cursor and the outer catch ends the step.
                    returnCursor.moveToFirst();
                    intSize = returnCursor.getLong(returnCursor.getColumnIndex(OpenableColumns.SIZE));
                } finally {
                    if (returnCursor != null) {
                        returnCursor.close();
                    }
                }
                imageUri = data.getData();
                File filename= new File(imageUri.getPath());
                // Integer division by 1024 twice rounds down to whole mebibytes, so only files
                // under 1,048,576 bytes pass: 900,000 bytes gives 0 and goes on to crop, while
                // 1,048,576 bytes gives 1 and is refused with a toast.
                long intsize2 = intSize / 1024 / 1024;
                Log.v(TAG, "get size " + intSize);
                if (intsize2 < 1) {
                    // The crop action is not part of the public platform intents, so
                    // queryIntentActivities is checked first; with no matching app the user is
                    // told and nothing is started.
                    Intent cropIntent = new Intent("com.android.camera.action.CROP");
                    cropIntent.setType("image/*");
                    List<ResolveInfo> list = getPackageManager().queryIntentActivities(
                            cropIntent, 0);
                    int size = list.size();

                    if (size == 0) {
                        Toast.makeText(this, "Can not find image crop app",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        cropIntent.setData(imageUri);
                        // Asks for a 200 by 200 square result with scaling, and return-data makes
                        // the cropper put the cropped bitmap in the result extras under "data",
                        // which the branch for API 22 and lower reads.
                        cropIntent.putExtra("outputX", 200);
                        cropIntent.putExtra("outputY", 200);
                        cropIntent.putExtra("aspectX", 1);
                        cropIntent.putExtra("aspectY", 1);
                        cropIntent.putExtra("scale", true);
                        cropIntent.putExtra("return-data", true);
                        startActivityForResult(cropIntent, cropRequestCode);
                    }
                } else {
                    Toast.makeText(this,"Image size should be less than 1mb.",Toast.LENGTH_SHORT).show();
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == cropRequestCode && resultCode == Activity.RESULT_OK) {
            try {
                // On API 23 and later the bitmap is loaded through the content resolver from
                // imageUri, the picked image, rather than from the crop extras. On older versions
                // the "data" extra is used, and a missing extras bundle leaves the previous photo
                // and imageChanged untouched.
                if (Build.VERSION.SDK_INT > 22) {
                    profileBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                    profileImage.setImageBitmap(profileBitmap);
                    imageChanged = true;
                    File filename = new File(imageUri.getPath());
                    if(filename.exists()) {
                        filename.delete();
                    }
                }
                else {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // get the cropped bitmap
                        profileBitmap = extras.getParcelable("data");
                        profileImage.setImageBitmap(profileBitmap);
                        imageChanged = true;
                        File filename = new File(imageUri.getPath());
                        if (filename.exists()) {
                            filename.delete();
                        }
                    }
                }
            }catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isMenuOpen()) {
            drawerLayout.closeMenu();
        } else {
            SelectionState.selectedOccupations.clear();
            SelectionState.selectedPrevWorkAreas.clear();
            SelectionState.selectedWorkAreas.clear();
            SelectionState.selectedEducations.clear();
            SelectionState.educationIds = "";
            SelectionState.occupationIds = "";
            SelectionState.workAreaIds = "";
            SelectionState.prevWorkAreaIds = "";
            educationText.setText("");
            workAreaText.setText("");
            prevWorkAreaText.setText("");
            occupationText.setText("");
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Each open reloads the qualification records and builds a fresh adapter tagged
            // "add_new". The dialog closes on back but not on an outside touch. typeface here is
            // an inherited member, not the local variable created in onCreate.
            case R.id.et_edu:
                educationList = new ArrayList<>();
                educationList = educationProvider.getQualificationRecords();
                final Dialog dialog = new Dialog(this.context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_alert_dialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dropDownListView = (ListView) dialog.findViewById(R.id.dropDownListView);
                dropDownListView.setDivider(new ColorDrawable(getResources().getColor(R.color.header_color_red)));
                educationAdapter = new com.talmero.CommunityConnectForJJSConnect.adapter.MultipleCheckboxAdapter(this, educationList, "add_new");
                dropDownListView.setAdapter(educationAdapter);
                dialogTitle = (TextView) dialog.findViewById(R.id.title_textView);
                dialogTitle.setText("Education");
                dialogTitle.setTextColor(getResources().getColor(R.color.header_color_red));
                dialogTitle.setTypeface(typeface);

                dialogNegativeButton = (TextView) dialog.findViewById(R.id.dialogButtonNegative);
                dialogNegativeButton.setTextColor(getResources().getColor(R.color.header_color_red));
                dialogNegativeButton.setTypeface(typeface);

                dialogPositiveButton = (TextView) dialog.findViewById(R.id.dialogButtonPositive);
                dialogPositiveButton.setTextColor(getResources().getColor(R.color.header_color_red));
                dialogPositiveButton.setTypeface(typeface);
                dialog.show();

                // A tap on a row toggles its tick and its id in SelectionState.selectedEducations.
                dropDownListView.setOnItemClickListener(new AddNewMember$8(this));

                // The negative button discards the whole education selection, not only the ticks
                // made since the dialog opened, and blanks the summary text.
                dialogNegativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SelectionState.selectedEducations.clear();
                        SelectionState.educationIds = "";
                        educationText.setText("");
                        dialog.dismiss();

                    }
                });
                // The positive button's listener, AddNewMember$10, is given this dialog.
                dialogPositiveButton.setOnClickListener(new AddNewMember$10(this, dialog));
                break;
            // Same dialog pattern as education, fed by occupationProvider; row taps go to
            // AddNewMember$11 and the positive button to AddNewMember$13, which is given dialog1,
            // while the negative button empties SelectionState.selectedOccupations and
            // occupationIds.
            case R.id.et_occ:
                occupationList = new ArrayList<>();
                occupationList = occupationProvider.getOccupationItems();
                final Dialog dialog1 = new Dialog(this.context);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.custom_alert_dialog);
                dialog1.setCancelable(true);
                dialog1.setCanceledOnTouchOutside(false);
                dropDownListView = (ListView) dialog1.findViewById(R.id.dropDownListView);
                dropDownListView.setDivider(new ColorDrawable(getResources().getColor(R.color.header_color_red)));
                occupationAdapter = new com.talmero.CommunityConnectForJJSConnect.adapter.MultiCheckBoxAdapter(this, occupationList, "add_new");
                dropDownListView.setAdapter(occupationAdapter);
                dialogTitle = (TextView) dialog1.findViewById(R.id.title_textView);
                dialogTitle.setText("Occupation");
                dialogTitle.setTextColor(getResources().getColor(R.color.header_color_red));
                dialogTitle.setTypeface(typeface);

                dialogNegativeButton = (TextView) dialog1.findViewById(R.id.dialogButtonNegative);
                dialogNegativeButton.setTextColor(getResources().getColor(R.color.header_color_red));
                dialogNegativeButton.setTypeface(typeface);

                dialogPositiveButton = (TextView) dialog1.findViewById(R.id.dialogButtonPositive);
                dialogPositiveButton.setTextColor(getResources().getColor(R.color.header_color_red));
                dialogPositiveButton.setTypeface(typeface);

                dialog1.show();

                dropDownListView.setOnItemClickListener(new AddNewMember$11(this));

                dialogNegativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SelectionState.selectedOccupations.clear();
                        SelectionState.occupationIds = "";
                        occupationText.setText("");
                        dialog1.dismiss();
                    }
                });
                dialogPositiveButton.setOnClickListener(new AddNewMember$13(this, dialog1));
                break;
            // API 23 and later use ACTION_GET_CONTENT, older versions ACTION_PICK; both request
            // codes lead to the same size check and crop step in onActivityResult.
            case R.id.iv_profileImage:
                if(Build.VERSION.SDK_INT>22) {
                    Intent openGal = new Intent(Intent.ACTION_GET_CONTENT);
                    openGal.setType("image/*");
                    startActivityForResult(openGal, contentRequestCode);
                } else {
                    Intent openGal = new Intent(Intent.ACTION_PICK);
                    openGal.setType("image/*");
                    startActivityForResult(openGal, pickRequestCode);
                }
                break;
            // Sets the flags before showDialog so dateSetListener writes into dobField.
            // showDialog(999) reaches onCreateDialog only the first time; later calls reuse the
            // dialog the activity already built for that id.
            case R.id.et_dob:
                dobSelected = true;
                anniversarySelected = false;
                showDialog(999);
                break;
            // Clears the date of birth text, so Save sends an empty dob, and sets dobDay, dobMonth
            // and dobYear from dobCalendar, which holds the moment onCreate ran.
            case R.id.btn_cancel_dob:
                dobCancelled = true;
                dobDay = dobCalendar.get(Calendar.DAY_OF_MONTH);
                dobMonth = dobCalendar.get(Calendar.MONTH);
                dobYear = dobCalendar.get(Calendar.YEAR);
                Log.v(TAG, "Day : " + dobDay + " Month : " + dobMonth + " Year : " + dobYear);

                Log.v(TAG, "a_day : " + anniversaryDay + " a_month : " + anniversaryMonth + " a_year : " + anniversaryYear);

                dobField.setText("");

                break;
            // Mirrors the date of birth case with id 888, so dateSetListener writes into
            // anniversaryField instead.
            case R.id.et_anniversary:
                dobSelected = false;
                anniversarySelected = true;
                showDialog(888);
                break;
            // Blanks the anniversary text so Save sends an empty anniversary value.
            case R.id.btn_cancel_anniversary:
                dobDay = dobCalendar.get(Calendar.DAY_OF_MONTH);
                dobMonth = dobCalendar.get(Calendar.MONTH);
                dobYear = dobCalendar.get(Calendar.YEAR);
                Log.v(TAG, "Day : " + dobDay + " Month : " + dobMonth + " Year : " + dobYear);

                Log.v(TAG, "a_day : " + anniversaryDay + " a_month : " + anniversaryMonth + " a_year : " + anniversaryYear);

                anniversaryField.setText("");

                break;
            // The work area dialog's choices are stored in
            // SelectionState.selectedWorkAreas and workAreaIds.
            case R.id.et_workArea:
                // Loads the list from workAreaProvider on each open; row taps go to AddNewMember$2
                // and the positive button to AddNewMember$4, which is given dialog2, while the
                // negative button wipes every stored work area.
                workAreaList = new ArrayList<>();
                workAreaList = workAreaProvider.getWorkList();
                final Dialog dialog2 = new Dialog(this.context);
                dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog2.setContentView(R.layout.custom_alert_dialog);
                dialog2.setCancelable(true);
                dialog2.setCanceledOnTouchOutside(false);
                dropDownListView = (ListView) dialog2.findViewById(R.id.dropDownListView);
                dropDownListView.setDivider(new ColorDrawable(getResources().getColor(R.color.header_color_red)));
                workAreaAdapter = new com.talmero.CommunityConnectForJJSConnect.adapter.WorkAreaCheckBoxAdapter(this, workAreaList, "add_new");
                dropDownListView.setAdapter(workAreaAdapter);
                dialogTitle = (TextView) dialog2.findViewById(R.id.title_textView);
                dialogTitle.setText("Area of Work/Business");
                dialogTitle.setTextColor(getResources().getColor(R.color.header_color_red));
                dialogTitle.setTypeface(typeface);

                dialogNegativeButton = (TextView) dialog2.findViewById(R.id.dialogButtonNegative);
                dialogNegativeButton.setTextColor(getResources().getColor(R.color.header_color_red));
                dialogNegativeButton.setTypeface(typeface);

                dialogPositiveButton = (TextView) dialog2.findViewById(R.id.dialogButtonPositive);
                dialogPositiveButton.setTextColor(getResources().getColor(R.color.header_color_red));
                dialogPositiveButton.setTypeface(typeface);

                dialog2.show();

                dropDownListView.setOnItemClickListener(new AddNewMember$2(this));

                dialogNegativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SelectionState.selectedWorkAreas.clear();
                        SelectionState.workAreaIds = "";
                        workAreaText.setText("");
                        dialog2.dismiss();
                    }
                });
                dialogPositiveButton.setOnClickListener(new AddNewMember$4(this, dialog2));
                break;
            case R.id.et_prev_workArea:
                // Uses workAreaProvider.getPrevWorkAreaList, whose items are GroupRecord rather
                // than the SettingRecord items of the current work area list; AddNewMember$1
                // handles rows and AddNewMember$7, given dialog3, the positive button.
                prevWorkAreaList = new ArrayList<>();
                prevWorkAreaList = workAreaProvider.getPrevWorkAreaList();
                final Dialog dialog3 = new Dialog(this.context);
                dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog3.setContentView(R.layout.custom_alert_dialog);
                dialog3.setCancelable(true);
                dialog3.setCanceledOnTouchOutside(false);
                dropDownListView = (ListView) dialog3.findViewById(R.id.dropDownListView);
                dropDownListView.setDivider(new ColorDrawable(getResources().getColor(R.color.header_color_red)));
                prevWorkAreaAdapter = new com.talmero.CommunityConnectForJJSConnect.adapter.MemberCheckBoxAdapter(this, prevWorkAreaList, "add_new");
                dropDownListView.setAdapter(prevWorkAreaAdapter);
                dialogTitle = (TextView) dialog3.findViewById(R.id.title_textView);
                dialogTitle.setText("Previous Area of Work/Business");
                dialogTitle.setTextColor(getResources().getColor(R.color.header_color_red));
                dialogTitle.setTypeface(typeface);

                dialogNegativeButton = (TextView) dialog3.findViewById(R.id.dialogButtonNegative);
                dialogNegativeButton.setTextColor(getResources().getColor(R.color.header_color_red));
                dialogNegativeButton.setTypeface(typeface);

                dialogPositiveButton = (TextView) dialog3.findViewById(R.id.dialogButtonPositive);
                dialogPositiveButton.setTextColor(getResources().getColor(R.color.header_color_red));
                dialogPositiveButton.setTypeface(typeface);

                dialog3.show();

                dropDownListView.setOnItemClickListener(new AddNewMember$1(this));
                dialogNegativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SelectionState.selectedPrevWorkAreas.clear();
                        SelectionState.prevWorkAreaIds = "";
                        prevWorkAreaText.setText("");
                        dialog3.dismiss();
                    }
                });
                dialogPositiveButton.setOnClickListener(new AddNewMember$7(this, dialog3));
                break;
            // Save reads every widget, normalizes the values, validates and submits. Text fields
            // are trimmed, so input made only of spaces counts as empty.
            case R.id.btnRegister:
                firstName = firstNameField.getText().toString().trim();
                middleName = middleNameField.getText().toString().trim();
                lastName = lastNameField.getText().toString().trim();
                // Spinner placeholders are the first entries added in onCreate, and choosing one
                // maps to an empty string; for example, gender left on "Gender" is sent as
                // gender="".
                gender = genderSpinner.getItemAtPosition(genderSpinner.getSelectedItemPosition()).toString();
                if(gender.equals("Gender")) gender = "";
                dob = dobField.getText().toString().trim();
                maritalStatus = maritalStatusSpinner.getItemAtPosition(maritalStatusSpinner.getSelectedItemPosition()).toString();
                if(maritalStatus.equals("Marital Status")) maritalStatus = "";
                anniversary = anniversaryField.getText().toString().trim();
                firmName = firmNameField.getText().toString().trim();
                firmAddress1 = firmAddress1Field.getText().toString().trim();
                firmAddress2 = firmAddress2Field.getText().toString().trim();
                firmAddress3 = firmAddress3Field.getText().toString().trim();
                firmCity = firmCityField.getText().toString().trim();
                firmPincode = firmPincodeField.getText().toString().trim();
                firmLandline = firmLandlineField.getText().toString().trim();
                designation = designationField.getText().toString().trim();
                typeOfActivity = typeOfActivityField.getText().toString().trim();
                emailId = emailField.getText().toString().trim();
                mobileNumber = mobileNumberField.getText().toString().trim();
                curAddress1 = currentAddress1Field.getText().toString().trim();
                curAddress2 = currentAddress2Field.getText().toString().trim();
                curAddress3 = currentAddress3Field.getText().toString().trim();
                curCity = currentCityField.getText().toString().trim();
                curLandline = currentLandlineField.getText().toString().trim();
                curPincode = currentPincodeField.getText().toString().trim();
                prevDesignation = prevDesignationField.getText().toString().trim();
                prevFirmName = prevFirmNameField.getText().toString().trim();
                hobbies = hobbiesField.getText().toString().trim();
                gyati = gyatiField.getText().toString().trim();
                // The multi-select id strings are shared static state; null or the empty-array
                // text "[]" becomes an empty string so the bundle never carries null for them.
                if(SelectionState.occupationIds == null || SelectionState.occupationIds.equals("[]")){
                    SelectionState.occupationIds = "";
                }
                if(SelectionState.educationIds == null || SelectionState.educationIds.equals("[]")){
                    SelectionState.educationIds = "";
                }
                if(SelectionState.prevWorkAreaIds == null || SelectionState.prevWorkAreaIds.equals("[]")){
                    SelectionState.prevWorkAreaIds = "";
                }
                if(SelectionState.workAreaIds == null || SelectionState.workAreaIds.equals("[]")){
                    SelectionState.workAreaIds = "";
                }
                localCommunity = localCommunitySpinner.getItemAtPosition(localCommunitySpinner.getSelectedItemPosition()).toString();
                // The local community placeholder is the sentence-like first entry from onCreate;
                // it must match that text exactly for the mapping to happen.
                if(localCommunity.equals("Attached to Jalore Jain Samaj of")) localCommunity = "";
                firmState = firmStateSpinner.getItemAtPosition(firmStateSpinner.getSelectedItemPosition()).toString();
                if(firmState.equals("Firm State")) firmState = "";
                firmCountry = firmCountrySpinner.getItemAtPosition(firmCountrySpinner.getSelectedItemPosition()).toString();
                if(firmCountry.equals("Firm Country")) firmCountry = "";
                curState = currentStateSpinner.getItemAtPosition(currentStateSpinner.getSelectedItemPosition()).toString();
                if(curState.equals("Current State")) curState = "";
                curCountry = currentCountrySpinner.getItemAtPosition(currentCountrySpinner.getSelectedItemPosition()).toString();
                if(curCountry.equals("Current Country")) curCountry = "";

                if(relation.equals("Relation")) relation = "";

                // relation is taken from the spinner here, replacing any value left by an earlier
                // MemberSubmitTask.
                relation = relationSpinner.getItemAtPosition(relationSpinner.getSelectedItemPosition()).toString();
                if(relation.equals("Relation")) relation = "";

                bloodGroup = bloodGroupSpinner.getItemAtPosition(bloodGroupSpinner.getSelectedItemPosition()).toString();
                if(bloodGroup.equals("Blood Group")) bloodGroup = "";

                if(firstName == null)firstName = "";
                if(middleName == null)middleName = "";
                if(lastName == null)lastName = "";
                if(dob == null)dob = "";
                if(gender == null)gender = "";
                if(emailId == null)emailId = "";
                if(relation == null)relation = "";
                if(bloodGroup == null)bloodGroup = "";
                if(anniversary == null)anniversary = "";
                if(firmName == null)firmName = "";
                if(firmAddress1 == null)firmAddress1 = "";
                if(firmAddress2 == null)firmAddress2 = "";
                if(firmAddress3 == null)firmAddress3 = "";
                if(firmCity == null)firmCity = "";
                if(firmPincode == null)firmPincode = "";
                if(firmState == null)firmState = "";
                if(firmCountry == null)firmCountry = "";
                if(firmLandline == null)firmLandline = "";
                if(designation == null)designation = "";
                if(typeOfActivity == null)typeOfActivity = "";
                if(curAddress1 == null)curAddress1 = "";
                if(curAddress2 == null)curAddress2 = "";
                if(curAddress3 == null)curAddress3 = "";
                if(curLandline == null)curLandline = "";
                if(curCity == null)curCity = "";
                if(curPincode == null)curPincode = "";
                if(curState == null)curState = "";
                if(curCountry == null)curCountry = "";
                if(hobbies == null)hobbies = "";
                if(prevFirmName == null)prevFirmName = "";
                if(prevDesignation == null)prevDesignation = "";
                if(localCommunity == null)localCommunity = "";
                if(gyati == null)gyati = "";

                // Only first name and relation are required; every other field may be empty. Each
                // failed check shows a toast, moves focus to the field and returns before any
                // network call.
                if (firstName.length() == 0) {
                    Toast.makeText(context, "Please enter first name", Toast.LENGTH_SHORT).show();
                    firstNameField.requestFocus();
                    return;
                }
                if (relation.equals("")||relation.length() == 0) {
                    Toast.makeText(context, "Please enter relation", Toast.LENGTH_SHORT).show();
                    relationSpinner.requestFocus();
                    return;
                }
                if (firstName.trim().length() > 0&&relation.trim().length() > 0) {
                    // Without a connection nothing is sent, and the entered values stay in the
                    // form for another try.
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        // The bundle keys must match the getString keys in MemberSubmitTask's
                        // constructor; education, occupation, work and prev_work come straight
                        // from SelectionState as normalized above.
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
                        bundle.putString("education", SelectionState.educationIds);
                        bundle.putString("occupation", SelectionState.occupationIds);
                        bundle.putString("firm_name", firmName);
                        bundle.putString("firm_address_line_1", firmAddress1);
                        bundle.putString("firm_address_line_2", firmAddress2);
                        bundle.putString("firm_address_line_3", firmAddress3);
                        bundle.putString("firm_city", firmCity);
                        bundle.putString("firm_pincode", firmPincode);
                        bundle.putString("firm_state", firmState);
                        bundle.putString("firm_country", firmCountry);
                        bundle.putString("firm_landline_no", firmLandline);
                        bundle.putString("designation", designation);
                        bundle.putString("type_activity_field", typeOfActivity);
                        bundle.putString("current_address_line1", curAddress1);
                        bundle.putString("current_address_line2", curAddress2);
                        bundle.putString("current_address_line3", curAddress3);
                        bundle.putString("current_city", curCity);
                        bundle.putString("current_country", curCountry);
                        bundle.putString("current_state", curState);
                        bundle.putString("current_landline_number", curLandline);
                        bundle.putString("current_pincode", curPincode);
                        bundle.putString("work", SelectionState.workAreaIds);
                        bundle.putString("prev_work", SelectionState.prevWorkAreaIds);
                        bundle.putString("prev_designation", prevDesignation);
                        bundle.putString("prev_firm_name", prevFirmName);
                        bundle.putString("hobbies", hobbies);
                        bundle.putString("gyati", gyati);
                        bundle.putString("local_community", localCommunity);
                        bundle.putString("email_id", emailId);
                        bundle.putString("relation", relation);
                        bundle.putString("mob_num", mobileNumber);
                        bundle.putString("imei", DeviceInfo.getImei(context));
                        bundle.putString("serial_num", DeviceInfo.getSerialNumber());
                        // Both tasks go through AsyncTask.execute(). Under the default serial
                        // executor, the member submit finishes before the image upload starts, so
                        // the server already knows the new member the photo is named after.
                        new MemberSubmitTask(bundle).execute();
                        // The photo is sent only when a crop produced a bitmap during this
                        // activity; the default male1 image set in onCreate is never uploaded.
                        if (profileBitmap != null && imageChanged) {
                            try {
                                new ImageUploadTask(profileBitmap).execute();
                            }catch(Exception e) {
                                // upload errors are ignored
                            }
                        }
                    } else {
                        Toast.makeText(this, "No Internet Connection!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Invalid details!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Spinner choices are read directly in the Save branch, so nothing is tracked when a selection
     * changes.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        LayoutInflater inflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.activity_register, null, false);
        drawerLayout.addView(rootView, 0);
        setHeaderColor(R.color.header_color_red_dark);
        setupMenu();
        setupToolbar();
        setToolbarTitle("Add Member");
        toolbar.setBackgroundColor(getResources().getColor(R.color.cRed));
        setupFooter();
        mainActivity = new MainActivity(context);
        occupationProvider = new OccupationDao(context);
        countryProvider = new CountryDao(context);
        stateProvider = new StatesStore(context);
        educationProvider = new EducationDao(context);
        workAreaProvider = new WorkAreaStore(context);
        // groupId falls back to 0 when the GroupId extra is missing; together with customerId it
        // goes into every submitted form.
        groupId = getIntent().getIntExtra("GroupId",0);
        customerId = ((MyApplication)getApplication()).count;
        Log.v(TAG,"Cust id in AddNewMember :"+ customerId);

        dobCalendar = Calendar.getInstance();
        anniversaryCalendar = Calendar.getInstance();

        dobDay = dobCalendar.get(Calendar.DAY_OF_MONTH);
        dobMonth = dobCalendar.get(Calendar.MONTH);
        dobYear = dobCalendar.get(Calendar.YEAR);

        anniversaryDay = anniversaryCalendar.get(Calendar.DAY_OF_MONTH);
        anniversaryMonth = anniversaryCalendar.get(Calendar.MONTH);
        anniversaryYear = anniversaryCalendar.get(Calendar.YEAR);

        userId = getIntent().getStringExtra("User_id");
        Log.v(TAG,"getIntentdata : userid " + userId);

        adNoteIcon = (ImageView) findViewById(R.id.iv_adnoteIcon);
        adNoteIcon.setVisibility(View.INVISIBLE);
        extraSpaceText = (TextView) findViewById(R.id.tv_extraspace);
        extraSpaceText.setVisibility(View.GONE);
        extraSpaceText2 = (TextView) findViewById(R.id.tv_extraspace2);
        extraSpaceText2.setVisibility(View.VISIBLE);

        cachedCountries = new ArrayList<>();
        currentStateOptions = new ArrayList<>();
        currentCountryOptions = new ArrayList<>();
        cachedStates = new ArrayList<>();

        // Loaded from assets for the text fields below; this local variable shadows the inherited
        // typeface that onClick uses for the selection dialogs.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/Dosis-Medium.ttf");

        // Only on API 13 and lower are all row layouts resolved here and forced visible; on newer
        // versions they keep the layout's own visibility, apart from the toggles further down.
        if(Build.VERSION.SDK_INT <= 13){

            //Initialise LinearLayouts

            firstNameLayout = (LinearLayout) findViewById(R.id.ll_fname);
            middleNameLayout = (LinearLayout) findViewById(R.id.ll_mname);
            lastNameLayout = (LinearLayout) findViewById(R.id.ll_lname);
            emailLayout = (LinearLayout) findViewById(R.id.ll_emailid);
            relationLayout = (LinearLayout) findViewById(R.id.ll_relation);
            bloodGroupLayout = (LinearLayout) findViewById(R.id.ll_bloodGroup);
            genderLayout = (LinearLayout) findViewById(R.id.ll_gender);
            maritalStatusLayout = (LinearLayout) findViewById(R.id.ll_maritalStatus);
            dobLayout = (LinearLayout) findViewById(R.id.ll_dob);
            mobileLayout = (LinearLayout) findViewById(R.id.ll_mobileno);
            mobileText = (TextView) findViewById(R.id.tv_mobileNo);
            anniversaryLayout = (LinearLayout) findViewById(R.id.ll_anniversary);
            educationLayout = (LinearLayout) findViewById(R.id.ll_education);
            occupationLayout = (LinearLayout) findViewById(R.id.ll_occupation);
            firmNameLayout = (LinearLayout) findViewById(R.id.ll_firmName);
            firmAddress1Layout = (LinearLayout) findViewById(R.id.ll_firmAddressLine1);
            firmAddress2Layout = (LinearLayout) findViewById(R.id.ll_firmAddressLine2);
            firmAddress3Layout = (LinearLayout) findViewById(R.id.ll_firmAddressLine3);
            firmCityLayout = (LinearLayout) findViewById(R.id.ll_firmCity);
            firmPincodeLayout = (LinearLayout) findViewById(R.id.ll_firmPincode);
            firmStateLayout = (LinearLayout) findViewById(R.id.ll_firmState);
            firmCountryLayout = (LinearLayout) findViewById(R.id.ll_firmCountry);
            firmLandlineLayout = (LinearLayout) findViewById(R.id.ll_firmLandlineNo);
            designationLayout = (LinearLayout) findViewById(R.id.ll_designation);
            typeOfActivityLayout = (LinearLayout) findViewById(R.id.ll_typeOfActivity_Field);
            currentAddress1Layout = (LinearLayout) findViewById(R.id.ll_cur_add1);
            currentAddress2Layout = (LinearLayout) findViewById(R.id.ll_cur_add2);
            currentAddress3Layout = (LinearLayout) findViewById(R.id.ll_cur_add3);
            currentCityLayout = (LinearLayout) findViewById(R.id.ll_cur_city);
            currentPincodeLayout = (LinearLayout) findViewById(R.id.ll_cur_pincode);
            currentStateLayout = (LinearLayout) findViewById(R.id.ll_cur_state);
            currentCountryLayout = (LinearLayout) findViewById(R.id.ll_cur_country);
            currentLandlineLayout = (LinearLayout) findViewById(R.id.ll_cur_landline);
            prevWorkAreaLayout = (LinearLayout) findViewById(R.id.ll_prev_work_area);
            workAreaLayout = (LinearLayout) findViewById(R.id.ll_work_area);
            prevDesignationLayout = (LinearLayout) findViewById(R.id.ll_prev_designation);
            prevFirmNameLayout = (LinearLayout) findViewById(R.id.ll_prev_firmName);
            gyatiLayout = (LinearLayout) findViewById(R.id.ll_gyati);
            hobbiesLayout = (LinearLayout) findViewById(R.id.ll_hobbies);
            localCommunityLayout = (LinearLayout) findViewById(R.id.ll_local_community);
            termsLayout = (LinearLayout) findViewById(R.id.ll_termsnCondition);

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
            mobileLayout.setVisibility(View.VISIBLE);
            anniversaryLayout.setVisibility(View.VISIBLE);
            educationLayout.setVisibility(View.VISIBLE);
            occupationLayout.setVisibility(View.VISIBLE);
            firmNameLayout.setVisibility(View.VISIBLE);
            firmAddress1Layout.setVisibility(View.VISIBLE);
            firmAddress2Layout.setVisibility(View.VISIBLE);
            firmAddress3Layout.setVisibility(View.VISIBLE);
            firmCityLayout.setVisibility(View.VISIBLE);
            firmPincodeLayout.setVisibility(View.VISIBLE);
            firmStateLayout.setVisibility(View.VISIBLE);
            firmCountryLayout.setVisibility(View.VISIBLE);
            firmLandlineLayout.setVisibility(View.VISIBLE);
            designationLayout.setVisibility(View.VISIBLE);
            typeOfActivityLayout.setVisibility(View.VISIBLE);
            currentLandlineLayout.setVisibility(View.VISIBLE);
            currentAddress1Layout.setVisibility(View.VISIBLE);
            currentAddress2Layout.setVisibility(View.VISIBLE);
            currentAddress3Layout.setVisibility(View.VISIBLE);
            currentCityLayout.setVisibility(View.VISIBLE);
            currentPincodeLayout.setVisibility(View.VISIBLE);
            currentStateLayout.setVisibility(View.VISIBLE);
            currentCountryLayout.setVisibility(View.VISIBLE);
            workAreaLayout.setVisibility(View.VISIBLE);
            prevWorkAreaLayout.setVisibility(View.VISIBLE);
            prevDesignationLayout.setVisibility(View.VISIBLE);
            prevFirmNameLayout.setVisibility(View.VISIBLE);
            hobbiesLayout.setVisibility(View.VISIBLE);
            gyatiLayout.setVisibility(View.VISIBLE);
            localCommunityLayout.setVisibility(View.VISIBLE);

        }

        // The current address rows are resolved again outside the version check because the
        // preference toggle below needs them on every API level.
        currentAddress1Layout = (LinearLayout) findViewById(R.id.ll_cur_add1);
        currentAddress2Layout = (LinearLayout) findViewById(R.id.ll_cur_add2);
        currentAddress3Layout = (LinearLayout) findViewById(R.id.ll_cur_add3);
        currentCityLayout = (LinearLayout) findViewById(R.id.ll_cur_city);
        currentPincodeLayout = (LinearLayout) findViewById(R.id.ll_cur_pincode);
        currentStateLayout = (LinearLayout) findViewById(R.id.ll_cur_state);
        currentCountryLayout = (LinearLayout) findViewById(R.id.ll_cur_country);
        currentLandlineLayout = (LinearLayout) findViewById(R.id.ll_cur_landline);
        // The "CurrentAddress" value decides the address block: "1" shows all eight rows, any
        // other non-empty value hides them, and an empty or missing value leaves the layout's own
        // visibility.
        SharedPreferences sharedPref = getSharedPreferences("my_preference_current_address",
                Context.MODE_PRIVATE);
        String ls_current_address = sharedPref.getString("CurrentAddress", "");
        if(!ls_current_address.equals("")){
            if(ls_current_address.equals("1")){
                currentLandlineLayout.setVisibility(View.VISIBLE);
                currentAddress1Layout.setVisibility(View.VISIBLE);
                currentAddress2Layout.setVisibility(View.VISIBLE);
                currentAddress3Layout.setVisibility(View.VISIBLE);
                currentCityLayout.setVisibility(View.VISIBLE);
                currentPincodeLayout.setVisibility(View.VISIBLE);
                currentStateLayout.setVisibility(View.VISIBLE);
                currentCountryLayout.setVisibility(View.VISIBLE);
            }else{
                currentLandlineLayout.setVisibility(View.GONE);
                currentAddress1Layout.setVisibility(View.GONE);
                currentAddress2Layout.setVisibility(View.GONE);
                currentAddress3Layout.setVisibility(View.GONE);
                currentCityLayout.setVisibility(View.GONE);
                currentPincodeLayout.setVisibility(View.GONE);
                currentStateLayout.setVisibility(View.GONE);
                currentCountryLayout.setVisibility(View.GONE);
            }
        }

        ccLogoLayout = (LinearLayout) findViewById(R.id.ll_ccLogo);
        // Starts on the bundled male1 drawable; tapping it opens the image picker through onClick.
        profileImage = (ImageView) findViewById(R.id.iv_profileImage);
        profileImage.setImageResource(R.drawable.male1);
        profileImage.setOnClickListener(this);
        blankLayout = (LinearLayout) findViewById(R.id.ll_blankLayout);
        blankLayout.setVisibility(View.GONE);
        profileImageLayout = (LinearLayout) findViewById(R.id.ll_profileImage);
        profileImageLayout.setVisibility(View.VISIBLE);
        termsLayout = (LinearLayout) findViewById(R.id.ll_termsnCondition);
        termsLayout.setVisibility(View.GONE);

        //Assigning listener for software keyboard
        LinearLayoutThatDetectsSoftKeyboard ll_ad_note = (LinearLayoutThatDetectsSoftKeyboard) findViewById(R.id.ll_profile);
        ll_ad_note.setListener(this);

        //Initialise EditText
        mobileNumberField = (EditText) findViewById(R.id.et_mobileNo);
        firstNameField = (EditText) findViewById(R.id.et_firstName);
        middleNameField = (EditText) findViewById(R.id.et_middleName);
        lastNameField = (EditText) findViewById(R.id.et_lastName);
        dobField = (EditText) findViewById(R.id.et_dob);
        emailField = (EditText) findViewById(R.id.et_emailId);
        anniversaryField = (EditText) findViewById(R.id.et_anniversary);
        firmNameField = (EditText) findViewById(R.id.et_firmName);
        firmAddress1Field = (EditText) findViewById(R.id.et_firmAddressLine1);
        firmAddress2Field = (EditText) findViewById(R.id.et_firmAddressLine2);
        firmAddress3Field = (EditText) findViewById(R.id.et_firmAddressLine3);
        firmCityField = (EditText) findViewById(R.id.et_firmCity);
        firmPincodeField = (EditText) findViewById(R.id.et_firmPincode);
        firmLandlineField = (EditText) findViewById(R.id.et_firmLandlineNo);
        designationField = (EditText) findViewById(R.id.et_designation);
        typeOfActivityField = (EditText) findViewById(R.id.et_typeOfActivity_Field);
        currentAddress1Field = (EditText) findViewById(R.id.et_cur_add1);
        currentAddress2Field = (EditText) findViewById(R.id.et_cur_add2);
        currentAddress3Field = (EditText) findViewById(R.id.et_cur_add3);
        currentLandlineField = (EditText) findViewById(R.id.et_cur_landline);
        currentCityField = (EditText) findViewById(R.id.et_cur_city);
        currentPincodeField = (EditText) findViewById(R.id.et_cur_pincode);
        prevDesignationField = (EditText) findViewById(R.id.et_prev_designation);
        prevFirmNameField = (EditText) findViewById(R.id.et_prev_firmName);
        gyatiField = (EditText) findViewById(R.id.et_gyati);
        hobbiesField = (EditText) findViewById(R.id.et_hobbies);

        //Initialising Spinner
        relationSpinner = (Spinner) findViewById(R.id.sp_relation);
        genderSpinner = (Spinner) findViewById(R.id.sp_gender);
        maritalStatusSpinner = (Spinner) findViewById(R.id.sp_maritalStatus);
        bloodGroupSpinner = (Spinner) findViewById(R.id.sp_bloodGroup);
        firmStateSpinner = (Spinner) findViewById(R.id.sp_firmState);
        firmCountrySpinner = (Spinner) findViewById(R.id.sp_firmCountry);
        localCommunitySpinner = (Spinner) findViewById(R.id.sp_local_community);
        occupationSpinner = (MultiSpinner) findViewById(R.id.sp_occ);
        educationSpinner = (MultiSpinner) findViewById(R.id.sp_edu);
        workAreaSpinner = (MultiSpinner) findViewById(R.id.sp_workArea);
        prevWorkAreaSpinner = (MultiSpinner) findViewById(R.id.sp_prev_workArea);
        educationText = (TextView) findViewById(R.id.et_edu);
        occupationText = (TextView) findViewById(R.id.et_occ);
        workAreaText = (TextView) findViewById(R.id.et_workArea);
        prevWorkAreaText = (TextView) findViewById(R.id.et_prev_workArea);
        currentCountrySpinner = (Spinner) findViewById(R.id.sp_curCountry);
        currentStateSpinner = (Spinner) findViewById(R.id.sp_curState);

        Resources r = getResources();
        // The same header red tints both date cancel icons and the dialog titles and buttons built
        // in onClick.
        int headerColorRed = r.getColor(R.color.header_color_red);

        dobCancelButton = (ImageView) findViewById(R.id.btn_cancel_dob);
        anniversaryCancelButton = (ImageView) findViewById(R.id.btn_cancel_anniversary);
        dobCancelButton.setColorFilter(headerColorRed);
        anniversaryCancelButton.setColorFilter(headerColorRed);
        relationSpinner.setOnItemSelectedListener(this);
        genderSpinner.setOnItemSelectedListener(this);
        maritalStatusSpinner.setOnItemSelectedListener(this);
        bloodGroupSpinner.setOnItemSelectedListener(this);
        firmStateSpinner.setOnItemSelectedListener(this);
        firmCountrySpinner.setOnItemSelectedListener(this);
        localCommunitySpinner.setOnItemSelectedListener(this);
        currentStateSpinner.setOnItemSelectedListener(this);
        currentCountrySpinner.setOnItemSelectedListener(this);
        termsText = (TalmeroListTextView) findViewById(R.id.tv_termsCond);
        termsText.setVisibility(View.GONE);
        ccLogoLayout.setVisibility(View.GONE);
        // Only the email field gets an editor-action listener, and onEditorAction hands the action
        // back unhandled.
        emailField.setOnEditorActionListener(this);

        //Set Dosis Medium Typeface
        registerButton = (Button) findViewById(R.id.btnRegister);
        mobileNumberField.setTypeface(typeface);
        firstNameField.setTypeface(typeface);
        middleNameField.setTypeface(typeface);
        lastNameField.setTypeface(typeface);
        dobField.setTypeface(typeface);
        emailField.setTypeface(typeface);
        anniversaryField.setTypeface(typeface);
        firmNameField.setTypeface(typeface);
        firmAddress1Field.setTypeface(typeface);
        firmAddress2Field.setTypeface(typeface);
        firmAddress3Field.setTypeface(typeface);
        firmCityField.setTypeface(typeface);
        firmPincodeField.setTypeface(typeface);
        firmLandlineField.setTypeface(typeface);
        designationField.setTypeface(typeface);
        typeOfActivityField.setTypeface(typeface);
        currentAddress1Field.setTypeface(typeface);
        currentAddress2Field.setTypeface(typeface);
        currentAddress3Field.setTypeface(typeface);
        currentLandlineField.setTypeface(typeface);
        currentCityField.setTypeface(typeface);
        currentPincodeField.setTypeface(typeface);
        prevDesignationField.setTypeface(typeface);
        prevFirmNameField.setTypeface(typeface);
        hobbiesField.setTypeface(typeface);
        gyatiField.setTypeface(typeface);
        educationText.setTypeface(typeface);
        occupationText.setTypeface(typeface);
        workAreaText.setTypeface(typeface);
        prevWorkAreaText.setTypeface(typeface);
        registerButton.setTypeface(typeface);
        registerButton.setTextColor(WHITE_COLOR);

        // Each list starts with its placeholder at index 0, which the Save branch compares by
        // exact text; renaming a placeholder here needs the same change there.
        genders = new ArrayList<String>();
        genders.add("Gender");
        genders.add("Male");
        genders.add("Female");

        // GenderAdapter with spinner_row and gender_dropdown is reused for every single-choice
        // spinner on the form, not just gender.
        genderAdapter = new com.talmero.CommunityConnectForJJSConnect.adapter.GenderAdapter(this, R.layout.spinner_row, genders);
        genderAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        genderSpinner.setAdapter(genderAdapter);

        maritalStatuses = new ArrayList<String>();
        maritalStatuses.add("Marital Status");
        maritalStatuses.add("Married");
        maritalStatuses.add("Unmarried");
        maritalStatuses.add("Widow");
        maritalStatuses.add("Widower");

        maritalStatusAdapter = new com.talmero.CommunityConnectForJJSConnect.adapter.GenderAdapter(this, R.layout.spinner_row, maritalStatuses);

        maritalStatusAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        maritalStatusSpinner.setAdapter(maritalStatusAdapter);

        relations = new ArrayList<String>();
        relations.add("Relation");
        relations.add("Self");
        relations.add("Brother");
        relations.add("Brother-in-law");
        relations.add("Cousin");
        relations.add("Daughter");
        relations.add("Daughter-in-law");
        relations.add("Father");
        relations.add("Father-in-law");
        relations.add("Granddaughter");
        relations.add("Grandfather");
        relations.add("Grandmother");
        relations.add("Grandparent");
        relations.add("Grandson");
        relations.add("Granddaughter-in-law");
        relations.add("Great Grandson");
        relations.add("Great Granddaughter");
        relations.add("Husband");
        relations.add("Mother");
        relations.add("Mother-in-law");
        relations.add("Nephew");
        relations.add("Niece");
        relations.add("Sister");
        relations.add("Sister-in-law");
        relations.add("Son");
        relations.add("Son-in-law");
        relations.add("Uncle");
        relations.add("Wife");

        relationAdapter = new com.talmero.CommunityConnectForJJSConnect.adapter.GenderAdapter(this, R.layout.spinner_row, relations);
        relationAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        relationSpinner.setAdapter(relationAdapter);

        bloodGroups = new ArrayList<String>();
        bloodGroups.add("Blood Group");
        bloodGroups.add("AB+");
        bloodGroups.add("AB-");
        bloodGroups.add("A+");
        bloodGroups.add("A-");
        bloodGroups.add("B+");
        bloodGroups.add("B-");
        bloodGroups.add("O+");
        bloodGroups.add("O-");

        bloodGroupAdapter = new com.talmero.CommunityConnectForJJSConnect.adapter.GenderAdapter(this, R.layout.spinner_row, bloodGroups);
        bloodGroupAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        bloodGroupSpinner.setAdapter(bloodGroupAdapter);

        localCommunities = new ArrayList<String>();
        localCommunities.add("Attached to Jalore Jain Samaj of");
        localCommunities.add("Ahmedabad");
        localCommunities.add("Bangalore");
        localCommunities.add("Chennai");
        localCommunities.add("Hyderabad");
        localCommunities.add("Mumbai");

        localCommunityAdapter = new com.talmero.CommunityConnectForJJSConnect.adapter.GenderAdapter(this, R.layout.spinner_row, localCommunities);
        localCommunityAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        localCommunitySpinner.setAdapter(localCommunityAdapter);

        firmStates = new ArrayList<String>();
        // The new ArrayList above is replaced by the provider's list, and the placeholder is
        // inserted at index 0 of that returned list, so the provider has to return a mutable list.
        firmStates = stateProvider.getStateNames();
        firmStates.add(0, "Firm State");

        firmStateAdapter = new com.talmero.CommunityConnectForJJSConnect.adapter.GenderAdapter(this, R.layout.spinner_row, firmStates);
        firmStateAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        firmStateSpinner.setAdapter(firmStateAdapter);

        firmCountries = new ArrayList<String>();
        firmCountries = countryProvider.getCountries();
        firmCountries.add(0, "Firm Country");
        firmCountryAdapter = new com.talmero.CommunityConnectForJJSConnect.adapter.GenderAdapter(this, R.layout.spinner_row, firmCountries);
        firmCountryAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        firmCountrySpinner.setAdapter(firmCountryAdapter);

        currentStates = new ArrayList<String>();
        // The current-address state and country lists are fetched from the providers again rather
        // than sharing the firm lists, and each gets its own placeholder.
        currentStates = stateProvider.getStateNames();
        currentStates.add(0, "Current State");
        currentStateAdapter = new com.talmero.CommunityConnectForJJSConnect.adapter.GenderAdapter(this, R.layout.spinner_row, currentStates);
        currentStateAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        currentStateSpinner.setAdapter(currentStateAdapter);

        currentCountries = new ArrayList<String>();
        currentCountries = countryProvider.getCountries();
        currentCountries.add(0, "Current Country");
        currentCountryAdapter = new com.talmero.CommunityConnectForJJSConnect.adapter.GenderAdapter(this, R.layout.spinner_row, currentCountries);
        currentCountryAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        currentCountrySpinner.setAdapter(currentCountryAdapter);

        // The four summary TextViews act as buttons that open the selection dialogs; their ids are
        // the matching cases in onClick.
        dobField.setOnClickListener(this);
        anniversaryField.setOnClickListener(this);
        occupationText.setOnClickListener(this);
        educationText.setOnClickListener(this);
        workAreaText.setOnClickListener(this);
        prevWorkAreaText.setOnClickListener(this);
        dobCancelButton.setOnClickListener(this);
        anniversaryCancelButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        registerButton.setText("Save");

        // presetRelation must match an entry in relations exactly for ArrayAdapter.getPosition to
        // find it; otherwise getPosition returns -1.
        if(presetRelation != null && !presetRelation.isEmpty()){
            int relationSelectionIndex = relationAdapter.getPosition(presetRelation);
            relationSpinner.setSelection(relationSelectionIndex);
        }
        KeyboardUtils.showSoftInput(this);
    }

    @Override
    @SuppressLint("NewApi")
    @TargetApi(11)
    protected Dialog onCreateDialog(int id) {
        Log.v(TAG, "Day : " + dobDay + " Month : " + dobMonth + " Year : " + dobYear + "id : " + id);
        Log.v(TAG, "a_day : " + anniversaryDay + " a_month : " + anniversaryMonth + " a_year : " + anniversaryYear + "id : " + id);
        if(id == 999) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateSetListener,
                    dobYear, dobMonth, dobDay);
            datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
            return datePickerDialog;
        } else if(id == 888) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateSetListener,
                    anniversaryYear, anniversaryMonth, anniversaryDay);
            datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
            return datePickerDialog;
        }
        return null;
    }

    /**
     * One listener serves both pickers. The flags set in onClick decide which field receives the
     * date. monthOfYear is zero-based.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            if(dobSelected) {
                Log.v(TAG, "In on date date dob clicked");
                // Converts the zero-based month to 1 through 12 so the switch can pick the
                // three-letter name; a value outside that range would leave monthString empty.
                int month = monthOfYear + 1;
                String monthString = "";
                switch (month) {
                    case 1:
                        monthString = "Jan";
                        break;
                    case 2:
                        monthString = "Feb";
                        break;
                    case 3:
                        monthString = "Mar";
                        break;
                    case 4:
                        monthString = "Apr";
                        break;
                    case 5:
                        monthString = "May";
                        break;
                    case 6:
                        monthString = "Jun";
                        break;
                    case 7:
                        monthString = "Jul";
                        break;
                    case 8:
                        monthString = "Aug";
                        break;
                    case 9:
                        monthString = "Sep";
                        break;
                    case 10:
                        monthString = "Oct";
                        break;
                    case 11:
                        monthString = "Nov";
                        break;
                    case 12:
                        monthString = "Dec";
                        break;
                }
                // monthOfYear is zero-based and the day is not zero-padded. For example, year
                // 1990, month 0, day 5 gives "5-Jan-1990".
                dobField.setText(new StringBuilder().append(dayOfMonth).append("-").append(monthString).append("-").append(year));
                Log.v(TAG, "dob clicked year: " + year + " month: " + monthOfYear + "1 day: " + dayOfMonth);
            } else if(anniversarySelected) {
                // Same formatting as the date of birth branch: year 2010, monthOfYear 11 and day
                // 25 give month 12 and the text "25-Dec-2010", which Save sends as typed after
                // trimming.
                int month = monthOfYear + 1;
                String monthString = "";
                switch (month) {
                    case 1:
                        monthString = "Jan";
                        break;
                    case 2:
                        monthString = "Feb";
                        break;
                    case 3:
                        monthString = "Mar";
                        break;
                    case 4:
                        monthString = "Apr";
                        break;
                    case 5:
                        monthString = "May";
                        break;
                    case 6:
                        monthString = "Jun";
                        break;
                    case 7:
                        monthString = "Jul";
                        break;
                    case 8:
                        monthString = "Aug";
                        break;
                    case 9:
                        monthString = "Sep";
                        break;
                    case 10:
                        monthString = "Oct";
                        break;
                    case 11:
                        monthString = "Nov";
                        break;
                    case 12:
                        monthString = "Dec";
                        break;
                }
                anniversaryField.setText(new StringBuilder().append(dayOfMonth).append("-").append(monthString).append("-").append(year));
                Log.v(TAG, "anniversary clicked year: " + year + " month: " + monthOfYear + "1 day: " + dayOfMonth);
            }
        }
    };

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

        return false;
    }
}
