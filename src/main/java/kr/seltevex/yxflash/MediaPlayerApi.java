/*
 * Bridges Java code to a native media player: most public methods forward to a native method of
 * the same name with an mp_ prefix and return its result. The constructor and open() register this
 * object with native through a weak reference. Native calls back into the static
 * postEventFromNative methods, which may redraw the surface and then queue the event on an
 * EventHandler bound to a looper thread. open() also builds two AudioTracks whose periodic
 * position callbacks feed audio through mp_audioCallback. The handler passes close, screen and
 * subtitle events to the owner activity and the GL view, so SetOwner and setGLview should run
 * before playback starts.
 */
package kr.seltevex.yxflash;

import android.content.Context;
import android.graphics.Canvas;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;

public class MediaPlayerApi implements AudioTrack.OnPlaybackPositionUpdateListener {
	
    private final static String TAG = "MediaPlayerApi";
    /**
     * Event codes that native passes as the what argument; EventHandler switches on them and logs
     * any other code as unknown.
     */
    private final static int MEDIA_NOP = 0;
    private final static int MEDIA_OPENED = 1;
    private final static int MEDIA_CLOSED = 2;
    private final static int MEDIA_UPDATE_SCREEN = 3;
    private final static int MEDIA_UPDATE_SUB = 4;
    private final static int MEDIA_ERROR = 100;

    // Accessed by the native library
    private int mListenerContext;
    private int mNativeContext;

    private Surface mSurface;
    private SurfaceHolder mSurfaceHolder;
    private GLSurfaceView mGLSurfaceView;
    private EventHandler mEventHandler;
    private OnCompletionListener mOnCompletionListener;
    private PowerManager.WakeLock mWakeLock = null;
    private boolean mScreenOnWhilePlaying;
    private boolean mStayAwake;
    /**
     * Stereo volume shared by vol_up, vol_down and open; the clamps in vol_up and vol_down keep it
     * within 0 to 1.
     */
    private float vol = 0.5f;
    private AudioTrack mTrack;
    private AudioTrack mTrack2;
    /**
     * Static, so every instance shares it; open() gives this size to both AudioTracks and to
     * native through mp_SetAudioSize. 64 KiB of 16-bit stereo is 16384 frames, about 0.74 s at
     * 22050 Hz.
     */
    static int bufferSizeInBytes = 64*1024;
    /**
     * Frames between periodic notifications on each track. 4096 frames at 22050 Hz is about 0.19
     * s, and each notification passes this count to mp_audioCallback.
     */
    static int audioNotifyFrameCount = 4096;
    private Fifo fifo; 
    
    /**
     * Receives the synthesized back key and the subtitle rendering from EventHandler; it is set
     * through SetOwner.
     */
    public MediaFrameworkTest owner ;
    public MediaPlayerApi mMediaPlayer = null;
    
    /**
     * Events are bound to the calling thread's looper, or to the main looper when the caller has
     * none, so handleMessage runs on that thread. With neither looper, events from native are
     * dropped after the screen step. The weak reference lets native keep a handle without keeping
     * this object alive.
     */
    public MediaPlayerApi(){
    	Looper looper;
	    if ((looper = Looper.myLooper()) != null) {
	    	mEventHandler =  new EventHandler( this, looper);
	    } else if ((looper = Looper.getMainLooper()) != null) {
	    	mEventHandler =  new EventHandler(this, looper);
	    } else {
	    	mEventHandler = null;
	    }
	    native_setup (new WeakReference<MediaPlayerApi>(this));
    }
    
    /**
     * These instance wrappers expose the private static native GL hooks (resize, init, render,
     * done, pause) to callers outside this class, and they discard the native return values.
     */
    public void nativeResize0(int w,int h)
    {
    	nativeResize(w,h);
    }
    
    public void nativeInit0()
    {
    	nativeInit();
    }
    
    public void nativeRender0()
    {
    	nativeRender();
    }
    
    public void nativeDone0()
    {
    	nativeDone();
    }
    
    public void nativePause0()
    {
    	nativePause();
    }
    
    public void SetOwner(MediaFrameworkTest owner)
    {
    	this.owner = owner;
    }
    
    protected void finalize() { }

    @Override
    public void onMarkerReached(AudioTrack track) {
        int count = mTrack.getPositionNotificationPeriod();
    }

    /**
     * Both tracks register this listener, but the count is always read from mTrack. Both tracks
     * use audioNotifyFrameCount, so each callback passes 4096 to mp_audioCallback.
     */
    @Override
    public void onPeriodicNotification(AudioTrack track) {
    	int count = mTrack.getPositionNotificationPeriod();
    	mp_audioCallback(count);
    }
    
    /**
     * Precondition: sh is non-null. The holder is kept because postEventFromNative locks its
     * canvas on screen updates.
     */
    public void setDisplay(SurfaceHolder sh) {
        mSurfaceHolder = sh;
        mSurface = sh.getSurface();
        updateSurfaceScreenOn();
    }
    
