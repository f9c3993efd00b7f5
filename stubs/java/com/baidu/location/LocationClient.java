/*
 * Stand-in for the location SDK's LocationClient, which no registry serves (the SDK is a device
 * and a server). A request takes the last known location of Android's LocationManager, from GPS
 * when the option opens it and else from the network provider, and the address line from
 * android.location.Geocoder when the option asks for it; each listener gets that fix, or null.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public void requestLocation() {
		if (!started) {
			return;
		}
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = manager.getLastKnownLocation(
				option.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
		BDLocation location = null;
		if (fix != null) {
			location = new BDLocation(fix.getLongitude(), fix.getLatitude(),
					option.isNeedAddress ? addressOf(fix) : null);
		}
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(location);
		}
	}

	private String addressOf(Location fix) {
		if (!Geocoder.isPresent()) {
			return null;
		}
		try {
			List<Address> addresses = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				return addresses.get(0).getAddressLine(0);
			}
		} catch (IOException e) {
			// no address for this fix
		}
		return null;
	}
}
