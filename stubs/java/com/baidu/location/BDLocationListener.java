/*
 * Stand-in for the location SDK's BDLocationListener, which no registry serves.
 */
package com.baidu.location;

public interface BDLocationListener {

	/**
	 * Called with each fix, or with null when there is none.
	 */
	void onReceiveLocation(BDLocation location);
}