    public void setGLview(GLSurfaceView v) {
        mGLSurfaceView = v;
    }

    /**
     * Sets keep-screen-on on the holder whenever one is attached; with no holder it does nothing.
     */
    private void updateSurfaceScreenOn() {
        if (mSurfaceHolder != null) {
            mSurfaceHolder.setKeepScreenOn(true);
        }
    }
    
    public int  render_gl(int yes)
    {
    	return mp_render_gl(yes);
    }
    
    public int is_neon(int yes)
    {
    	return mp_is_neon(yes);
    }
    public int enable_sub(int yes)
    {
    	return mp_enable_sub(yes);
    }
    
    public int open_url()
    {
    	return mp_open_url();
    }
    
    public int url_save()
    {
    	return mp_url_save();
    }
    
    public String get_current_url()
    {
    	return mp_get_current_url();
    }
    
    public String get_current_url2()
    {
    	return mp_get_current_url2();
    }
    
    public String get_url(int index)
    {
    	return mp_get_url(index);
    }
    
    public String get_sub(int index)
    {
    	return mp_get_sub(index);
    }
    
    public String get_url2(int index)
    {
    	return mp_get_url2(index);
    }
    
    public int url_count()
    {
    	return mp_url_count();
    }
    
    public int url_count2()
    {
    	return mp_url_count2();
    }
    
    public int url_remove_all()
    {
    	return mp_url_remove_all();
    }
    
    public int url_remove_all2()
    {
    	return mp_url_remove_all2();
    }
    
    public int add_url(String url)
    {
    	return mp_add_url(url);
    }
    
    public int add_url2(String url)
    {
    	return mp_add_url2(url);
    }
    
    public int del_url(String url)
    {
    	return mp_del_url(url);
    }
    
    public int del_url2(String url)
    {
    	return mp_del_url2(url);
    }
    
    public int close_url()
    {
    	return mp_close_url();
    }
    
    public int set_url(String url)
    {
    	return mp_set_url(url);
    }
    
    public int register(String key)
    {
    	return mp_register(key);
    }
    
    public int isregistered()
    {
    	return mp_isregistered();
    }
    
    public int set_imei(String imei)
    {
    	return mp_set_imei(imei);
    }
    
    public native int mp_open_url();
    public native int mp_url_save();
    public native String mp_get_current_url();
    public native String mp_get_current_url2();
    public native String mp_get_url(int index);
    public native String mp_get_sub(int index);
    public native String mp_get_url2(int index);
    
    public native int mp_url_count();
    public native int mp_url_count2();
    public native int mp_url_remove_all();
    public native int mp_url_remove_all2();
    public native int mp_add_url(String url);
    public native int mp_add_url2(String url);
    public native int mp_del_url(String url);
    public native int mp_del_url2(String url);
    public native int mp_close_url();
    public native int mp_set_url(String url);
    public native int mp_register(String url);
    public native int mp_isregistered();
    public native int mp_set_imei(String imei);
    
    
    public native int test1();
    public native int test2(int[] a);
 
    public native int mp_init();
    public native int mp_open(String url);
    public native int mp_close();
    public native int mp_isPlaying();
    public native int mp_play();
    public native int mp_stop();
    public native int mp_pause();
    public native int mp_next();
    public native int mp_prev();
    public native int mp_foward();
    public native int mp_back();
    public native int mp_scale(int scale);
    public native int mp_getDuration();
    public native int mp_getCurrentPosition();
    public native int mp_seekTo(int per);
    public native int mp_seekTo2(int microsec);
    public native int mp_render_gl(int yes);
    public native int mp_SetAudioSize(int size);
    public native int mp_audioCallback(int size);
    public native int mp_is_neon(int yes);
    public native int mp_setting(int cmd, int para);
    public native int mp_enable_sub(int yes);
    
    public void vol_up()   	
   	{
   		// Raises the volume by 0.1, clamped at 1.0, and applies it to mTrack only: 0.5 becomes
   		// 0.6, and 0.95 would become 1.05 and is cut to 1.0. Requires open() to have created
   		// mTrack.
   		vol += 0.1;
   		if ( vol > 1.0f)
   			vol = 1.0f;
   		mTrack.setStereoVolume(vol,vol);
    	
   	}
   	
   	public void vol_down()
   	{
   		// Lowers the volume by 0.1 with a floor of 0: 0.05 would become -0.05 and is set to 0.
   		// Only mTrack's volume changes.
   		vol -= 0.1;
   		if ( vol < 0)
   			vol = 0;
   		mTrack.setStereoVolume(vol,vol);
   	}

    public int setting(int cmd, int para)
    {
    	return mp_setting(cmd, para);
    }
    
