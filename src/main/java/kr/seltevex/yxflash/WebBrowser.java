/*
 * Fills the screen with a WebView built in code and loads the vendor's site into it when the
 * activity starts.
 */
package kr.seltevex.yxflash;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebBrowser extends Activity {
	WebView browse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		browse = new WebView(WebBrowser.this);
		setContentView(browse);
		
		browse.loadUrl("http://www.appvendor.example");
	}
	
}
