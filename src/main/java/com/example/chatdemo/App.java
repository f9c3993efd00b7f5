/*
 * Sets up process-wide state at startup: it keeps the notification manager in a static field,
 * registers a MyConversationBehaviorListener with RongIM, and starts LocalService. The listener
 * gets this App through setInter, so success and showPhoto are how chat clicks reach ACTION_VIEW
 * activities.
 */
package com.example.chatdemo;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imkit.RongIM;

public class App extends Application implements
		MyConversationBehaviorListener.MyConversationActivityListener {

	/**
	 * The notification manager whose notifications BaseActivity cancels on resume.
	 */
	public static NotificationManager manager;

	@Override
	public void onCreate() {
		super.onCreate();
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		MyConversationBehaviorListener behaviorListener = new MyConversationBehaviorListener();
		behaviorListener.setInter(this);
		RongIM.setConversationBehaviorListener(behaviorListener);
		startService(new Intent(this, LocalService.class));
	}

	/**
	 * 打开消息里的链接
	 */
	@Override
	public void success(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// The context here is the Application, not an activity, and Android refuses startActivity
		// from a non-activity context unless FLAG_ACTIVITY_NEW_TASK is set.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * 查看图片消息的大图
	 */
	@Override
	public void showPhoto(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Data and type are set in one call because setData alone clears the type and setType
		// alone clears the data.
		intent.setDataAndType(Uri.parse(url), "image/*");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
