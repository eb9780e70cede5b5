/*
 * Runs the full-screen playback screen: it sizes a plain or OpenGL surface from the display, wires
 * the transport buttons, a position bar and a volume bar, and after a 500 ms delay takes the
 * player held in yxflash, hands it this activity and the surface, and passes it to the mpThread. A
 * main-thread Handler drives the rest. It installs the player, refreshes the time labels and
 * position bar once a second while the controls show and the player reports playing, hides the
 * controls on a timeout and rewrites the title after a track change. The playback position crosses
 * screen instances through yxflash.restart_pos: Back (when remembering the last file is on) and an
 * incoming ring store it, and the next setup seeks to it and clears it. Hardware volume and X/Z
 * keys change both the music stream and the player's own volume. Back stops the player on key down
 * unless auto_close is set, and finishes the activity on key up.
 */
package kr.seltevex.yxflash;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.admob.android.ads.AdView;

import java.util.Formatter;
import java.util.Locale;

/**
 * Listens to clicks on the surface and on every control button itself; onClick tells them apart by
 * view id.
 */
public class MediaFrameworkTest extends Activity implements View.OnClickListener {

	/**
	 * Static, so the surface is reachable without a reference to this activity; in GL mode it
	 * points at the same view as mSurfaceView2.
	 */
	public static SurfaceView mSurfaceView;
	public static GLSurfaceView mSurfaceView2;
	public static AssetFileDescriptor midiafd;
	public static AssetFileDescriptor mp3afd;

	private int initialOrientation = 0; 

	private SurfaceHolder mSurfaceHolder = null;
	private MediaPlayerApi mMediaPlayer = null;

	private static final int FADE_OUT = 1;
	private static final int SHOW_PROGRESS = 2;
	private static final int START_PPLAY = 3;
	private static final int UPDATE_TITLE = 4;
	private static final int sDefaultTimeout = 3000;

	/**
	 * Overwritten in onCreate from the display: xres takes the height and yres the width, and the
	 * surface is then sized yres wide and xres tall.
	 */
	static int xres=320;
	static int yres=480;
	static int ctrlheight=90;

	private boolean mShowing;
	private boolean mDragging;
	private boolean mIsPrepared;
	private ProgressBar mProgress;
	private ProgressBar mVol;
	private TextView mEndTime, mCurrentTime, mFileName;
	private boolean isPlaying;
	private int mCurrentBufferPercentage;
	private ImageButton mPauseButton;
	private ImageButton mNextButton;
	private ImageButton mPrevButton;
	private ImageButton mForwardButton;
	private ImageButton mBackButton;
	private TextView sub1;
	private TextView sub2;
	private mpThread thread;
	private View mControllerView;
	private View mDecor;
	private View mControllerView2;
	private View mplayerView;
	private Context mContext;
	private Uri mUri;
	private Paint mLinePaint;
	private MediaPlayerApi.OnCompletionListener mOnCompletionListener;
	public MediaFrameworkTest _this;
	private AdView mAd;	
	
