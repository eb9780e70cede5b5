/*
 * Fills an about screen with an app title, a contact line and the device IMEI and IMSI read from
 * TelephonyManager. On every resume it asks the shared player from yxflash whether the app is
 * registered; when the answer is 0, it puts yxflash.unreg_copy into the contact view. onResume
 * dereferences mMediaPlayer, which onCreate sets, and the Activity lifecycle always runs onCreate
 * first.
 */
package kr.seltevex.yxflash;

import android.app.Activity;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.TextView;

public class AboutView extends Activity
{
	private TextView app;
	private TextView ver;
	private TextView imei;
	private TextView imsi;
	private TextView contact;
	private TextView contact2;

	public MediaPlayerApi mMediaPlayer = null;
	
	/**
	 * Scratch text reused for each label in turn, so it ends up holding whichever string was set
	 * last.
	 */
	public String msg;

	@Override
	protected void onResume(){
		super.onResume();
		int ok = mMediaPlayer.isregistered();
		if( ok == 0 ){
			msg = yxflash.unreg_copy;
			contact = (TextView)findViewById(R.id.contact);
			contact.setText(msg);
		}
	}


	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		TelephonyManager mTelephonyMgr;
		mTelephonyMgr = (TelephonyManager)getSystemService( TELEPHONY_SERVICE );
		String imsiValue = mTelephonyMgr.getSubscriberId();
		String imeiValue = mTelephonyMgr.getDeviceId();
		
		msg = "yxflash v1.3.2";
		setContentView( R.layout.about_activity );
		mMediaPlayer = yxflash.mMediaPlayer;

		app = (TextView)findViewById(R.id.app);
		app.setText(msg);

		msg = "info@vendor.example";
		ver = (TextView)findViewById(R.id.ver);
		ver.setText(msg);
		
		imei = (TextView)findViewById(R.id.imei);
		imei.setText("IMEI: " + imeiValue);
		imsi = (TextView)findViewById(R.id.imsi);
		imsi.setText("IMSI: " + imsiValue);
	}
}
