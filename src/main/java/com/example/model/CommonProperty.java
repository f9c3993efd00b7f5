package com.example.model;

/**
 * 全局状态
 */
public class CommonProperty {

	/**
	 * true while the app's activities are in the background (see BaseActivity).
	 */
	public static boolean isAppPause;
}