	private int _screenHeight;
	private int _screenWidth;
	/**
	 * Position to resume from: copied from yxflash.restart_pos at creation and refreshed from the
	 * player when the phone rings.
	 */
	public int _position;
	public int _duration;
	public int _fake_stop;
	/**
	 * Becomes 1 once a ring has stopped the player, so later rings send no further stop while it
	 * stays 1.
	 */
	public int _stop_send;
	private MyPhoneStateListener PhoneListener;


	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		Window window = getWindow();
		int height=window.getWindowManager().getDefaultDisplay().getHeight();
		int width=window.getWindowManager().getDefaultDisplay().getWidth();
		_screenHeight=height;
		xres=_screenHeight;
		_screenWidth=width;
		yres=_screenWidth;
		String strMemoInfo = String.format("=======%d %d \n",_screenWidth, _screenHeight);
		Log.e(strMemoInfo,strMemoInfo);		
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);

        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        
        // A display width of 854 is narrowed to 832 before it sizes the surface; other widths pass
        // through unchanged.
        if(yres==854)
        	yres=832;	
        
        thread = new mpThread();
			
		// In GL mode the mpThread renders into the GLSurfaceView, and with RENDERMODE_WHEN_DIRTY a
		// frame is drawn only when a render is requested.
		if(yxflash.render_gl==1 ){
	        setContentView(R.layout.media_player_gl);
			mSurfaceView2 = (GLSurfaceView) findViewById(R.id.surface_view2);
			mSurfaceView2.setRenderer(thread);
			mSurfaceView2.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			
			// Aliasing the GL view lets the sizing and click code below treat both modes alike.
			mSurfaceView =mSurfaceView2 ;
		}
        else{
	        setContentView(R.layout.media_player);
			mSurfaceView = (SurfaceView) findViewById(R.id.surface_view);
			
		}
	    String strMemoInfo2 = String.format("%s",mSurfaceView );
	    Log.w(strMemoInfo2,strMemoInfo2);
	    
	    // The view and its buffer get the display size, e.g. a 480x800 display gives a surface 480
	    // wide and 800 tall.
	    ViewGroup.LayoutParams lp=mSurfaceView.getLayoutParams();
	    lp.width=yres;
	    lp.height=xres;
	    mSurfaceView.setLayoutParams(lp);
		mSurfaceView.getHolder().setFixedSize(yres,xres);
		
		if(yxflash.render_gl == 0 )
			mSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
		mSurfaceView.setOnClickListener(this);
		
		sub1=(TextView) findViewById((R.id.sub1));
		sub2=(TextView) findViewById((R.id.sub2));

		mPauseButton = (ImageButton) findViewById((R.id.pause));
		mPauseButton.setImageResource(R.drawable.ic_media_pause);
		mPauseButton.setOnClickListener(this);

		mForwardButton = (ImageButton) findViewById((R.id.ffwd));
		mForwardButton.setOnClickListener(this);

		mBackButton = (ImageButton) findViewById((R.id.rew));
		mBackButton.setOnClickListener(this);

		mNextButton = (ImageButton) findViewById((R.id.next));
		mNextButton.setOnClickListener(this);

		mPrevButton = (ImageButton) findViewById((R.id.prev));
		mPrevButton.setOnClickListener(this);

		mProgress =(ProgressBar) findViewById(R.id.mediacontroller_progress);
		if (mProgress != null) {
			if (mProgress instanceof SeekBar) {
				SeekBar seeker = (SeekBar) mProgress;
				seeker.setOnSeekBarChangeListener(mSeekListener);
			}
			// The position bar runs from 0 to 1000, thousandths of the duration, matching the sum
			// in setProgress.
			mProgress.setMax(1000);
		}
		
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int vol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		
		mVol = (ProgressBar) findViewById(R.id.vol_progress);
		if (mVol != null) {
			if (mVol instanceof SeekBar) {
				SeekBar seeker = (SeekBar) mVol;
				seeker.setOnSeekBarChangeListener(mSeekListener2);
			}
			mVol.setMax(1000);
			// The current music volume is scaled to 0..1000 with integer division, e.g. 7 of a
			// maximum of 15 gives 7*1000/15 = 466.
			mVol.setProgress(vol*1000/max);
		}
		
		
		mFileName = (TextView) findViewById((R.id.filename));
		mEndTime = (TextView) findViewById((R.id.time));
		mCurrentTime = (TextView) findViewById((R.id.time_current));
		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        
        _this=this;
        _position = 0;
        _duration = 1;
        _fake_stop = 0;
        _stop_send = 0;
        
		// A position saved by Back or by a ring on an earlier screen; START_PPLAY seeks to it and
		// then clears the shared copy.
		_position = yxflash.restart_pos;      

		// Player setup waits 500 ms in START_PPLAY, so mMediaPlayer stays null until then; the
		// handlers that call it (buttons, seek bar, phone ringing, hardware keys) check for null.
		Message m = mHandler.obtainMessage(START_PPLAY);
		mHandler.sendMessageDelayed(m, 500);            

        PhoneListener = new MyPhoneStateListener();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Only call-state changes are delivered; onDestroy unregisters with LISTEN_NONE.
        telephonyManager.listen(PhoneListener,PhoneStateListener.LISTEN_CALL_STATE);


	}

	@Override
	protected void onDestroy() {
		// A closed screen neither answers calls nor sets up the player any more.
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(PhoneListener, PhoneStateListener.LISTEN_NONE);
		mHandler.removeMessages(START_PPLAY);
		super.onDestroy();
	}

    /**
     * Only RINGING acts: it records position and duration, marks yxflash to restart at that
     * position and stops the player at most once; IDLE and OFFHOOK only log.
     */
    public class MyPhoneStateListener extends PhoneStateListener {
        public void onCallStateChanged(int state,String incomingNumber){
          switch(state){
            case TelephonyManager.CALL_STATE_IDLE:
                Log.e("PhoneCallState","STATE_IDLE : Incoming number " + incomingNumber);
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                if (mMediaPlayer == null)
                    break;
                _position= mMediaPlayer.getCurrentPosition();
            	_duration= mMediaPlayer.getDuration();
            	
            	yxflash.restart_play=1;
            	yxflash.restart_pos=_position;
            	if(_stop_send== 0)
            	{
            		_stop_send = 1;
            		mMediaPlayer.stop();
            	}
                Log.e("PhoneCallState","STATE_RINGING : Incoming number " + incomingNumber);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                Log.e("PhoneCallState","STATE_OFFHOOK : Incoming number " + incomingNumber);
                break;
          }
        }
                
    }

    @Override
    protected void onResume() {
		super.onResume();
		// Only logs; the saved position is applied in START_PPLAY, not here.
		Log.e("PhoneCallState","resume playback at "+_position);
    }

	
	/**
	 * Looks the pause button up by id again and shows the pause icon while isPlaying is true, the
	 * play icon otherwise; isPlaying is this class's own flag, not a query to the player.
	 */
	private void updatePausePlay() {
		ImageButton wasPlay = (ImageButton) findViewById((R.id.pause));
		if (wasPlay != null) {
			if (isPlaying) {
				wasPlay.setImageResource(R.drawable.ic_media_pause);
				
			} else {
				wasPlay.setImageResource(R.drawable.ic_media_play);
				
			}
		}
	}

	/**
	 * xnum 0 clears both subtitle lines and xnum 1 writes only the second. Any other xnum writes
	 * line one for ynum 0 or line two for ynum 1, and other ynum values change nothing.
	 */
	public void render_sub(int xnum,int ynum, String input){

		if(xnum==0){
			sub1.setText("");
			sub2.setText(""); 
		} else if(xnum==1){
			sub2.setText(input);
		} else {

			if(ynum==0) {
				sub1.setText(input);
			}
			if(ynum==1) {
				sub2.setText(input); 
			}
		}
	}



	


	/**
	 * The flag flips first so the icon shows the new state; the same player pause call is made for
	 * pausing and resuming, and callers must have a player attached.
	 */
	private void doPauseResume() {
		isPlaying=!isPlaying;
		mMediaPlayer.pause();
		updatePausePlay();
	}

	/**
	 * While dragging, each touch change seeks to progress*100/1000, e.g. progress 500 seeks to 50,
	 * and the current-time label shows the position the player then reports.
	 */
	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		long duration;
		public void onStartTrackingTouch(SeekBar bar) {			
			if (mMediaPlayer != null) duration= mMediaPlayer.getDuration();
		}
		public void onProgressChanged(SeekBar bar, int progress, boolean fromtouch) {
			if (fromtouch && mMediaPlayer != null) {
				mDragging = true;
				long newposition = progress * 100 / 1000L;
				mMediaPlayer.seekTo((int)newposition);
				if (mCurrentTime != null) {
					int position = mMediaPlayer.getCurrentPosition();
					mCurrentTime.setText(stringForTime(position));									
				}
			} 
		}		
		// On release the bar and both labels are redrawn from the player.
		public void onStopTrackingTouch(SeekBar bar) {
			mDragging = false;
			setProgress();

		}
	};
	
	/**
	 * Maps the 0..1000 bar onto the music stream's range, e.g. progress 466 with a maximum of 15
	 * gives 15*466/1000 = 6; flag 0 sets it without showing the system volume panel.
	 */
	private SeekBar.OnSeekBarChangeListener mSeekListener2 = new SeekBar.OnSeekBarChangeListener() {
		long duration;
		public void onStartTrackingTouch(SeekBar bar) {			
			
		}
		public void onProgressChanged(SeekBar bar, int progress, boolean fromtouch) {
			if (fromtouch) {
				AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				int vol = max * progress/1000;
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);	
			} 
		}		
		public void onStopTrackingTouch(SeekBar bar) {			
		}
	};


	/**
	 * Returns the player's position, or 0 with no player, after pushing it into the bar and
	 * labels. The bar gets position*1000/duration in long arithmetic, e.g. 30 of 120 gives 250,
	 * and keeps its old value when duration is 0 or less.
	 */
	private int setProgress() {
		if (mMediaPlayer == null) {
			return 0;
		}
		int position = mMediaPlayer.getCurrentPosition();
		int duration = mMediaPlayer.getDuration();
		if (mProgress != null) {
			if (duration > 0) {
				// use long to avoid overflow
				long pos = 1000L * position / duration;
				mProgress.setProgress( (int) pos);
			}
			
		}		
		if (mEndTime != null) 
			mEndTime.setText(stringForTime(duration));
		if (mCurrentTime != null)
			mCurrentTime.setText(stringForTime(position));		
		
		return position;
	}

	
	/**
	 * Both are created in onCreate, so stringForTime must not run before it.
	 */
	StringBuilder mFormatBuilder;
	Formatter mFormatter;
	/**
	 * Treats its argument as a count of seconds: 3725 gives 1:02:05, while 125 gives 02:05 because
	 * hours appear only when above zero.
	 */
	private String stringForTime(int timeMs) {
		int totalSeconds = timeMs ;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours   = totalSeconds / 3600;

		// The Formatter appends to mFormatBuilder, so emptying it first makes toString return only
		// this call's text.
		mFormatBuilder.setLength(0);
		if (hours > 0) {
			return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
		} else {
			return mFormatter.format("%02d:%02d", minutes, seconds).toString();
		}
	}


	/**
	 * A timeout of 0 leaves the controls up; otherwise they hide that many ms after the latest
	 * call, because any pending FADE_OUT is removed before the new one is posted.
	 */
	public void show(int timeout) {

		if (!mShowing) {
			show();
		}
		updatePausePlay();

		mHandler.sendEmptyMessage(SHOW_PROGRESS);

		Message msg = mHandler.obtainMessage(FADE_OUT);
		if (timeout != 0) {
			mHandler.removeMessages(FADE_OUT);
			mHandler.sendMessageDelayed(msg, timeout);
		}
	}

	public boolean isShowing() {
		return mShowing;
	}

	/**
	 * Makes every control visible, marks them showing and starts the SHOW_PROGRESS refresh; when
	 * they already show it does nothing.
	 */
	public void show() {
		if (!mShowing) {

			mForwardButton.setVisibility(View.VISIBLE);
			mBackButton.setVisibility(View.VISIBLE);
			mNextButton.setVisibility(View.VISIBLE);
			mPrevButton.setVisibility(View.VISIBLE);
			mPauseButton.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.VISIBLE);
			mEndTime.setVisibility(View.VISIBLE);
			mCurrentTime.setVisibility(View.VISIBLE);
			mFileName.setVisibility(View.VISIBLE);			
			mVol.setVisibility(View.VISIBLE);
			mShowing = true;
			mHandler.sendEmptyMessage(SHOW_PROGRESS);
		}		
	}

	/**
	 * Pending refreshes are dropped, and since SHOW_PROGRESS re-posts only while mShowing is true,
	 * the loop stays stopped until show() runs again.
	 */
	public void hide() {
		if (mShowing) {
			mHandler.removeMessages(SHOW_PROGRESS);			
			mForwardButton.setVisibility(View.GONE);
			mBackButton.setVisibility(View.GONE);
			mNextButton.setVisibility(View.GONE);
			mPrevButton.setVisibility(View.GONE);
			mPauseButton.setVisibility(View.GONE);
			mProgress.setVisibility(View.GONE);
			mEndTime.setVisibility(View.GONE);
			mCurrentTime.setVisibility(View.GONE);
			mFileName.setVisibility(View.GONE);	
			mVol.setVisibility(View.GONE);
			mShowing = false;
			
		}
	}

	/**
	 * Sets the selected state of next, pause or prev to match the view's id; other ids are
	 * ignored.
	 */
	private void doMarquee(View view, boolean enabled) {

    	switch(view.getId()) {
		case R.id.next:
			findViewById(R.id.next).setSelected(enabled);
				break;
		case R.id.pause:
			findViewById(R.id.pause).setSelected(enabled);
			break;
		case R.id.prev:
			findViewById(R.id.prev).setSelected(enabled);
			break;
    	}
	}
	
	private View.OnTouchListener mMarqueeEnablerTouch = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent e) {
			switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN: doMarquee(v, true); break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:      doMarquee(v, false); break;
			case MotionEvent.ACTION_MOVE: break;
			default: break;
			}
			// Returning false leaves the touch unconsumed, so the view still gets its normal click
			// handling.
			return false;
		}			
	};
	
	
	// Focus listener variation of the Touch listener above.
	private View.OnFocusChangeListener mMarqueeEnablerFocus = new View.OnFocusChangeListener() {
		public void onFocusChange(View v, boolean hasFocus) {
				doMarquee(v, hasFocus);
		}			
	};

	/**
	 * Buttons act on the player only once it is attached; any other view reaching here, such as
	 * the surface, toggles the control bar.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prev:
			if (mMediaPlayer != null)			mMediaPlayer.prev();
			// The title is re-read 500 ms after the track change through UPDATE_TITLE.
			Message m = mHandler.obtainMessage(UPDATE_TITLE);
			mHandler.sendMessageDelayed(m, 500);
			break;

		case R.id.rew:
			if (mMediaPlayer != null)			mMediaPlayer.back();
			break;
		case R.id.pause:
			if (mMediaPlayer != null)			doPauseResume();
			break;
		case R.id.ffwd:
			if (mMediaPlayer != null)			mMediaPlayer.foward();
			break;
		case R.id.next:
			if (mMediaPlayer != null)			mMediaPlayer.next();
			Message n = mHandler.obtainMessage(UPDATE_TITLE);
			mHandler.sendMessageDelayed(n, 500);
			break;
		default:
			if (isShowing()) {
				hide();
			} else {
				show();
			}
			break;
		}

		Log.i("PlayView","=== onClick  is called !!! ===");

	}


	/**
	 * Created while the activity is constructed, so its messages run on that thread and may touch
	 * views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			String path;
			switch (msg.what) {
			case FADE_OUT:
				hide();
				break;
			case SHOW_PROGRESS:
				setProgress();
				// The refresh re-posts itself each second only while the controls show and the
				// player reports 1 for playing; otherwise the chain ends until show() starts it
				// again.
				if (mShowing && mMediaPlayer != null && 1 == mMediaPlayer.isPlaying()) {
					msg = obtainMessage(SHOW_PROGRESS);
					sendMessageDelayed(msg, 1000);
				}				
				break;
				
			case START_PPLAY: 
					// Takes the player yxflash holds, registers this activity as its owner and
					// gives it the surface; in GL mode it also receives the GLSurfaceView.
					mMediaPlayer = yxflash.mMediaPlayer;  
					mMediaPlayer.SetOwner(_this);
					
					if( yxflash.render_gl == 1)
						mMediaPlayer.setGLview(mSurfaceView2);
					mMediaPlayer.setDisplay(mSurfaceView.getHolder());
					
					thread.start(mMediaPlayer);
					
					msg = obtainMessage(SHOW_PROGRESS);
					sendMessageDelayed(msg, 1000);
					
					isPlaying=true;					
					// Marks the controls as showing without changing their visibility, so the
					// refresh loop keeps going.
					mShowing = true;
					String file=yxflash.mCurrentFile;
					mFileName.setText(file);
					// With remembering on, a nonzero saved position is restored through seekTo2.
					// The shared restart fields are reset afterwards, so a later screen does not
					// seek unless a new position is saved.
					if ( yxflash.enable_remember_lastfile == 1 ) {
						if (_position != 0)
							mMediaPlayer.seekTo2(_position);
					}
					
					yxflash.restart_pos=0;
					yxflash.restart_play=0;
					yxflash.auto_close=0;
					msg = obtainMessage(SHOW_PROGRESS);
					sendMessageDelayed(msg, 1000);
				break;
			case UPDATE_TITLE:
					path = mMediaPlayer.get_current_url();
					// Keeps the last '/'-separated segment, e.g. a path ending in /movies/a.avi
					// shows "Playing a.avi"; a path with no '/' is shown whole.
					String  path2[]= path.split("[/]");
					String name="Playing "+path2[path2.length-1];
					mFileName.setText(name);
				break;
			}
		}
	};

	public void pause() {
		if (mMediaPlayer != null) {
			// Pauses only when a player is attached, mIsPrepared is set and the player reports 1
			// for playing.
			if (mIsPrepared && 1 == mMediaPlayer.isPlaying() ) {
				mMediaPlayer.pause();
			}
		}
	}

	/**
	 * Returns -1 until a player is attached and mIsPrepared is set; getCurrentPosition and
	 * isPlaying return 0 in the same case.
	 */
	public int getDuration() {
		if (mMediaPlayer != null) {
			if (mIsPrepared) {
				return mMediaPlayer.getDuration();
			}
		}		
		return -1;
	}

	public int getCurrentPosition() {
			if (mMediaPlayer != null ) {
				if (mIsPrepared) {
					return mMediaPlayer.getCurrentPosition();	
				}
			}
			return 0;
		}

	public void seekTo(int msec) {
		if (mMediaPlayer != null) {
			mMediaPlayer.seekTo(msec);
		}
	}

	public int  isPlaying() {
		if (mMediaPlayer != null) {
			if (mIsPrepared) {
				return mMediaPlayer.isPlaying();
			}
		}
		return 0;
	}

	/**
	 * Returns the stored buffer percentage, or 0 while no player is attached.
	 */
	public int getBufferPercentage() {
		if (mMediaPlayer != null) {
			return mCurrentBufferPercentage;
		}
		return 0;
	}
	
	  @Override
	  public boolean onKeyDown(int keycode, KeyEvent event) {
		  
		  AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	    switch(keycode) {
	    case KeyEvent.KEYCODE_VOLUME_UP:
	    // The X key is handled the same as volume up and Z the same as volume down, in both key
	    // handlers.
	    case KeyEvent.KEYCODE_X:
	      if (mMediaPlayer != null) mMediaPlayer.vol_up();
	      // The music stream goes up one step with the system volume panel shown, besides the
	      // player's own vol_up; returning true keeps the key from reaching super.onKeyDown.
	      mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_RAISE,AudioManager.FLAG_SHOW_UI);
	      
		  
	      return true;
	    case KeyEvent.KEYCODE_VOLUME_DOWN:
	    case KeyEvent.KEYCODE_Z:
	      if (mMediaPlayer != null) mMediaPlayer.vol_down();
	      mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER,AudioManager.FLAG_SHOW_UI);      
	      return true;
	      
	    case KeyEvent.KEYCODE_BACK:
	    	Log.e("back", "back");
	    	// Back saves the position when remembering the last file is on and stops the player,
	    	// unless auto_close is set or the player is not set up yet. The activity is finished in
	    	// onKeyUp.
	    	if(yxflash.auto_close==0 && mMediaPlayer != null)
	    	{
		    	if ( yxflash.enable_remember_lastfile == 1 )
		    		yxflash.restart_pos= mMediaPlayer.getCurrentPosition();
		      mMediaPlayer.stop();
	    	}
	    	// Back, end-call, call and home break out rather than return, so super.onKeyDown still
	    	// handles them after the stop.
	    	break;
	    case KeyEvent.KEYCODE_ENDCALL:
	    	if (mMediaPlayer != null) mMediaPlayer.stop();
	    	break;
	    case KeyEvent.KEYCODE_CALL:
	    	if (mMediaPlayer != null) mMediaPlayer.stop();
	    	break;
	    case KeyEvent.KEYCODE_HOME:
	    	Log.w("home", "home");
	    	if (mMediaPlayer != null) mMediaPlayer.stop();
	    	break;	    	
	    }
	    return super.onKeyDown(keycode, event);
	  }
	  
	  @Override
	  public boolean onKeyUp(int keycode, KeyEvent event) {
	    boolean ret=false;
	    AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	    switch(keycode) {
	    case KeyEvent.KEYCODE_VOLUME_UP:
	    case KeyEvent.KEYCODE_X:
		     // ADJUST_SAME leaves the level unchanged and only shows the volume panel again on
		     // release.
		     mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_SAME,AudioManager.FLAG_SHOW_UI);
	      
	      ret=true;
	      break;
	    case KeyEvent.KEYCODE_VOLUME_DOWN:
	    case KeyEvent.KEYCODE_Z:
		      mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_SAME,AudioManager.FLAG_SHOW_UI);
	      ret=true;
	      break;
	    case KeyEvent.KEYCODE_BACK:
	    	// The activity closes on release, after the key-down handling has saved the position
	    	// and stopped the player.
	    	finish();
	      ret = true;
	    	break;
	    default:
	    	
	      break;
	    }
	    
	    // Only the releases of volume, X, Z and Back are consumed; every other release returns
	    // false.
	    return ret;
	  }

}
