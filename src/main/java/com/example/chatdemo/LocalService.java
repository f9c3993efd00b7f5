/*
 * Started, unbound service that runs a Baidu location lookup on each start command. getLocation
 * configures a network-only LocationClient that asks for bd09 coordinates with an address, then
 * starts it and requests a fix. The inner listener writes longitude, latitude and address as
 * strings into the service's fields and logs them. onDestroy stops whichever client is current.
 */
package com.example.chatdemo;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocalService extends Service {

	private Intent intent;
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	// 详细地址
	private String address = "";
	// 经度值
	private String longitude = "";
	// 纬度值
	private String latitude = "";

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can only start this service, not bind to it.
		return null;
	}

	/**
	 * Each start command stops the previous LocationClient, then creates and registers a new one.
	 */
	@SuppressLint("NewApi")
	@Override
	public synchronized int onStartCommand(Intent intent, int flags,
			int startId) {
		// Kept only for the most recent start, and the method is synchronized so that overlapping
		// start commands replace the client one at a time.
		this.intent = intent;
		getLocation();
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 百度定位
	 */
	public void getLocation() {
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		// 声明LocationClient类
		mLocationClient = new LocationClient(getApplicationContext());
		// 注册监听函数
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();// 设置定位参数
		option.setOpenGps(false);// 不打开GPS
		option.setCoorType("bd09ll");// 设置坐标系--返回值为bd09经纬度
		option.setProdName("mytpatient");
		option.setIsNeedAddress(true);// 需要地址信息
		mLocationClient.setLocOption(option);// 将option 参数传入到LocationClient client中
		mLocationClient.start();// 开始定位
		// start alone begins the client; requestLocation asks for a fix now, and the result
		// arrives in myListener.
		mLocationClient.requestLocation();// 发起定位请求
	}

	@Override
	public void onDestroy() {
		// The null check covers a service that is destroyed before any start command has created a
		// client.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	/**
	 * 接收定位结果的监听器，记录经纬度和地址
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null result keeps the previous values, which start out as empty strings.
			if (location != null) {
				longitude = String.valueOf(location.getLongitude());
				latitude = String.valueOf(location.getLatitude());
				// String.valueOf on a null address string stores the text null.
				address = String.valueOf(location.getAddrStr());
				Log.e("定位", longitude + "," + latitude + "," + address);
			}
		}
	}

}
