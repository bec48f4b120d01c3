// Stand-in for cocos2d-android's CCScene: the root of a scene tree.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;

public class CCScene extends CCNode {
	public CCScene() {
		isRelativeAnchorPoint_ = false;
	}

	public static CCScene node() {
		return new CCScene();
	}
}
