/*
 * Lists the stream URLs kept by the shared MediaPlayerApi and lets the user add, delete or play
 * them. SetContents reads the count and each entry from the player and rebuilds the list adapter,
 * and every add or delete calls it again so the list matches the player's store. Adding opens a
 * dialog whose OK and Cancel buttons also route to this activity's onClick. Tapping an entry
 * offers Play, Delete or Cancel. Play either hands an .mp4 URL to another app or gives the URL to
 * the player and starts the player activity.
 */
package kr.seltevex.yxflash;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

public class StreamsView extends ListActivity implements View.OnClickListener {
	/**
	 * _files and _titles hold the same URLs; _files is null when the list is empty, which
	 * onListItemClick relies on.
	 */
	private String[] _files;
	private String[] _empty;
	private String[] _titles;

	private String baseDir;
	private String currentDir;
	private MediaPlayerApi mMediaPlayer = null;
    private Button addButton;
    private Button delButton;
    private Button okButton;
    private Button cancelButton;
    private EditText url;
    public  String name;
	public Dialog d;
	
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        setContentView(R.layout.streams_activity);
        mMediaPlayer = yxflash.mMediaPlayer;

        // A single blank row shown in place of the list when the player holds no URLs.
        _empty = new String[1];
        _empty[0] = "";
        // Needs mMediaPlayer, which is set just above, so it must stay after that assignment.
        SetContents();
        addButton = (Button) findViewById(R.id.addButton1);
        delButton = (Button) findViewById(R.id.delButton1);

        addButton.setText(yxflash.Add);
        delButton.setText(yxflash.Delete_All);

        addButton.setOnClickListener(this);
        delButton.setOnClickListener(this);
    
    }

	@Override
    public void onClick(View v) {
		CharSequence cs1 = "http://";
		CharSequence cs2 = "ftp://";
		CharSequence cs3 = "mms://";
		CharSequence cs4 = "rtsp://";
		CharSequence cs5 = "HTTP://";
		CharSequence cs6 = "FTP://";
		CharSequence cs7 = "MMS://";
		CharSequence cs8 = "RTSP://";
        switch(v.getId()) {
        case R.id.delButton1:
        	mMediaPlayer.url_remove_all2();
			SetContents();
        break;
        case R.id.addButton1:
        	// A new dialog is built on each tap, and url, okButton and cancelButton are reassigned
        	// to the newest dialog's views. Its buttons use this as listener, so the ok2 and
        	// cancel2 cases below handle them.
        	d = new Dialog(StreamsView.this);
        	Window w = d.getWindow();
        	w.setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            d.setTitle("Input URL");
            d.setContentView(R.layout.dialog_view);
            d.show();
            url = (EditText) d.findViewById(R.id.entry);
            okButton = (Button) d.findViewById(R.id.ok2);
            cancelButton = (Button) d.findViewById(R.id.cancel2);
            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            break;
        case R.id.ok2:
        	String str = url.getText().toString();
        	// Only accept entries that look like a supported stream URL
        	if (str.contains(cs1) || str.contains(cs2) || str.contains(cs3) || str.contains(cs4)
        		|| str.contains(cs5) || str.contains(cs6) || str.contains(cs7) || str.contains(cs8)) {
            	mMediaPlayer.add_url2(str);
        		SetContents();
        	}
        	// The dialog closes whether or not the text was accepted, so rejected input is dropped
        	// without a message.
        	d.dismiss();
        break;
        case R.id.cancel2:
        	d.dismiss();
        break;
        }
    }
    
    public void SetContents()
	{
		// A count of zero or less takes the placeholder branch.
		int count = mMediaPlayer.url_count2();
		if (count > 0) {
			_titles = new String[count];
			_files = new String[count];
			for (int i = 0; i < count; i++) {
				_files[i] = mMediaPlayer.get_url2(i);
				_titles[i]  = mMediaPlayer.get_url2(i);
			}
			ListAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, _titles);
			setListAdapter(adapter);
		}
		else {
			_files = null;
			ListAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, _empty);
			setListAdapter(adapter);
		}		
	}
    
    @Override
    protected void onListItemClick(ListView l, View v, int pos, long id) {
    	// Guards the placeholder row: with no URLs, _files is null and a tap does nothing.
    	if (_files == null || pos >= _files.length) {
    		return;
    	}
    	// Stored in a field so the dialog callbacks can read it; a later tap on another row
    	// overwrites it.
    	name = _files[pos];
    	AlertDialog alertDialog = new AlertDialog.Builder(StreamsView.this).create();
    	alertDialog.setTitle("Choose An Action");
     	alertDialog.setButton("Play", new DialogInterface.OnClickListener() {
     		@Override
     		public void onClick(DialogInterface dialog, int which) {
     			try {
            		String[] arr = name.split("[/]");
            		yxflash.mCurrentFile = new String(arr[arr.length-1]);
            		// The check is case sensitive, so ".MP4" goes to the player. An .mp4 URL goes
            		// to an outside app only while bEnableMp4 is 0.
            		if (name.endsWith(".mp4") && yxflash.bEnableMp4 == 0) {
	            		Intent intent = new Intent(Intent.ACTION_VIEW);
	            		intent.setDataAndType(Uri.parse(name), "video/mp4");
	            		startActivity(intent);
            		}
            		else {
	            		mMediaPlayer.set_url(name);
						Intent intent = new Intent("kr.seltevex.yxflash.PLAYER");
						startActivity(intent);
            		}
            	} catch (Exception e) {
            		System.out.println(e.getMessage() );
            	}
     		}
     	});
     	alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
     		@Override
     		public void onClick(DialogInterface dialog, int which) {
     		}
     	});
     	alertDialog.setButton3("Delete", new DialogInterface.OnClickListener() {
     		@Override
     		public void onClick(DialogInterface dialog, int which) {
            	// Deletes by value, not by position, then rebuilds the list from the player.
            	mMediaPlayer.del_url2(name);
				SetContents();
     		}
     	});
	    
	    alertDialog.show();
    }

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The player is closed on Home or Back before the key goes to the default handling.
        switch (keyCode) {
        case KeyEvent.KEYCODE_HOME:
			mMediaPlayer.close();
            break;
        case KeyEvent.KEYCODE_BACK:	
			mMediaPlayer.close();
            break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
