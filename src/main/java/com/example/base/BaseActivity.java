/*
 * Base activity that records in the shared CommonProperty.isAppPause flag whether the app is
 * paused. On each resume it calls cancelAll on the shared App.manager and ignores any exception
 * that call throws.
 */
package com.example.base;

import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.example.chatdemo.App;
import com.example.model.CommonProperty;

public class BaseActivity extends FragmentActivity {

	@Override
	protected void onPause() {
		Log.e("都后台","后台");
		CommonProperty.isAppPause=true;
		super.onPause();
	}
	@Override
	protected void onResume() {
		Log.e("都前台","前台");
		CommonProperty.isAppPause=false;
		try {
			App.manager.cancelAll();
		} catch (Exception e) {
		}
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}

}
