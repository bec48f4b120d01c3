// Stand-in for cocos2d-android's CCAnimation: its frames, loaded through the texture cache.
package org.cocos2d.nodes;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCAnimation {
	private final String name_;
	private final ArrayList<CCSpriteFrame> frames_ = new ArrayList<CCSpriteFrame>();

	private CCAnimation(String name) {
		name_ = name;
	}

	public static CCAnimation animation(String name) {
		return new CCAnimation(name);
	}

	/**
	 * The delay is ignored here, whereas the library's CCAnimation keeps it as the time per frame.
	 */
	public static CCAnimation animation(String name, float delay, ArrayList<CCSpriteFrame> frames) {
		CCAnimation animation = new CCAnimation(name);
		animation.frames_.addAll(frames);
		return animation;
	}

	public void addFrame(String filename) {
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(filename);
		frames_.add(CCSpriteFrame.frame(texture, CGRect.make(0, 0, texture.getContentSize().width,
				texture.getContentSize().height), CGPoint.zero()));
	}
}
