/*
 * Stand-in for the location SDK's LocationClientOption, which no registry serves: the options
 * that LocationClient reads. Coordinates pass as they come, so the coordinate type and product
 * name are taken and not used.
 */
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	boolean isNeedAddress;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
	}

	public void setProdName(String prodName) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}
