// Stand-in for cocos2d-android's CCRepeatForever: keeps the action it repeats.
package org.cocos2d.actions.base;

public class CCRepeatForever extends CCAction {
	private final CCAction other_;

	private CCRepeatForever(CCAction other) {
		other_ = other;
	}

	public static CCRepeatForever action(CCAction other) {
		return new CCRepeatForever(other);
	}
}
