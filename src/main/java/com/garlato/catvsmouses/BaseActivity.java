package com.garlato.catvsmouses;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;

public class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView below, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		CCGLSurfaceView glSurfaceView = new CCGLSurfaceView(this);

		// The GL view gets the centred 3:2 box from createLayoutParams rather than the whole
		// screen.
		CCDirector.sharedDirector().getActivity().setContentView(glSurfaceView, createLayoutParams());

		CGSize winSize = CCDirector.sharedDirector().winSize();
		CCDirector.sharedDirector().setScreenSize(winSize.width, winSize.height);
		CCDirector.sharedDirector().attachInView(glSurfaceView);
		CCDirector.sharedDirector().setDeviceOrientation(2);
		
		// Targets 60 frames per second.
		CCDirector.sharedDirector().setAnimationInterval(1.0f / 60.0f);
		
		CCDirector.sharedDirector().setDisplayFPS(false);
		
		// Set before any texture is created, so every texture loads with full 8-bit alpha.
		CCTexture2D.setDefaultAlphaPixelFormat(Bitmap.Config.ARGB_8888);
	}
	
	/**
	 * Returns the largest 3:2 box that fits the display, centred. Example: 800x480 (ratio 1.67)
	 * gives 720x480, and 1024x768 (ratio 1.33) gives 1024x683.
	 */
	private FrameLayout.LayoutParams createLayoutParams() {
	    // We need the Display
        DisplayMetrics metrics = new DisplayMetrics();
        CCDirector.sharedDirector().getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        float screenRatio = (float) metrics.widthPixels / metrics.heightPixels;
       
        FrameLayout.LayoutParams params;
       
        // If the screen ratio is less than 1.5, one of its dimensions will be bigger
        // and we have to set the other one to the correct ratio
        if (screenRatio < 1.5f) {
            // If the height is too small, we fill the width and recalculate the height
            int width = metrics.widthPixels;
            int height = Math.round(width / 1.5f);
            params = new FrameLayout.LayoutParams (width, height);
        } else {
            // Otherwise we fill the height
            int height = metrics.heightPixels;
            int width = Math.round(height * 1.5f);
            params = new FrameLayout.LayoutParams (width, height);
        }
       
        // We want the view to be centered
        params.gravity = Gravity.CENTER;
           
        return params;
    }
	
	@Override
	protected void onResume() {
		// The director resumes before the activity's own resume and pauses before its pause.
		CCDirector.sharedDirector().resume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		CCDirector.sharedDirector().pause();
		super.onPause();
	}
}
