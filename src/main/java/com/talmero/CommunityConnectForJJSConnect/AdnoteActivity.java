/*
 * Provides a shared screen frame with a title view, a header icon and a co-brand icon, and places
 * each subclass's own layout inside that frame. onCreate installs the frame through
 * super.setContentView. After that, the overridden setContentView inflates whatever layout a
 * subclass passes into baseLayout, so subclasses must call it only after super.onCreate. The
 * header icon opens settings unless the title reads "Menu", and the co-brand icon opens a web
 * address in a viewer.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talmero.CommunityConnectForJJSConnect.Services.TalmeroListTextView;

public class AdnoteActivity extends Activity implements View.OnClickListener{

	LinearLayout baseLayout;

	ImageView headerIcon;
	ImageView coBrandIcon;
	
	protected TalmeroListTextView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before any content is set, or Android throws, so this
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The super call is required here because this class's own setContentView inflates into
		// baseLayout, which is not assigned until the next line.
		super.setContentView(R.layout.adnote_activity);
		
		baseLayout = (LinearLayout)findViewById(R.id.ll_linBase);
		titleView = (TalmeroListTextView)findViewById(R.id.tv_screenTitle);
		headerIcon = (ImageView)findViewById(R.id.iv_headerIcon);
		headerIcon.setOnClickListener(this);
		coBrandIcon = (ImageView)findViewById(R.id.iv_co_brand);
		coBrandIcon.setOnClickListener(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	// inflates the child layout into the base layout instead of replacing the content view
	@Override
	public void setContentView(int layoutResID) {
		LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing baseLayout as the root attaches the inflated views to it, so baseLayout must
		// already be assigned by onCreate.
		inflater.inflate(layoutResID, baseLayout);
	}
	
	@Override
	public void onClick(View v) {

		switch(v.getId()){
		case R.id.iv_headerIcon : 
			
			// The comparison is exact and case-sensitive, so only the literal title "Menu" blocks
			// opening settings.
			if (!(titleView.getText().toString().equals("Menu"))) {
				Intent intent = new Intent(AdnoteActivity.this,SettingActivity.class);
				startActivity(intent);
			}			
			break;
		
		case R.id.iv_co_brand :
			
			Intent intent = null;
			Uri uri = Uri.parse("http://www.cobrand.example");
			
			intent = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intent);
			
			break;
		}
		
	}

}
