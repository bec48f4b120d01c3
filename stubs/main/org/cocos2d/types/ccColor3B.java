// Stand-in for cocos2d-android's ccColor3B: an RGB colour.
package org.cocos2d.types;

public class ccColor3B {
	public static final ccColor3B ccGREEN = new ccColor3B(0, 255, 0);
	public static final ccColor3B ccBLUE = new ccColor3B(0, 0, 255);
	public int r, g, b;

	public ccColor3B(int r, int g, int b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}
}
