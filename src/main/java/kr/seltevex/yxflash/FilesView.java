/*
 * A list-based file browser that starts at "/" and shows only directories and files with the
 * accepted media extensions, each with an icon. Tapping a folder opens it, Back climbs one level,
 * and the home button jumps to /sdcard. Tapping a file offers play, delete after a confirmation,
 * or add to the player's saved list. SetDir rebuilds _titles, _files, _ids and the adapter
 * together, and the click handlers index _files by row position, so those arrays must only change
 * through SetDir. On resume, if yxflash.restart_play is 1, the player screen is opened again.
 */
package kr.seltevex.yxflash;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilesView extends ListActivity implements
                View.OnClickListener, DialogInterface.OnClickListener
{

        /**
         * Shared player taken from yxflash in onCreate; the add, play and close actions all go
         * through it.
         */
        public MediaPlayerApi mMediaPlayer = null;
       	/**
       	 * Path of the last tapped row. The dialog button listeners read this field when a button
       	 * is pressed, not when the dialog was built.
       	 */
       	public String name;
       	
        private String[] _files;
        /**
         * Starts empty so the add-all loop, which is bounded by _titles.length, does nothing
         * before a listing succeeds, even though _files is still null then.
         */
        private String[] _titles = new String[0];
        private int[] _ids;
        /**
         * Folder of the listing now on screen; Back and the refresh after a delete list relative
         * to it.
         */
        private String currentDir;
        private String baseDir;                                                                        
        private Button addButton;
        private Button homeButton;

        
        /**
         * Map keys that link each row's data to the adapter's from array: LABEL feeds the text
         * view and ICON feeds the image view.
         */
        private static final String LABEL = "LABEL";
        private static final String ICON = "ICON";

        private static final int STARTTRACK_ID_CM = 1;
        private static final int SAT_ID_CM = 2;
        private static final int ZIN_ID_CM = 3;
        private static final int ZOUT_ID_CM = 4;

        @Override
        public void onCreate( Bundle icicle ) 
        {
                super.onCreate( icicle );
                setContentView( R.layout.files_activity );
                  
                baseDir = new String( "/" );
                currentDir = new String( "/" );

                mMediaPlayer = yxflash.mMediaPlayer;
                
                // The first listing is built before the buttons are wired, so the list already has
                // rows when the screen appears.
                SetDir( baseDir );
                
                addButton = (Button) findViewById(R.id.addButton);              
                homeButton = (Button) findViewById(R.id.homeButton);
                addButton.setText( yxflash.Add_All );
                homeButton.setText( yxflash.SDCard );
                

                addButton.setOnClickListener(this);
                homeButton.setOnClickListener(this);

        }
    
        @Override
        protected void onResume(){
        	super.onResume();
         	// yxflash.restart_play is set elsewhere; when it equals 1, every return to this screen
         	// starts the PLAYER action again.
         	if( yxflash.restart_play == 1){
        		Intent intent = new Intent( "kr.seltevex.yxflash.PLAYER" );
        		startActivity( intent );
        	}
        }

        public void onClick( View v ) 
        {
                switch ( v. getId() )
                {
                        case R.id.addButton:
                                  	// Adds every listed file but skips folders, then saves once.
                                  	// Example: in /sdcard with rows a.mp3 and Music (a folder),
                                  	// only /sdcard/a.mp3 is passed to add_url.
                                  	for( int i = 0; i < _titles.length; i++){
                                  		if(!new File( _files[i] ).isDirectory() ){
                                  			mMediaPlayer.add_url( _files[i] );
                                        }
                                    }
                                    mMediaPlayer.url_save();
                                    break;
                        case R.id.homeButton:
                                // SetDir also stores the folder into currentDir when it lists it
                                // successfully.
                                currentDir = new String( "/sdcard" );
                                SetDir( currentDir );
                                break;
                }
        }

        /**
         * Rebuilds _titles, _files and _ids together for one folder; they stay index-aligned with
         * the list rows. If the folder cannot be listed, the old listing and currentDir are kept
         * and false is returned.
         */
        public boolean SetDir( String name )
        {
                File dir = new File( name );
                dir.list();
                
                // Shows only supported media files and directories
                FilenameFilter filter = new FilenameFilter(){
                	// The extension match is case-sensitive, so "A.MP3" is only shown if it is a
                	// directory. Directories are accepted whatever their name, so folders can
                	// still be browsed.
                	public boolean accept(File dir, String name){
                		String tmp = dir.getAbsolutePath() + "/" + name;
                		
                        if ( name.endsWith(".wmv") || name.endsWith(".mpeg") || name.endsWith(".mpg")
                        	|| name.endsWith(".avi") || name.endsWith(".mp3") || name.endsWith(".mp4") 
                        	|| name.endsWith(".mkv") || name.endsWith(".mka") || name.endsWith(".mov") 
                        	|| name.endsWith(".flv") || name.endsWith(".wma") || name.endsWith(".divx")
                        	|| name.endsWith(".aac") || (new File( tmp ).isDirectory()))
                                return true;
                        else
                            return false;
                	}

                    
                };
                // File.list returns null when the path is not a listable directory; that null is
                // the failure signal for the rest of SetDir.
                String[] titles = dir.list(filter);
                
                if ( titles != null )
                {
                        _titles = titles;
                        _files = new String[_titles.length];
                        _ids = new int[_titles.length];
                        for ( int i = 0; i < _titles.length; i++ )
                        {
                        		// The root needs no extra separator. For example, "/" plus
                        		// "sdcard" gives "/sdcard", while "/sdcard" plus "a.mp3" gives
                        		// "/sdcard/a.mp3".
                        		if (name.equalsIgnoreCase("/")){
                        			_files[i] = name + _titles[i];
                        		}
                        		else{
                        			_files[i] = name + "/" + _titles[i];
                        		}
                                // The folder icon is set first, and the extension checks that
                                // follow overwrite it, so a folder named "x.avi" shows the avi
                                // icon. Both .mpg and .mpeg map to the mpg image.
                                if ( new File( _files[i] ).isDirectory() ) {
                                	_ids[i] = R.drawable.folder;
                                }
                                if ( _titles[i].endsWith( ".mka" ) ){
                                    _ids[i] = R.drawable.mka;
                                }

                                if ( _titles[i].endsWith( ".mkv" ) ){
                                    _ids[i] = R.drawable.mkv;
                                }
                                if ( _titles[i].endsWith( ".wmv" ) ){
                                    _ids[i] = R.drawable.wmv;
                                }
                                if ( _titles[i].endsWith( ".mpg" ) ){
                                    _ids[i] = R.drawable.mpg;
                                }
                                if ( _titles[i].endsWith( ".mpeg" ) ){
                                    _ids[i] = R.drawable.mpg;
                                }
                                if ( _titles[i].endsWith( ".avi" ) ){
                                    _ids[i] = R.drawable.avi;
                                }
                                
                                if ( _titles[i].endsWith( ".mp3" ) ){
                                	_ids[i] = R.drawable.mp3;
                                }
                                if ( _titles[i].endsWith( ".mp4" ) ){
                                    _ids[i] = R.drawable.mp4;
                                }

                                if ( _titles[i].endsWith( ".mov" ) ){
                                    _ids[i] = R.drawable.mov;
                                }

                                if ( _titles[i].endsWith( ".flv" ) ){
                                    _ids[i] = R.drawable.flv;
                                }

                                if ( _titles[i].endsWith( ".wma" ) ){
                                    _ids[i] = R.drawable.wma;
                                }
                                if ( _titles[i].endsWith( ".divx" ) ){
                                    _ids[i] = R.drawable.divx;
                                }
                                if ( _titles[i].endsWith( ".aac" ) ){
                                    _ids[i] = R.drawable.aac;
                                }
                        }
                        // currentDir changes only here, after a successful listing, so a failed
                        // call leaves both the rows and currentDir as they were.
                        currentDir = name;
                        
                        List<Map<String, Object>> drawables = buildListForSimpleAdapter();
                        // A new adapter is built on every listing, so row i shows _titles[i] with
                        // icon _ids[i], and the list position given to onListItemClick indexes
                        // _files directly.
                        SimpleAdapter adapter = new SimpleAdapter(
                                                        // context: Activity
                        		FilesView.this,
                                                        // data: List<Map<String, ?>>
                                                        drawables,
                                                        // resource: Int
                                                        R.layout.activity_list_item2,
                                                        // from: Array<String>
                                                        new String[] {LABEL, ICON},
                                                        // to: IntArray
                                                        new int[] {android.R.id.text1, R.id.icon}
                                                        
                                                );
                        setListAdapter( adapter );
                }
                // True exactly when the folder was listed; the Back handler relies on this to
                // decide between climbing a level and closing.
                return titles != null;
        }

        /**
         * Builds one map per title in the same order as _titles, holding its label and its
         * drawable id under LABEL and ICON.
         */
        private List<Map<String, Object>> buildListForSimpleAdapter()
        {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(
			_titles.length
		);
		
		for (int i = 0; i < _titles.length; i++)
		{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(LABEL, _titles[i]);
		map.put(ICON, _ids[i]);
		list.add(map);
		}
		
		return list;
        }

/**
 * Satisfies DialogInterface.OnClickListener; the dialogs below use their own anonymous listeners
 * instead, so this does nothing.
 */
public void onClick( final DialogInterface dialog, final int which )
{
}

/**
 * File.delete reports failure by returning false rather than throwing, so the outcome is only
 * printed to standard output.
 */
private static void deletefile( String filename ) throws IOException
{
        File f1 = new File( filename );
        boolean success = f1.delete();
        if ( !success )
        {
                System.out.println("Deletion failed.");
        }
        else 
        {
                System.out.println("File deleted.");
        }
}

@Override
protected void onListItemClick(final ListView l, final View v, final int pos, final long id)
{
        // pos is the adapter row, which lines up with _files because both come from the same
        // SetDir call.
        name = _files[pos];
        
	    if (!new File( name ).isDirectory() )
		{
		    // The builder is final so the Delete listener can reuse it to create the confirmation
		    // dialog.
		    final AlertDialog.Builder builder = new AlertDialog.Builder( this );
		    AlertDialog alertDialog = builder.create();
		    
		    alertDialog.setTitle( yxflash.choose );
		    alertDialog.setButton( yxflash.Play, new DialogInterface.OnClickListener() {
		        public void onClick( DialogInterface dialog, int which ) {
		        	try{
		        		// Keeps only the last path segment as the current file name. For example,
		        		// "/sdcard/a.mp3" splits into "", "sdcard" and "a.mp3", and "a.mp3" is
		        		// stored.
		        		String[] tmp = name.split("[/]");
		        		yxflash.mCurrentFile = new String(tmp[tmp.length-1]);
		        		
		        		// When yxflash.bEnableMp4 is 0, an .mp4 file goes to whatever app handles
		        		// ACTION_VIEW for video/mp4. Every other file is passed to set_url before
		        		// the player screen starts.
		        		if( name.endsWith(".mp4") && (yxflash.bEnableMp4 == 0) ){
		        			Intent intent = new Intent(Intent.ACTION_VIEW);
		        			intent.setDataAndType( Uri.fromFile( new File( name ) ), "video/mp4" );
		        			startActivity(intent);
		        		}else{
		        			mMediaPlayer.set_url( name );
		        			Intent intent = new Intent( "kr.seltevex.yxflash.PLAYER" );
		        			startActivity( intent );
		        		}
		        	}catch(Exception e){
		        		// Any failure here, such as no app answering the intent, is only printed,
		        		// and the dialog still closes.
		        		System.out.println(e.getMessage());
		        	}

		        }
		    });
		    // Delete does not remove anything directly; it opens a second yes/no dialog first.
		    alertDialog.setButton2( yxflash.Delete, new DialogInterface.OnClickListener() {
		        public void onClick( DialogInterface dialog, int which ) {
		            AlertDialog alert = builder.create();
		            alert.setTitle( yxflash.are_you_sure );
		            alert.setButton( yxflash.Yes, new DialogInterface.OnClickListener() {
		                public void onClick( DialogInterface dialog, int which ) {
		                        try
		                        {
		                                deletefile( name );
		                        }
		                        catch (IOException e)
		                        {
		                        }
		                        // Relists the folder so the deleted row disappears. This runs even
		                        // if deletion failed, and then the listing is unchanged.
		                        SetDir( currentDir );
		                }
		            });
		            alert.setButton2( yxflash.No, new DialogInterface.OnClickListener() {
		                public void onClick( DialogInterface dialog, int which ) {
		          
		                }
		            });
		            alert.show();
		        }
		    });                             
		    // Adds the file and saves the list at once, so each single add is saved straight away.
		    alertDialog.setButton3( yxflash.Add_to_pl, new DialogInterface.OnClickListener() {
		        public void onClick( DialogInterface dialog, int which ) {
		        	mMediaPlayer.add_url( name );
		        	mMediaPlayer.url_save();
		        }
		    });
		    alertDialog.show();            
		}
	    else
	    {
                // A folder row opens that folder in place, and Back later walks back up through
                // its parents.
                currentDir = name;
                SetDir( currentDir );
	    }
}

public boolean onKeyDown( final int keyCode, final KeyEvent event )
{
    switch ( keyCode )
    { 
        case KeyEvent.KEYCODE_HOME:
        {
        	// The player is closed, but the key still goes on to the default handling below.
        	mMediaPlayer.close();      
            break;
        }
        case KeyEvent.KEYCODE_BACK:
        {
            // Back walks up one folder per press; at "/" the parent is null, and a parent may not be
            // listable, so there the player is closed and the key goes on to the default handling.
            final String parent = new File( currentDir ).getParent();
            if ( parent != null && SetDir( parent ) )
            {
                return true;
            }else{
            	mMediaPlayer.close();
            }
            break;
        }
        default:
        	break;
    }
    return super.onKeyDown( keyCode, event );
}
}
