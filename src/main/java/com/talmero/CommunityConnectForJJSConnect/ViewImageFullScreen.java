/*
 * Shows a bitmap passed in the Intent under MemberDetails.bitmapImageKey, along with a name passed
 * under "MemberName", on a full screen. The bitmap is redrawn stretched to the screen width and
 * half the screen height, then handed to a TouchImageView that allows zoom up to 4×. Pressing back
 * plays a custom exit animation.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.TextView;

public class ViewImageFullScreen extends Activity {

    Context activityContext = this;
    private Matrix imageMatrix = new Matrix();
    private float initialScale = 1.0f;
    int viewWidth , halfHeight;
    Bitmap sourceBitmap = null , placeholderBitmap = null;
    TextView nameText;
    
	@Override
    public void onBackPressed() { 
        super.onBackPressed();
        // Called after super.onBackPressed so the animations apply to the transition of the
        // finishing activity.
        overridePendingTransition(R.anim.outgoing, R.anim.incoming);
    }
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_image_full_screen);
		
		final TouchImageView zoomImage = (TouchImageView) findViewById(R.id.imageViewMy);
		nameText = (TextView) findViewById(R.id.text_name);
		
		DisplayMetrics metrics =new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    halfHeight = metrics.heightPixels / 2;
	    viewWidth = metrics.widthPixels;

	    // Get the image and name passed from previous Activity
	    sourceBitmap = getIntent().getParcelableExtra(MemberDetails.bitmapImageKey);
	    String name =  getIntent().getStringExtra("MemberName");
	    nameText.setText(name);

    	// Matrix and canvas for stretching the image to the screen width and half the screen height
    	Bitmap bitmap = Bitmap.createBitmap(viewWidth, halfHeight, Bitmap.Config.ARGB_8888);
        // Each axis gets its own factor, so the aspect ratio is not kept. A 400×400 source on a
        // screen 1080 wide with a half height of 960 scales by 2.7 and 2.4.
        float sx = viewWidth / (float) sourceBitmap.getWidth();    
        float sy =  halfHeight / (float) sourceBitmap.getHeight();    
        float px = viewWidth / (float) 2;    
        float py = halfHeight / (float) 2;    
        Matrix m = new Matrix();
        m.setScale(sx, sy, px, py);
        Canvas canvas = new Canvas(bitmap);    
        canvas.setMatrix(m);
        // The draw position puts the source's centre on the pivot, so scaling about (px, py)
        // stretches it edge to edge: its left edge lands at px − viewWidth/2 = 0.
        canvas.drawBitmap(sourceBitmap, px - sourceBitmap.getWidth()/2, py - sourceBitmap.getHeight()/2, new Paint(Paint.FILTER_BITMAP_FLAG));
        
        // Pass the rescaled image to the touch image view
        zoomImage.setImageBitmap(bitmap);
        zoomImage.setMaxZoom(4f);
	}
}
