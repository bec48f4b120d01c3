// Stand-in for cocos2d-android's CCFadeTransition: a scene holding the incoming scene, which
// enters at once; there is no fade.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

public class CCFadeTransition extends CCScene {
	public CCFadeTransition(float duration, CCScene scene) {
		addChild(scene);
	}

	public static CCFadeTransition transition(float duration, CCScene scene) {
		return new CCFadeTransition(duration, scene);
	}
}
