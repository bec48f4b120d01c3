// Stand-in for cocos2d-android's CCNode: the scene tree, its transform, scheduler and actions.
// Nothing is drawn.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
	public CGPoint position_ = CGPoint.zero();
	public CGSize contentSize_ = CGSize.make(0, 0);
	public float scaleX_ = 1, scaleY_ = 1;
	protected CGPoint anchorPoint_ = CGPoint.zero();
	/** False for layers, scenes and menus: their children are placed from their origin. */
	protected boolean isRelativeAnchorPoint_ = true;
	private boolean visible_ = true;
	private boolean isRunning_;
	private int tag_ = -1;
	private int zOrder_;
	private Object userData_;
	private CCNode parent_;
	private final List<CCNode> children_ = new ArrayList<CCNode>();
	/** selector name: {interval, time since it last ran} */
	private final Map<String, float[]> timers_ = new LinkedHashMap<String, float[]>();
	private final List<CCAction> actions_ = new ArrayList<CCAction>();

	public CCNode addChild(CCNode child) {
		return addChild(child, 0);
	}

	public CCNode addChild(CCNode child, int z) {
		int i = 0;
		while (i < children_.size() && children_.get(i).zOrder_ <= z)
			i++;
		child.zOrder_ = z;
		child.parent_ = this;
		children_.add(i, child);
		if (isRunning_) {
			child.onEnter();
			child.onEnterTransitionDidFinish();
		}
		return this;
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (!children_.remove(child))
			return;
		if (child.isRunning_)
			child.onExit();
		if (cleanup)
			child.cleanup();
		child.parent_ = null;
	}

	public void removeAllChildren(boolean cleanup) {
		for (CCNode child : new ArrayList<CCNode>(children_))
			removeChild(child, cleanup);
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent_ != null)
			parent_.removeChild(this, cleanup);
	}

	public void cleanup() {
		stopAllActions();
		unscheduleAllSelectors();
		for (CCNode child : children_)
			child.cleanup();
	}

	public List<CCNode> getChildren() {
		return children_;
	}

	public CCNode getParent() {
		return parent_;
	}

	public void onEnter() {
		isRunning_ = true;
		for (CCNode child : new ArrayList<CCNode>(children_))
			child.onEnter();
	}

	public void onEnterTransitionDidFinish() {
		for (CCNode child : new ArrayList<CCNode>(children_))
			child.onEnterTransitionDidFinish();
	}

	public void onExit() {
		for (CCNode child : new ArrayList<CCNode>(children_))
			child.onExit();
		isRunning_ = false;
	}

	public void draw(GL10 gl) {
	}

	/** Draws this node, then its children, unless it is hidden. */
	public void visit(GL10 gl) {
		if (!visible_)
			return;
		// The node comes before all of its children here, whereas the library visits children with
		// a negative z-order before drawing the node itself.
		draw(gl);
		for (CCNode child : new ArrayList<CCNode>(children_))
			child.visit(gl);
	}

	public void schedule(String selector, float interval) {
		timers_.put(selector, new float[] { interval, 0 });
	}

	public void unschedule(String selector) {
		timers_.remove(selector);
	}

	public void unscheduleAllSelectors() {
		timers_.clear();
	}

	/** Called by the director each frame: runs the selectors whose interval has passed. */
	public void tick(float dt) {
		for (String selector : new ArrayList<String>(timers_.keySet())) {
			float[] timer = timers_.get(selector);
			if (timer == null || !isRunning_)
				continue;
			timer[1] += dt;
			if (timer[1] < timer[0] - 1e-4f)
				continue;
			float elapsed = timer[1];
			timer[1] = 0;
			try {
				getClass().getMethod(selector, float.class).invoke(this, elapsed);
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e.getCause());
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public CCAction runAction(CCAction action) {
		// The action is only kept, never started or stepped, so it changes nothing on this node;
		// the library's action manager runs it.
		actions_.add(action);
		return action;
	}

	public void stopAllActions() {
		for (CCAction action : actions_)
			action.stop();
		actions_.clear();
	}

	/** The point (x, y) of this node in world (GL) coordinates. */
	public CGPoint convertToWorldSpace(float x, float y) {
		for (CCNode n = this; n != null; n = n.parent_) {
			float ax = n.anchorPoint_.x * n.contentSize_.width, ay = n.anchorPoint_.y * n.contentSize_.height;
			float px = n.position_.x + n.scaleX_ * (x - ax), py = n.position_.y + n.scaleY_ * (y - ay);
			x = n.isRelativeAnchorPoint_ ? px : px + ax;
			y = n.isRelativeAnchorPoint_ ? py : py + ay;
		}
		return CGPoint.ccp(x, y);
	}

	public void setPosition(CGPoint p) {
		position_ = CGPoint.ccp(p.x, p.y);
	}

	public void setPosition(float x, float y) {
		position_ = CGPoint.ccp(x, y);
	}

	public CGPoint getPosition() {
		return CGPoint.ccp(position_.x, position_.y);
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint_ = CGPoint.ccp(x, y);
	}

	public CGSize getContentSize() {
		return CGSize.make(contentSize_.width, contentSize_.height);
	}

	public void setContentSize(CGSize size) {
		contentSize_ = CGSize.make(size.width, size.height);
	}

	public void setScaleX(float s) {
		scaleX_ = s;
	}

	public void setScaleY(float s) {
		scaleY_ = s;
	}

	public float getScaleX() {
		return scaleX_;
	}

	public float getScaleY() {
		return scaleY_;
	}

	public void setVisible(boolean visible) {
		visible_ = visible;
	}

	public boolean getVisible() {
		return visible_;
	}

	public void setTag(int tag) {
		tag_ = tag;
	}

	public int getTag() {
		return tag_;
	}

	public void setUserData(Object data) {
		userData_ = data;
	}
}
