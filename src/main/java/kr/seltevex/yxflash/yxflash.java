/*
 * Starts the app. On its first creation in a process it picks a native library by SDK level,
 * extracts it from the APK into the app's data directory, loads it and builds the MediaPlayerApi
 * player. It then passes a phone identifier to the player and opens a registration screen when the
 * player reports it is not registered. setLang reads display strings from resources into public
 * static fields, choosing the set by the static lang index, and the five tabs are then labelled
 * with them. Because lib_loaded, mMediaPlayer and the other static fields outlive the activity, a
 * later onCreate in the same process reuses the loaded library and player.
 */
package kr.seltevex.yxflash;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.TabHost;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * TabActivity whose five tabs are each backed by a separate activity, started through an Intent
 * given to the tab's TabSpec.
 */
public class yxflash extends TabActivity implements TabHost.OnTabChangeListener {
	/**
	 * Entry names inside the APK zip: copy_jni extracts NATIVE_LIBRARY when the SDK level is below
	 * 5 and NATIVE_LIBRARY2 when it is 5 or higher.
	 */
	private static final String NATIVE_LIBRARY = "assets/yxflash.so";
	private static final String NATIVE_LIBRARY2 = "assets/yxflash2.so";
	private static final String NATIVE_LIBRARY3 = "assets/yxflash3.so";
	/**
	 * Fixed path that copy_jni opens as a ZipFile to reach the library entries.
	 */
	private static final String APK_PATH ="/data/app/kr.seltevex.yxflash.apk";
	/**
	 * Destinations in the app's data directory. copy_jni extracts into them only when the file is
	 * absent, so onCreate deletes libPath and libPath2 first to make each process's first load
	 * extract a fresh copy.
	 */
	private static final String libPath = "/data/data/kr.seltevex.yxflash/yxflash-1.3.1.so";
	private static final String libPath2 = "/data/data/kr.seltevex.yxflash/yxflash2-1.3.1.so";
	private static final String libPath3 = "/data/data/kr.seltevex.yxflash/yxflash3-1.3.1.so";
	
	/**
	 * Player created once per process in onCreate after the library loads; static so that later
	 * instances of this activity reuse the same object.
	 */
	public static MediaPlayerApi mMediaPlayer = null;
	public static String mCurrentFile = null;
	public static int mPlaylistIndex = 0;
	
	public static int bEnableMp4 = 0;
	public static int start_draw = 0;
	/**
	 * 1 while the native library counts as loaded in this process. Because the field is static,
	 * each later creation of the activity skips deletion, extraction and player creation until the
	 * process ends.
	 */
	public static int lib_loaded = 0;
	public static int render_gl = 0;
	public static int restart_play = 0;
	public static int restart_pos = 0;
	public static int auto_close = 0;
	public static int enable_remember_lastfile = 0;
	/**
	 * Index that selects one of setLang's branches. Values 0 through 10 pick a string set; any
	 * other value leaves the label fields as they were, which is null before anything assigns
	 * them.
	 */
	public static int lang = 0;
	
	/**
	 * Localized labels filled by setLang from string resources. onCreate uses Files, Streams,
	 * Playlist, Settings and About as tab titles, so setLang must run before the tabs are built.
	 */
	public static String remember_lastfile;
	public static String Lang;
	public static String Files;
	public static String Streams;
	public static String Playlist;
    public static String Settings;
    public static String About;
    public static String Add_All;
    public static String SDCard;
    public static String Delete_All;
    public static String Add;
    public static String Delete;
    public static String Enable_sub;
    public static String Enable_neon;
    public static String Enable_mp4;
    public static String msg_sub;
    public static String msg_neon;
    public static String Cancel;
    public static String Play;
    public static String Add_to_pl;
	public static String Input_Key;
 	public static String are_you_sure;
	public static String choose;
 	public static String Yes;
 	public static String No;
 	public static String unreg_copy;
 	public static String Trial;
 	public static String Register;
 	public static String Buy;
 	
 	/**
 	 * Substrings matched case-insensitively against Build.MODEL in onCreate; a hit sets neon to 1.
 	 * Example: a MODEL of "Milestone XT720" lowercases to "milestone xt720", which contains
 	 * "milestone".
 	 */
 	public static String[] models = {"Droid", "Milestone", "XT720", "XT800", "XT701", "M100S", "X10", "MOTOSPLIT", "Nexus", "Liquid", "Galaxy 2", "Mini3i", "Mini 5", "Bravo", "SO-01B", "Dragon", "LePhone"};
	public static int neon = 0;
	public static int sub = 1;
	
