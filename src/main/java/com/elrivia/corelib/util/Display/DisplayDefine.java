/*
 * Fixed layout sizes around a 540 by 960 portrait standard and its landscape swap, plus status
 * bar, form and navigation sizes.
 */
package com.elrivia.corelib.util.Display;

public interface DisplayDefine {

	public static final int FORMVIEW_HEIGHT = 762;
	public static final int NAVIGATION_WIDTH = 540;

	public static final int STANDARD_WIDTH = 540;
	public static final int STANDARD_HEIGHT = 960;
	/**
	 * Both casts are needed, since int division would give 0 instead of 0.5625.
	 */
	public static final float STANDARD_RATIO = (float) STANDARD_WIDTH / (float) STANDARD_HEIGHT;
	public static final int STANDARD_STATUSBAR_HEIGHT = 38;

	public static final int STANDARD_LAND_WIDTH = 960;
	public static final int STANDARD_LAND_HEIGHT = 540;
}
