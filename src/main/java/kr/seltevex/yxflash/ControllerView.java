/*
 * Focusable surface that only logs clicks and touches. Its touch handler returns false, so touches
 * are not consumed, and keys go to SurfaceView's default handling.
 */
package kr.seltevex.yxflash;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

public class ControllerView extends SurfaceView {

	public ControllerView( Context context ){
		super( context );
		requestFocus();
	}

	public void onClick(View v){
		Log.i("PlayView", "=== onClick is called !!! ===");		
	}

	public boolean onTouchEvent(final MotionEvent event) {
		Log.i("PlayView", "=== onTouchEvent is called !!! ===");		

		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
