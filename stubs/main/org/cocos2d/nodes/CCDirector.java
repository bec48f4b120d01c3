// Stand-in for cocos2d-android's CCDirector: runs the scenes, the frame clock on the main looper
// and the touch dispatch. It draws nothing: a frame calls the due scheduled selectors of every
// node in the running scene, then draw(null) on the visible ones.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	private static final CCDirector shared_ = new CCDirector();
	private Activity activity_;
	private View view_;
	private CGSize screenSize_;
	private CCScene runningScene_;
	private boolean paused_;
	private float animationInterval_ = 1 / 60f;
	private int deviceOrientation_;
	private boolean displayFPS_;
	private Handler handler_;
	private boolean framePosted_;
	private CCMenuItem touchedItem_;
	private final Runnable frame_ = new Runnable() {
		@Override
		public void run() {
			framePosted_ = false;
			drawFrame();
			startClock();
		}
	};

	public static CCDirector sharedDirector() {
		return shared_;
	}

	/** A new activity is a new host: the screen size is its display's until set again. */
	public void setActivity(Activity activity) {
		if (activity != activity_)
			screenSize_ = null;
		activity_ = activity;
	}

	public Activity getActivity() {
		return activity_;
	}

	public View getOpenGLView() {
		return view_;
	}

	public CGSize winSize() {
		if (screenSize_ != null)
			return CGSize.make(screenSize_.width, screenSize_.height);
		DisplayMetrics metrics = new DisplayMetrics();
		activity_.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return CGSize.make(metrics.widthPixels, metrics.heightPixels);
	}

	public void setScreenSize(float width, float height) {
		screenSize_ = CGSize.make(width, height);
	}

	public void attachInView(View view) {
		view_ = view;
		handler_ = new Handler(Looper.getMainLooper());
		framePosted_ = false;
		startClock();
	}

	public void setDeviceOrientation(int orientation) {
		deviceOrientation_ = orientation;
	}

	public void setAnimationInterval(double interval) {
		animationInterval_ = (float) interval;
	}

	public void setDisplayFPS(boolean display) {
		displayFPS_ = display;
	}

	public CCScene getRunningScene() {
		return runningScene_;
	}

	public boolean isPaused() {
		return paused_;
	}

	public void runWithScene(CCScene scene) {
		replaceScene(scene);
	}

	/** The old scene exits, then the new one enters. */
	public void replaceScene(CCScene scene) {
		CCScene old = runningScene_;
		runningScene_ = scene;
		if (old != null)
			old.onExit();
		scene.onEnter();
		scene.onEnterTransitionDidFinish();
		startClock();
	}

	public void pause() {
		paused_ = true;
		stopClock();
	}

	public void resume() {
		paused_ = false;
		startClock();
	}

	/** The running scene exits and the view is let go. */
	public void end() {
		stopClock();
		if (runningScene_ != null)
			runningScene_.onExit();
		runningScene_ = null;
		view_ = null;
	}

	private void startClock() {
		if (framePosted_ || view_ == null || runningScene_ == null || paused_)
			return;
		framePosted_ = true;
		handler_.postDelayed(frame_, Math.round(animationInterval_ * 1000));
	}

	private void stopClock() {
		if (handler_ != null)
			handler_.removeCallbacks(frame_);
		framePosted_ = false;
	}

	private void drawFrame() {
		if (runningScene_ == null)
			return;
		List<CCNode> nodes = new ArrayList<CCNode>();
		collect(runningScene_, nodes, false);
		for (CCNode node : nodes)
			node.tick(animationInterval_);
		if (runningScene_ != null)
			runningScene_.visit(null);
	}

	/** The tree in drawing order, bottom first; only the shown nodes when visibleOnly. */
	private static void collect(CCNode node, List<CCNode> into, boolean visibleOnly) {
		if (visibleOnly && !node.getVisible())
			return;
		into.add(node);
		for (CCNode child : node.getChildren())
			collect(child, into, visibleOnly);
	}

	/** The shown nodes of the running scene, bottom first. */
	public List<CCNode> visibleNodes() {
		List<CCNode> nodes = new ArrayList<CCNode>();
		if (runningScene_ != null)
			collect(runningScene_, nodes, true);
		return nodes;
	}

	/** A view point (pixels, origin top left) in GL coordinates (origin bottom left). */
	public CGPoint convertToGL(float x, float y) {
		CGSize size = winSize();
		return CGPoint.ccp(x * size.width / view_.getWidth(), size.height - y * size.height / view_.getHeight());
	}

	/** A touch goes to the topmost menu with an item under it, else to the touch-enabled layers. */
	public boolean onTouch(View view, MotionEvent event) {
		if (runningScene_ == null)
			return false;
		List<CCNode> nodes = visibleNodes();
		CGPoint point = convertToGL(event.getX(), event.getY());
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchedItem_ = null;
			for (int i = nodes.size() - 1; i >= 0 && touchedItem_ == null; i--)
				if (nodes.get(i) instanceof CCMenu)
					touchedItem_ = ((CCMenu) nodes.get(i)).itemForTouch(point);
			if (touchedItem_ != null)
				return true;
		} else if (event.getAction() == MotionEvent.ACTION_UP && touchedItem_ != null) {
			CCMenuItem item = touchedItem_;
			touchedItem_ = null;
			item.activate();
			return true;
		}
		for (int i = nodes.size() - 1; i >= 0; i--) {
			if (!(nodes.get(i) instanceof CCLayer) || !((CCLayer) nodes.get(i)).isTouchEnabled())
				continue;
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				((CCLayer) nodes.get(i)).ccTouchesBegan(event);
			else if (event.getAction() == MotionEvent.ACTION_UP)
				((CCLayer) nodes.get(i)).ccTouchesEnded(event);
		}
		return true;
	}
}
