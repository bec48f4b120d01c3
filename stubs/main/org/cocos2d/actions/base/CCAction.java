// Stand-in for cocos2d-android's CCAction: kept by the node that runs it; nothing is animated.
package org.cocos2d.actions.base;

public class CCAction {
	private boolean done_;

	public void stop() {
		done_ = true;
	}
}
