/*
 * Forwards GL surface events to the shared player from yxflash. Creation calls nativeInit0, each
 * size change passes width and height to nativeResize0, and each frame only fetches the player
 * again.
 */
package kr.seltevex.yxflash;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class DemoRenderer implements GLSurfaceView.Renderer {
    public MediaPlayerApi mMediaPlayer = null;
	public DemoRenderer() {
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    	mMediaPlayer = yxflash.mMediaPlayer;
    	mMediaPlayer.nativeInit0();
    }

    public void onSurfaceChanged(GL10 gl, int w, int h) {
    	mMediaPlayer = yxflash.mMediaPlayer;
    	mMediaPlayer.nativeResize0(w, h);
    }

    public void onDrawFrame(GL10 gl) {
    	mMediaPlayer = yxflash.mMediaPlayer;
    }
}
