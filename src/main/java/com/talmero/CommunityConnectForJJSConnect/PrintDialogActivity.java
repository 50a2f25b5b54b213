/*
 * Shows a web-hosted print dialog in a WebView and feeds it the document named by the launching
 * intent. When the dialog page finishes loading, the WebView client injects script that calls back
 * into a JavaScript bridge registered as "AndroidPrintDialog" to fetch the MIME type, title,
 * Base64 body and encoding. The same script adds a message listener that closes the activity when
 * the page posts a close message. onCreate stores the intent and the bridge methods read it later,
 * so the bridge depends on onCreate having run first. A scan result delivered to onActivityResult
 * is loaded into the same WebView only if it is an http or https URL.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class PrintDialogActivity extends Activity
 {
	 
	 private WebView webView;
	 
     /**
      * Captured in onCreate; the bridge methods read its type, its "title" extra and its data URI
      * on demand.
      */
     Intent launchIntent;
     
     final class PrintDialogJavaScriptInterface
     {
     	
     		@JavascriptInterface
         public final String getType() 
         {
     			return launchIntent.getType();
         }
     		@JavascriptInterface
         public final String getTitle() 
         {
     			return launchIntent.getExtras().getString("title");
         }
           @JavascriptInterface
         public final String getContent()
         {
         	// Stays empty when the URI cannot be opened or read, so the page then receives an
         	// empty body instead of an exception.
         	String content = "";
         	Log.v("PrintDialogActivity","PrintDialogJavaScriptInterface");
             InputStream inputStream = null;
             try
             {
                 inputStream = getContentResolver().openInputStream(launchIntent.getData());
                 ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                 byte[] buffer = new byte[4096];
                 // read returns -1 at end of stream, which ends the loop, and each pass writes
                 // only the n bytes actually read; for example, a 10000-byte file is read in
                 // passes of 4096, 4096 and 1808 bytes.
                 for(int n = inputStream.read(buffer); n >= 0; n = inputStream.read(buffer))
                 {
                     byteArrayOutputStream.write(buffer, 0, n);
                 }
                 byteArrayOutputStream.flush();
                 
                 // Base64.DEFAULT inserts line breaks into the output; the "base64" returned by
                 // getEncoding tells the page how to decode it.
                 content = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);  
             }
             catch(FileNotFoundException ex)
             {
                 ex.printStackTrace();
             } 
             catch(IOException ex) 
             {
                 ex.printStackTrace();
             }	 
             finally
             {
                 if (inputStream != null)
                 {
                     try
                     {
                         inputStream.close();
                     }
                     catch(IOException ex)
                     {
                         ex.printStackTrace();
                     }
                 }
             }
             return content;
         }
           @JavascriptInterface
         public final String getEncoding()
         {
         	return "base64";
         }
         
           @JavascriptInterface
      public final void onPostMessage(String message) {
                    // A prefix match, so any message that begins with "cp-dialog-on-close" closes
                    // the activity.
                    if (message.startsWith("cp-dialog-on-close"))
                    {
                        finish();
                    }
                }
     }

         private final class PrintDialogWebViewClient extends WebViewClient 
         {
			@Override
             public final void onPageFinished(WebView webView, String url)
             {
                 Log.v("PrintDialogActivity", "onPageFinished");
                 // An exact URL comparison, so the script runs only on the dialog page itself and
                 // not on other pages loaded into this WebView, such as a scanned URL.
                 if ("https://www.google.com/cloudprint/dialog.html".equals(url))
                 {
                 	// The four bridge calls are evaluated inside the page and passed in the order
                 	// type, title, content, encoding.
                 	String javascript = "javascript:printDialog.setPrintDocument(printDialog.createPrintDocument(" + 
                 	"window.AndroidPrintDialog.getType()," + 
                 	"window.AndroidPrintDialog.getTitle()," + 
                 	"window.AndroidPrintDialog.getContent()," +
                 	"window.AndroidPrintDialog.getEncoding()))";
                     webView.loadUrl(javascript);
                     // The page posts window messages, and this listener forwards each message's
                     // data to onPostMessage, which decides whether to close.
                     webView.loadUrl("javascript:window.addEventListener('message',function(evt){window.AndroidPrintDialog.onPostMessage(evt.data)}, false)");
                 }
             }
         }

	    @Override
	    public void onActivityResult(int requestCode,int resultCode, Intent Intent)
	    {
		    if (requestCode == 65743) // scan request code
		    {
			    if (resultCode == RESULT_OK)
			    {
				    String scanResult = Intent.getStringExtra("SCAN_RESULT");
				    // Only http and https results are loaded; anything else, including a missing
				    // extra, is dropped without notice.
				    if (isWebUrl(scanResult))
				    {
					    webView.loadUrl(scanResult);
				    }
			    }
		    }
	    }

        private static boolean isWebUrl(String value)
        {
            if (value == null)
            {
                return false;
            }
            // Trimming keeps leading whitespace from hiding the scheme, and the case-insensitive
            // check accepts "HTTPS" while rejecting schemes such as "javascript" or "file".
            String scheme = Uri.parse(value.trim()).getScheme();
            return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
        }

        @SuppressLint("JavascriptInterface")
        @Override
         public void onCreate(Bundle savedInstanceState)
         {
             super.onCreate(savedInstanceState);
             setContentView(R.layout.print_dialog);
             this.webView = ((WebView)findViewById(R.id.webview));
             this.launchIntent = getIntent();
             // JavaScript must be enabled before the page loads, or neither the injected script
             // nor the bridge calls would run.
             this.webView.getSettings().setJavaScriptEnabled(true);
             webView.setWebViewClient(new PrintDialogWebViewClient());
             // Registered before loadUrl, so window.AndroidPrintDialog already exists when the
             // injected script calls it.
             webView.addJavascriptInterface(new PrintDialogJavaScriptInterface(), "AndroidPrintDialog");
             webView.loadUrl("https://www.google.com/cloudprint/dialog.html");
         }
}
