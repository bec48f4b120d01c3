// Stand-in for cocos2d-android's ccColor4F: an RGBA colour in floats from 0 to 1.
package org.cocos2d.types;

public class ccColor4F {
	public float r, g, b, a;

	public static ccColor4F ccc4FFromccc4B(ccColor4B c) {
		ccColor4F f = new ccColor4F();
		f.r = c.r / 255f;
		f.g = c.g / 255f;
		f.b = c.b / 255f;
		f.a = c.a / 255f;
		return f;
	}
}
