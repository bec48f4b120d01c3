// Stand-in for cocos2d-android's CCAnimate: keeps its animation and duration; plays nothing.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCAnimation;

public class CCAnimate extends CCAction {
	private final CCAnimation animation_;
	private final float duration_;

	private CCAnimate(float duration, CCAnimation animation) {
		duration_ = duration;
		animation_ = animation;
	}

	/**
	 * restoreOriginalFrame is ignored here, while the library's CCAnimate restores the first frame
	 * when it is true.
	 */
	public static CCAnimate action(float duration, CCAnimation animation, boolean restoreOriginalFrame) {
		return new CCAnimate(duration, animation);
	}

	public static CCAnimate action(CCAnimation animation) {
		return new CCAnimate(0, animation);
	}
}
