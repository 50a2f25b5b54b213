/*
 * Shows one member's profile. onCreate reads the member's fields from the launching intent's
 * extras, formats them and fills the views: age comes from the birth date, city with pincode and
 * state with country are merged into single lines, and missing values get grey "not mentioned" or
 * "Not Applicable" text. Local DAO helpers turn the bracketed id lists for education, occupation
 * and work area into names. The profile photo is fetched from a server URL built from the user id,
 * and a later pick-and-crop flow can upload a replacement. Taps dial numbers, open an email
 * chooser, show the photo full screen or open member lists for the family or a group. The
 * occupation block stores a value in the static Globals.occupation, and the later firm,
 * designation and work fields read it, so that block must run before them.
 */
package com.talmero.CommunityConnectForJJSConnect;

import com.talmero.CommunityConnectForJJSConnect.Services.AppConfig;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.talmero.CommunityConnectForJJSConnect.Services.AttachmentLoader;
import com.talmero.CommunityConnectForJJSConnect.Services.DeviceInfo;
import com.talmero.CommunityConnectForJJSConnect.Services.NetworkUtils;
import com.talmero.CommunityConnectForJJSConnect.common.Globals;
import com.talmero.CommunityConnectForJJSConnect.country.AddressDao;
import com.talmero.CommunityConnectForJJSConnect.country.EducationDao;
import com.talmero.CommunityConnectForJJSConnect.country.GroupFamilyDao;
import com.talmero.CommunityConnectForJJSConnect.country.GroupFamilyUserDao;
import com.talmero.CommunityConnectForJJSConnect.country.MembersDao;
import com.talmero.CommunityConnectForJJSConnect.country.OccupationDao;
import com.talmero.CommunityConnectForJJSConnect.country.WorkAreaStore;
import com.talmero.CommunityConnectForJJSConnect.util.TextFormatter;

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

/**
 * Fields such as drawerLayout, toolbar and typeface, and the setup calls in onCreate, come from
 * BaseActivity. The activity listens for its own view clicks and list-item clicks, and onClick
 * passes each click to the base class first.
 */
