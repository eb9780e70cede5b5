/*
 * Shows a registration screen whose text comes from static strings on yxflash, and lets the user
 * leave it, submit a four-part key, or open a purchase page. The key is joined from four text
 * fields and passed to the MediaPlayerApi instance taken from yxflash in onCreate, and a result of
 * 1 counts as success. On success a confirmation dialog appears, and a delayed FADE_OUT message is
 * sent to mHandler. That message leaves the screen through the same synthetic back-key path the
 * trial button uses.
 */
package kr.seltevex.yxflash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class RegisterView extends Activity implements View.OnClickListener {
	/**
	 * Both the trial button and the FADE_OUT message call this directly with a synthetic back-key
	 * event, so they get the Activity's default back-key handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Assigned from yxflash in onCreate, so the register action depends on yxflash having set it
	 * first.
	 */
	private MediaPlayerApi mMediaPlayer = null;
    private TextView info;
    private EditText inputField1;
    private EditText inputField2;
    private EditText inputField3;
    private EditText inputField4;
        
    private Button tryButton;
    private Button regButton;
    private Button buyButton;
    
	/**
	 * Message codes for mHandler; handleMessage acts only on FADE_OUT, and any other code is
	 * ignored.
	 */
	private static final int FADE_OUT = 1;
	private static final int SHOW_PROGRESS = 2;
	private static final int START_PPLAY = 3;
	
	/**
	 * Created with no Looper argument, so it is bound to the thread that builds the activity and
	 * runs delayed messages on that thread.
	 */
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        		switch (msg.what) {
        		case FADE_OUT:
        			// Leave the screen as if the back key had been pressed
        			KeyEvent kev = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        			onKeyDown(KeyEvent.KEYCODE_BACK, kev);
        			break;
        		}
        }
	};

    /** Called when the activity is first created. */
    
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        
        String msg = yxflash.Input_Key;
        setContentView(R.layout.register_activity);
        
        info = (TextView) findViewById(R.id.info);
        info.setText(msg);
        
        inputField1 = (EditText) findViewById(R.id.inputField1);
        inputField2 = (EditText) findViewById(R.id.inputField2);
        inputField3 = (EditText) findViewById(R.id.inputField3);
        inputField4 = (EditText) findViewById(R.id.inputField4);
        
        tryButton = (Button) findViewById(R.id.tryButton);
        regButton = (Button) findViewById(R.id.regButton);
        buyButton = (Button) findViewById(R.id.buyButton);
        
        tryButton.setText(yxflash.Trial);
        regButton.setText(yxflash.Register);
        buyButton.setText(yxflash.Buy);

        tryButton.setOnClickListener(this);
        regButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);

        mMediaPlayer = yxflash.mMediaPlayer;
        
        
    }
    
    /**
     * The dialog cannot be cancelled by the back key, and the OK button has a null listener, so it
     * only dismisses. The method returns as soon as the dialog is shown, so callers continue at
     * once.
     */
    public static void showMessage(Context _context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", null);
        builder.show();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.tryButton:
  			KeyEvent kev = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			onKeyDown(KeyEvent.KEYCODE_BACK, kev);
       	break;
        case R.id.regButton:
        	String value1 = inputField1.getText().toString();
        	String value2 = inputField2.getText().toString();
        	String value3 = inputField3.getText().toString();
        	String value4 = inputField4.getText().toString();
        	
        	// For example, fields "AB12", "CD34", "EF56" and "GH78" give "AB12-CD34-EF56-GH78";
        	// four empty fields still give "---".
        	String key = value1 + "-" + value2 + "-" + value3 + "-" + value4;
        	int ok = mMediaPlayer.mp_register(key);
        	// Only a result of exactly 1 counts as success; any other value shows the failure
        	// dialog.
        	if (ok == 1) {
        		showMessage(RegisterView.this,"yxflash", "Thanks for Register!");
    			// The 3000 ms delay leaves the thanks dialog on screen for a while before the
    			// back-key path runs.
    			Message msg = mHandler.obtainMessage(FADE_OUT);
    			mHandler.sendMessageDelayed(msg, 3000);
        	}
        	else {
        		showMessage(RegisterView.this,"yxflash", "Register Failed!");
        	}
        break;
        case R.id.buyButton:
			// Opens the page in whatever app handles ACTION_VIEW for that URI.
			Intent it = new Intent(Intent.ACTION_VIEW,   
					Uri.parse("http://www.appvendor.example/android.html"));   
			startActivity(it);
        break;
        }
    }
}
