/*
 * Hosts a DemoRenderer on a GL surface. On each finger-down it fetches the shared player from
 * yxflash and calls nativePause0, and it reports every touch as consumed.
 */
package kr.seltevex.yxflash;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DemoGLSurfaceView extends GLSurfaceView {
    public MediaPlayerApi mMediaPlayer = null;
    private static native void nativePause();
    public DemoGLSurfaceView(Context context) {
        super(context);
        mRenderer = new DemoRenderer();
        setRenderer(mRenderer);
    }
    
    public DemoGLSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        // attrs and defStyle are ignored, so this builds exactly like the one-argument
        // constructor.
        super(context);
        mRenderer = new DemoRenderer();
        setRenderer(mRenderer);
    }

    public boolean onTouchEvent(final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        	mMediaPlayer = yxflash.mMediaPlayer;
        	mMediaPlayer.nativePause0();
        }
        return true;
    }

    DemoRenderer mRenderer;

}
