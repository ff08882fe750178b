/*
 * Provides shared launch helpers for the Robolectric tests, plus a test that starts the manifest's
 * launcher activity and prints its screen. giveStorage() must run before an activity is built,
 * because the storage figures are read from the registered StatFs values and the mounted state
 * when the screen is created. startMain() does both steps in that order.
 */
package com.valronor.androiddefragpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Starts the app as the device would: resolves the manifest's launcher activity, gives it the
 * storage of a phone with an SD card, starts it and prints what its screen shows.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** Internal storage of 8 GB with 3 GB free (37%), an SD card of 16 GB with 12 GB free (75%). */
	static void giveStorage() {
		// Robolectric's StatFs uses 4096-byte blocks, so 786432 available blocks are 3,221,225,472
		// bytes, which the screens show as 3.22 GB.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 2097152, 786432, 786432);
		// Without a mounted state the SD figures would be empty and the SD row would be hidden.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4194304, 3145728,
				3145728);
	}

	static MainActivity startMain() {
		giveStorage();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The texts that a screen shows, one view a line, in layout order. */
	static String screenText(View view) {
		// This covers both INVISIBLE and GONE, so the children of a hidden view are skipped too.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		String text = "";
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Buttons and other TextView subclasses are included, each line starting with the
			// view's class name, such as Button.
			text = view.getClass().getSimpleName() + ": " + ((TextView) view).getText() + "\n";
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text += screenText(((ViewGroup) view).getChildAt(i));
			}
		}
		return text;
	}

	@Test
	public void start() throws Exception {
		giveStorage();
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		ResolveInfo launcher = context.getPackageManager().resolveActivity(launch, 0);
		// The launch intent is made explicit with the resolved class before it is handed to the
		// activity.
		launch.setClassName(context, launcher.activityInfo.name);
		Activity activity = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch)
				.setup().get();
		// Runs anything the activity posted during start-up before the screen is read.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Started " + launcher.activityInfo.name + "\n"
				+ screenText(activity.getWindow().getDecorView()));
	}
}