    public int init()
    {
    	return mp_init();
    }
    
    /**
     * Releases the tracks of the last call and makes new ones, then hands control to native,
     * holding the wake lock until native returns at the end of playback.
     * Both tracks play 16-bit PCM at 22050 Hz from a 64 KiB buffer.
     */
    public int open(String uri)
    {
    	// Releasing the tracks from the previous call frees their audio resources before the
    	// replacements are built, since open may run once per file.
    	if (mTrack != null) mTrack.release();
    	if (mTrack2 != null) mTrack2.release();
    	mTrack = new AudioTrack(
    	AudioManager.STREAM_MUSIC,
    	22050,
        AudioFormat.CHANNEL_CONFIGURATION_STEREO,
        AudioFormat.ENCODING_PCM_16BIT,
        bufferSizeInBytes,
        AudioTrack.MODE_STREAM);

    	// Periodic notifications from this track drive onPeriodicNotification, which feeds audio
    	// through native.
    	mTrack.setPositionNotificationPeriod(audioNotifyFrameCount);
    	mTrack.setPlaybackPositionUpdateListener(this);
    	// Registers this object with native again through a new weak reference, then tells native
    	// the buffer size in bytes.
    	native_setup( new WeakReference<MediaPlayerApi>(this) );
    	mp_SetAudioSize(bufferSizeInBytes);
    	
    	int buf_size = mTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT);
    	mTrack.setStereoVolume(vol,vol);
    	
        // The mono track has the same 64 KiB buffer, which holds 32768 16-bit frames, twice the
        // frame count of the stereo track.
        mTrack2 = new AudioTrack(
        AudioManager.STREAM_MUSIC,
        22050,
        AudioFormat.CHANNEL_CONFIGURATION_MONO,
        AudioFormat.ENCODING_PCM_16BIT,
        bufferSizeInBytes,
        AudioTrack.MODE_STREAM);

        mTrack2.setPositionNotificationPeriod(audioNotifyFrameCount);
        mTrack2.setPlaybackPositionUpdateListener(this);
        native_setup( new WeakReference<MediaPlayerApi>(this) );
        mp_SetAudioSize(bufferSizeInBytes);
        
        buf_size = mTrack2.getMinBufferSize(44100, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        mTrack2.setStereoVolume(vol,vol);
        
        // The reset comes after both tracks took the current value, so the next vol_up or vol_down
        // steps from 0.5.
        vol = 0.5f;
        
        // If setWakeMode has not created a wake lock, these calls only update mStayAwake.
        stayAwake(true);
        int ret = mp_open(uri);
        stayAwake(false);
        return ret;
    }
    
    public int close()
    {
    	return mp_close();
    }
    
    public int isPlaying()
    {
    	return mp_isPlaying();
    }
    
    public int play()
    {
    	return mp_play();
    }
    
    public int stop()
    {
    	return mp_stop();
    }

    public int pause()
    {
    	return mp_pause();
    }
    
    /**
     * next() and foward() widen the int from native to long.
     */
    public long next()
    {
    	return mp_next();
    }

    public int prev()
    {
    	return mp_prev();
    }

    public long foward()
    {
    	return mp_foward();
    }
    
    public int back()
    {
    	return mp_back();
    }

    public int scale(int scale)
    {
    	return mp_scale(scale);
    }
    
    public int getDuration()
    {
    	return mp_getDuration();
    }
    
    public int getCurrentPosition()
    {
    	return mp_getCurrentPosition();
    }
    
    public int seekTo(int per)
    {
    	return mp_seekTo(per);
    }
    
