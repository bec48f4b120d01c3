// Stand-in for cocos2d-android's CCMenuItemToggle: shows one of its items; activating it moves to
// the next one before the selector is called.
package org.cocos2d.menus;

public class CCMenuItemToggle extends CCMenuItem {
	private final CCMenuItem[] items_;
	private int selectedIndex_;

	private CCMenuItemToggle(Object target, String selector, CCMenuItem... items) {
		super(target, selector);
		items_ = items;
		setSelectedIndex(0);
	}

	public static CCMenuItemToggle item(Object target, String selector, CCMenuItem... items) {
		return new CCMenuItemToggle(target, selector, items);
	}

	public void setSelectedIndex(int index) {
		selectedIndex_ = index;
		setContentSize(items_[index].getContentSize());
	}

	public CCMenuItem selectedItem() {
		return items_[selectedIndex_];
	}

	@Override
	public void activate() {
		setSelectedIndex((selectedIndex_ + 1) % items_.length);
		super.activate();
	}
}
