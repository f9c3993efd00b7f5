/*
 * Starts the app as the platform would and checks the result. Robolectric creates App from the
 * manifest, and launch() resolves the MAIN/LAUNCHER intent to an activity class and runs that
 * activity up to resumed. The tests then check the screen, the service App started, and the
 * pause/resume handling of CommonProperty.isAppPause and notifications.
 */
package com.example.chatdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.example.model.CommonProperty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android does: the Application named in the manifest, then the activity that
 * the MAIN/LAUNCHER intent resolves to. README: run alone, it prints what started.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	private ActivityController<? extends Activity> launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// With flags 0 this returns the manifest entry for the launcher intent. If no activity
		// declares it, the result is null and the next line fails the test with a
		// NullPointerException.
		ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
		Class<? extends Activity> activity = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		// setup() runs create, start, postCreate, resume and visible, so the layout is inflated
		// before any assertion reads it.
		return Robolectric.buildActivity(activity, main).setup();
	}

	@Test
	public void startsAppAndLauncherActivity() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof App);
		assertNotNull(App.manager);

		Activity activity = launch().get();
		assertTrue(activity instanceof LoadConversationListFragment1);
		// The launcher activity is expected to hide the title bar and show load_fragment1.
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Child 0 of android.R.id.content is the root view given to setContentView. Its source
		// layout id names the layout it was inflated from.
		View screen = content.getChildAt(0);
		assertEquals(R.layout.load_fragment1, screen.getSourceLayoutResId());

		System.out.println("Started " + app.getClass().getName() + " (" + app.getString(R.string.app_name)
				+ "), activity " + activity.getClass().getName() + ", service "
				+ shadowOf(app).peekNextStartedService().getComponent().getClassName());
		System.out.println("Screen: " + app.getResources().getResourceName(screen.getSourceLayoutResId())
				+ ", a " + screen.getClass().getSimpleName() + " with " + ((ViewGroup) screen).getChildCount()
				+ " views, title bar " + (activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE) ? "hidden" : "shown"));
	}

	@Test
	public void pauseSetsFlagAndResumeClearsItAndCancelsNotifications() throws Exception {
		ActivityController<? extends Activity> controller = launch();
		// One notification is posted so the resume check has something to cancel. A size of 0
		// afterwards means resume cancelled it.
		App.manager.notify(1, new Notification());
		controller.pause();
		assertTrue(CommonProperty.isAppPause);

		controller.resume();
		assertFalse(CommonProperty.isAppPause);
		assertEquals(0, shadowOf(App.manager).size());
	}
}
