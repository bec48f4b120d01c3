// Stand-in for cocos2d-android's CCSpriteFrameCache: sprite frames by name.
package org.cocos2d.nodes;

import java.util.HashMap;
import java.util.Map;

public class CCSpriteFrameCache {
	private static final CCSpriteFrameCache shared_ = new CCSpriteFrameCache();
	private final Map<String, CCSpriteFrame> frames_ = new HashMap<String, CCSpriteFrame>();

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		return shared_;
	}

	public void addSpriteFrame(CCSpriteFrame frame, String name) {
		frames_.put(name, frame);
	}

	public CCSpriteFrame spriteFrameByName(String name) {
		return frames_.get(name);
	}
}