public class MemberDetails extends BaseActivity implements
							View.OnClickListener,
							AdapterView.OnItemClickListener{
	
	/**
	 * These views are bound once in onCreate and filled there. The three country views are only
	 * ever hidden, because country text is merged into the matching state line.
	 */
	TextView memberNameText,
		 	ageGenderMaritalText,
		 	emailText,
		 	birthDateBloodGroupText,
		 	mobileNumText,	
		 	familyNameText,
		 	addressLine1Text,
		 	addressLine2Text,
		 	addressLine3Text,
		 	addressCityPincodeText,
		 	addressStateText,
		 	addressCountryText,
		 	nativePlaceText,
		 	landlineNoText,
		 	anniversaryText,
		 	educationText,
		 	occupationText,
		 	firmNameText,	
		 	firmAddressLine1Text,
		 	firmAddressLine2Text,
		 	firmAddressLine3Text,
		 	firmAddressCityPincodeText,
		 	firmAddressStateText,
		 	firmAddressCountryText,
		 	firmLandlineNoText,
		 	designationText,
		 	fieldText,
		 	curLandlineNoText,
		 	currAddressLine1Text,
		 	currAddressLine2Text,
		 	currAddressLine3Text,
		 	currAddressCityPincodeText,
		 	currAddressStateText,
		 	currAddressCountryText,
		 	hobbiesText,
		 	prevDesignationText,
		 	prevFirmNameText,
		 	fatherNameText,
		 	localCommunityText,
		 	workAreaText,
		 	prevWorkAreaText;
	
	ImageView callMobileIcon,
			  profileImageView;
	/**
	 * Extra key under which the decoded profile bitmap is passed to ViewImageFullScreen.
	 */
	public static String bitmapImageKey = "BitmapImage";
	/**
	 * Extra key read from the result of request code 3, the full-screen viewer, to decide whether
	 * to fade the profile image back in.
	 */
	public static String bitmapProfileKey = "Bitmap_profile";
	
	String memberName,gender;
	Context context;
	LinearLayout firmDetailsLayout,
				 anniversaryLayout,
				 callMobileLayout,
				 callHomeLandlineLayout,
				 callOfficeLandlineLayout,
				 emailLayout,
				 curLandlineLayout,
				 curAddressLayout,
				 familyNativePlaceLayout;
	View anniversaryView;
	ListView groupsListView;
	SimpleCursorAdapter groupsAdapter;
	ArrayList<Bundle> groupBundles;
	
	
	/**
	 * Written by ProfileImageLoader.downloadBitmap on its background thread. It stays null until a
	 * download decodes, and while it is null, tapping the profile image does nothing.
	 */
	Bitmap profileBitmap = null;
	/**
	 * Comes from the "FamilyId" extra and defaults to 0. Only a positive id makes the family-name
	 * tap look up the family name, address and native place.
	 */
	int familyId=0;
	
	MembersDao memberDb;
	GroupFamilyDao familyDb;
	EducationDao educationHelper;
	OccupationDao occupationHelper;
	WorkAreaStore workAreaHelper;
	GroupFamilyUserDao groupDb;
	AddressDao addressDb;
	
	AttachmentLoader serviceHelper;
	ShowList showList;
	private Calendar startCalendar,endCalendar;
	
	/**
	 * Only occupationSummary has an initialiser. It stays empty when no occupation ids were
	 * passed, and it is still fed to TextFormatter.format when the firm line is built.
	 */
	String education,occupation,cleanedEducation,educationSummary,occupationSummary = "",work,prevWork,mobNum,firmLandlineNo;
	String mobileNum,landlineNo;
	String[] occupationArray;
	Animation fadeInAnimation,fadeOutAnimation,zoomOutAnimation,zoomInAnimation;
	/**
	 * Set from the display metrics in onCreate. They size the bitmap composed when the profile
	 * image is tapped.
	 */
	int halfScreenHeight,screenWidth;
	/**
	 * Keep the family name and native place exactly as they arrived in the intent.
	 */
	String nativePlaceInit = null,
		   familyNameInit = null;	
	/**
	 * Request codes for the pick step (1) and the crop step (2). The full-screen viewer uses the
	 * literal 3.
	 */
	private final int pickRequestCode=1;
	final int cropRequestCode=2;
	/**
	 * Read from MyApplication.getCount() in onCreate. It scopes the group-member and family-name
	 * queries to one customer.
	 */
	int customerId=0;
	/**
	 * The URI of the picked image, handed on as the data of the crop intent.
	 */
	private Uri cropImageUri;
	/**
	 * Maps each image URL to its decoded Drawable. loadDrawable adds an entry only when decoding
	 * produced a drawable, so a failed URL is fetched again on the next call.
	 */
	private final Map<String, Drawable> drawableCache = new HashMap<>();
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		if (requestCode == pickRequestCode && resultCode==RESULT_OK) {
			try {
				cropImageUri = imageReturnedIntent.getData();
				// Send image crop request to crop app
				Intent cropIntent = new Intent("com.android.camera.action.CROP");
				cropIntent.setType("image/*");
				List<ResolveInfo> list = getPackageManager().queryIntentActivities(cropIntent, 0);
				int size = list.size();
				if (size == 0) {
					Toast.makeText(this, "Can not find image crop app", Toast.LENGTH_SHORT).show();	
				}
				else {
					cropIntent.setData(cropImageUri);
					// The crop is requested at 200 by 200 pixels with a 1:1 aspect. Because of
					// "return-data", the bitmap comes back inline in the "data" extra, which the
					// crop branch below reads.
					cropIntent.putExtra("outputX", 200);
					cropIntent.putExtra("outputY", 200);
					cropIntent.putExtra("aspectX", 1);
					cropIntent.putExtra("aspectY", 1);
					cropIntent.putExtra("scale", true);
					cropIntent.putExtra("return-data", true);
					startActivityForResult(cropIntent, cropRequestCode);
				}
			}
			catch (Exception e) {e.printStackTrace();}

		}

		if (requestCode == cropRequestCode && resultCode==RESULT_OK) {
			try {
				Bundle extras = imageReturnedIntent.getExtras();  
				if (extras != null) {          
					// The cropped bitmap is shown at once, before the upload finishes. The
					// uploader reports a failure only by a toast, so the new image stays on screen
					// even when the upload fails.
					Bitmap photo = extras.getParcelable("data");
					profileImageView.setImageBitmap(photo);
					try	{
						new ProfileImageUploader(photo).execute();
					}
					catch(Exception e){}				 
				}
			}
			catch (Exception e) { e.printStackTrace(); }
		}		
		
		if (requestCode == 3 && resultCode == RESULT_OK) {
			
			// The viewer may return the bitmap under bitmapProfileKey. The fade-in runs only when
			// it did.
			Bitmap imageBitmap = imageReturnedIntent.getParcelableExtra(bitmapProfileKey);
			Log.v("MemberDetails", "In onActivityResult 3 = "+imageBitmap);
			if(imageBitmap != null) {
				profileImageView.startAnimation(fadeInAnimation); 
				fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						profileImageView.setVisibility(View.VISIBLE);
					}
					@Override
					public void onAnimationRepeat(Animation animation) {}
					@Override
					public void onAnimationStart(Animation animation) {}
				});
			}
		}			
	}	
    
	/**
	 * Downloads the profile photo on a background thread with URL.openStream and BitmapFactory. On
	 * the UI thread it shows the result, or a gender-based default image. onCreate starts it
	 * together with loadProfileImage for the same URL, so whichever finishes last decides the
	 * image shown. This task also keeps the bitmap in profileBitmap for the full-screen view.
	 */
	private final class ProfileImageLoader extends AsyncTask{
		String imageUrl;
		public ProfileImageLoader(String url) {
			imageUrl = url;
		}
		
		@Override
		protected Object doInBackground(Object[] params) {
			return downloadBitmap();
		}
		
		@Override
		protected void onPostExecute(Object result) {
			Bitmap photo = (Bitmap)result;
			if(photo!=null){
				profileImageView.setImageBitmap(photo);
			}
			else{
				// A gender of "F", in any case, picks female1. Any other value picks male1, which
				// differ from the female and male drawables used in onCreate and loadProfileImage.
				if(gender.equalsIgnoreCase("F"))
					profileImageView.setImageResource(R.drawable.female1);
				else
					profileImageView.setImageResource(R.drawable.male1);
			}	
		}
		
		private Bitmap downloadBitmap() {
			// profileBitmap is reset first, so a failed download leaves null rather than an
			// earlier photo. Any network or decode exception is printed and turns into a null
			// result.
			profileBitmap = null;	
			//profilePhoto URL
			String photoUrl = imageUrl;
			try
			{
				InputStream in = new URL(photoUrl).openStream();
				profileBitmap = BitmapFactory.decodeStream(in);
				in.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return profileBitmap;
		}
	}
	
	/**
	 * Uploads a cropped photo in the background. The result is the server's response body when the
	 * HTTP status is a success and null otherwise; a null result shows a failure toast.
	 */
	private final class ProfileImageUploader extends AsyncTask {
		Bitmap bitmap;
		public ProfileImageUploader(Bitmap photo) {
			bitmap = photo;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return uploadImage();
		}
		
		@Override
		protected void onPostExecute(Object result) {
			if(result == null)
				Toast.makeText(MemberDetails.this, "Profile photo could not be uploaded", Toast.LENGTH_SHORT).show();
		}
		
		private String uploadImage() {
			// AddNewMember.encodeBitmap turns the bitmap into a string so it can travel as an
			// ordinary form field.
			String encodedImage = AddNewMember.encodeBitmap(bitmap);
			String urlString = AppConfig.serverUrl + "/adnote/805/uploads/upload_image.php";
			// The form carries the encoded image and uses the "MobNum" extra as the image name.
			// That same value keys the group lookup in onItemClick.
			RequestBody formBody = new FormBody.Builder()
				     .add("image",encodedImage)
				     .add("image_name",mobNum)
			         .build();
			okhttp3.Request request = new okhttp3.Request.Builder()
				      .url(urlString)
				      .post(formBody)
				      .build();
			try
			{
				OkHttpClient httpClient = new OkHttpClient();
				Response response = httpClient.newCall(request).execute();
				// The body is read before the status is checked, so it is logged even for an error
				// response. Only a successful status returns it.
				String data = response.body().string();
			 	if (!TextUtils.isEmpty(data)){
					Log.v("MemberDetails","data "+data);
				}
				if (response.isSuccessful())
					return data;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}
	}
	
	/**
	 * Clears the image view, shows a cached drawable straight away if one exists, and then always
	 * starts a thread that runs loadDrawable. loadDrawable answers from the cache on a hit. The
	 * result is posted to a Handler that sets the drawable, or the gender default (female or male)
	 * when the result is null.
	 */
	private void loadProfileImage(String url , ImageView imageView){
      	ImageView imageView1 = imageView;  
      	// This clears the gender placeholder that onCreate set just before calling here. The image
      	// stays blank until the cache or the thread supplies a drawable.
      	profileImageView.setImageResource(0);
   		if(drawableCache.containsKey(url))
   		{
	    	Drawable drawable = drawableCache.get(url);
	    	imageView1.setImageDrawable(drawable);
      	}	
   		// The no-argument Handler binds to the looper of the thread that creates it. onCreate
   		// calls this method on the UI thread, so handleMessage may touch the views.
   		final Handler handler = new Handler() {
   	    	@Override
   	        public void handleMessage(Message message) {  	    			
   	    		if(message.obj != null){
   	    			//  Set fetched drawable on image view
   	    			imageView1.setImageDrawable((Drawable) message.obj);
   	    		}
   	    		else{
   	    			if(gender.equalsIgnoreCase("F"))
   	    				profileImageView.setImageResource(R.drawable.female);	
   	    			else
   	    				profileImageView.setImageResource(R.drawable.male);
   	    		}	
   	    	}
   		};
   		Thread thread = new Thread() {
   			@Override
   			public void run() {
   				//  Fetch drawable
   				Drawable drawable = loadDrawable(url);
   			    // The message has what set to 1 and carries the drawable, possibly null, as obj.
   			    // The handler inspects only obj.
   			    android.os.Message message = handler.obtainMessage(1, drawable);
   			    handler.sendMessage(message);
   			}
   		};
   		thread.start();
	}	

	//  Loads image from URL
 	public Drawable loadDrawable(String url){
        Drawable drawable = null;
        //  If url already exists in cache
        if(drawableCache.containsKey(url)){
            //  Retrieve and return Drawable from cache
            drawable = drawableCache.get(url);
            return drawable;
        }   
        //  Fetch image from provided URL
        InputStream inputStream = fetchStream(url);
        //  load fetched image into a Drawable object
        drawable = Drawable.createFromStream(inputStream, "src");
        if(inputStream != null){
        	try { inputStream.close(); } catch (Exception e) { e.printStackTrace(); }
        }
        //  Cache downloaded drawable along with corresponding image url
        if(drawable != null)
        	drawableCache.put(url, drawable);
        return drawable;
    }
 	
 	//  Fetch input stream from provided url
	private static InputStream fetchStream(String url){
		//  Fetched input stream
		InputStream inputStream = null;
		try
		{
			okhttp3.Request request = new okhttp3.Request.Builder()
				      .url(url)
				      .build();
			OkHttpClient httpClient = new OkHttpClient();
			Response response = httpClient.newCall(request).execute();
			inputStream = response.body().byteStream();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return inputStream;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with no parent and added at index 0, so it sits beneath any other
		// children of the drawer layout.
		View view = inflater.inflate(R.layout.member_details, null, false);
		drawerLayout.addView(view, 0);   
		
		setHeaderColor(R.color.DYellow);		
	    setupMenu();
	    setupToolbar();
	    setToolbarTitle("MEMBER DETAILS");
	    toolbar.setBackgroundColor(getResources().getColor(R.color.cYellow));
	    
	    setupFooter();		
	    context = this;
	    Typeface.createFromAsset(context.getAssets(), "fonts/Dosis-Medium.ttf");
	    MyApplication app = (MyApplication)getApplication();
	    customerId = app.getCount();	
	    
		this.fadeInAnimation = AnimationUtils.loadAnimation(this.context, R.anim.fade_in);        
		this.fadeOutAnimation = AnimationUtils.loadAnimation(this.context, R.anim.fade_out); 
		this.zoomInAnimation = AnimationUtils.loadAnimation(this.context , R.anim.zoom_in);
		this.zoomOutAnimation = AnimationUtils.loadAnimation(this.context , R.anim.zoom_out);
		
		final DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// For example, a 1080 by 1920 pixel display gives screenWidth 1080 and halfScreenHeight
		// 960, the size of the bitmap built when the photo is tapped.
		this.halfScreenHeight = metrics.heightPixels/2;
        this.screenWidth = metrics.widthPixels;
	    firmDetailsLayout = (LinearLayout) findViewById(R.id.ll_firmDetails);
	    anniversaryLayout = (LinearLayout) findViewById(R.id.ll_anniversary);
		callMobileLayout = (LinearLayout) findViewById(R.id.ll_call_mobile_no);	 
		callHomeLandlineLayout = (LinearLayout) findViewById(R.id.ll_call_home_landline_no);
		callOfficeLandlineLayout = (LinearLayout) findViewById(R.id.ll_call_office_landline_no);
		emailLayout = (LinearLayout) findViewById(R.id.ll_email);
		familyNativePlaceLayout = (LinearLayout) findViewById(R.id.ll_familyName_nativePlace);
		curAddressLayout = (LinearLayout) findViewById(R.id.ll_Cur_address);
		curLandlineLayout = (LinearLayout) findViewById(R.id.ll_cur_landlineno);
		// This call needs curAddressLayout and curLandlineLayout, so it must stay after their
		// findViewById calls.
		updateAddressVisibility();
		
		anniversaryView = (View)findViewById(R.id.view_anniversary);
		
	    memberNameText = (TextView)findViewById(R.id.tv_memName);
	    ageGenderMaritalText = (TextView)findViewById(R.id.tv_memAGM);
	    mobileNumText = (TextView)findViewById(R.id.tv_mobNum);
	    emailText = (TextView)findViewById(R.id.tv_memEmailId);
	    birthDateBloodGroupText = (TextView)findViewById(R.id.tv_memBirthDate_bloodGrp);
	    anniversaryText = (TextView)findViewById(R.id.tv_memAnniversary);
		educationText = (TextView)findViewById(R.id.tv_memEducation);
		occupationText = (TextView)findViewById(R.id.tv_memOccupation);
		firmNameText = (TextView)findViewById(R.id.tv_memFirmName);
		
		addressLine1Text = (TextView)findViewById(R.id.tv_memAddressLine1);
		addressLine2Text = (TextView)findViewById(R.id.tv_memAddressLine2);
		addressLine3Text = (TextView)findViewById(R.id.tv_memAddressLine3);
		addressCityPincodeText = (TextView)findViewById(R.id.tv_memAddressCity_pincode);
		addressStateText = (TextView)findViewById(R.id.tv_memAddressState);
		addressCountryText = (TextView)findViewById(R.id.tv_memAddressCountry);
		landlineNoText = (TextView)findViewById(R.id.tv_memLandlineNo);
		nativePlaceText = (TextView)findViewById(R.id.tv_memNativePlace);
		
		firmAddressLine1Text = (TextView)findViewById(R.id.tv_memFirmAddressLine1);
		firmAddressLine2Text = (TextView)findViewById(R.id.tv_memFirmAddressLine2);
		firmAddressLine3Text = (TextView)findViewById(R.id.tv_memFirmAddressLine3);
		firmAddressCityPincodeText = (TextView)findViewById(R.id.tv_memFirmAddressCity_pincode);
		firmAddressStateText = (TextView)findViewById(R.id.tv_memFirmAddressState);
		firmAddressCountryText = (TextView)findViewById(R.id.tv_memFirmAddressCountry);
		firmLandlineNoText = (TextView)findViewById(R.id.tv_memFirmLandlineNo);
		designationText = (TextView)findViewById(R.id.tv_memDesignation);
		fieldText = (TextView)findViewById(R.id.tv_memField);
		familyNameText = (TextView)findViewById(R.id.tv_familyName);
		curLandlineNoText = (TextView)findViewById(R.id.tv_cur_landlineno);
		
		currAddressLine1Text = (TextView)findViewById(R.id.tv_currAddressLine1);
		currAddressLine2Text = (TextView)findViewById(R.id.tv_currAddressLine2);
		currAddressLine3Text = (TextView)findViewById(R.id.tv_currAddressLine3);
		currAddressCityPincodeText = (TextView)findViewById(R.id.tv_currAddressCity_pincode);
		currAddressStateText = (TextView)findViewById(R.id.tv_currAddressState);
		currAddressCountryText = (TextView)findViewById(R.id.tv_currAddressCountry);
		
		workAreaText = (TextView)findViewById(R.id.tv_workArea);
		prevWorkAreaText = (TextView)findViewById(R.id.tv_prev_workArea);
		
		prevDesignationText = (TextView)findViewById(R.id.tv_prev_designation);
		prevFirmNameText = (TextView)findViewById(R.id.tv_prev_firmName);
		fatherNameText = (TextView)findViewById(R.id.tv_gyati);
		hobbiesText = (TextView)findViewById(R.id.tv_hobbies);
		localCommunityText = (TextView)findViewById(R.id.tv_local_community);
		
		groupsListView = (ListView)findViewById(R.id.lv_grps);
		
		callMobileIcon = (ImageView) findViewById(R.id.iv_call_mobile);	
		
		profileImageView = (ImageView) findViewById(R.id.iv_profileImage);
		// Every clickable view is routed to onClick, which tells them apart by view id.
		familyNameText.setOnClickListener(this);
		
		groupsListView.setOnItemClickListener(this);
		callMobileIcon.setOnClickListener(this);
		profileImageView.setOnClickListener(this);
		callMobileLayout.setOnClickListener(this);
		callHomeLandlineLayout.setOnClickListener(this);
		callOfficeLandlineLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
		familyNativePlaceLayout.setOnClickListener(this);
		// The two phone extras serve different purposes. "MobNum" keys the group lookup and names
		// the uploaded photo, while "MobileNum" is the number displayed and dialled.
		mobNum = this.getIntent().getStringExtra("MobNum");
		mobileNum = this.getIntent().getStringExtra("MobileNum");
		landlineNo = this.getIntent().getStringExtra("Landline_No");
		familyId = this.getIntent().getIntExtra("FamilyId", 0);
		String userId = this.getIntent().getStringExtra("UserId");
		String firstName = this.getIntent().getStringExtra("FirstName");
		String middleName = this.getIntent().getStringExtra("MiddleName");
		String lastName = this.getIntent().getStringExtra("LastName");
		memberName = this.getIntent().getStringExtra("MemberName");
		String concatinatedMemName = this.getIntent().getStringExtra("concatinatedMemberName");
		String addressLine1 = this.getIntent().getStringExtra("AddressLine1");
		String addressLine2 = this.getIntent().getStringExtra("AddressLine2");
		String addressLine3 = this.getIntent().getStringExtra("AddressLine3");
		String cityPin = this.getIntent().getStringExtra("City_Pin");
		String state = this.getIntent().getStringExtra("State");
		String country = this.getIntent().getStringExtra("Country");
		String nativePlace =  this.getIntent().getStringExtra("NativePlace");
		// Gender must be present in the intent, because it is compared unguarded here and in both
		// image callbacks.
		gender = this.getIntent().getStringExtra("Gender");
		String maritalStatus = this.getIntent().getStringExtra("MaritalStatus");
		String bloodGroup = this.getIntent().getStringExtra("BloodGroup");
		String dob = this.getIntent().getStringExtra("DoB");
		String email = this.getIntent().getStringExtra("EmailId");
		String familyName = this.getIntent().getStringExtra("FamilyName");
		String anniversary = this.getIntent().getStringExtra("Anniversary");
		education = this.getIntent().getStringExtra("Education");
		occupation = this.getIntent().getStringExtra("Occupation");
		work = this.getIntent().getStringExtra("work");
		prevWork = this.getIntent().getStringExtra("prev_work");
		String firmName = this.getIntent().getStringExtra("FirmName");
		String firmAddressLine1 = this.getIntent().getStringExtra("FirmAddressLine1");
		String firmAddressLine2 = this.getIntent().getStringExtra("FirmAddressLine2");
		String firmAddressLine3 = this.getIntent().getStringExtra("FirmAddressLine3");
		String firmCity = this.getIntent().getStringExtra("Firm_City");
		String firmPincode = this.getIntent().getStringExtra("Firm_Pincode");
		String firmState = this.getIntent().getStringExtra("Firm_State");
		String firmCountry = this.getIntent().getStringExtra("Firm_Country");
		firmLandlineNo = this.getIntent().getStringExtra("Firm_Landline_No");
		String designation = this.getIntent().getStringExtra("Designation");
		String activityField = this.getIntent().getStringExtra("Activity_Field");
		
		String currentAddressLine1 = this.getIntent().getStringExtra("current_add_line1");
		String currentAddressLine2 = this.getIntent().getStringExtra("current_add_line2");
		String currentAddressLine3 = this.getIntent().getStringExtra("current_add_line3");
		String currentCity = this.getIntent().getStringExtra("current_city");
		String currentPincode = this.getIntent().getStringExtra("current_pincode");
		String currentState = this.getIntent().getStringExtra("current_state");
		String currentCountry = this.getIntent().getStringExtra("current_country");
		String currentLandline = this.getIntent().getStringExtra("current_landline");
		
		String prevDesignation = this.getIntent().getStringExtra("prev_designation");
		String prevFirmName = this.getIntent().getStringExtra("prev_firm_name");
		
		String gyati  = this.getIntent().getStringExtra("gyati");
		
		String hobbies = this.getIntent().getStringExtra("hobbies");
		String localCommunity = this.getIntent().getStringExtra("local_community");
		
		// This placeholder remains only when there is no network. Otherwise loadProfileImage
		// clears it at once.
		if(gender.equalsIgnoreCase("F"))
			profileImageView.setImageResource(R.drawable.female);
		else
			profileImageView.setImageResource(R.drawable.male);
		
		serviceHelper = new AttachmentLoader(context);	
		// The photo URL is fixed by the user id. For example, userId "42" gives serverUrl +
		// "/adnote/805/uploads/ProfilePhotos/42.jpg".
		String image = AppConfig.serverUrl + "/adnote/805/uploads/ProfilePhotos/"+userId+".jpg";
		String url = image;
		// With a network, both image loaders fetch the same URL. Only ProfileImageLoader fills
		// profileBitmap, which the full-screen tap depends on.
		boolean net = NetworkUtils.isNetworkAvailable(context);
		if(net){
			loadProfileImage(url, profileImageView);	
			new ProfileImageLoader(url).execute();
		}
		familyNameInit = familyName;
		nativePlaceInit = nativePlace;
		
		memberDb = new MembersDao(context);
		educationHelper = new EducationDao(context);
		occupationHelper = new OccupationDao(context);
		workAreaHelper = new WorkAreaStore(context);
		familyDb = new GroupFamilyDao(context);
		groupDb = new GroupFamilyUserDao(context);
		addressDb = new AddressDao(context);
		
		// Runs after all text views are bound, since applyTypeface dereferences each of them.
		applyTypeface();
		
		// The education extra is expected as a bracketed list string, such as ["3","7"]. Both an
		// empty string and "[]" count as no education and give the grey placeholder.
		if(education.length()>0 && !education.equals("[]")){
			
			if(education != null && !education.isEmpty()){
				Log.v("get from intent", "Deducation "+education);
		
				
				// Brackets and double quotes are stripped, so ["3","7"] becomes 3,7 before it is
				// passed to joinQualificationNames.
				cleanedEducation = education.replaceAll("\\[", "").replaceAll("\\]","");
			    cleanedEducation = cleanedEducation.replaceAll("\"", "");
				
				Log.v("get response","Meducation "+cleanedEducation);
				
				// The returned builder holds the qualification names with a separator after each.
				// The step below cuts the last two characters, for example turning "BSc, MBA, "
				// into "BSc, MBA".
				StringBuilder sb = educationHelper.joinQualificationNames(cleanedEducation);
		          
				// Drop the trailing separator
				sb.setLength(sb.length() - 2);
				educationSummary = sb.toString();
				Log.v("get from db", "getEdu "+educationSummary);
			
				educationText.setText(educationSummary);
			}
		}
		else{
			educationText.setText("Education not mentioned");
			educationText.setTextColor(Color.LTGRAY);
		}
		
		// Occupation ids arrive in the same bracketed form. Empty or "[]" leaves
		// Globals.occupation empty, so no later field switches to "Not Applicable".
		if(occupation.length()>0 && !occupation.equals("[]")){
			
			if(occupation != null && !occupation.isEmpty()){
				Log.v("MemberDetails", "robin Doccupation "+occupation);
		
				String cleaned_occupation = occupation.replaceAll("\\[", "").replaceAll("\\]","");
				// Unlike education, the double quotes become single quotes instead of being
				// dropped. So ["2","5"] reaches getOccupationNamesByIds as '2','5'.
				cleaned_occupation = cleaned_occupation.replaceAll("\"", "'");
				
				Log.v("MemberDetails","robin Moccupation "+cleaned_occupation);
							
				occupationSummary = occupationHelper.getOccupationNamesByIds(cleaned_occupation).toString();
				Log.v("MemberDetails", "robin Soccupation "+occupationSummary);
			}
			
			if(occupationSummary != null){
				Log.v("get ", "get Soccupation "+occupationSummary);
				// The loop overwrites Globals.occupation on each pass, so it ends holding the last
				// comma-separated name. For example, "Service,Retired" leaves "Retired".
				occupationArray = occupationSummary.split(",");
				for(int i=0;i<occupationArray.length; i++){
					Globals.occupation = occupationArray[i];
				}
				Log.v("get", "get occupation "+Globals.occupation);	
			}
			else{
				Globals.occupation = "";
			}			
		}
		else{
			// Globals.occupation is static and outlives this screen. It is reset here so that a
			// value from a previously shown member is not applied.
			Globals.occupation = "";
		}
		//  input format and output format of date
		SimpleDateFormat sdf,sd,sdCurrent;
        // sd parses stored dates in yyyy-MM-dd, and sdCurrent shows them as dd-MM-yyyy. sdf
        // formats today and parses it back, which drops the time of day.
        sdf = new SimpleDateFormat("dd-MMM-yyyy");
	   	sd = new SimpleDateFormat ("yyyy-MM-dd");
	   	sdCurrent = new SimpleDateFormat ("dd-MM-yyyy");
        
		String dob2 = "";
		String anniversary2 =  "";
		startCalendar = Calendar.getInstance();
		endCalendar = Calendar.getInstance();
		Date memDate = new Date();
		Date presentDate = new Date();
		Date currentDate = new Date();
		int age = 0;
		if(dob != null){
			try {
		        if((dob != "" || !dob.isEmpty()) && dob.length() > 0){
		        	// "0000-00-00" marks an unknown birth date. Age stays 0 and is later shown as
		        	// "-".
		        	if(dob.equals("0000-00-00")){
		        		age = 0;
		        	}
					else{
						memDate = sd.parse(dob);
						dob2 = sdCurrent.format(memDate);
						presentDate = sdf.parse(sdf.format(new Date(System.currentTimeMillis())));
						// The age is the difference in years, reduced by one if this year's
						// birthday has not yet come. For example, a year difference of 34 with the
						// birth month still ahead gives 33.
						age = presentDate.getYear() - memDate.getYear();
						if(presentDate.getMonth() < memDate.getMonth() || (presentDate.getMonth() == memDate.getMonth() && presentDate.getDate() < memDate.getDate()))
							age--;
					}
				}
		        else{
		        	age = 0;
		        }
			} catch (ParseException e) {
				// A malformed date leaves age at 0 and dob2 empty, so both show as "-".
				e.printStackTrace();
			}
		}
		else{
			age = 0;
		}
			
		// If any home-address part has text, only the empty lines are hidden. Otherwise the first
		// line gets the grey placeholder and the rest are hidden. The line texts themselves are
		// assigned further down, after the mobile number is set.
		if(	!(addressLine1.equals("")) && addressLine1 != null ||
			!(addressLine2.equals("")) && addressLine2 != null ||
			!(addressLine3.equals("")) && addressLine3 != null ||
			!(cityPin.equals("")) && cityPin != null ||
			!(state.equals("")) && state != null ||
			!(country.equals("")) && country != null 
			){
			if(addressLine1.equals("") || addressLine1 == null)
				addressLine1Text.setVisibility(View.GONE);
			if(addressLine2.equals("") || addressLine2 == null)
				addressLine2Text.setVisibility(View.GONE);
			if(addressLine3.equals("") || addressLine3 == null)
				addressLine3Text.setVisibility(View.GONE);
			if(cityPin.equals("") || cityPin == null)
				addressCityPincodeText.setVisibility(View.GONE);
			if(state.equals("") || state == null)
				addressStateText.setVisibility(View.GONE);
			if(country.equals("") || country == null)
				addressCountryText.setVisibility(View.GONE);
		}
		else{
			addressLine1Text.setText("Address not mentioned");
			addressLine1Text.setTextColor(Color.LTGRAY);
			addressLine2Text.setVisibility(View.GONE);
			addressLine3Text.setVisibility(View.GONE);
			addressCityPincodeText.setVisibility(View.GONE);
			addressStateText.setVisibility(View.GONE);
			addressCountryText.setVisibility(View.GONE);
			
		}
		
		// The firm address follows the same show-or-placeholder pattern, but it sets its own line
		// texts here and merges city with pincode, and state with country, using " - ".
		if(!firmAddressLine1.equals("") && firmAddressLine1 != null ||
			!firmAddressLine2.equals("") && firmAddressLine2 != null ||
			!firmAddressLine3.equals("") && firmAddressLine3 != null ||
			!firmCity.equals("") && firmCity != null ||
			!firmPincode.equals("") && firmPincode != null ||
			!firmState.equals("") && firmState != null ||
			!firmCountry.equals("") && firmCountry != null
		){
			if(!firmAddressLine1.equals("") && firmAddressLine1 != null)
				firmAddressLine1Text.setText(firmAddressLine1);
			else
				firmAddressLine1Text.setVisibility(View.GONE);
			
			if(!firmAddressLine2.equals("") && firmAddressLine2 != null)
				firmAddressLine2Text.setText(firmAddressLine2);
			else
				firmAddressLine2Text.setVisibility(View.GONE);
			
			if(!firmAddressLine3.equals("") && firmAddressLine3 != null)
				firmAddressLine3Text.setText(firmAddressLine3);
			else
				firmAddressLine3Text.setVisibility(View.GONE);
			
			// When both are present they are joined. For example, city "Pune" and pincode "411001"
			// give "Pune - 411001".
			if((firmCity != null && firmCity != "" && !firmCity.isEmpty()) && (firmPincode != null && firmPincode != "" && !firmPincode.isEmpty())){
				firmAddressCityPincodeText.setText(firmCity+" - "+firmPincode);
			}
			else if((firmCity != null && firmCity != "" && !firmCity.isEmpty()) || (firmPincode != null && firmPincode != "" && !firmPincode.isEmpty())){
				// The outer else-if means exactly one of city and pincode is present. Tracing the
				// nested tests, a present city is shown alone, and otherwise the pincode is.
				if((firmCity != null && firmCity != "" && !firmCity.isEmpty()) || firmPincode == null
						|| (firmPincode == "" && firmPincode.isEmpty()) || firmPincode.length() <= 0){
					if(firmCity != null && (firmCity != "" || !firmCity.isEmpty()) && firmCity.length() > 0
							&& (firmPincode == null || firmPincode == "" || firmPincode.isEmpty())){
						firmAddressCityPincodeText.setText(firmCity);
					}
				}
				else{
					firmAddressCityPincodeText.setText(firmPincode);
				}
			}
			else{
				firmAddressCityPincodeText.setVisibility(View.GONE);
			}
			if((firmState != null && firmState != "" && !firmState.isEmpty()) && (firmCountry != null && firmCountry != "" && !firmCountry.isEmpty())) {
				firmAddressStateText.setText(firmState+" - "+firmCountry);
			}
			else if((firmState != null && firmState != "" && !firmState.isEmpty()) || (firmCountry != null && firmCountry != "" && !firmCountry.isEmpty())) {
				// Works like the city and pincode choice above: exactly one of state and country
				// is present, and that one is shown alone.
				if((firmState != null && firmState != "" && !firmState.isEmpty()) || firmCountry == null
						|| (firmCountry == "" && firmCountry.isEmpty()) || firmCountry.length() <= 0){
					if(firmState != null && (firmState != "" || !firmState.isEmpty()) && firmState.length() > 0
							&& (firmCountry == null || firmCountry == "" || firmCountry.isEmpty())){
						firmAddressStateText.setText(firmState);
					}
				}
				else{
					firmAddressStateText.setText(firmCountry);
				}
			}
			else{
				firmAddressStateText.setVisibility(View.GONE);
			}
			
		}
		else{
			// This uses contains, not the exact match used further down, so a Globals.occupation
			// that includes any of the four non-working names shows "Not Applicable" instead of
			// the placeholder.
			firmAddressLine1Text.setText("Firm Address not mentioned");
			if(Globals.occupation.length() > 0){
				Log.v("in firm address line ", "Globals.setOccupation "+Globals.occupation);
				if((Globals.occupation.contains("Student")) || (Globals.occupation.contains("House Wife")) ||
						(Globals.occupation.contains("Retired")) || (Globals.occupation.contains("Not Working")))
					firmAddressLine1Text.setText("Not Applicable");
			}
			firmAddressLine1Text.setTextColor(Color.LTGRAY);
			firmAddressLine2Text.setVisibility(View.GONE);
			firmAddressLine3Text.setVisibility(View.GONE);
			firmAddressCityPincodeText.setVisibility(View.GONE);
			firmAddressStateText.setVisibility(View.GONE);
			firmAddressCountryText.setVisibility(View.GONE);
			
		}
		// For showing the section, the literal values "Current State" and "Current Country" count
		// as empty. The state line below does not exclude them when the section is shown for other
		// reasons.
		if((currentAddressLine1 != null && !currentAddressLine1.equals("")) || 
				(currentAddressLine2 != null && !currentAddressLine2.equals("")) ||
				(currentAddressLine3 != null && !currentAddressLine3.equals("")) ||
				(currentCity != null && !currentCity.equals("")) || 
				(currentPincode != null && !currentPincode.equals(""))|| 
				((currentState != null && !currentState.equals("")) && !currentState.equals("Current State")) ||
				((currentCountry != null && !currentCountry.equals("")) && !currentCountry.equals("Current Country"))){
			if(!currentAddressLine1.equals("") && currentAddressLine1 != null)
				currAddressLine1Text.setText(currentAddressLine1);
			else
				currAddressLine1Text.setVisibility(View.GONE);
			
			if(!currentAddressLine2.equals("") && currentAddressLine2 != null)
				currAddressLine2Text.setText(currentAddressLine2);
			else
				currAddressLine2Text.setVisibility(View.GONE);
			
			if(!currentAddressLine3.equals("") && currentAddressLine3 != null)
				currAddressLine3Text.setText(currentAddressLine3);
			else
				currAddressLine3Text.setVisibility(View.GONE);
			
			if((currentCity != null && currentCity != "" && !currentCity.isEmpty()) && (currentPincode != null && currentPincode != "" && !currentPincode.isEmpty())){
				currAddressCityPincodeText.setText(currentCity+" - "+currentPincode);
			}
			else if((currentCity != null && currentCity != "" && !currentCity.isEmpty()) || (currentPincode != null && currentPincode != "" && !currentPincode.isEmpty())){
				if((currentCity != null && currentCity != "" && !currentCity.isEmpty()) || currentPincode == null
						|| (currentPincode == "" && currentPincode.isEmpty()) || currentPincode.length() <= 0){
					if(currentCity != null && (currentCity != "" || !currentCity.isEmpty()) && currentCity.length() > 0
							&& (currentPincode == null || currentPincode == "" || currentPincode.isEmpty())){
						currAddressCityPincodeText.setText(currentCity);
					}
				}
				else{
					currAddressCityPincodeText.setText(currentPincode);
				}
			}
			else{
				currAddressCityPincodeText.setVisibility(View.GONE);
			}
			if((currentState != null && currentState != "" && !currentState.isEmpty()) && (currentCountry != null && currentCountry != "" && !currentCountry.isEmpty())) {
				// The current address joins state and country with ", ", where the firm address
				// uses " - ".
				currAddressStateText.setText(currentState+", "+currentCountry);
			}
			else if((currentState != null && currentState != "" && !currentState.isEmpty()) || (currentCountry != null && currentCountry != "" && !currentCountry.isEmpty())) {
				if((currentState != null && currentState != "" && !currentState.isEmpty()) || currentCountry == null
						|| (currentCountry == "" && currentCountry.isEmpty()) || currentCountry.length() <= 0){
					if(currentState != null && (currentState != "" || !currentState.isEmpty()) && currentState.length() > 0
							&& (currentCountry == null || currentCountry == "" || currentCountry.isEmpty())){
						currAddressStateText.setText(currentState);
					}
				}
				else{
					currAddressStateText.setText(currentCountry);
				}
			}
			else{
				currAddressStateText.setVisibility(View.GONE);
			}
			
		}
		else{
			currAddressLine1Text.setText("Current Address not mentioned");
			currAddressLine1Text.setTextColor(Color.LTGRAY);
			currAddressLine2Text.setVisibility(View.GONE);
			currAddressLine3Text.setVisibility(View.GONE);
			currAddressCityPincodeText.setVisibility(View.GONE);
			currAddressStateText.setVisibility(View.GONE);
			currAddressCountryText.setVisibility(View.GONE);
			
		}
		
		try {
		    // "0000-00-00" becomes the grey "Anniversary not mentioned". A valid date is
		    // reformatted to dd-MM-yyyy, and a missing extra leaves anniversary2 empty.
		    if(anniversary != null){
		    	if((anniversary != "" || !anniversary.isEmpty()) && anniversary.length() > 0){	
					if(anniversary.equals("0000-00-00")){
						anniversary2 = "Anniversary not mentioned";
						anniversaryText.setTextColor(Color.LTGRAY);}
					else{
						anniversary2 = sdCurrent.format(sd.parse(anniversary));
					}
		    	}
		          
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The marital status decides what is shown: "Unmarried" gives "Not Applicable", and other
		// statuses that pass this test display the anniversary text worked out above.
		// maritalStatus must be non-null, because equals is called on it first.
		if(maritalStatus.equals("Unmarried") || maritalStatus == null || maritalStatus == ""){
			if(maritalStatus.equals("Unmarried")){
				anniversaryText.setText("Not Applicable");
			}
			else{
				anniversaryText.setText("Anniversary not mentioned");
			}
				anniversaryText.setTextColor(Color.LTGRAY);
		}
		else{
			anniversaryText.setText(anniversary2);
		}
		
		String genderText=null,maritalStatusText;
		// This comparison is case-sensitive: only "M" and "F" are mapped, and anything else shows
		// "-".
		if(gender.equals("M")){
			genderText = "Male";
		}
		else if(gender.equals("F")){
			genderText = "Female";
		}
		else{
			genderText = "-";
		}
		
		// The four known statuses are shown as they are. Any other value, including an empty one,
		// becomes "-".
		if(maritalStatus.equals("Unmarried")){
			maritalStatusText = "Unmarried";
		}
		else if(maritalStatus.equals("Widow")){
			maritalStatusText = "Widow";
		}
		else if(maritalStatus.equals("Widower")){
			maritalStatusText = "Widower";
		}
		else if(maritalStatus.equals("Married")){
			maritalStatusText = "Married";
		}
		else{
			maritalStatusText = "-";
		}
		
		StringBuilder ageGenMaritalSb = new StringBuilder();
		// A non-positive age, from a missing, sentinel or unparseable birth date, shows as "-". An
		// example of the full line is "33  |  Male  |  Married".
		if(age <= 0){
			ageGenMaritalSb.append("-"+"  |  "+genderText+"  |  "+maritalStatusText);
	    }
		else{
			ageGenMaritalSb.append(age + "  |  "+genderText+"  |  "+maritalStatusText);
	    }
		
		StringBuilder birthDateBloodGroupSb = new StringBuilder();
		if((dob == null) || (dob == "" && dob.isEmpty()) || (dob.length() <=0)){
			dob2 = "-";
	    }
		// A missing blood group or birth date shows as "-", for example "-  |  B+".
		String bloodGroupText = (bloodGroup != null && (bloodGroup != "" || !bloodGroup.isEmpty()) && bloodGroup.length() > 0)
				? bloodGroup : "-";
		String dobText = ((dob2 == null) || (dob2 == "" && dob2.isEmpty()) || (dob2.length() <= 0)) ? "-" : dob2;
		birthDateBloodGroupSb.append(dobText+"  |  "+bloodGroupText);
		
		memberNameText.setText(TextFormatter.format(memberName));
		ageGenderMaritalText.setText(ageGenMaritalSb);
		birthDateBloodGroupText.setText(birthDateBloodGroupSb);
		if(mobileNum != null && (mobileNum != "" && !(mobileNum.isEmpty()) )){
			mobileNumText.setText(mobileNum);
		}
		else{
			mobileNumText.setText("Mobile No. not mentioned");
			mobileNumText.setTextColor(Color.LTGRAY);
	    }
				
		// The family name view is clickable. onClick opens the family's member list from it.
		familyNameText.setText(familyName);
		//address w/o family name
		addressLine1Text.setText(addressLine1);
		addressLine2Text.setText(addressLine2);
		addressLine3Text.setText(addressLine3);
		addressCityPincodeText.setText(cityPin);
		
		if(email!= null && (email != "" && !email.isEmpty())){
			emailText.setText(email);
		}
		else{
			emailText.setText("Email ID not mentioned");
			emailText.setTextColor(Color.LTGRAY);
	    }

		if(nativePlace != null && nativePlace != "" && !nativePlace.isEmpty()){
			nativePlaceText.setText(nativePlace);
		}
		else{
			nativePlaceText.setText("Riverside Address not mentioned");
			nativePlaceText.setTextColor(Color.LTGRAY);
		}

		// State and country are joined with ", " when both are present; otherwise whichever one
		// exists is shown, and with neither the line is hidden.
		if(!state.equals("") && state != null || !country.equals("") && country != null){
			if(!state.equals("") && state != null){
				if(!country.equals("") && country != null){
					addressStateText.setText(state+", "+country);
				}
				else
					addressStateText.setText(state);
			}
			else
				addressStateText.setText(country);
		}
		else{
			addressStateText.setVisibility(View.GONE);
		}
		
		if(landlineNo!= null && (landlineNo != "" && !(landlineNo.isEmpty()) ))
			landlineNoText.setText(landlineNo);
		else{
			landlineNoText.setText("Landline No. not mentioned");
			landlineNoText.setTextColor(Color.LTGRAY);
	    }
						
		if(firmLandlineNo != null && (firmLandlineNo != "" && !(firmLandlineNo.isEmpty()) ))
			firmLandlineNoText.setText(firmLandlineNo);
		else{
			firmLandlineNoText.setText("Firm Landline No. not mentioned");
			// The placeholder becomes "Not Applicable" only when Globals.occupation exactly
			// matches, ignoring case, Student, House Wife, Retired or Not Working. The same
			// four-name test recurs in the sections below.
			if(((Globals.occupation != null || Globals.occupation != "" || Globals.occupation.equals("[]")))){
				if((Globals.occupation.equalsIgnoreCase("Student")) || (Globals.occupation.equalsIgnoreCase("House Wife")) ||
						(Globals.occupation.equalsIgnoreCase("Retired")) || (Globals.occupation.equalsIgnoreCase("Not Working")))
					firmLandlineNoText.setText("Not Applicable");					
			}
			firmLandlineNoText.setTextColor(Color.LTGRAY);
		}
		if(currentLandline != null && (currentLandline != "" && !currentLandline.isEmpty()))
			curLandlineNoText.setText(currentLandline);
		else{
			curLandlineNoText.setText("Current Address Landline No. not mentioned");
			curLandlineNoText.setTextColor(Color.LTGRAY);
	    }
	
		if(hobbies != null && (hobbies!= "" && !(hobbies.isEmpty()))){
			hobbiesText.setText(hobbies);
		}
		else{
			hobbiesText.setText("Hobbies/Interests not mentioned");
			hobbiesText.setTextColor(Color.LTGRAY);
	    }
		if(gyati != null && (gyati != "" && !(gyati.isEmpty()))){
			fatherNameText.setText(TextFormatter.format(gyati));
		}
		else{
			fatherNameText.setText("Father's Name not mentioned");
			fatherNameText.setTextColor(Color.LTGRAY);
	    }
		
		if(localCommunity != null && (localCommunity!= "" && !(localCommunity.isEmpty()))){
			localCommunityText.setText(localCommunity);
		}
		else{
			localCommunityText.setText("Riverside Community Details not mentioned");
			localCommunityText.setTextColor(Color.LTGRAY);
	    }
		
		if(prevDesignation != null && (prevDesignation!= "" && !(prevDesignation.isEmpty()))){
			prevDesignationText.setText(prevDesignation);
		}
		else{
			prevDesignationText.setText("Previous Designation not mentioned");
			prevDesignationText.setTextColor(Color.LTGRAY);
	    }
		
		// The work-area ids arrive in the same bracketed form as education. Here the names from
		// WorkAreaStore are written last, so they are what the view shows.
		if((work!= null) && (work!= "" && !(work.isEmpty())) && (!(work.equals("[]"))) && work.length()>=0){
		
			if(((Globals.occupation != null || Globals.occupation != "" || Globals.occupation.equals("[]")))){
				if((Globals.occupation.equalsIgnoreCase("Student")) || (Globals.occupation.equalsIgnoreCase("House Wife")) ||
						(Globals.occupation.equalsIgnoreCase("Retired")) || (Globals.occupation.equalsIgnoreCase("Not Working")))
					workAreaText.setText("Not Applicable");					
			}
			// Brackets and double quotes are stripped, so ["4","9"] becomes 4,9 for
			// getWorkNamesByIds.
			String cleanedWork = work.replaceAll("\\[", "").replaceAll("\\]","");
			cleanedWork = cleanedWork.replaceAll("\"", "");
		    
		    String workNames = workAreaHelper.getWorkNamesByIds(cleanedWork);
			workAreaText.setText(workNames);
		}
		else{
			workAreaText.setText("Area of Work/Business not mentioned");
			workAreaText.setTextColor(Color.LTGRAY);
			if(((Globals.occupation != null || Globals.occupation != "" || Globals.occupation.equals("[]")))){
				if((Globals.occupation.equalsIgnoreCase("Student")) || (Globals.occupation.equalsIgnoreCase("House Wife")) ||
						(Globals.occupation.equalsIgnoreCase("Retired")) || (Globals.occupation.equalsIgnoreCase("Not Working"))){
					workAreaText.setText("Not Applicable");
					workAreaText.setTextColor(Color.LTGRAY);
				}
			}
		}
		
		// Same handling as the current work area, using the previous-work extra.
		if((prevWork!= null) && (prevWork!= "" && !(prevWork.isEmpty())) && (!(prevWork.equals("[]")))){
			
			if(((Globals.occupation != null || Globals.occupation != "" || Globals.occupation.equals("[]")))){
				if((Globals.occupation.equalsIgnoreCase("Student")) || (Globals.occupation.equalsIgnoreCase("House Wife")) ||
						(Globals.occupation.equalsIgnoreCase("Retired")) || (Globals.occupation.equalsIgnoreCase("Not Working")))
					prevWorkAreaText.setText("Not Applicable");					
			}
			String cleanedPrevWork = prevWork.replaceAll("\\[", "").replaceAll("\\]","");
			cleanedPrevWork = cleanedPrevWork.replaceAll("\"", "");
		    
		    String prevWorkNames = workAreaHelper.getWorkNamesByIds(cleanedPrevWork);
			prevWorkAreaText.setText(prevWorkNames);
		}
		else{
			prevWorkAreaText.setText("Previous Area of Work/Business not mentioned");
			prevWorkAreaText.setTextColor(Color.LTGRAY);
			if(((Globals.occupation != null || Globals.occupation != "" || Globals.occupation.equals("[]")))){
				if((Globals.occupation.equalsIgnoreCase("Student")) || (Globals.occupation.equalsIgnoreCase("House Wife")) ||
						(Globals.occupation.equalsIgnoreCase("Retired")) || (Globals.occupation.equalsIgnoreCase("Not Working"))){
					prevWorkAreaText.setText("Not Applicable");
					prevWorkAreaText.setTextColor(Color.LTGRAY);
				}
			}
		}
		if(prevFirmName != null && (prevFirmName!= "" && !(prevFirmName.isEmpty()))){
			prevFirmNameText.setText(prevFirmName);
		}
		else{
			prevFirmNameText.setText("Previous Firm Names not mentioned");
			if(((Globals.occupation != null || Globals.occupation != "" || Globals.occupation.equals("[]")))){
				if((Globals.occupation.equalsIgnoreCase("Student")) || (Globals.occupation.equalsIgnoreCase("House Wife")) ||
						(Globals.occupation.equalsIgnoreCase("Retired")) || (Globals.occupation.equalsIgnoreCase("Not Working")))
					prevFirmNameText.setText("Not Applicable");
				
				prevFirmNameText.setTextColor(Color.LTGRAY);
			}
		}
		// Later assignments override earlier ones. With occupations and a firm, the line is
		// "<occupations> at <firm>". With no occupation but a firm, it is "Occupation not
		// mentioned | <firm>". Student, House Wife or Retired, or Not Working without a firm, show
		// just the occupation names. Any other occupation without a firm shows "<occupations> |
		// Firm Name not mentioned".
		if((occupation != null && (occupation!= "" && !(occupation.isEmpty())) && (!(occupation.equals("[]"))))
			|| (firmName != null && (firmName!= "" && !(firmName.isEmpty())))){
			if((occupation != null || !occupation.equals("") || occupation != "null" || occupation.length() > 0 && !occupation.equals("[]")) && 
				(firmName != null || firmName != "")){
				String occupationFirm = TextFormatter.format(occupationSummary)+" at "+TextFormatter.format(firmName);
				firmNameText.setText(occupationFirm);
			}
			if((occupation == null || occupation == "" || occupation.isEmpty() || occupation.equals("[]")) && 
				(firmName != null || firmName != "")){
				String occupationFirm = "Occupation not mentioned"+" | "+TextFormatter.format(firmName);
				firmNameText.setText(occupationFirm);
			}
			if(Globals.occupation != null || Globals.occupation != "" || Globals.occupation.equals("[]")){
				if((Globals.occupation.equalsIgnoreCase("Student")) || (Globals.occupation.equalsIgnoreCase("House Wife")) ||
					(Globals.occupation.equalsIgnoreCase("Retired")) ||
					(Globals.occupation.equalsIgnoreCase("Not Working") && (firmName == null || firmName == "" || firmName.isEmpty()))){
					firmNameText.setText(TextFormatter.format(occupationSummary));
				}
				else if(firmName == null || firmName == "" || firmName.isEmpty()){
					String occupationFirm = TextFormatter.format(occupationSummary)+" | "+TextFormatter.format("Firm Name not mentioned");
					firmNameText.setText(occupationFirm);
				}
			}
		}
		else{
			firmNameText.setText("Occupation not mentioned | Firm Name not mentioned");
			firmNameText.setTextColor(Color.LTGRAY);
	    }
		
		if(designation!= null && (designation!= "" && !(designation.isEmpty()))){
			designationText.setText(designation);
		}
		else{
			designationText.setText("Designation not mentioned");
			if(((Globals.occupation != null || Globals.occupation != "" || Globals.occupation.equals("[]")))){
				// This check also accepts "Home Maker", which the other non-working tests in this
				// method do not.
				if((Globals.occupation.equalsIgnoreCase("Student")) || (Globals.occupation.equalsIgnoreCase("House Wife")) ||
						(Globals.occupation.equalsIgnoreCase("Home Maker")) || (Globals.occupation.equalsIgnoreCase("Retired")) || 
						(Globals.occupation.equalsIgnoreCase("Not Working"))){
					designationText.setText("Not Applicable");
				}
			}
			designationText.setTextColor(Color.LTGRAY);
		}
		if(activityField!= null && (activityField!= "" && !(activityField.isEmpty()))){
			fieldText.setText(activityField);
		}
		else{
			fieldText.setText("Details of Work/Business not mentioned");
			if(((Globals.occupation != null || Globals.occupation != "" || Globals.occupation.equals("[]")))){
				if((Globals.occupation.equalsIgnoreCase("Student")) || (Globals.occupation.equalsIgnoreCase("House Wife")) ||
						(Globals.occupation.equalsIgnoreCase("Retired")) || (Globals.occupation.equalsIgnoreCase("Not Working"))){
					fieldText.setText("Not Applicable");
				}
			}
			fieldText.setTextColor(Color.LTGRAY);
		}						
		
		// Group rows are resolved in onItemClick by re-querying the groups for mobNum, so the
		// list's row order must match that query's order.
		groupsListView.setAdapter(groupsAdapter);
		showList = new ShowList();
		showList.trackScreen("MemberDetails");
		
	}
	
	/**
	 * Applies the inherited typeface to each text view. It must run after every findViewById, and
	 * a view added to the layout needs a line here to get the font.
	 */
	private void applyTypeface(){
		memberNameText.setTypeface(typeface);
		ageGenderMaritalText.setTypeface(typeface);
		emailText.setTypeface(typeface);
		birthDateBloodGroupText.setTypeface(typeface);
		mobileNumText.setTypeface(typeface);
		familyNameText.setTypeface(typeface);
		addressLine1Text.setTypeface(typeface);
		addressLine2Text.setTypeface(typeface);
		addressLine3Text.setTypeface(typeface);
		addressCityPincodeText.setTypeface(typeface);
		addressStateText.setTypeface(typeface);
		nativePlaceText.setTypeface(typeface);
		landlineNoText.setTypeface(typeface);
		anniversaryText.setTypeface(typeface);
		educationText.setTypeface(typeface);
		occupationText.setTypeface(typeface);
		firmNameText.setTypeface(typeface);
		firmAddressLine1Text.setTypeface(typeface);
		firmAddressLine2Text.setTypeface(typeface);
		firmAddressLine3Text.setTypeface(typeface);
		firmAddressCityPincodeText.setTypeface(typeface);
		firmAddressStateText.setTypeface(typeface);
		firmAddressCountryText.setTypeface(typeface);
		firmLandlineNoText.setTypeface(typeface);
		designationText.setTypeface(typeface);
		fieldText.setTypeface(typeface);
		currAddressLine1Text.setTypeface(typeface);
		currAddressLine2Text.setTypeface(typeface);
		currAddressLine3Text.setTypeface(typeface);
		currAddressCityPincodeText.setTypeface(typeface);
		currAddressStateText.setTypeface(typeface);
		currAddressCountryText.setTypeface(typeface);
		curLandlineNoText.setTypeface(typeface);
		hobbiesText.setTypeface(typeface);
		prevDesignationText.setTypeface(typeface);
		workAreaText.setTypeface(typeface);
		prevWorkAreaText.setTypeface(typeface);
		prevFirmNameText.setTypeface(typeface);
		fatherNameText.setTypeface(typeface);
		localCommunityText.setTypeface(typeface);
	}
	
	/**
	 * Reads the "CurrentAddress" setting. "1" shows the current-address and current-landline
	 * layouts, any other non-empty value hides them, and a missing or empty value leaves the
	 * layout's own visibility.
	 */
	private void updateAddressVisibility(){
		SharedPreferences updatePreference = this.getSharedPreferences("my_preference_current_address", MODE_PRIVATE) ;
        String toVisibleInv = updatePreference.getString("CurrentAddress", null);
        Log.v("MemberDetails", "toVisibleInv :" + toVisibleInv);
        
        if(!(toVisibleInv==null || toVisibleInv.equals(""))){
        	if(toVisibleInv.equals("1")){
        		curLandlineLayout.setVisibility(View.VISIBLE);
				curAddressLayout.setVisibility(View.VISIBLE);
        	}
			else{
				curLandlineLayout.setVisibility(View.GONE);
				curAddressLayout.setVisibility(View.GONE);
        	}
			
        }		
	}
		
	@Override
	public void onBackPressed() {
		if(drawerLayout.isMenuOpen())
			drawerLayout.closeMenu();
		else{ 
			finish();
			overridePendingTransition(0, 0);
			}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		groupBundles = new ArrayList<Bundle>();
		groupBundles = familyDb.queryGroupBundlesByMobile(mobNum);
		int groupId = groupBundles.get(position).getInt(GroupFamilyDao.groupIdColumn);
		String [] arr_user_ids = groupDb.getUserIdsForGroup(groupId,customerId);
		
		Intent intent = new Intent(context,ShowMemberList.class);
		intent.putExtra("IsClicked", "groupList");
		intent.putExtra("Position", position);
		intent.putExtra("MobNum", mobNum);
		intent.putExtra("arr_UserIDs", arr_user_ids);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	
	}
	
	@Override
	public void onClick(View v) {	
		super.onClick(v);
		String addLine1 = "",addLine2 = "",addLine3 = "",addCityPin= "",addPlace= null,addState= "",
				addCountry = "",addLandline = "";
		switch (v.getId()) {
		case R.id.iv_call_mobile:
			// ACTION_DIAL only opens the dialer with the number filled in, for example
			// "tel:12345". Nothing is dialled until the user confirms.
			String mobNumber = "tel:" + mobileNum;
			if(mobileNum != null && (mobileNum!= "" || !(mobileNum.isEmpty())) && mobileNum.length() > 0)
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(mobNumber)));
			break;
		
		case R.id.ll_call_mobile_no:
			String mobNumber1 = "tel:" + mobileNum;
			if(mobileNum != null && (mobileNum!= "" || !(mobileNum.isEmpty())) && mobileNum.length() > 0)
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(mobNumber1)));
			break;
		case R.id.ll_call_home_landline_no:
			// The home landline comes from the "Landline_No" extra. A null or empty value makes
			// the tap do nothing.
			String landlineNo1 = "tel:" + landlineNo;
			if(landlineNo != null && (landlineNo!= "" || !(landlineNo.isEmpty())))
			if(landlineNo.length() > 0)
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(landlineNo1)));
			break;
		case R.id.ll_call_office_landline_no:
			String firmlandlineNo1 = "tel:" + firmLandlineNo;
			if(firmLandlineNo != null && (firmLandlineNo!= "" || !(firmLandlineNo.isEmpty())))
			if(firmLandlineNo.length() > 0)
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(firmlandlineNo1)));
			break;
		
		case R.id.ll_email:	
			String emailID = null;
			// The address is read again from the intent extra rather than from the view. With no
			// address the user gets a toast; with no mail app, the ActivityNotFoundException
			// toast.
			String email = getIntent().getStringExtra("EmailId");
			if(email != null && (email!= "" || !(email.isEmpty())) && email.length() > 0){
				emailID = email;
				String[] recipients = {emailID};
				Intent intent = new Intent (Intent.ACTION_SEND);
				intent.setData(Uri.parse("mailto:"));
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_EMAIL, recipients);
				try
				{
				    startActivity(Intent.createChooser(intent, "Send mail..."));
				}
				catch (ActivityNotFoundException ex)
				{
				    Toast.makeText(this, "There is no email client installed.", 
				    Toast.LENGTH_SHORT).show();    
				}
			}
			else {
				Toast.makeText(context, "No Email Id mentioned!!!", Toast.LENGTH_SHORT).show();
			}
			break;
					
		case R.id.iv_profileImage:
			if(profileBitmap != null){
				// The canvas is sized to the full screen width and half the screen height. The
				// scale factors stretch the photo to fill it. For example, a 200 by 200 photo on a
				// 1080 by 960 canvas gives scaleX 5.4 and scaleY 4.8.
				Bitmap combined = Bitmap.createBitmap(screenWidth , halfScreenHeight, Bitmap.Config.ARGB_8888);
		        
		        float scaleX = screenWidth / (float)this.profileBitmap.getWidth();      
		        float scaleY = halfScreenHeight / (float)this.profileBitmap.getHeight();        
		        float pivotPointX = screenWidth/2.0f;
		        float pivotPointY = halfScreenHeight/2.0f;        
		        Matrix matrix = new Matrix();
		        matrix.setScale(scaleX, scaleY, pivotPointX, pivotPointY);        
		        Canvas canvas = new Canvas(combined);
		        canvas.setMatrix(matrix);
		        // The photo is drawn centred on the pivot, so scaling about that pivot grows it
		        // outward evenly to the canvas edges.
		        canvas.drawBitmap(this.profileBitmap,
		                pivotPointX - profileBitmap.getWidth()/2,
		                pivotPointY - profileBitmap.getHeight()/2,
		                new Paint(Paint.FILTER_BITMAP_FLAG));
		        
		        memberName = getIntent().getStringExtra("MemberName");		        
		        Intent intent = new Intent(this.context , ViewImageFullScreen.class);
				// The bitmap travels as a parcelable extra. The viewer's result comes back to
				// onActivityResult under request code 3.
				intent.putExtra(bitmapImageKey, this.profileBitmap);
				intent.putExtra("MemberName", memberName);
				startActivityForResult(intent, 3);
				overridePendingTransition(R.anim.outgoing, R.anim.incoming);
			}
			break;	

		case R.id.tv_familyName:
			Log.v("MemberDetails", "family_id2 : "+familyId);
			String family_Name = null;
			// Only a positive family id triggers the lookups. The ids are integers concatenated
			// into the SQL, and the customer id keeps the match to this customer's rows.
			if(familyId > 0){
				// Look up the family name for this family and customer
				String sql = "SELECT _id, " + GroupFamilyDao.groupNameColumn + " FROM " + GroupFamilyDao.tableName
						+ " WHERE " + GroupFamilyDao.groupIdColumn + " = " + familyId + " AND cust_id = " + customerId;
				Log.v(GroupFamilyDao.logTag, "sql :" + sql);
				Cursor familyCursor = familyDb.database.rawQuery(sql, null);
				// Only the first matching row is used, for both the family name and the address.
				if(familyCursor != null && familyCursor.getCount() > 0){
					familyCursor.moveToFirst();
					family_Name = familyCursor.getString(familyCursor.getColumnIndex(GroupFamilyDao.groupNameColumn));
				}
				if(familyCursor != null)
					familyCursor.close();
				Log.v(GroupFamilyDao.logTag, "familyName :" + family_Name);
				Cursor addressCursor = addressDb.queryByGroupId(familyId);
				if(addressCursor!=null && addressCursor.getCount() > 0){
					addressCursor.moveToFirst();
					addLine1 = addressCursor.getString(addressCursor.getColumnIndex(AddressDao.address1Column));
					addLine2 = addressCursor.getString(addressCursor.getColumnIndex(AddressDao.address2Column));
					addLine3 = addressCursor.getString(addressCursor.getColumnIndex(AddressDao.address3Column));
					// The city and pincode value is read by the column name "city_pin", not
					// through an AddressDao constant.
					addCityPin = addressCursor.getString(addressCursor.getColumnIndex("city_pin"));
					addState = addressCursor.getString(addressCursor.getColumnIndex(AddressDao.stateColumn));
					addCountry = addressCursor.getString(addressCursor.getColumnIndex(AddressDao.countryColumn));
					addLandline = addressCursor.getString(addressCursor.getColumnIndex(AddressDao.landlineNoColumn));
				}
				if(addressCursor != null)
					addressCursor.close();
				addPlace = addressDb.getNativePlace(familyId);	
			}
				
			Log.v("MemberDetails", "family_Name2 : "+family_Name);
			// ShowMemberList receives "IsClicked" set to "familyName", the family id and name, the
			// address fields and the native place, so it can show the family header without
			// querying again.
			Intent memberListIntent = new Intent(context,ShowMemberList.class);
			memberListIntent.putExtra("IsClicked", "familyName");
			memberListIntent.putExtra("FamilyId", familyId);
			memberListIntent.putExtra("Family_Name", family_Name);
			memberListIntent.putExtra("AddressLine1", addLine1);
			memberListIntent.putExtra("AddressLine2", addLine2);
			memberListIntent.putExtra("AddressLine3", addLine3);
			memberListIntent.putExtra("City_Pin", addCityPin);
			memberListIntent.putExtra("State", addState);
			memberListIntent.putExtra("Country", addCountry);
			memberListIntent.putExtra("Landline_No", addLandline);
			memberListIntent.putExtra("Family_NativePlace", addPlace);
			memberListIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				
			startActivity(memberListIntent);
			
			break;
				
		default:
			break;
		}
	}
	
}
