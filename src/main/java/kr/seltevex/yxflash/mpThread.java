/*
 * Serves two roles. start runs MediaPlayerApi.open with an empty string on a new background
 * thread. The GLSurfaceView.Renderer callbacks forward surface creation, resizing and each frame
 * to native methods. Each callback re-reads the player from yxflash and does nothing unless
 * render_gl is 1. stop only clears the thread reference, so run keeps going until open returns.
 */
package kr.seltevex.yxflash;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class mpThread implements Runnable, GLSurfaceView.Renderer {
	private volatile Thread timer;
	private MediaPlayerApi mMediaPlayer = null;

	public void start(MediaPlayerApi mp) {

		mMediaPlayer = mp;
	    
		timer = new Thread(this);
		timer.start();

	}

	public void stop() {
		timer = null;
	}

	@Override
	public void run() {
		mMediaPlayer.open("");
	}

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		mMediaPlayer = yxflash.mMediaPlayer;
		if(yxflash.render_gl == 1)
			mMediaPlayer.nativeInit0();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
		mMediaPlayer = yxflash.mMediaPlayer;
		if(yxflash.render_gl == 1)
			mMediaPlayer.nativeResize0(w, h);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
		mMediaPlayer = yxflash.mMediaPlayer;
		if(yxflash.render_gl == 1)
			mMediaPlayer.nativeRender0();
    }
    
}
