// Stand-in for cocos2d-android's CCMenuItem: calls its target's selector (a public method taking
// the item) when activated.
package org.cocos2d.menus;

import java.lang.reflect.InvocationTargetException;

import org.cocos2d.nodes.CCNode;

public class CCMenuItem extends CCNode {
	protected Object target_;
	protected String selector_;

	protected CCMenuItem(Object target, String selector) {
		target_ = target;
		selector_ = selector;
		setAnchorPoint(0.5f, 0.5f);
	}

	public void activate() {
		if (target_ == null || selector_ == null)
			return;
		try {
			target_.getClass().getMethod(selector_, Object.class).invoke(target_, this);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