	/**
	 * Deletes one file by path and prints the outcome. File.delete reports failure, including a
	 * missing file, through a false return value rather than an exception, so delete itself never
	 * triggers the caller's IOException catch.
	 */
	private static void deletefile(String file) throws IOException{

		File f1 = new File(file);
		boolean success = f1.delete();

		if (!success){
			System.out.println("Deletion failed.");
		}else{
			System.out.println("File deleted.");
		}

	}
	
	  private Intent playlist;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// Routes the hardware volume keys to the music stream while this activity is in front.
		setVolumeControlStream (AudioManager.STREAM_MUSIC);
		
		TelephonyManager mTelephonyMgr;   
	    mTelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);   
	    String model = android.os.Build.MODEL;
	    String imei, imsi;
	    // The IMSI and IMEI read here are later handed to the native player as its identifier.
	    // Either may be null, and the checks below allow for that.
	    imsi = mTelephonyMgr.getSubscriberId();
	    imei = mTelephonyMgr.getDeviceId();
		mTelephonyMgr.getLine1Number();
		mTelephonyMgr.getDeviceSoftwareVersion();
		mTelephonyMgr.getSimSerialNumber();
		mTelephonyMgr.getSubscriberId();
		
	    // Each list entry is lowercased as well, so the match ignores case. The loop does not stop
	    // at the first hit, so several matches simply set the same value again.
	    model = model.toLowerCase();
		for (int i=0; i < models.length; i++){
			String str = models[i].toLowerCase();
			if(model.contains(str)) {
				neon = 1;
			}
		}
		Log.e("JNI", "lang is "+lang);
		// Must run before setContentView and the tab setup, which read the static labels it fills.
		setLang();
		if(lib_loaded == 0) {
			try{
				// Deleting both extracted copies makes copy_jni find them missing and extract them
				// again from the APK at APK_PATH.
				deletefile(libPath);
				deletefile(libPath2);
			}catch(  java.io.IOException e){
			}
			Log.e("JNI", "loading...");
			// The flag is set before copy_jni runs. If loading fails, copy_jni clears it and this
			// start ends, so a later onCreate tries again.
			lib_loaded = 1;
			// copy_jni both extracts and loads the library, and it reports failure only by
			// resetting lib_loaded, which the next check reads.
			copy_jni();
			if (lib_loaded == 0) {
				finish();
				return;
			}
		    // Reached only when copy_jni left lib_loaded at 1, that is, when its System.load call
		    // returned without an error.
		    mMediaPlayer = new MediaPlayerApi();
		    neon = 0;
		    mMediaPlayer.is_neon(neon);
		    render_gl =0;
		    mMediaPlayer.render_gl(render_gl);
		    // The restart fields start at 0 together with each newly created player.
		    restart_play = 0;
		    restart_pos = 0;
		}
	    // Runs on every onCreate, including those that reuse a player made by an earlier instance
	    // of the activity.
	    mMediaPlayer.mp_init();
		if (imei != null) mMediaPlayer.set_imei(imei);
		// noid stays 1 when the IMEI is unusable, and the IMSI then overrides the earlier set_imei
		// call. An IMEI counts as unusable when it is null, equals the fifteen-zero string, or
		// contains ten consecutive zeros anywhere; an IMEI that fails none of these tests makes
		// noid 0 and is kept.
		int noid = 1;
		if(imei != null && !imei.equals("000000000000000") && !imei.contains("0000000000")) noid = 0;
	    if(imsi != null && noid == 1)
			mMediaPlayer.set_imei(imsi);
		// A result of 0 starts the registration screen by its action string. The tab setup below
		// still runs, so this activity stays underneath that screen.
		int ok = mMediaPlayer.isregistered();
		if(ok == 0) {
			Intent intent = new Intent("kr.seltevex.yxflash.RegisterView");
			startActivity(intent);
	    }
	  	    
        // The layout must provide the TabHost that getTabHost returns, since TabActivity looks it
        // up by the standard tabhost id.
        setContentView(R.layout.tabs);

        TabHost mTabHost = getTabHost();
        // TabHost 클래스를 사용해서 새로운 TabSpec을 아래와같이 만든다.
        // TabSpec 에는 아래와같이 Id와 이름을 부여할 수 있으며,
        // TabHost에 붙어서 사용된다.
        TabHost.TabSpec ts1 = mTabHost.newTabSpec("tab_test1");

        // 탭 이름과 아이콘을 지정한다.
        ts1.setIndicator(Files,
        		getResources().getDrawable(R.drawable.folder));

        // setContent를 사용하고, Intent를 객체화 해서 사용한다.
        ts1.setContent(new Intent(this,FilesView.class));

        // 새로만든 TabSpec를 TabHost에 넣어준다.
        mTabHost.addTab(ts1);

        // 아래는 위와 같은 동작을 반복해서 두번째 탭을 만드는 작업을 한다.
        TabHost.TabSpec ts2 = mTabHost.newTabSpec("tab_test2");
        ts2.setIndicator(Streams,
        		getResources().getDrawable(R.drawable.streams));
        ts2.setContent(new Intent(this,StreamsView.class));
        mTabHost.addTab(ts2);

        // 세번째 탭을 만든다.
        TabHost.TabSpec ts3 = mTabHost.newTabSpec("tab_test3");
        ts3.setIndicator(Playlist,
        		getResources().getDrawable(R.drawable.playlist));
        
        ts3.setContent(new Intent(this,PlaylistView.class));
		mTabHost.addTab(ts3);
		
        // Settings is added before About, so the tab indexes run Files 0, Streams 1, Playlist 2,
        // Settings 3, About 4, while the ids tab_test5 and tab_test4 do not follow that order.
        // Code that selects tabs by index or by id must use the matching one.
        TabHost.TabSpec ts5 = mTabHost.newTabSpec("tab_test5");
        ts5.setIndicator(Settings,
        		getResources().getDrawable(R.drawable.settings));
        ts5.setContent(new Intent(this,SettingsView.class));
		mTabHost.addTab(ts5);

        TabHost.TabSpec ts4 = mTabHost.newTabSpec("tab_test4");
        ts4.setIndicator(About,
        		getResources().getDrawable(R.drawable.about));
        ts4.setContent(new Intent(this,AboutView.class));
		mTabHost.addTab(ts4);
		
        // 탭 변화가 있을 때는 아래 메서드를 호출하며 이벤트를 전달받을 수 있도록 한다.
        mTabHost.setOnTabChangedListener(this);

        // 첫번째 탭으로 시작되도록 설정
        mTabHost.setCurrentTab(0);
    }

	/**
	 * Shows a modal alert that the back key cannot dismiss, because setCancelable is false. The OK
	 * button has no listener, so pressing it only closes the dialog. Callers need a Context that
	 * can show windows, such as an Activity.
	 */
	public static void showMessage(final Context _context,
			final String title, 
			final String message){
		AlertDialog.Builder builder = new AlertDialog.Builder(_context);
		builder.setTitle(title);
		builder.setMessage(message);
		
		builder.setCancelable(false);
	 	// 확인 버튼 추가
	 	builder.setPositiveButton("OK", null);
	  	// 생성한 다이얼로그 실행하기
	 	builder.show();
	 }

        /*
         * 탭 위젯에서 탭 이동이 있을때마다 호출된다.
         * 리스너에 this를 설정해 두었으므로
         * 탭 변화 자체를 전달받는다.
         * @see android.widget.TabHost.OnTabChangeListener#onTabChanged(java.lang.String)
         */
        @Override
        public void onTabChanged(String tabId) {
                if(tabId.equals("tab_test3")) {
                }
        }
        
    /**
     * Streams the input to dtFile through an 8096-byte buffer and closes both streams once the
     * copy finishes. The caller keeps responsibility for closing the ZipFile that produced the
     * stream.
     */
    private static void copyFile(InputStream in, String dtFile)
    {
        try
        {
            File f2 = new File(dtFile);
            OutputStream out = new FileOutputStream(f2);

            byte[] buf = new byte[8096];
            int len;

            // read returns -1 at the end of the stream, which ends the loop. Each pass writes
            // exactly the len bytes just read, so a short final read is written without padding.
            while ((len = in.read(buf)) > 0)
            {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            System.out.println("File copied.");
        }
        catch (java.io.FileNotFoundException ex)
        {
            System.out.println(ex.getMessage() + " in the specified directory.");
            // A destination that cannot be opened ends the whole process with status 0 instead of
            // returning, so copy_jni never reaches System.load in that case.
            System.exit(0);
        }
        catch (java.io.IOException e)
        {
            // Other I/O errors are printed and the method returns normally, so copy_jni continues
            // to its System.load call.
            System.out.println(e.getMessage());
        }
    }

	// APK 안의 네이티브 라이브러리를 SDK 버전에 맞게 복사한 뒤 로드한다.
	public void copy_jni() {
	    try
	    {
	    	// Build.VERSION.SDK holds the API level as a string. Example: "4" parses to 4, which
	    	// is below 5, so yxflash.so is extracted to libPath; "7" selects yxflash2.so and
	    	// libPath2 instead.
	    	int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
	    	if (sdkVersion >= 5) {
	    		File f3 = new File(libPath2);
	    		// Extraction is skipped when the destination already exists, so an existing file
	    		// is loaded as it is. Only onCreate's deletions force a new copy.
	    		if (!f3.exists()) {
	    	        // The APK is opened from a fixed install path. If the package is installed
	    	        // anywhere else, this throws an IOException, which is printed, and no library
	    	        // is loaded.
	    	        ZipFile zip= new ZipFile(APK_PATH); 
	    	        ZipEntry zipen = zip.getEntry(NATIVE_LIBRARY2);
	    			// copyFile closes the entry's input stream, and the zip is closed right after
	    			// the copy.
	    			yxflash.copyFile(zip.getInputStream(zipen), libPath2);
	    			zip.close();
	    		}
	    		// System.load requires an absolute file path, unlike loadLibrary, which is why the
	    		// full data-directory path is passed. A load failure raises UnsatisfiedLinkError,
	    		// which is caught below.
	    		System.load(libPath2);
	    	}
	    	else {
	    		File f4 = new File(libPath);
	    		if (!f4.exists()) {
	    	        ZipFile zip= new ZipFile(APK_PATH); 
	    	        // Same extraction as the branch above, using the older entry and libPath, for
	    	        // SDK levels below 5.
	    	        ZipEntry zipen = zip.getEntry(NATIVE_LIBRARY);
	    	        yxflash.copyFile(zip.getInputStream(zipen), libPath);
	    	        zip.close();
	    		}
	    		System.load(libPath);
	    	}
	    }
	    catch (java.io.IOException e)
	    {
            System.out.println(e.getMessage());
            // Clearing the flag is how onCreate learns that the load failed, since copy_jni
            // returns nothing.
            lib_loaded = 0;
	    } catch( UnsatisfiedLinkError e ) {
	        // The failure is logged and lib_loaded cleared, so onCreate makes no player.
	        Log.e("JNI", "WARNING: Could not load player_jni.so");
	        lib_loaded = 0;
	    }

		
	}
   
	/**
	 * Fills every static label from string resources according to lang. The resource suffix is not
	 * the index itself: 0 reads unsuffixed names, 1 reads the ...2 strings, 2 reads ...6, 3 reads
	 * ...3, 4 reads ...10, 5 reads ...5, 6 reads ...4, 7 through 9 read their own number, and 10
	 * reads ...12.
	 */
	public void setLang() {
		if(lang == 0) {
    	 	// getText returns a CharSequence. The cast to String holds only while the resource has
    	 	// no styling markup, because styled text comes back as a Spanned instead.
    	 	remember_lastfile = (String)getText(R.string.remember_last);
    		Lang = (String)getText(R.string.Lang);
	    	Files = (String)getText(R.string.Files);
	    	Streams = (String)getText(R.string.Streams);
	    	Playlist = (String)getText(R.string.Playlist);
	    	Settings = (String)getText(R.string.Settings);
	    	About = (String)getText(R.string.About); 
	    	Add_All = (String)getText(R.string.Add_All);
	    	SDCard = (String)getText(R.string.SDCard);
	    	Delete_All = (String)getText(R.string.Delete_All);
	    	Add = (String)getText(R.string.Add);
	    	Delete = (String)getText(R.string.Delete);
	    	Enable_sub = (String)getText(R.string.Enable_sub);
	    	Enable_neon = (String)getText(R.string.Enable_neon);
	    	Enable_mp4 = (String)getText(R.string.Enable_mp4);
	    	msg_sub = (String)getText(R.string.msg_sub);
    	 	msg_neon = (String)getText(R.string.msg_neon);
	    	Cancel = (String)getText(R.string.Cancel);
	    	Play = (String)getText(R.string.Play);
	    	Add_to_pl = (String)getText(R.string.Add_to_pl);
	    	Input_Key = (String)getText(R.string.Input_Key);
	    	are_you_sure = (String)getText(R.string.are_you_sure);
	    	choose = (String)getText(R.string.choose);
	    	Yes = (String)getText(R.string.Yes);
	    	No = (String)getText(R.string.No);
	    	unreg_copy = (String)getText(R.string.unreg_copy);
	    	Trial = (String)getText(R.string.Trial);
	    	Register = (String)getText(R.string.Register);
	    	Buy = (String)getText(R.string.Buy);
		}
		else if(lang == 1) {
    	 	// Every branch assigns the same fields in the same order. A new label must be added to
    	 	// all eleven branches, or it stays unset for some values of lang.
    	 	remember_lastfile = (String)getText(R.string.remember_last2);
    		Lang = (String)getText(R.string.Lang2);
	    	Files = (String)getText(R.string.Files2);
	    	Streams = (String)getText(R.string.Streams2);
	    	Playlist = (String)getText(R.string.Playlist2);
	    	Settings = (String)getText(R.string.Settings2);
	    	About = (String)getText(R.string.About2); 
	    	Add_All = (String)getText(R.string.Add_All2);
	    	SDCard = (String)getText(R.string.SDCard2);
	    	Delete_All = (String)getText(R.string.Delete_All2);
	    	Add = (String)getText(R.string.Add2);
	    	Delete = (String)getText(R.string.Delete2);
	    	Enable_sub = (String)getText(R.string.Enable_sub2);
	    	Enable_neon = (String)getText(R.string.Enable_neon2);
	    	Enable_mp4 = (String)getText(R.string.Enable_mp42);
	    	msg_sub = (String)getText(R.string.msg_sub2);
    	 	msg_neon = (String)getText(R.string.msg_neon2);
	    	Cancel = (String)getText(R.string.Cancel2);
	    	Play = (String)getText(R.string.Play2);
	    	Add_to_pl = (String)getText(R.string.Add_to_pl2);
	    	Input_Key = (String)getText(R.string.Input_Key2);
	    	are_you_sure = (String)getText(R.string.are_you_sure2);
	    	choose = (String)getText(R.string.choose2);
	    	Yes = (String)getText(R.string.Yes2);
	    	No = (String)getText(R.string.No2);
	    	unreg_copy = (String)getText(R.string.unreg_copy2);
	    	Trial = (String)getText(R.string.Trial2);
	    	Register = (String)getText(R.string.Register2);
	    	Buy = (String)getText(R.string.Buy2);
		}
		else if(lang == 2) {
    	 	remember_lastfile = (String)getText(R.string.remember_last6);
    		Lang = (String)getText(R.string.Lang6);
	    	Files = (String)getText(R.string.Files6);
	    	Streams = (String)getText(R.string.Streams6);
	    	Playlist = (String)getText(R.string.Playlist6);
	    	Settings = (String)getText(R.string.Settings6);
	    	About = (String)getText(R.string.About6); 
	    	Add_All = (String)getText(R.string.Add_All6);
	    	SDCard = (String)getText(R.string.SDCard6);
	    	Delete_All = (String)getText(R.string.Delete_All6);
	    	Add = (String)getText(R.string.Add6);
	    	Delete = (String)getText(R.string.Delete6);
	    	Enable_sub = (String)getText(R.string.Enable_sub6);
	    	Enable_neon = (String)getText(R.string.Enable_neon6);
	    	Enable_mp4 = (String)getText(R.string.Enable_mp46);
	    	msg_sub = (String)getText(R.string.msg_sub6);
    	 	msg_neon = (String)getText(R.string.msg_neon6);
	    	Cancel = (String)getText(R.string.Cancel6);
	    	Play = (String)getText(R.string.Play6);
	    	Add_to_pl = (String)getText(R.string.Add_to_pl6);
	    	Input_Key = (String)getText(R.string.Input_Key6);
	    	are_you_sure = (String)getText(R.string.are_you_sure6);
	    	choose = (String)getText(R.string.choose6);
	    	Yes = (String)getText(R.string.Yes6);
	    	No = (String)getText(R.string.No6);
	    	unreg_copy = (String)getText(R.string.unreg_copy6);
	    	Trial = (String)getText(R.string.Trial6);
	    	Register = (String)getText(R.string.Register6);
	    	Buy = (String)getText(R.string.Buy6);
		}
		else if(lang == 3) {
    	 	remember_lastfile = (String)getText(R.string.remember_last3);
    		Lang = (String)getText(R.string.Lang3);
	    	Files = (String)getText(R.string.Files3);
	    	Streams = (String)getText(R.string.Streams3);
	    	Playlist = (String)getText(R.string.Playlist3);
	    	Settings = (String)getText(R.string.Settings3);
	    	About = (String)getText(R.string.About3); 
	    	Add_All = (String)getText(R.string.Add_All3);
	    	SDCard = (String)getText(R.string.SDCard3);
	    	Delete_All = (String)getText(R.string.Delete_All3);
	    	Add = (String)getText(R.string.Add3);
	    	Delete = (String)getText(R.string.Delete3);
	    	Enable_sub = (String)getText(R.string.Enable_sub3);
	    	Enable_neon = (String)getText(R.string.Enable_neon3);
	    	Enable_mp4 = (String)getText(R.string.Enable_mp43);
	    	msg_sub = (String)getText(R.string.msg_sub3);
    	 	msg_neon = (String)getText(R.string.msg_neon3);
	    	Cancel = (String)getText(R.string.Cancel3);
	    	Play = (String)getText(R.string.Play3);
	    	Add_to_pl = (String)getText(R.string.Add_to_pl3);
	    	Input_Key = (String)getText(R.string.Input_Key3);
	    	are_you_sure = (String)getText(R.string.are_you_sure3);
	    	choose = (String)getText(R.string.choose3);
	    	Yes = (String)getText(R.string.Yes3);
	    	No = (String)getText(R.string.No3);
	    	unreg_copy = (String)getText(R.string.unreg_copy3);
	    	Trial = (String)getText(R.string.Trial3);
	    	Register = (String)getText(R.string.Register3);
	    	Buy = (String)getText(R.string.Buy3);
		}
		
		// This starts a new if instead of continuing the else-if chain. Because lang holds a
		// single value, at most one branch still runs.
		if(lang == 4) {
    	 	remember_lastfile = (String)getText(R.string.remember_last10);
    		Lang = (String)getText(R.string.Lang10);
	    	Files = (String)getText(R.string.Files10);
	    	Streams = (String)getText(R.string.Streams10);
	    	Playlist = (String)getText(R.string.Playlist10);
	    	Settings = (String)getText(R.string.Settings10);
	    	About = (String)getText(R.string.About10); 
	    	Add_All = (String)getText(R.string.Add_All10);
	    	SDCard = (String)getText(R.string.SDCard10);
	    	Delete_All = (String)getText(R.string.Delete_All10);
	    	Add = (String)getText(R.string.Add10);
	    	Delete = (String)getText(R.string.Delete10);
	    	Enable_sub = (String)getText(R.string.Enable_sub10);
	    	Enable_neon = (String)getText(R.string.Enable_neon10);
	    	Enable_mp4 = (String)getText(R.string.Enable_mp410);
	    	msg_sub = (String)getText(R.string.msg_sub10);
    	 	msg_neon = (String)getText(R.string.msg_neon10);
	    	Cancel = (String)getText(R.string.Cancel10);
	    	Play = (String)getText(R.string.Play10);
	    	Add_to_pl = (String)getText(R.string.Add_to_pl10);
	    	Input_Key = (String)getText(R.string.Input_Key10);
	    	are_you_sure = (String)getText(R.string.are_you_sure10);
	    	choose = (String)getText(R.string.choose10);
	    	Yes = (String)getText(R.string.Yes10);
	    	No = (String)getText(R.string.No10);
	    	unreg_copy = (String)getText(R.string.unreg_copy10);
	    	Trial = (String)getText(R.string.Trial10);
	    	Register = (String)getText(R.string.Register10);
	    	Buy = (String)getText(R.string.Buy10);
		}
		else if(lang == 5) {
    	 	remember_lastfile = (String)getText(R.string.remember_last5);
    		Lang = (String)getText(R.string.Lang5);
	    	Files = (String)getText(R.string.Files5);
	    	Streams = (String)getText(R.string.Streams5);
	    	Playlist = (String)getText(R.string.Playlist5);
	    	Settings = (String)getText(R.string.Settings5);
	    	About = (String)getText(R.string.About5); 
	    	Add_All = (String)getText(R.string.Add_All5);
	    	SDCard = (String)getText(R.string.SDCard5);
	    	Delete_All = (String)getText(R.string.Delete_All5);
	    	Add = (String)getText(R.string.Add5);
	    	Delete = (String)getText(R.string.Delete5);
	    	Enable_sub = (String)getText(R.string.Enable_sub5);
	    	Enable_neon = (String)getText(R.string.Enable_neon5);
	    	Enable_mp4 = (String)getText(R.string.Enable_mp45);
	    	msg_sub = (String)getText(R.string.msg_sub5);
    	 	msg_neon = (String)getText(R.string.msg_neon5);
	    	Cancel = (String)getText(R.string.Cancel5);
	    	Play = (String)getText(R.string.Play5);
	    	Add_to_pl = (String)getText(R.string.Add_to_pl5);
	    	Input_Key = (String)getText(R.string.Input_Key5);
	    	are_you_sure = (String)getText(R.string.are_you_sure5);
	    	choose = (String)getText(R.string.choose5);
	    	Yes = (String)getText(R.string.Yes5);
	    	No = (String)getText(R.string.No5);
	    	unreg_copy = (String)getText(R.string.unreg_copy5);
	    	Trial = (String)getText(R.string.Trial5);
	    	Register = (String)getText(R.string.Register5);
	    	Buy = (String)getText(R.string.Buy5);
		}
		else if(lang == 6) {
    	 	remember_lastfile = (String)getText(R.string.remember_last4);
    		Lang = (String)getText(R.string.Lang4);
	    	Files = (String)getText(R.string.Files4);
	    	Streams = (String)getText(R.string.Streams4);
	    	Playlist = (String)getText(R.string.Playlist4);
	    	Settings = (String)getText(R.string.Settings4);
	    	About = (String)getText(R.string.About4); 
	    	Add_All = (String)getText(R.string.Add_All4);
	    	SDCard = (String)getText(R.string.SDCard4);
	    	Delete_All = (String)getText(R.string.Delete_All4);
	    	Add = (String)getText(R.string.Add4);
	    	Delete = (String)getText(R.string.Delete4);
	    	Enable_sub = (String)getText(R.string.Enable_sub4);
	    	Enable_neon = (String)getText(R.string.Enable_neon4);
	    	Enable_mp4 = (String)getText(R.string.Enable_mp44);
	    	msg_sub = (String)getText(R.string.msg_sub4);
    	 	msg_neon = (String)getText(R.string.msg_neon4);
	    	Cancel = (String)getText(R.string.Cancel4);
	    	Play = (String)getText(R.string.Play4);
	    	Add_to_pl = (String)getText(R.string.Add_to_pl4);
	    	Input_Key = (String)getText(R.string.Input_Key4);
	    	are_you_sure = (String)getText(R.string.are_you_sure4);
	    	choose = (String)getText(R.string.choose4);
	    	Yes = (String)getText(R.string.Yes4);
	    	No = (String)getText(R.string.No4);
	    	unreg_copy = (String)getText(R.string.unreg_copy4);
	    	Trial = (String)getText(R.string.Trial4);
	    	Register = (String)getText(R.string.Register4);
	    	Buy = (String)getText(R.string.Buy4);
		}
		else if(lang == 7) {
    	 	remember_lastfile = (String)getText(R.string.remember_last7);
    		Lang = (String)getText(R.string.Lang7);
	    	Files = (String)getText(R.string.Files7);
	    	Streams = (String)getText(R.string.Streams7);
	    	Playlist = (String)getText(R.string.Playlist7);
	    	Settings = (String)getText(R.string.Settings7);
	    	About = (String)getText(R.string.About7); 
	    	Add_All = (String)getText(R.string.Add_All7);
	    	SDCard = (String)getText(R.string.SDCard7);
	    	Delete_All = (String)getText(R.string.Delete_All7);
	    	Add = (String)getText(R.string.Add7);
	    	Delete = (String)getText(R.string.Delete7);
	    	Enable_sub = (String)getText(R.string.Enable_sub7);
	    	Enable_neon = (String)getText(R.string.Enable_neon7);
	    	Enable_mp4 = (String)getText(R.string.Enable_mp47);
	    	msg_sub = (String)getText(R.string.msg_sub7);
    	 	msg_neon = (String)getText(R.string.msg_neon7);
	    	Cancel = (String)getText(R.string.Cancel7);
	    	Play = (String)getText(R.string.Play7);
	    	Add_to_pl = (String)getText(R.string.Add_to_pl7);
	    	Input_Key = (String)getText(R.string.Input_Key7);
	    	are_you_sure = (String)getText(R.string.are_you_sure7);
	    	choose = (String)getText(R.string.choose7);
	    	Yes = (String)getText(R.string.Yes7);
	    	No = (String)getText(R.string.No7);
	    	unreg_copy = (String)getText(R.string.unreg_copy7);
	    	Trial = (String)getText(R.string.Trial7);
	    	Register = (String)getText(R.string.Register7);
	    	Buy = (String)getText(R.string.Buy7);
		}
		else if(lang == 8) {
    	 	remember_lastfile = (String)getText(R.string.remember_last8);
    		Lang = (String)getText(R.string.Lang8);
	    	Files = (String)getText(R.string.Files8);
	    	Streams = (String)getText(R.string.Streams8);
	    	Playlist = (String)getText(R.string.Playlist8);
	    	Settings = (String)getText(R.string.Settings8);
	    	About = (String)getText(R.string.About8); 
	    	Add_All = (String)getText(R.string.Add_All8);
	    	SDCard = (String)getText(R.string.SDCard8);
	    	Delete_All = (String)getText(R.string.Delete_All8);
	    	Add = (String)getText(R.string.Add8);
	    	Delete = (String)getText(R.string.Delete8);
	    	Enable_sub = (String)getText(R.string.Enable_sub8);
	    	Enable_neon = (String)getText(R.string.Enable_neon8);
	    	Enable_mp4 = (String)getText(R.string.Enable_mp48);
	    	msg_sub = (String)getText(R.string.msg_sub8);
    	 	msg_neon = (String)getText(R.string.msg_neon8);
	    	Cancel = (String)getText(R.string.Cancel8);
	    	Play = (String)getText(R.string.Play8);
	    	Add_to_pl = (String)getText(R.string.Add_to_pl8);
	    	Input_Key = (String)getText(R.string.Input_Key8);
	    	are_you_sure = (String)getText(R.string.are_you_sure8);
	    	choose = (String)getText(R.string.choose8);
	    	Yes = (String)getText(R.string.Yes8);
	    	No = (String)getText(R.string.No8);
	    	unreg_copy = (String)getText(R.string.unreg_copy8);
	    	Trial = (String)getText(R.string.Trial8);
	    	Register = (String)getText(R.string.Register8);
	    	Buy = (String)getText(R.string.Buy8);
		}
		else if(lang == 9) {
    	 	remember_lastfile = (String)getText(R.string.remember_last9);
    		Lang = (String)getText(R.string.Lang9);
	    	Files = (String)getText(R.string.Files9);
	    	Streams = (String)getText(R.string.Streams9);
	    	Playlist = (String)getText(R.string.Playlist9);
	    	Settings = (String)getText(R.string.Settings9);
	    	About = (String)getText(R.string.About9); 
	    	Add_All = (String)getText(R.string.Add_All9);
	    	SDCard = (String)getText(R.string.SDCard9);
	    	Delete_All = (String)getText(R.string.Delete_All9);
	    	Add = (String)getText(R.string.Add9);
	    	Delete = (String)getText(R.string.Delete9);
	    	Enable_sub = (String)getText(R.string.Enable_sub9);
	    	Enable_neon = (String)getText(R.string.Enable_neon9);
	    	Enable_mp4 = (String)getText(R.string.Enable_mp49);
	    	msg_sub = (String)getText(R.string.msg_sub9);
    	 	msg_neon = (String)getText(R.string.msg_neon9);
	    	Cancel = (String)getText(R.string.Cancel9);
	    	Play = (String)getText(R.string.Play9);
	    	Add_to_pl = (String)getText(R.string.Add_to_pl9);
	    	Input_Key = (String)getText(R.string.Input_Key9);
	    	are_you_sure = (String)getText(R.string.are_you_sure9);
	    	choose = (String)getText(R.string.choose9);
	    	Yes = (String)getText(R.string.Yes9);
	    	No = (String)getText(R.string.No9);
	    	unreg_copy = (String)getText(R.string.unreg_copy9);
	    	Trial = (String)getText(R.string.Trial9);
	    	Register = (String)getText(R.string.Register9);
	    	Buy = (String)getText(R.string.Buy9);
		}
		else if(lang == 10) {
    	 	// Last branch of the chain: a lang of 11 or more, or below 0, matches no branch and
    	 	// leaves every label unchanged.
    	 	remember_lastfile = (String)getText(R.string.remember_last12);
    		Lang = (String)getText(R.string.Lang12);
	    	Files = (String)getText(R.string.Files12);
	    	Streams = (String)getText(R.string.Streams12);
	    	Playlist = (String)getText(R.string.Playlist12);
	    	Settings = (String)getText(R.string.Settings12);
	    	About = (String)getText(R.string.About12); 
	    	Add_All = (String)getText(R.string.Add_All12);
	    	SDCard = (String)getText(R.string.SDCard12);
	    	Delete_All = (String)getText(R.string.Delete_All12);
	    	Add = (String)getText(R.string.Add12);
	    	Delete = (String)getText(R.string.Delete12);
	    	Enable_sub = (String)getText(R.string.Enable_sub12);
	    	Enable_neon = (String)getText(R.string.Enable_neon12);
	    	Enable_mp4 = (String)getText(R.string.Enable_mp412);
	    	msg_sub = (String)getText(R.string.msg_sub12);
    	 	msg_neon = (String)getText(R.string.msg_neon12);
	    	Cancel = (String)getText(R.string.Cancel12);
	    	Play = (String)getText(R.string.Play12);
	    	Add_to_pl = (String)getText(R.string.Add_to_pl12);
	    	Input_Key = (String)getText(R.string.Input_Key12);
	    	are_you_sure = (String)getText(R.string.are_you_sure12);
	    	choose = (String)getText(R.string.choose12);
	    	Yes = (String)getText(R.string.Yes12);
	    	No = (String)getText(R.string.No12);
	    	unreg_copy = (String)getText(R.string.unreg_copy12);
	    	Trial = (String)getText(R.string.Trial12);
	    	Register = (String)getText(R.string.Register12);
	    	Buy = (String)getText(R.string.Buy12);
		}
    }
}
