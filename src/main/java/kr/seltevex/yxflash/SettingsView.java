/*
 * Lets the user toggle playback options and pick a language, storing each choice in static fields
 * on yxflash and pushing the neon and subtitle settings into the shared MediaPlayerApi. onCreate
 * builds the widgets and their listeners. onResume copies the stored flags back into the
 * checkboxes and the player each time the screen comes forward, so the static fields decide what
 * is shown. The mp4 box appears only while the neon box is checked. Picking a different language
 * position stores it and starts the activity named by the "kr.seltevex.yxflash.yxflash" action.
 */
package kr.seltevex.yxflash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

public class SettingsView  extends Activity {
	private TextView lang;
	private TextView text;
	private TextView text2;		
	
	private CheckBox checkbox;
	private CheckBox checkbox2;
	private CheckBox checkbox3;
	private CheckBox checkbox4;

	public Spinner s;
    public MediaPlayerApi mMediaPlayer = null;

    public String msg;
	
	/**
	 * Runs after onCreate, so the widgets and mMediaPlayer are already set. It re-applies the
	 * subtitle and neon flags to the player as well as to the boxes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (1 == yxflash.sub) {
			checkbox3.setChecked(true);
			mMediaPlayer.enable_sub(1);
		}
		else {
			checkbox3.setChecked(false);
			mMediaPlayer.enable_sub(0);
		}
		
		if (1 == yxflash.neon) {
			checkbox.setChecked(true);
			// The mp4 box's state is restored only when neon is on; otherwise the box stays
			// hidden.
			checkbox2.setChecked(1 == yxflash.bEnableMp4);
			checkbox2.setVisibility(View.VISIBLE);
			
			mMediaPlayer.is_neon(1);
		}
		else {
			checkbox.setChecked(false);
			checkbox2.setVisibility(View.GONE);
			mMediaPlayer.is_neon(0);
		}
		if (1 == yxflash.enable_remember_lastfile) {
			checkbox4.setChecked(true);
		}
		else {
			checkbox4.setChecked(false);
		}
		
		// The stored value becomes the selected position. If this fires the selection listener,
		// yxflash.lang already equals that position, so the listener does not start another
		// activity.
		s.setSelection(yxflash.lang);
		
		
	}
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		setContentView(R.layout.settings_activity);
		lang = (TextView) findViewById(R.id.lang);
		lang.setText(yxflash.Lang);
		
		s = (Spinner) findViewById(R.id.spinner);
        // The spinner's choices come from the planets array resource, and a choice's position is
        // the value kept in yxflash.lang.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.planets, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        s.setAdapter(adapter);

        mMediaPlayer = yxflash.mMediaPlayer;
		
        checkbox = (CheckBox) findViewById( R.id.checkbox );
        checkbox2 = (CheckBox) findViewById( R.id.checkbox2 );
        checkbox3 = (CheckBox) findViewById( R.id.checkbox3 );
        checkbox4 = (CheckBox) findViewById( R.id.checkbox4 );

        checkbox4.setText(yxflash.remember_lastfile);
        checkbox3.setText(yxflash.Enable_sub);
        checkbox2.setText(yxflash.Enable_mp4);
        checkbox.setText(yxflash.Enable_neon);
        // Hidden at first; onResume or a click on the neon box shows it when neon is on.
        checkbox2.setVisibility(View.GONE);
        
        checkbox.setOnClickListener(new View.OnClickListener() { 
          @Override
          public void onClick(View v) { 
            if (((CheckBox)v).isChecked()) { 
        		yxflash.neon = 1;
            	mMediaPlayer.is_neon(1);
                checkbox2.setVisibility(View.VISIBLE);
            } else { 
        		yxflash.neon = 0;
            	mMediaPlayer.is_neon(0);
        		// Turning neon off clears both the mp4 box and its flag, so mp4 is never left
        		// enabled while neon is off.
        		checkbox2.setChecked(false);
        		yxflash.bEnableMp4 = 0;
                checkbox2.setVisibility(View.GONE);
            } 
          } 
        });
        
        checkbox2.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) { 
              if (((CheckBox)v).isChecked()) { 
          		yxflash.bEnableMp4 = 1;
              } else { 
          		yxflash.bEnableMp4 = 0;
              } 
            } 
          });

        checkbox3.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) { 
              if (((CheckBox)v).isChecked()) { 
      			yxflash.sub = 1;
        		mMediaPlayer.enable_sub(1);
              } else { 
      			yxflash.sub = 0;
        		mMediaPlayer.enable_sub(0);
              } 
            } 
          });
        checkbox4.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) { 
              if (((CheckBox)v).isChecked()) { 
      			yxflash.enable_remember_lastfile = 1;
              } else { 
      			yxflash.enable_remember_lastfile = 0;
              } 
            } 
          });

        AdapterView.OnItemSelectedListener selectListener = new AdapterView.OnItemSelectedListener () {
			@Override
			public void onItemSelected(AdapterView parent, View v,
					int position, long id) {
	            // Reads the spinner's own selection rather than the position argument; both give
	            // the chosen row.
	            String sel = (String)s.getSelectedItem(); 
	    		int selid = s.getSelectedItemPosition();

        		Log.e("settings", " " + sel + " " + selid);
        		// Acts only on a real change. For example, with lang 0, picking row 2 sets lang to
        		// 2 and starts the activity, while re-selecting row 0 does nothing.
        		if (yxflash.lang != selid) {
        			yxflash.lang = selid;
        			Intent intent = new Intent("kr.seltevex.yxflash.yxflash");
        			startActivity(intent);
        		}
			}

			@Override
			public void onNothingSelected(AdapterView arg0) {
			} 		
        };
        s.setOnItemSelectedListener (selectListener);                
	}
	
	/**
	 * Starts a fresh instance of this same class, then finishes the current one.
	 */
	public void restart() {    
	    Intent intent = new Intent();    
	    intent.setClass(this, getClass());    
	    startActivity(intent);    
	    finish();    
	}    
	
}
