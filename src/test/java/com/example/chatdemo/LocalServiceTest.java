/*
 * Checks LocalService against LocationClient's behaviour: a request reads the last known location
 * of one provider and hands it to listeners, or null if there is none. The first test expects a
 * log line under tag 定位 only once the network provider has a location, formatted longitude first.
 * The second expects that after a restart and a destroy, neither client object still delivers
 * anything.
 */
package com.example.chatdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.location.LocationClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocalServiceTest {

	private static Location fix(String provider, double longitude, double latitude) {
		Location location = new Location(provider);
		location.setLongitude(longitude);
		location.setLatitude(latitude);
		return location;
	}

	@Test
	public void startCommandLogsTheNetworkFixOnly() {
		Application app = RuntimeEnvironment.getApplication();
		// This dequeues the start that App.onCreate sent, so the test also proves startup started
		// LocalService.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(LocalService.class.getName(), started.getComponent().getClassName());
		// Only create is run, so each onStartCommand below is an explicit, counted call.
		LocalService service = Robolectric.buildService(LocalService.class, started).create().get();
		ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));

		// GPS stays off, so a GPS fix alone gives no location
		locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 1, 2));
		// With GPS off, LocationClient reads the network provider, which has nothing yet.
		// Listeners get null and nothing is logged.
		service.onStartCommand(started, 0, 1);
		assertTrue(ShadowLog.getLogsForTag("定位").isEmpty());

		locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
				fix(LocationManager.NETWORK_PROVIDER, 116.404, 39.915));
		service.onStartCommand(started, 0, 2);
		assertEquals(1, ShadowLog.getLogsForTag("定位").size());
		// The log line is expected to begin with longitude, then latitude, each followed by a
		// comma.
		assertTrue(ShadowLog.getLogsForTag("定位").get(0).msg.startsWith("116.404,39.915,"));
	}

	@Test
	public void restartAndDestroyStopTheEarlierClients() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(
				LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 116.404, 39.915));
		ServiceController<LocalService> service = Robolectric.buildService(LocalService.class).create().startCommand(0, 1);
		LocationClient first = service.get().mLocationClient;
		// A second start command is expected to replace mLocationClient with a new object, so
		// first and second are different clients.
		LocationClient second = service.startCommand(0, 2).get().mLocationClient;
		service.destroy();
		// Logs are cleared so only requests made after destroy are counted.
		ShadowLog.clear();
		first.requestLocation();
		second.requestLocation();
		// requestLocation returns at once unless its client is started, so empty logs mean both
		// clients were stopped.
		assertTrue(ShadowLog.getLogsForTag("定位").isEmpty());
	}
}
