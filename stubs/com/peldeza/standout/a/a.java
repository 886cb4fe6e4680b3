// Stand-in for the floating-window library's window flags (no registry serves the library under
// these names). Each flag is a distinct bit of a window's f_2; the stand-in acts on k and n.
package com.peldeza.standout.a;

public final class a {
	public static final int a = 1;
	public static final int b = 1 << 1;
	public static final int e = 1 << 2;
	public static final int f = 1 << 3;
	public static final int g = 1 << 4;
	public static final int j = 1 << 5;
	/** a two-finger resize keeps the window's aspect ratio (g.i) */
	public static final int k = 1 << 6;
	public static final int l = 1 << 7;
	/** the window fills the screen: touches neither move nor resize it */
	public static final int n = 1 << 8;

	private a() {
	}
}
