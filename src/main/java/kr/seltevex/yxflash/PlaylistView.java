/*
 * Lists the URLs kept in the shared native player's list and lets the user play one, delete one,
 * or delete them all. SetContents reads the list into parallel arrays and an adapter. Each row tap
 * stores its URL in name and opens a dialog whose buttons act on that name later. Every change is
 * saved through url_save and followed by a rebuild of the list, and the back or home key closes
 * the native player.
 */
package kr.seltevex.yxflash;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;

public  class PlaylistView extends  ListActivity implements View.OnClickListener 
{

    private static final String TAGS = "ActivityLifeCycle";
    private String[] _empty;
	private String[] _files;
	private String[] _titles;
    private String baseDir;
    public String name;
    private Button delButton;
	private String currentDir;
	/**
	 * The player object from yxflash, shared with the player activity, so edits made here reach
	 * the same native list.
	 */
	private MediaPlayerApi mMediaPlayer = null;
    
    @Override  
    protected void onStart() {  
              super.onStart();  
              Log.i(TAGS, "OnStart()");  
    }  

    @Override  
    protected void onResume() {  
              super.onResume();  
              Log.i(TAGS, "OnResume()");  
      
              // When restart_play is 1, the player activity is launched again and the list is not
              // refreshed.
              if ( yxflash.restart_play == 1)
            {
                Intent intent = new Intent("kr.seltevex.yxflash.PLAYER");
                startActivity(intent);
            }else{
            	SetContents();
            }
    }  
      
    @Override  
    protected void onPause() {  
              super.onPause();  
              Log.i(TAGS, "OnPause()");  
    }  
      
    @Override  
    protected void onStop() {  
              super.onStop();  
              Log.i(TAGS, "OnStop()");  
    }  
      
    @Override  
    protected void onRestart() {  
              super.onRestart();  
              Log.i(TAGS, "OnRestart()");  
    }  
    
    @Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.playlist_activity);
		mMediaPlayer = yxflash.mMediaPlayer;
		
		// A one-row array holding an empty string, shown in place of an empty list.
		_empty = new String[1];
		_empty[0] = "";
		
		SetContents();
		
        delButton = (Button)findViewById(R.id.delButton);
        delButton.setText(yxflash.Delete_All);
        delButton.setOnClickListener(this);
	}
    
    public void onClick(View v)
    {
        switch ( v.getId())
        {
        case R.id.delButton:
        	{
                // Clears the list, saves it with url_save, then rebuilds the adapter so the screen
                // matches the saved list.
                mMediaPlayer.url_remove_all();
                mMediaPlayer.url_save();
                SetContents();
        	}
            break;          
        }
    }
	
	public void SetContents()
	{
		// Both arrays get the full URL for each index, so every row shows its URL. With a count of
		// 3, rows 0 to 2 map to get_url(0) through get_url(2). With a count of 0, _files becomes
		// null, which onListItemClick treats as nothing to act on.
		int count = mMediaPlayer.url_count();
		if ( count > 0 )
		{
		
			_titles = new String[count];
			_files = new String[count];
			
	    	for ( int i=0;i<count;i++)
	    	{
	    		_files[i] = mMediaPlayer.get_url(i);
	    		_titles[i] = mMediaPlayer.get_url(i);
	    	}
	    	ListAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, _titles);
	    	setListAdapter(adapter);
		}else{
			_files = null;
	    	ListAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, _empty);
	    	setListAdapter(adapter);
		}
	}
    
    @Override
    protected void onListItemClick(ListView l, View v, int pos, long id) {
    	// The placeholder row of an empty list has no file behind it
    	if (_files == null || pos >= _files.length)
    		return;
    	// Kept in a field because the dialog buttons read it after this method has returned.
    	name = _files[pos];
        
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();  
        alertDialog.setTitle(yxflash.choose);  
      
        alertDialog.setButton(yxflash.Play, new DialogInterface.OnClickListener() {  
          public void onClick(DialogInterface dialog, int which) {  
            try
            {
            	// The last segment after '/' becomes the current file name: /sdcard/v/a.mp4 gives
            	// a.mp4, and a name with no '/' is used whole.
            	String[] parts = name.split("[/]");
    			yxflash.mCurrentFile = new String(parts[parts.length-1]);
                
    		    // When bEnableMp4 is 0, MP4 files go to another app through ACTION_VIEW. Every
    		    // other file has its URL set on the native player before the player activity
    		    // starts.
    		    if (name.endsWith(".mp4") && (yxflash.bEnableMp4 == 0))
    		    {
    		    	Intent intent = new Intent(Intent.ACTION_VIEW);
    		    	intent.setDataAndType(Uri.fromFile(new File(name)), "video/mp4");
    		    	startActivity(intent);
    		    }else{
                    mMediaPlayer.set_url(name);
                    Intent intent = new Intent("kr.seltevex.yxflash.PLAYER");
                    startActivity(intent);
    		    }
            }
            catch(Exception e)
            {
               // Any exception is printed to standard output and is not rethrown.
               System.out.println(e.getMessage());
            }
          }  
        });  
        alertDialog.setButton2(yxflash.Cancel, new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int which) {  
            return;  
            }  
        }); 
        
        alertDialog.setButton3(yxflash.Delete, new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int which) {  
            // Removes only this URL, saves the list, and rebuilds the rows.
            mMediaPlayer.del_url(name);
            mMediaPlayer.url_save();
            SetContents();
            } 
        });
        
        alertDialog.show();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back and home close the native player first. The super call still runs afterwards, so
		// the default key handling, such as finishing on back, follows.
		switch (keyCode) 
        {                                     
        case KeyEvent.KEYCODE_BACK:   
   		    mMediaPlayer.close();
            break;
        case KeyEvent.KEYCODE_HOME:
        	Log.w("home","home");
        	mMediaPlayer.close();
      		break;
        }     
		return super.onKeyDown(keyCode, event);
	}
    
   
}