    public int seekTo2(int microsec)
    {
    	return mp_seekTo2(microsec);
    }
    
    
    /*
     * Replaces the wake lock with a new one of the given mode,
     * re-acquiring it if the old one was held.
     */
    public void setWakeMode(Context context, int mode) {
        boolean washeld = false;
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                washeld = true;
                mWakeLock.release();
            }
            mWakeLock = null;
        }

        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        // ON_AFTER_RELEASE is OR-ed into the given mode, and the class name tags the lock.
        mWakeLock = pm.newWakeLock(mode|PowerManager.ON_AFTER_RELEASE, MediaPlayerApi.class.getName());
        // The lock is not reference-counted, so one release drops it however many acquire calls
        // came before; this lets stayAwake pair its calls without counting them.
        mWakeLock.setReferenceCounted(false);
        if (washeld) {
            mWakeLock.acquire();
        }
    }
    /**
     * The isHeld checks make repeated calls with the same flag harmless: a second acquire and a
     * release of an unheld lock are both skipped.
     */
    private void stayAwake(boolean awake) {
        if (mWakeLock != null) {
            if (awake && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            } else if (!awake && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
        mStayAwake = awake;
    }
        
    // Called from the native library
    private static void postEventFromNative(Object mediaplayer_ref, int what, int arg1, int arg2, Object obj)
    {
        // Native holds only the weak reference; once this object is collected, get() returns null
        // and the event is dropped.
        MediaPlayerApi mp = (MediaPlayerApi)((WeakReference)mediaplayer_ref).get();
        if (mp == null) {
            return;
        }
        // On a screen update in software mode (render_gl 0), the surface canvas is locked and
        // posted on the calling native thread before the event reaches the handler. The finally
        // block unlocks only a canvas that was actually locked.
        if (MEDIA_UPDATE_SCREEN == what)
        {
        	yxflash.start_draw = 1;
        	if ( yxflash.render_gl == 0 )
        	{
	        	Canvas c = null;
	        	try {
	        		c = mp.mSurfaceHolder.lockCanvas(null);
	            } finally {
	                if (c != null) mp.mSurfaceHolder.unlockCanvasAndPost(c);
	            }
        	}
        }
        
        // Every event, screen updates included, is then queued to the handler's looper thread;
        // with no handler it is dropped.
        if (mp.mEventHandler != null) {
            Message m = mp.mEventHandler.obtainMessage(what, arg1, arg2, obj);
            mp.mEventHandler.sendMessage(m);
        }
    }

    // Called from the native library
    private static void postEventFromNative2(Object mediaplayer_ref, int what, int arg1, int arg2, Object obj)
    {
        MediaPlayerApi mp = (MediaPlayerApi)((WeakReference)mediaplayer_ref).get();
        if (mp == null) {
            return;
        }
        // Unlike postEventFromNative, this method locks and posts the canvas on every screen
        // update, whatever the value of render_gl.
        if (MEDIA_UPDATE_SCREEN == what)
        {
                yxflash.start_draw = 1;

                Canvas c = null;
                try {
                    c = mp.mSurfaceHolder.lockCanvas(null);
                } finally {
                    if (c != null) mp.mSurfaceHolder.unlockCanvasAndPost(c);
                }

        }

        if (mp.mEventHandler != null) {
            Message m = mp.mEventHandler.obtainMessage(what, arg1, arg2, obj);
            mp.mEventHandler.sendMessage(m);
        }
    }

    /**
     * Runs on the looper chosen in the constructor, so the owner and view calls here happen on
     * that thread and not on native's thread.
     */
    private class EventHandler extends Handler {
        /**
         * Shadows the outer public mMediaPlayer field and holds the instance passed at
         * construction.
         */
        private MediaPlayerApi mMediaPlayer;

        public EventHandler(MediaPlayerApi mp, Looper looper) {
            super(looper);
            mMediaPlayer = mp;
        }
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case MEDIA_NOP: // interface test message - ignore
                    break;
                case MEDIA_OPENED: {
                }
                break;
                case MEDIA_CLOSED: {
                	// Flags the close as automatic, then replays a back key press on the owner so
                	// it takes its normal back path; this requires SetOwner to have run.
                	yxflash.auto_close = 1;
    		      	KeyEvent kev = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK);
			      	owner.onKeyDown(KeyEvent.KEYCODE_BACK,kev);
                }
                break;
                case MEDIA_UPDATE_SCREEN:{
                	// GL mode redraws through requestRender on the view set by setGLview; software
                	// mode was already drawn in postEventFromNative.
                	if ( yxflash.render_gl == 1 )
                		mGLSurfaceView.requestRender();
                }
                break;
                case MEDIA_UPDATE_SUB:{
                	 // arg1 is the number of subtitle lines. For 2, the owner gets
                	 // render_sub(2,0,s0) and render_sub(2,1,s1), each line fetched with get_sub.
                	 // Zero or less sends render_sub with an empty string to clear the subtitles.
                	 int l = msg.arg1;
                	 if ( l > 0 )
                	 {
                		 for (int i=0; i< l; i++)
             		     {
             		    	String sub = mMediaPlayer.get_sub(i); 
             		        owner.render_sub(l,i,sub);
             		     }
                	 }else{
                		 owner.render_sub(0,0,"");
                	 }
                }
                break;
                case MEDIA_ERROR:
                    // Errors are only logged, together with their two arguments.
                    Log.e(TAG, "Error (" + msg.arg1 + "," + msg.arg2 + ")");
                    break;
                default:
	                Log.e(TAG, "Unknown message type " + msg.what);
            }
        }
    }
    public interface OnCompletionListener {
        void onCompletion(MediaPlayerApi mp);
    }
    public void setOnCompletionListener(OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    /**
     * native_setup receives a WeakReference, which the static callbacks unwrap as their first
     * argument.
     */
    private final native void native_setup(Object mediaplayer_this);
    private final native void native_finalize();
    private static native int nativeInit();
    private static native int nativeDone();
    private static native int nativeResize(int width, int height);
    private static native int nativeRender();
    private static native int nativePause();

}
