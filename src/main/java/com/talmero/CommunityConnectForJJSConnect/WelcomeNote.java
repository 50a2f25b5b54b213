/*
 * Plays a timed introduction in which four sections (Menu, Directory, Messages, RCA Info) appear
 * one after another, each with its logo block and a text note. The activity then finishes itself.
 * Each step is a Runnable posted with a delay from inside the previous step, so the timings add
 * up: 1 s, then 13, 12, 7 and 4 s, ending 37 s after creation. The screen is tracked under
 * "WelcomeNote" through ShowList.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talmero.CommunityConnectForJJSConnect.Services.TalmeroTextView;

public class WelcomeNote extends Activity{
	
	BaseActivity  baseActivity;
	Context context;
	
	LinearLayout communityLogo , memberLogo , chatLogo  , orgLogo;
	ImageView communityIcon, memberIcon, chatIcon , orgIcon;
	
	TalmeroTextView noteText, headerText;
	ShowList showList;
	boolean  sequenceRunning = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_note);
		
		baseActivity = new BaseActivity();
		context = this;
		
		requesViews();

		showList = new ShowList();
		showList.trackScreen("WelcomeNote");
	
		// 1 second delay
		new Handler().postDelayed(new Runnable() {
	        @Override
	        public void run() {
	        	// Runs 1 s after creation. The Handler was created in onCreate, so it posts to the
	        	// main thread's looper and may touch views.
	        	communityLogo.setVisibility(LinearLayout.VISIBLE);
				headerText.setText("Menu");
				String menuStr = "Set profile photo for your family members\n" +
						"Update details & upload photos of your Family Members\n" +
						"Manage download settings for media\n" + "Tell your family and friends about the app\n"
						+ "View tour of the app";

				noteText.setText(menuStr);
				
				// 13 seconds delay
				new Handler().postDelayed(new Runnable() {
			        @Override
			        public void run() {
			        	// Hides the previous logo before showing the next, so only one section's
			        	// block is visible at a time. INVISIBLE keeps its layout space, so the
			        	// others do not shift.
			        	communityLogo.setVisibility(LinearLayout.INVISIBLE);
				        memberLogo.setVisibility(LinearLayout.VISIBLE);
						headerText.setText("Directory");
						String str = "Browse the entire Member & Family Directory\n" + "View details of a particular Member or Family\n" +
									 "Search the Member & Family Directory\n\n" +
								     "Note: It may take time to load the Directory data while installing the app for the first time";
						noteText.setText(str);
						
						// 12 seconds delay
						new Handler().postDelayed(new Runnable() {
					        @Override
					        public void run() {
					        	
					        	// Starts 13 s after the Directory section appeared, 14 s after
					        	// creation.
					        	memberLogo.setVisibility(LinearLayout.INVISIBLE);
						        chatLogo.setVisibility(LinearLayout.VISIBLE);
								headerText.setText("Messages");
								String str = "Receive community news, updates & info from admin\n" 
										    + "View messages & search for messages with a particular content";
												
								noteText.setText(str);
								
								// 7 seconds delay
								new Handler().postDelayed(new Runnable() {
							        @Override
							        public void run() {
								        
							        	// The Messages section gets 7 s before the final section
							        	// replaces it.
							        	chatLogo.setVisibility(LinearLayout.INVISIBLE);
								        orgLogo.setVisibility(LinearLayout.VISIBLE);
										headerText.setText("RCA Info");
										String str = "Overview of Riverside Community Association\n" + "Details of RCA Committees";
										noteText.setText(str);
										
										// 4 seconds delay
										new Handler().postDelayed(new Runnable() {
									        @Override
									        public void run() {
									        	// Closes the screen after the last section has shown
									        	// for 4 s, 37 s after onCreate.
									        	finish();
									        }
									     }, 4000); 
							        }
							     }, 7000); 
					        }
					     }, 12000); 
			        }
			     }, 13000); 
	        }
	     }, 1000); 
	}
	
	/**
	 * Looks up every logo block, icon and text view once. onCreate must call this before the first
	 * delayed step touches them.
	 */
	private void requesViews() {
		// LinearLayout
		communityLogo 	= (LinearLayout) findViewById(R.id.ll_communitylogo);
		memberLogo 		= (LinearLayout) findViewById(R.id.ll_memberlogo);
		chatLogo 		= (LinearLayout) findViewById(R.id.ll_chatlogo);
		orgLogo 		= (LinearLayout) findViewById(R.id.ll_tmmlogo);
		
		// ImageView
		communityIcon 	= (ImageView) findViewById(R.id.iv_cmm);
		memberIcon 		= (ImageView) findViewById(R.id.iv_member);
		chatIcon	 	= (ImageView) findViewById(R.id.iv_chat);
		orgIcon 		= (ImageView) findViewById(R.id.iv_tmm);
		
		// TalmeroTextView
		noteText 		= (TalmeroTextView) findViewById(R.id.tv_note);
		headerText 		= (TalmeroTextView) findViewById(R.id.tv_header);
	}
}
