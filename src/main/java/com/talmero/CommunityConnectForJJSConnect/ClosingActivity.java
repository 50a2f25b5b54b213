/*
 * Finishes itself right after creation, so starting it shows no screen of its own.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.app.Activity;
import android.os.Bundle;

public class ClosingActivity extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		finish();
	}

}
